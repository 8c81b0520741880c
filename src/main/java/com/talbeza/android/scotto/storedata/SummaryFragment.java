/*
 * Shows one stored swing record as a summary screen, reading its values from the swing database
 * and writing them into views. onCreateView picks one of two layouts using
 * MeasureResultChangeActivity.isFirstItemDefault(): createMainView builds a three-page ViewPager
 * of gauges, list items and a comment, while createDeveloperView builds a single page of formatted
 * raw values. Both create methods load the selected id and sample-mode flag from preferences. Both
 * also fill swingIds, either from FilterState or from a query filtered by buildUserFilter, and
 * store a queried list back in FilterState. onResume then calls reloadSwingData, which routes to
 * bindSwingData or bindDeveloperData by the same check, so the create method and the bind method
 * always work on the same set of view fields. The tempo gauge is drawn only once updateGaugeWidth
 * has read a positive layout width.
 */
package com.talbeza.android.scotto.storedata;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talbeza.android.scotto.MeasureHandler;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.LoginAccount;
import com.talbeza.android.scotto.base.ClubProperties;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.misc.AutoFitText;
import com.talbeza.android.scotto.misc.FilterState;
import com.talbeza.android.scotto.misc.FitTextView;
import com.talbeza.android.scotto.misc.ListMode;
import com.talbeza.android.scotto.misc.TextSizeGroup;
import com.talbeza.android.scotto.setting.MeasureResultChangeActivity;

import java.util.ArrayList;
import java.util.Locale;

public class SummaryFragment extends Fragment {
    /**
     * Set in onAttach only when the activity implements SummaryHost; it stays null otherwise,
     * because the cast failure is caught and ignored.
     */
    SummaryHost host;
    /**
     * Set only by createMainView, so these stay null when the developer layout is in use; they are
     * inflated with no parent and searched for views before anything attaches them.
     */
    LinearLayout page1, page2, page3;
    private LayoutInflater inflater;
    static final String TAG = SummaryFragment.class.getSimpleName();

    Context context;

    private View rootView;

    private TextView clubNameView, brandNameView;
    private FitTextView swingSpeedView, distanceView, heightGroundView,
    stimpView, titleSwingSpeedView, titleFaceAngleView, titleDistanceView, titleTempoView,
    titleHeightGroundView, titleStimpView, tempo1View, tempo2View;
    private FaceAngleView faceAngleView;
    private ImageView favoriteIcon, takebackIcon, downswingIcon;
    private TextView headSpeedText, wristSpeedText, faceAngleText, loftAngleText, lieAngleText, lrDegreeText, udDegreeText;
    private TextView wristRoundSpeedText, wristTurnText;
    private EditText commentEdit;

    /**
     * Each holds the text the developer layout gives its TextView, used later as a String.format
     * pattern so one layout text can set both the label and the number format.
     */
    private String headSpeedFormat, wristSpeedFormat, faceAngleFormat, loftAngleFormat, lieAngleFormat,
    lrDegreeFormat, udDegreeFormat, wristRoundSpeedFormat, wristTurnFormat;

    private ListView middleList;
    private SummaryItemAdapter itemAdapter;

    /**
     * Base comment size in pixels, kept so bindSwingData can shrink the text for long memos and
     * restore the full size for short ones on a later bind.
     */
    private float commentTextSize = 0;
    /**
     * Tempo values split from the "a/b" tempo column and reformatted, kept so updateGaugeWidth can
     * redraw the gauge after layout without querying again; null until the first bindSwingData.
     */
    private String[] tempoParts;

    /**
     * Raw list of swing ids as Integer; onResume's indexOf autoboxes the int id, so matching is by
     * value.
     */
    private ArrayList swingIds = new ArrayList();
    /**
     * The -1 default matches the default used when the preference is missing.
     */
    int selectedSwingId = -1;
    boolean sampleMode = false;
    boolean isReady = false;
    /**
     * 1 marks the swing as a favorite; bindSwingData reads it from the record and sets the
     * favorite icon's selected state from it.
     */
    int isFavorite = 0;
    int isPro = 0;

    private ViewPager pager;

    private LinearLayout tempoGaugeLayout;
    /**
     * Zero until updateGaugeWidth reads a positive width; updateTempoGauge does nothing while it
     * is zero.
     */
    private int gaugeWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        // reloadSwingData makes the same paired check to choose between bindSwingData and
        // bindDeveloperData. The view fields each of those uses are looked up only by the matching
        // create method, so the two checks must agree.
        if (MeasureResultChangeActivity.isFirstItemDefault()) {
            rootView = createMainView(inflater, container, savedInstanceState);
        } else {
            rootView = createDeveloperView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws when the activity does not implement SummaryHost, which the catch
            // below turns into a null host.
            this.host = (SummaryHost) activity;
        } catch (ClassCastException e) {
            // activity does not implement SummaryHost
        }
    }

    /**
     * 開発者向けのSummary画面を作成
     *
     * @param inflater LayoutInflater object holder
     * @param container resource container
     * @param savedInstanceState the state of instance, if once saved
     * @return Fragment root view
     */
    private View createDeveloperView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // summary_developer holds the TextViews whose text becomes the format strings below.
        rootView = inflater.inflate(R.layout.summary_developer, container);
        context = getActivity().getApplicationContext();

        // The preference is stored as text; parseBoolean gives true only for "true" in any case,
        // so a missing or other value means normal mode.
        sampleMode = Boolean.parseBoolean(Utility.loadPreference(context, "isSampleMode", String.valueOf(false)));

        // Integer.parseInt throws NumberFormatException if the stored text is not a whole number.
        selectedSwingId = Integer.parseInt(Utility
                .loadPreference(context, "selectedSwingData", "-1"));

        headSpeedText = (TextView) rootView.findViewById(R.id.text_headspeed);
        // The text set in the layout serves as the format string for String.format in
        // bindDeveloperData, so it must contain one specifier that accepts a double. The cast needs
        // the layout text to be a plain String.
        headSpeedFormat = (String) headSpeedText.getText();
        wristSpeedText = (TextView) rootView.findViewById(R.id.text_wristspeed);
        wristSpeedFormat = (String) wristSpeedText.getText();
        faceAngleText = (TextView) rootView.findViewById(R.id.text_faceangle);
        faceAngleFormat = (String) faceAngleText.getText();
        loftAngleText = (TextView) rootView.findViewById(R.id.text_loftangle);
        loftAngleFormat = (String) loftAngleText.getText();
        lieAngleText = (TextView) rootView.findViewById(R.id.text_lieangle);
        lieAngleFormat = (String) lieAngleText.getText();
        lrDegreeText = (TextView) rootView.findViewById(R.id.text_LRDegree);
        lrDegreeFormat = (String) lrDegreeText.getText();
        udDegreeText = (TextView) rootView.findViewById(R.id.text_UDDegree);
        udDegreeFormat = (String) udDegreeText.getText();
        wristRoundSpeedText = (TextView) rootView.findViewById(R.id.text_wristroundspeed);
        wristRoundSpeedFormat = (String) wristRoundSpeedText.getText();
        wristTurnText = (TextView) rootView.findViewById(R.id.text_wristturn_coeffecient);
        wristTurnFormat = (String) wristTurnText.getText();

        commentEdit = (EditText)rootView.findViewById(R.id.summary_comment);

        // getTextSize returns pixels, matching the COMPLEX_UNIT_PX used when the size is set
        // again.
        commentTextSize = commentEdit.getTextSize();
        commentEdit.setOnClickListener(new CommentClickListener(this));

        // When FilterState already holds a list for this flag it is used as is and no query runs.
        ArrayList filt = FilterState.getInstance()
                .getList(false);
        if (filt != null) {
            swingIds = filt;
        } else {
            SwingDataDBUtility dbUtility = new SwingDataDBUtility(context, sampleMode);
            // Asks for at most 350 rows, oldest first by date and time, filtered by
            // buildUserFilter; only _id is read from the result.
            Cursor swingCursor = dbUtility.queryTableWithLimit("swingtb tb1",
                    new String[] {
                    "_id",
                    "swingSpeed", "wristSpeed", "faceAngle", "impactLieAngle", "impactLoftAngle",
                    "UDHeadDegree", "LRHeadDegree", "wristTurnCoeffecient",
                    "headRoundSpeed",
                    "memo"
                    },
                    buildUserFilter(selectedSwingId, dbUtility),
                    null,
                    null,
                    null,
                    "tb1.swingDate asc, tb1.swingTime asc",
                    String.valueOf(350));
            // A null cursor skips the loop and leaves swingIds empty, so onResume will not find
            // the selected id and binds nothing.
            while (swingCursor != null && swingCursor.moveToNext()) {
                int swingId = swingCursor.getInt(swingCursor.getColumnIndex("_id"));
                swingIds.add(swingId);
            }
            dbUtility.closeCursor(swingCursor);
            // Storing the queried ids makes the next creation reuse them through the FilterState
            // branch above.
            FilterState.getInstance().setMode(ListMode.MODE_NORMAL, false);
            FilterState.getInstance().setList(swingIds, false);
        }

        return rootView;
    }

    /**
     * ページ切替式のSummary画面を作成
     *
     * @param inflater LayoutInflater object holder
     * @param container resource container
     * @param savedInstanceState the state of instance, if once saved
     * @return Fragment root view
     */
    private View createMainView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.summary_main, container);
        context = getActivity().getApplicationContext();

        this.inflater = inflater;
        // scale is density relative to 160 dpi, e.g. 480 dpi gives 3.0, so off becomes -60 pixels.
        float dpi = getResources().getDisplayMetrics().densityDpi;
        float scale = dpi / 160;

        int off = (int)(-20 * scale);

        rootView = inflater.inflate(R.layout.summary_main, container);

        pager = (ViewPager)rootView.findViewById(R.id.viewpager);
        SummaryPagerAdapter pagerAdapter = new SummaryPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // A negative page margin makes neighbouring pages overlap by that many pixels.
        pager.setPageMargin(off);
        // A limit of 3 on each side keeps every one of the three pages alive, so their views
        // remain valid for binding.
        pager.setOffscreenPageLimit(3);

        pager.setOnPageChangeListener(new PageChangeListener(this));

        // Inflated with a null parent, so the pages are not attached here; their child views are
        // looked up right away and filled by bindSwingData.
        page1 = (LinearLayout) this.inflater.inflate(R.layout.summary_page1, null);
        page2 = (LinearLayout) this.inflater.inflate(R.layout.summary_page2, null);
        page3 = (LinearLayout) this.inflater.inflate(R.layout.summary_page3, null);

        sampleMode = Boolean.parseBoolean(Utility.loadPreference(context, "isSampleMode", String.valueOf(false)));

        selectedSwingId = Integer.parseInt(Utility
                .loadPreference(context, "selectedSwingData", "-1"));

        clubNameView = (TextView)page1.findViewById(R.id.club_name);
        brandNameView = (TextView)page1.findViewById(R.id.brand_name);

        swingSpeedView = (FitTextView)page1.findViewById(R.id.swing_speed);
        faceAngleView = (FaceAngleView)page1.findViewById(R.id.face_angle_view);
        distanceView = (FitTextView)page1.findViewById(R.id.distance);
        heightGroundView = (FitTextView)page1.findViewById(R.id.height_ground);
        stimpView = (FitTextView)page1.findViewById(R.id.stimp);

        titleSwingSpeedView = (FitTextView)page1.findViewById(R.id.text_title_swing_speed);
        titleFaceAngleView = (FitTextView)page1.findViewById(R.id.text_title_face_angle);
        titleDistanceView = (FitTextView)page1.findViewById(R.id.text_title_distance);
        titleHeightGroundView = (FitTextView)page1.findViewById(R.id.text_title_height_ground);
        titleStimpView = (FitTextView)page1.findViewById(R.id.text_title_stimp);

        middleList = (ListView)page2.findViewById(R.id.summary_middle_element);

        // Each title view gets its label, and each value view a sample value plus unit, as the
        // text passed to setMaxSizeText.
        titleSwingSpeedView.setMaxSizeText(context.getString(R.string.swing_speed));
        titleFaceAngleView.setMaxSizeText(context.getString(R.string.face_angle));
        titleDistanceView.setMaxSizeText(context.getString(R.string.distance));
        titleHeightGroundView.setMaxSizeText(context.getString(R.string.height_ground));
        titleStimpView.setMaxSizeText(context.getString(R.string.stimp));

        swingSpeedView.setMaxSizeText(context.getString(R.string.sample_swing_speed) + context.getString(R.string.swing_speed_scale));
        faceAngleView.setMaxSizeText(context.getString(R.string.sample_face_angle) + context.getString(R.string.face_angle_scale));
        distanceView.setMaxSizeText(context.getString(R.string.sample_distance) + context.getString(R.string.distance_scale));
        heightGroundView.setMaxSizeText(context.getString(R.string.sample_height_ground) + context.getString(R.string.height_ground_scale));
        stimpView.setMaxSizeText(context.getString(R.string.sample_stimp) + context.getString(R.string.stimp_scale));

        titleTempoView = (FitTextView)page1.findViewById(R.id.text_title_tempo);
        tempo1View = (FitTextView)page1.findViewById(R.id.text_tempo1);
        tempo2View = (FitTextView)page1.findViewById(R.id.text_tempo2);

        titleTempoView.setMaxSizeText(context.getString(R.string.tempo));
        tempo1View.setMaxSizeText(context.getString(R.string.sample_tempo)+context.getString(R.string.tempo_unit_name));
        tempo2View.setMaxSizeText(context.getString(R.string.sample_tempo)+context.getString(R.string.tempo_unit_name));

        favoriteIcon = (ImageView)page1.findViewById(R.id.summary_favorite);
        takebackIcon = (ImageView)page1.findViewById(R.id.summary_tempo_takeback_icon);
        downswingIcon = (ImageView)page1.findViewById(R.id.summary_tempo_downswing_icon);

        // In this layout the comment field lives on the third page and uses the page-specific
        // click listener.
        commentEdit = (EditText)page3.findViewById(R.id.summary_comment);

        commentTextSize = commentEdit.getTextSize();
        commentEdit.setOnClickListener(new PageCommentClickListener(this));

        tempoGaugeLayout = (LinearLayout)page1.findViewById(R.id.tempo_gauge);

        // The listener receives this fragment; isFavorite and the icon's selected state are set by
        // bindSwingData.
        favoriteIcon.setOnClickListener(new FavoriteClickListener(this));

        ArrayList filt = FilterState.getInstance()
                .getList(false);
        if (filt != null) {
            swingIds = filt;
        } else {
            SwingDataDBUtility dbUtility = new SwingDataDBUtility(context, sampleMode);
            // Same query as in the developer view, but with the columns of the main layout; again
            // only _id is read.
            Cursor swingCursor = dbUtility.queryTableWithLimit(
                    "swingtb tb1",
                    new String[] { "_id", "simpleJudge",
                            "swingSpeed", "faceAngle", "tempo", "swingArcType", "impactType", "memo" },
                            buildUserFilter(selectedSwingId, dbUtility),
                            null,
                            null,
                            null,
                            "tb1.swingDate asc, tb1.swingTime asc",
                            String.valueOf(350));
            while (swingCursor != null && swingCursor.moveToNext()) {
                int swingId = swingCursor.getInt(swingCursor.getColumnIndex("_id"));
                swingIds.add(swingId);
            }
            dbUtility.closeCursor(swingCursor);
            FilterState.getInstance().setMode(ListMode.MODE_NORMAL, false);
            FilterState.getInstance().setList(swingIds, false);
        }

        // Viewサイズの統一
        AutoFitText[] gaugeItem = {
                swingSpeedView,
                faceAngleView,
                distanceView,
                heightGroundView,
                stimpView
        };
        // The five value views share one TextSizeGroup, each registering it as its listener, so
        // they are sized as a group.
        TextSizeGroup sizeVs = new TextSizeGroup();
        sizeVs.addViews(gaugeItem);
        for (AutoFitText item : gaugeItem) {
            item.setListener(sizeVs);
        }

        AutoFitText[] titleItem = {
                titleSwingSpeedView,
                titleFaceAngleView,
                titleDistanceView,
                titleTempoView,
                titleHeightGroundView,
                titleStimpView
        };
        // A separate group for the six titles means titles and values are sized apart from each
        // other.
        sizeVs = new TextSizeGroup();
        sizeVs.addViews(titleItem);
        for (AutoFitText item : titleItem) {
            item.setListener(sizeVs);
        }
        return rootView;
    }

    /**
     * Returns a where clause limiting rows to the owner of swingId, or null in sample mode or when
     * that record is not found, in which case the query has no filter.
     */
    private String buildUserFilter(int swingId, SwingDataDBUtility dbUtility) {
        String userFilt = null;
        if (!sampleMode) {
            StringBuilder sb = new StringBuilder();
            // Every non-null result starts with this condition and then adds one owner condition.
            sb.append("not cloudState ='2'");
            Cursor swingCursor = dbUtility.queryTable("swingtb",
                    new String[] {
                    "userName", "uuid" },
                    "_id = ?", new String[] { String.valueOf(swingId) },
                    null, null, null);
            if (swingCursor != null && swingCursor.moveToFirst()) {
                String userName = swingCursor.getString(swingCursor
                        .getColumnIndex("userName"));
                // Closed before branching, since only userName is needed from the row.
                dbUtility.closeCursor(swingCursor);
                if (userName != null && !userName.isEmpty()) {
                    // e.g. userName abc gives "not cloudState ='2' and userName = 'abc'";
                    // sqlEscapeString adds the quotes and doubles any quote inside the name.
                    sb.append(" and userName = " + DatabaseUtils.sqlEscapeString(userName));
                } else {
                    // With no userName on the record, rows are matched by the uuid of the
                    // logged-in account.
                    String uuid = new LoginAccount(context)
                    .getLoginUuid();
                    sb.append(" and uuid = " + DatabaseUtils.sqlEscapeString(String.valueOf(uuid)));
                }
                userFilt = sb.toString();
            } else {
                dbUtility.closeCursor(swingCursor);
            }
        }
        return userFilt;
    }

    /**
     * Fills the three pages from one swingtb row chosen by selectedSwingId; the defaults below are
     * shown when no row is found.
     */
    private void bindSwingData() {
        SwingDataDBUtility dbUtility = new SwingDataDBUtility(context, sampleMode);
        Cursor swingCursor = dbUtility.queryTable(
                "swingtb tb1", new String[] { "tb1._id", "tb1.isNew",
                        "tb1.clubTableId", "tb1.simpleJudge",
                        getString(R.string.swing_speed_unit)+" * tb1.swingSpeed as swingHeadSpeed",
                            "tb1.faceAngle",
                        "tb1.isFavorite", "tb1.isPro",
                        "tb1.tempo", "tb1.swingArcType", "tb1.impactType",
                        "tb1.memo", "tb1.wristTurnCoeffecient", "tb1.handedness", "tb1.swingClubType",
                        "tb1.rollDistance as distance", "tb1.ballSpinDirection as spinType",
                        "tb1.swingClubBrand as brand", "tb1.swingClubName",
                        "tb1.LRHeadDegree", "tb1.UDHeadDegree",
                        "tb1.impactLoftAngle",
                        "tb1.gapFromAddress", "tb1.stimpOfGreen",
                        "tb1.impactLieAngle","tb1.addressLieAngle"},
                        "tb1._id = ?",
                        new String[] { String.valueOf(selectedSwingId) },
                        null, null, null);
        double headSpeed = 0;
        double faceAngle = 0;
        int swingArcType = 0;
        int impactType = 0;
        isFavorite = 0;
        String memo = "";
        int handedness = 1;
        double distance = 0.0;
        int spinDirection = 0;
        double lrDegree = 0.0;
        double udDegree = 0.0;
        double impactLoftAngle = 0.0;
        double floor = 0.0;
        double stimp = 0.0;
        double impactLieAngle = 0.0;
        double addressLieAngle = 0.0;
        int clubType = 100;
        int brand = 0;
        String clubName = "";
        // Reset before the loop so a missing row leaves an empty array and the zero tempo branch
        // below runs.
        tempoParts = new String[0];
        // _id matches at most one row, so the loop runs once or not at all.
        while (swingCursor != null && swingCursor.moveToNext()) {
            headSpeed = Utility
                    .parseDecimal(swingCursor.getString(swingCursor
                            .getColumnIndex("swingHeadSpeed")));
            faceAngle = swingCursor.getDouble(swingCursor
                    .getColumnIndex("faceAngle"));

            String tempo1Tempo2 = swingCursor.getString(swingCursor.getColumnIndex("tempo"));
            // The tempo column holds two values separated by "/", e.g. "0.80/0.40" gives two
            // parts; fewer parts lead to the zero tempo texts below.
            tempoParts = tempo1Tempo2.split("/");
            swingArcType = swingCursor.getInt(swingCursor
                    .getColumnIndex("swingArcType"));
            impactType = swingCursor.getInt(swingCursor
                    .getColumnIndex("impactType"));
            isFavorite = swingCursor.getInt(swingCursor
                    .getColumnIndex("isFavorite"));
            isPro = swingCursor.getInt(swingCursor
                    .getColumnIndex("isPro"));
            memo = swingCursor.getString(swingCursor
                    .getColumnIndex("memo"));
            handedness = swingCursor.getInt(swingCursor
                    .getColumnIndex("handedness"));
            // Inverts the stored flag: 0 becomes 1 and any other value becomes 0; code below picks
            // the non-_left drawables when the result is non-zero.
            handedness = (handedness == 0) ? 1 : 0;
            distance = swingCursor.getDouble(swingCursor
                    .getColumnIndex("distance"));
            spinDirection = swingCursor.getInt(swingCursor
                    .getColumnIndex("spinType"));
            clubType = swingCursor.getInt(swingCursor
                    .getColumnIndex("swingClubType"));
            brand = swingCursor.getInt(swingCursor
                    .getColumnIndex("brand"));
            clubName = swingCursor.getString(swingCursor
                    .getColumnIndex("swingClubName"));
            lrDegree = swingCursor.getDouble(swingCursor
                    .getColumnIndex("LRHeadDegree"));
            udDegree = swingCursor.getDouble(swingCursor
                    .getColumnIndex("UDHeadDegree"));
            impactLoftAngle = swingCursor.getDouble(swingCursor
                    .getColumnIndex("impactLoftAngle"));
            impactLieAngle = swingCursor.getDouble(swingCursor
                    .getColumnIndex("impactLieAngle"));
            addressLieAngle = swingCursor.getDouble(swingCursor
                    .getColumnIndex("addressLieAngle"));
            floor = swingCursor.getDouble(swingCursor
                    .getColumnIndex("gapFromAddress"));
            stimp = swingCursor.getDouble(swingCursor.getColumnIndex("stimpOfGreen"));
        }
        dbUtility.closeCursor(swingCursor);

        // Only club numbers 100, 120 and 110 change the icon and text; any other number leaves
        // whatever the layout shows.
        int clubNumber = ClubProperties.getNumber(clubType);
        ImageView clubTypeIcon = (ImageView)page1.findViewById(R.id.club_type_icon);
        TextView clubTypeText = (TextView)page1.findViewById(R.id.club_type_text);
        if(clubNumber == 100) {
            clubTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pin));
            clubTypeText.setText(R.string.club_nickname_putter_head_ping);
        }
        else if(clubNumber == 120) {
            clubTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_mullet));
            clubTypeText.setText(R.string.club_nickname_putter_head_mallet);
        }
        else if(clubNumber == 110) {
            clubTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_l));
            clubTypeText.setText(R.string.club_nickname_putter_head_l_form);
        }

        // brand is used directly as an index into the brand name array.
        brandNameView.setText(getResources().getStringArray(R.array.club_brand_names)[brand]);
        clubNameView.setText(clubName);

        swingSpeedView.setText(Utility.formatValue(headSpeed) + context.getString(R.string.swing_speed_scale));
        faceAngleView.setFaceAngle(faceAngle);
        distanceView.setText(Utility.formatDecimal(distance) + getString(R.string.distance_scale));

        takebackIcon.setImageDrawable(getResources().getDrawable((handedness != 0) ? R.drawable.summary_takeback : R.drawable.summary_takeback_left));
        downswingIcon.setImageDrawable(getResources().getDrawable((handedness != 0) ? R.drawable.summary_downswing : R.drawable.summary_downswing_left));

        String lang = Locale.JAPANESE.getLanguage(); // 日本語
        String currentLang = Locale.getDefault().getLanguage();
        // For any device language other than Japanese, the value is scaled by 0.394, e.g. 10.0
        // becomes 3.94, before formatting.
        double footgroundValue = floor;

        if (!lang.equals(currentLang)) {
            footgroundValue = footgroundValue*0.394;
        }
        heightGroundView.setText(Utility.formatValueB(footgroundValue)
                + getString(R.string.height_ground_scale));
        // stimp is appended with Java's default double text, e.g. 9.5 shows as "9.5".
        stimpView.setText(stimp + getString(R.string.stimp_scale));

        if(tempoParts.length >= 2) {
            // decodeTempoStrings rewrites tempoParts in place, so the field holds the formatted
            // values that updateGaugeWidth uses later.
            tempoParts = decodeTempoStrings(tempoParts);

            tempo1View.setText(tempoParts[0] + context.getString(R.string.tempo_unit_name));
            tempo2View.setText(tempoParts[1] + context.getString(R.string.tempo_unit_name));

            // Returns early while gaugeWidth is still zero; updateGaugeWidth draws the gauge once
            // the layout has a width.
            updateTempoGauge(tempoParts);
        }
        else {
            tempo1View.setText("0.00" + context.getString(R.string.tempo_unit_name));
            tempo2View.setText("0.00" + context.getString(R.string.tempo_unit_name));
        }

        ArrayList<SummaryItem> itemList = new ArrayList<SummaryItem>();

        SummaryItem swingArcItem = new SummaryItem();
        SummaryItem impactItem = new SummaryItem();
        SummaryItem rollCourseItem = new SummaryItem();
        SummaryItem loftAngleItem = new SummaryItem();
        SummaryItem lieAngleItem = new SummaryItem();

        swingArcItem.setTitleResId(R.string.swing_arc);

        // swingArcType 1 picks straight, 2 outside-in, and any other value, including the default
        // 0, inside-out.
        if(swingArcType == 1) {
            swingArcItem.setIconResId(handedness != 0 ? R.drawable.ic_swingarc_straight : R.drawable.ic_swingarc_straight_left);
        }
        else if(swingArcType == 2) {
            swingArcItem.setIconResId(handedness != 0 ? R.drawable.ic_swingarc_outsidein : R.drawable.ic_swingarc_outsidein_left);
        }
        else {
            swingArcItem.setIconResId(handedness != 0 ? R.drawable.ic_swingarc_insideout : R.drawable.ic_swingarc_insideout_left);
        }
        swingArcItem.setValue(Utility.formatAngleC(lrDegree) + context.getString(R.string.swing_arc_scale));

        impactItem.setTitleResId(R.string.impact);
        // impactType 1 picks downblow, 2 levelblow, and any other value upperblow.
        if(impactType == 1) {
            impactItem.setIconResId(handedness != 0 ? R.drawable.ic_attack_downblow : R.drawable.ic_attack_downblow_left);
        }
        else if(impactType == 2) {
            impactItem.setIconResId(handedness != 0 ? R.drawable.ic_attack_levelblow : R.drawable.ic_attack_levelblow_left);
        }
        else {
            impactItem.setIconResId(handedness != 0 ? R.drawable.ic_attack_upperblow : R.drawable.ic_attack_upperblow_left);
        }
        impactItem.setValue(Utility.formatAngleD(udDegree)+ context.getString(R.string.attack_angle_scale));

        rollCourseItem.setTitleResId(R.string.roll_course);
        // spinDirection 2 means slice and 1 hook; any other value, including the default 0, shows
        // straight.
        if(spinDirection == 2) {
            rollCourseItem.setValue(getResources().getString(R.string.slice));
            rollCourseItem.setIconResId(handedness != 0 ? R.drawable.ic_spin_slice : R.drawable.ic_spin_slice_left);
        }
        else if(spinDirection == 1){
            rollCourseItem.setValue(getResources().getString(R.string.hook));
            rollCourseItem.setIconResId(handedness != 0 ? R.drawable.ic_spin_hook : R.drawable.ic_spin_hook_left);
        }
        else {
            rollCourseItem.setValue(getResources().getString(R.string.straight));
            rollCourseItem.setIconResId(handedness != 0 ? R.drawable.ic_spin_straight : R.drawable.ic_spin_straight_left);
        }

        loftAngleItem.setTitleResId(R.string.loft_angle);
        // Below -2.0 gives the downblow icon, above 2.0 the upperblow icon, and the closed range
        // from -2.0 to 2.0 the level icon, e.g. 1.5 is level.
        if(impactLoftAngle < -2.0) {
            loftAngleItem.setIconResId(handedness != 0 ? R.drawable.ic_loft_downblow : R.drawable.ic_loft_downblow_left);
        }
        else if(2.0 < impactLoftAngle) {
            loftAngleItem.setIconResId(handedness != 0 ? R.drawable.ic_loft_upperblow : R.drawable.ic_loft_upperblow_left);
        }
        else {
            loftAngleItem.setIconResId(handedness != 0 ? R.drawable.ic_loft_levelblow : R.drawable.ic_loft_levelblow_left);
        }
        loftAngleItem.setValue(Utility.formatAngleE(impactLoftAngle) + context.getString(R.string.loft_angle_scale));

        // The icon follows the change from address to impact, e.g. 62.0 minus 58.5 is 3.5, above
        // 3.0, so flat; the text still shows the impact angle.
        double lieAngleValue = impactLieAngle - addressLieAngle;
        lieAngleItem.setTitleResId(R.string.lie_angle);
        if(lieAngleValue > 3.0) {
            lieAngleItem.setIconResId(handedness != 0 ? R.drawable.ic_lie_flat : R.drawable.ic_lie_flat_l);
        }
        else if(lieAngleValue < -3.0) {
            lieAngleItem.setIconResId(handedness != 0 ? R.drawable.ic_lie_upright : R.drawable.ic_lie_upright_l);
        }
        else {
            lieAngleItem.setIconResId(handedness != 0 ? R.drawable.ic_lie_square : R.drawable.ic_lie_square_l);
        }
        lieAngleItem.setValue(Utility.formatAngleF(impactLieAngle) + context.getString(R.string.lie_angle_scale));

        // This order sets the row order of the middle list on page two.
        itemList.add(swingArcItem);
        itemList.add(impactItem);
        itemList.add(rollCourseItem);
        itemList.add(loftAngleItem);
        itemList.add(lieAngleItem);

        // A new adapter is built on every bind, replacing the list's previous rows.
        itemAdapter = new SummaryItemAdapter(context, itemList);
        middleList.setAdapter(itemAdapter);
        if(isFavorite == 1) {
            favoriteIcon.setSelected(true);
        }
        else {
            favoriteIcon.setSelected(false);
        }

        // Tells the pager its pages may have changed after their contents were rewritten.
        pager.getAdapter().notifyDataSetChanged();
        // Memos of up to 70 characters use the base size; longer ones use 0.7 of it, e.g. 30 px
        // becomes 21 px.
        if (memo.length() <= 70) {
            commentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, commentTextSize);
        }
        else {
            commentEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, commentTextSize * (float)0.7);
        }
        commentEdit.setText(memo);
    }

    /**
     * Parses each of the first two parts and writes them back in display format, changing the
     * passed array and returning the same array.
     */
    private String[] decodeTempoStrings(String[] tempo1Tempo2) {
        double tempo = Utility.parseDecimal(tempo1Tempo2[0]);
        tempo1Tempo2[0] = Utility.formatDecimalA(tempo);

        tempo = Utility.parseDecimal(tempo1Tempo2[1]);
        tempo1Tempo2[1] = Utility.formatDecimalA(tempo);
        return tempo1Tempo2;
    }

    /**
     * Splits the gauge width between the red and yellow bars in proportion to the two tempo
     * values.
     */
    private void updateTempoGauge(String[] tempoVal) {

        if (tempoGaugeLayout == null || gaugeWidth == 0) {
            return;
        }

        double tempoVal0 = Utility.parseDecimal(tempoVal[0]);
        double tempoVal1 = Utility.parseDecimal(tempoVal[1]);

        // Rounds each value to its display precision first, so the bar ratio matches the numbers
        // shown.
        tempoVal0 = Utility.parseDecimal(Utility.formatDecimalA(tempoVal0));
        tempoVal1 = Utility.parseDecimal(Utility.formatDecimalA(tempoVal1));


        // レッドとイエローの分数を求める
        double derno = tempoVal0 + tempoVal1;
        // e.g. 0.80 and 0.40 give 2/3 and 1/3; with a gauge 300 pixels wide that makes 200 and
        // 100. If both values are zero, 0/0 is NaN and the int casts below give 0 widths.
        double redTempoNum = tempoVal0/derno;
        double yellowTempoNum = tempoVal1/derno;

        ImageView red = (ImageView)tempoGaugeLayout.findViewById(R.id.tempo_gauge_layout_red);
        ImageView yellow = (ImageView)tempoGaugeLayout.findViewById(R.id.tempo_gauge_layout_yellow);

        // The int cast truncates, so the two widths can add up to slightly less than gaugeWidth.
        int redViewWidth = (int)(redTempoNum*gaugeWidth);
        int yellowViewWidth = (int)(yellowTempoNum*gaugeWidth);

        // New params replace any earlier ones on each call, fixing the widths while the height
        // fills the gauge.
        red.setLayoutParams(new LinearLayout.LayoutParams(redViewWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        yellow.setLayoutParams(new LinearLayout.LayoutParams(yellowViewWidth, LinearLayout.LayoutParams.MATCH_PARENT));

    }

    public void setPage(int position) {
        // The developer summary (summary_developer) has no pager, as updateGaugeWidth has no gauge.
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    public void clickComment(View view) {
        // Only an enabled view opens the comment editor.
        if (view != null && view.isEnabled()) {
            Intent intent = new Intent(context, CommentActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        MeasureHandler.resetCount();

        // Checks the id loaded when the view was created, not the preference re-read in
        // reloadSwingData; when it is missing from swingIds nothing is bound and only an error is
        // logged.
        if(swingIds.indexOf(selectedSwingId) < 0) {
            Log.e(TAG, "incorrect counter. SelectedSwingData is "
                    + selectedSwingId);
        } else {
            reloadSwingData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop()");

    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        // Each field is nulled after being released, which is why setPage and the other checks
        // test for null.
        if (middleList != null) {
            middleList.setAdapter(null);
            middleList = null;
        }
        if (commentEdit != null) {
            commentEdit.setOnClickListener(null);
            commentEdit = null;
        }
        if (pager != null) {
            pager.removeAllViews();
            pager = null;
        }
    }

    /**
     * Takes the gauge's current width, which is 0 before layout, and redraws the gauge once that
     * width is positive and two tempo values exist; in the developer layout the gauge field is
     * null and nothing happens.
     */
    public void updateGaugeWidth() {
        if (tempoGaugeLayout != null) {
            gaugeWidth = tempoGaugeLayout.getWidth();
            Log.d("TAG", "mGaugeWidth = " + gaugeWidth);

            if (gaugeWidth > 0 && tempoParts != null && tempoParts.length >= 2) {
                updateTempoGauge(tempoParts);
            }
        }
    }

    /**
     * 選択中の計測データで表示を更新
     */
    public void reloadSwingData() {
        // Reads the preference again on each reload, so a selection saved after the view was
        // created is the one bound; getActivity must be non-null here.
        selectedSwingId = Integer.parseInt(Utility
                .loadPreference(getActivity().getApplicationContext(), "selectedSwingData",
                        "-1"));

        // Same check as in onCreateView, so the bind method only uses view fields its create
        // method looked up.
        if (MeasureResultChangeActivity.isFirstItemDefault()) {
            bindSwingData();
        } else {
            bindDeveloperData();
        }
    }

    /**
     * Writes the selected swing's raw values into the developer layout using the format strings
     * read from its text; zeros and an empty memo are shown when no row matches.
     */
    private void bindDeveloperData() {
        SwingDataDBUtility dbUtility = new SwingDataDBUtility(context, sampleMode);

        String clubTable = dbUtility.getClubTableName();

        String[] selectColumns = new String[] {
                "tb1._id",
                "tb1.swingSpeed", "tb1.wristSpeed",
                "tb1.faceAngle",
                "tb1.impactLieAngle",
                "tb1.impactLoftAngle",
                "tb1.UDHeadDegree", "tb1.LRHeadDegree", "tb1.wristTurnCoeffecient", "tb1.headRoundSpeed",
                "tb1.memo", "tb2._id as clubtbId", "tb2.clubType"
        };

        // Joins swingtb with the club table named by dbUtility, keeping only the selected swing
        // and the club row its clubTableId points to.
        Cursor swingCursor = dbUtility.queryTable(
                "swingtb tb1, " + clubTable + " tb2", selectColumns,
                "tb1._id = ? and tb1.clubTableId = clubtbId",
                new String[] { String.valueOf(selectedSwingId) },
                        null, null, null);
        double headSpeed = 0, wristSpeed = 0, faceAngle = 0, impactLoftAngle = 0, impactLieAngle = 0;
        double lrDegree = 0, udDegree = 0, headRoundSpeed = 0, wristTurnCoeffecient = 0;
        String memo = "";
        // The id condition allows at most one matching swing, so the last row read, if any, is the
        // one shown.
        while (swingCursor != null && swingCursor.moveToNext()) {
            headSpeed = swingCursor.getDouble(swingCursor
                    .getColumnIndex("swingSpeed"));
            wristSpeed = swingCursor.getDouble(swingCursor
                    .getColumnIndex("wristSpeed"));
            faceAngle = swingCursor.getDouble(swingCursor
                    .getColumnIndex("faceAngle"));
            impactLieAngle = swingCursor.getDouble(swingCursor
                    .getColumnIndex("impactLieAngle"));
            impactLoftAngle = swingCursor.getDouble(swingCursor
                    .getColumnIndex("impactLoftAngle"));
            udDegree = swingCursor.getDouble(swingCursor
                    .getColumnIndex("UDHeadDegree"));
            lrDegree = swingCursor.getDouble(swingCursor
                    .getColumnIndex("LRHeadDegree"));
            headRoundSpeed = swingCursor.getDouble(swingCursor
                    .getColumnIndex("headRoundSpeed"));
            memo = swingCursor.getString(swingCursor
                    .getColumnIndex("memo"));
            wristTurnCoeffecient = swingCursor.getDouble(swingCursor
                    .getColumnIndex("wristTurnCoeffecient"));
        }
        dbUtility.closeCursor(swingCursor);

        // Locale.ENGLISH keeps "." as the decimal mark whatever the device locale, e.g. 35.2 never
        // becomes "35,2".
        headSpeedText.setText(String.format(Locale.ENGLISH, headSpeedFormat, headSpeed));
        wristSpeedText.setText(String.format(Locale.ENGLISH, wristSpeedFormat, wristSpeed));
        faceAngleText.setText(String.format(Locale.ENGLISH, faceAngleFormat, faceAngle));
        loftAngleText.setText(String.format(Locale.ENGLISH, loftAngleFormat, impactLoftAngle));
        lieAngleText.setText(String.format(Locale.ENGLISH, lieAngleFormat, impactLieAngle));
        lrDegreeText.setText(String.format(Locale.ENGLISH, lrDegreeFormat, lrDegree));
        udDegreeText.setText(String.format(Locale.ENGLISH, udDegreeFormat, udDegree));
        wristRoundSpeedText.setText(String.format(Locale.ENGLISH, wristRoundSpeedFormat, headRoundSpeed));
        wristTurnText.setText(String.format(Locale.ENGLISH, wristTurnFormat, wristTurnCoeffecient));

        commentEdit.setText(memo);
    }

}
