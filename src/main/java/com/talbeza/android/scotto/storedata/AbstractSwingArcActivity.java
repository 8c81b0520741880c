/*
 * Shows a stored swing as a trajectory in one AnalyzeSwingTrajectoryView, either alone or against
 * a second compare swing, and lets the user play it back, change the view type and open related
 * screens. An integer mode id, kept in the "storeDataActivityId" preference, drives most
 * behaviour: whether compare mode and detail mode are on, the playback speed and the view mode of
 * the trajectory view. Methods that change the id save it first and then reload through
 * refreshViewState or onResume, which read it back from the preference. reloadData loads a compare
 * swing when "selectedCompareData" holds an index, and prepareTabSwitch releases it and clears
 * those preferences again. Playback runs through an AnimationController that setUpPlayer builds,
 * onPause pauses and onDestroy resets.
 */
package com.talbeza.android.scotto.storedata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talbeza.android.led.Measurement;
import com.talbeza.android.scotto.CommonStoreDataActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.StoreDataModeSelectorListener;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.AppController;
import com.talbeza.android.scotto.base.SwingMotionMonitor;
import com.talbeza.android.scotto.base.SwingMotionStore;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.db.ManagementDatabase;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.misc.FitTextView;
import com.talbeza.android.scotto.misc.ModeSelectorListener;
import com.talbeza.android.scotto.misc.ProgressRange;
import com.talbeza.android.scotto.opengl.AnalyzeSwingTrajectoryView;
import com.talbeza.android.scotto.setting.ParameterActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbstractSwingArcActivity extends CommonStoreDataActivity implements ModeSelectorListener
{
    /**
     * Set only by refreshViewState from the mode id: it is true for 131075, 131077, 131084 and
     * 131086. toggleDetailId and onBackPressed read it, so it must match the current id.
     */
    private boolean detailMode = false;
    private static final String TAG = AbstractSwingArcActivity.class.getSimpleName();
    /** SwingTrajectoryViewインスタンス */
    private AnalyzeSwingTrajectoryView swingView;
    /** 表示対象とすべきActivity ID */
    protected int activityId;
    /**
     * Set by setMapSelected, which also saves it as "isFragmentOverlay". isMapSelected returns it.
     */
    private boolean fragmentOverlay = false;
    /**
     * Index at position 2 of Utility.findPhaseIndices for the primary swing. endOffset holds the
     * same index for the compare swing, and padSwingArrays pads one of the two arrays by their
     * difference.
     */
    private int startOffset = 0;

    /**
     * Stays null until setUpPlayer runs. clickPlayButton and prepareTabSwitch call it directly, so
     * setUpPlayer must have run before either of them.
     */
    private AnimationController player = null;

    /**
     * Row index of the selected swing in the stored data, or -1 for none. selectedCompareIndex
     * follows the same rule for the compare swing. Both are read from preferences in
     * initFromBundle.
     */
    protected int selectedSwingIndex = -1;
    private int selectedCompareIndex = -1;

    protected boolean sampleMode = false;
    private int endOffset = 0;

    Context context;

    /**
     * Passed to loadSwingData each time a swing is loaded.
     */
    private Runnable refreshRunnable = new ResetSelectionRunnable(this);
    private ModeSelectorListener rightListener = new StoreDataModeSelectorListener(this);
    private ModeSelectorListener leftListener = new SwingArcModeSelectorListener(this);

    /**
     * onData posts message 0 to this handler when a measurement of kind 3 arrives.
     */
    private SwingArcActivityTask handler = new SwingArcActivityTask(this, 106);

    /**
     * The row that the view-type dialog shows as checked. clickFooterLeft sets it to 1 for ids
     * 131083–131086 and to 0 for any other id.
     */
    int viewTypeIndex;

    /**
     * 表示モードを切り替える.
     */
    void changeToFaceOnPlane() {
        // 131085 becomes 131076, and any other id becomes 131074. The id is saved before onResume
        // because refreshViewState reads the mode id from the preference, not from this field.
        activityId = (activityId == 131085)
            ? 131076 : 131074;
        // 表示するデータIDの永続化
        Utility.savePreference(this, "storeDataActivityId",
                                     String.valueOf(activityId));
        this.onResume();
        swingView.requestRender();
    }

    /**
     * 表示モードを切り替える.
     */
    void changeToDtlView() {
        // 131076 becomes 131085, and any other id becomes 131083. As in changeToFaceOnPlane, the
        // id is saved before the reload.
        activityId = (activityId == 131076)
            ? 131085 : 131083;
        // 表示するデータIDの永続化
        Utility.savePreference(this, "storeDataActivityId",
                                     String.valueOf(activityId));
        this.onResume();
        swingView.requestRender();
    }

    @Override
    protected void padSwingArrays() {
        // The array whose phase index is smaller is padded by the gap. For example, startOffset 40
        // and endOffset 25 pad the compare data by 15, and equal offsets pad the primary data by
        // 0.
        if (startOffset > endOffset) {
            setCompareSwingData(padSwingArray(getCompareSwingData(), startOffset - endOffset));
            // The offset is read again from the padded array, so both offsets refer to the padded
            // data.
            setEndOffset(getCompareSwingData());
        } else {
            setPrimarySwingData(padSwingArray(getPrimarySwingData(), endOffset - startOffset));
            setStartOffset(getPrimarySwingData());
        }
    }

    @Override
    protected void finishCompare() {
        // Back to the single-swing view: default selector, then title bar and buttons redrawn.
        resetModeSelector();
        refreshViewState();
    }

    @Override
    protected boolean isCompareMode() {
        // The four compare ids are the two plain compare ids and their detail variants.
        return (activityId == 131076
                || activityId == 131085
                || activityId == 131077
                || activityId == 131086);
    }

    @Override
    protected boolean isMapSelected() {
        return fragmentOverlay;
    }

    @Override
    protected void prepareTabSwitch() {
        // Does anything only in compare mode. It returns to the base id, sets both compare
        // preferences to -1, switches every view to silhouette mode 1, drops the compare swing and
        // resets playback before reloading.
        if (isCompareMode()) {
            activityId = toBaseActivityId(activityId);
            Utility.savePreference(this, "storeDataActivityId",
                                         String.valueOf(activityId) );
            Utility.savePreference(this,
                                            "selectedCompareData", String.valueOf(-1));
            Utility.savePreference(this,
                                            "compareLoggerKey", String.valueOf(-1));
            AnalyzeSwingTrajectoryView[] views = getSwingViews();
            for (AnalyzeSwingTrajectoryView view: views) {
                view.setSilhouetteMode(1);
            }
            if (hasCompareSwing()) {
                // Must run before clearCompareSwingId, because the release uses the compare id
                // that the next line clears.
                AppController.getInstance().releaseSwingMotionStore(getCompareSwingId());
            }
            clearCompareSwingId();
            selectedCompareIndex = -1;
            clearSwingDataList();
            player.reset();
            // Header views are bound again so that the compare label is rebuilt from
            // selectedCompareIndex, which is now -1.
            bindHeaderViews(swingView);
            onResume();
            swingView.requestRender();
        }
    }

    /**
     * Redeclared so that the selector listeners of this package can reload the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    public void refreshViewState() {
        // Falls back to 131078 when the preference has never been saved.
        activityId = Integer.parseInt(Utility.loadPreference(this, "storeDataActivityId",String.valueOf(131078)));
        boolean isCompareMode = isCompareMode();
        // These are the detail ids, one non-compare and one compare id in each of the two view
        // types.
        detailMode = (activityId == 131075 || activityId == 131077 || activityId == 131084 || activityId == 131086);
        Log.v(TAG, "id=" + activityId);
        updateTitleBar(activityId);
        LinearLayout layout = (LinearLayout) findViewById(R.id.seekBarBackgroundLayoutLower);
        if (layout != null) {
            // INVISIBLE rather than GONE, so the lower seek bar keeps its space in the layout when
            // it is hidden.
            layout.setVisibility(isCompareMode ? View.VISIBLE : View.INVISIBLE);
        }

        refreshModeButtons();
        setupSwingArcLayout();
    }

    @Override
    protected void reloadData() {
        // The compare index comes from the preference and not from the field, so a selection made
        // on another screen is picked up here.
        int compareIndex =
            Integer.parseInt(Utility.loadPreference(this, "selectedCompareData", String.valueOf(-1)));
        if (compareIndex != -1) {
            int loggerKey = loadSwingData(compareIndex, sampleMode, refreshRunnable);
            // A logger key of -1 means the load failed. Returning here leaves the compare id and
            // the stored mode id unchanged.
            if (loggerKey == -1) {
                return;
            }
            selectedCompareIndex = compareIndex;
            setCompareSwingId(loggerKey);
            Utility.savePreference(this,
                                            "compareLoggerKey", String.valueOf(loggerKey));
        }
        activityId = Integer.parseInt(Utility.loadPreference(this, "storeDataActivityId",String.valueOf(131078)));
        // The id is normalized to match whether a compare swing exists. For example, a stored
        // 131083 with a compare index of 4 becomes 131085, and a stored 131085 with no compare
        // index becomes 131083.
        activityId = (compareIndex != -1) ? toCompareActivityId(activityId) : toBaseActivityId(activityId);
        Utility.savePreference(this, "storeDataActivityId",
                                     String.valueOf(activityId));

    }

    @Override
    public ModeSelectorListener createCompareSelector() {
        // Returns the single instance created when the field is set up, not a new selector on each
        // call.
        return leftListener;
    }

    @Override
    public ModeSelectorListener createDefaultSelector() {
        return rightListener;
    }

    protected boolean isSelectedSwingRightHanded() {
        // A new SwingDataDBUtility is built on each call, and sampleMode chooses its data source.
        // An index of -1 is passed through as it is.
        SwingDataDBUtility dbUtility = new SwingDataDBUtility(this, sampleMode);
        return dbUtility.isRightHanded(selectedSwingIndex);
    }

    protected boolean isCompareSwingRightHanded() {
        SwingDataDBUtility dbUtility = new SwingDataDBUtility(this, sampleMode);
        return dbUtility.isRightHanded(selectedCompareIndex);
    }

    /**
     * Builds a new controller on each call and captures the current start and end offsets at that
     * moment, so padSwingArrays must run before this method if the offsets should include padding.
     */
    protected  void setUpPlayer(int fps, ProgressRange seekBar, int progress) {
        this.player = new AnimationController(fps, activityId, this.startOffset, this.endOffset);
        player.setViews(swingView, null, null);
        player.setPlayIndicator((ImageView) findViewById(R.id.image_play));
        player.setProgressBar(seekBar);
        // progress is passed unchanged, in progress-bar units.
        player.seekToProgress((double) progress);

        // Mode group two steps one frame at a time using parameter 50. Any other id uses parameter
        // 49, stepping 6 frames in group one and 12 frames otherwise.
        if (isModeGroupTwo()) {
            player.setIntervalMs(ParameterActivity.getIntValue(50));
            player.setFrameStep(1);
        } else {
            player.setIntervalMs(ParameterActivity.getIntValue(49));

            player.setFrameStep(isModeGroupOne() ? 6 : 12);

        }

        // Each view returned by getSwingViews is registered for render callbacks, which covers
        // subclasses that return more than one view.
        for (AnalyzeSwingTrajectoryView view : this.getSwingViews()) {
            player.addRenderListener(view);
        }
    }

    protected void initFromBundle(Bundle savedInstanceState) {
        context = getApplicationContext();

        // An invalid id is only logged. Loading continues with the same id.
        activityId = Integer.parseInt(Utility.loadPreference(this, "storeDataActivityId",String.valueOf(131078)));
        // 取得した MODE ID が異常値の場合はログを出力する。
        if (!isValidActivityId(activityId)) {
            Log.e(TAG, "onCreateSub(): miss match Activity ID!");
        }

        sampleMode = Boolean.parseBoolean(Utility.loadPreference(context, "isSampleMode",String.valueOf(false)));
        selectedSwingIndex = Integer.parseInt(Utility.loadPreference(this, "selectedSwingData",String.valueOf(-1)));
        selectedCompareIndex = Integer.parseInt(Utility.loadPreference(this, "selectedCompareData", String.valueOf(-1)));
        // "loggerKey" and "compareLoggerKey" hold the ids used to look up swing stores in
        // AppController. A value of -1 stands for none.
        setSelectedId(Integer.valueOf(Utility.loadPreference(this,
                                                                      "loggerKey", String.valueOf(-1))).intValue());
        setCompareSwingId(Integer.valueOf(Utility.loadPreference(this,
                                                                          "compareLoggerKey", String.valueOf(-1))).intValue());
        bindModeButtons();

        LinearLayout lower_tab = (LinearLayout)findViewById(R.id.lower_tab);
        if( null != lower_tab ){
            // In normal mode, tab 1 of lower_tab gets the focus. In sample mode, lower_tab is
            // hidden, lower_tab_2 is shown instead and its tab 2 gets the focus.
            if( !sampleMode ){
                Utility.focusLowerTab(lower_tab,1);
            }else{
                lower_tab.setVisibility(View.GONE);
                lower_tab = (LinearLayout)findViewById(R.id.lower_tab_2);
                lower_tab.setVisibility(View.VISIBLE);
                Utility.focusLowerTab(lower_tab,2);
            }
        }
        // The id comes from getSurfaceViewId, which is protected, so a subclass can bind a
        // different surface.
        swingView = (AnalyzeSwingTrajectoryView) findViewById(getSurfaceViewId());
        // The list is cleared and refilled with the title, footer, tab and play controls that
        // openActivity disables before it launches another screen.
        this.clearEnableViews();
        this.addEnableViews(getLeftButton());
        this.addEnableViews(getCenterLeftButton());
        this.addEnableViews(getCenterRightButton());
        this.addEnableViews(getRightButton());
        this.addEnableViews(findViewById( R.id.lower_tab_left));
        this.addEnableViews(findViewById( R.id.lower_tab_center));
        this.addEnableViews(findViewById( R.id.lower_tab_right));
        this.addEnableViews(findViewById(R.id.store_button_title_left)); // 戻る
        this.addEnableViews(findViewById(R.id.button_title_left_finish));// 分析結果に戻る
        this.addEnableViews(findViewById(R.id.button_footer_left));      // 表示タイプ切替
        this.addEnableViews(findViewById(R.id.button_footer_center));    // 比較データ選択
        this.addEnableViews(findViewById(R.id.button_footer_right));     // 角度リセット
        this.addEnableViews(findViewById(R.id.image_play));              // 再生・一時停止ボタン

    }

    protected void bindHeaderViews(View parent) {
        // The header is looked up in the whole activity, not inside parent. When the layout has no
        // header, nothing is bound.
        View headerView = findViewById(R.id.putter_shaft_upper_header);
        if (headerView != null) {
            FitTextView swingSpeed = (FitTextView) headerView.findViewById(R.id.my_swingspeed);
            FitTextView swingSpeedUnit = (FitTextView) headerView.findViewById(R.id.my_swingspeed_unit);
            FitTextView swingAngle = (FitTextView) headerView.findViewById(R.id.my_lieangle);
            FitTextView compareSwingSpeed = (FitTextView) headerView.findViewById(R.id.compare_swingspeed);
            FitTextView compareswingSpeedUnit = (FitTextView) headerView.findViewById(R.id.compare_swingspeed_unit);
            FitTextView compareswingAngle = (FitTextView) headerView.findViewById(R.id.compare_lieangle);

            // In debuggable builds the labels start out with sample text resources.
            if (Utility.isDebuggable(context)) {
                swingSpeed.setText(R.string.swing_arc_detail_header_sample_swing_speed);
                swingAngle.setText(R.string.swing_arc_detail_header_sample_face_angle);
                compareSwingSpeed.setText(R.string.swing_arc_detail_header_compare_sample_swing_speed);
                compareswingAngle.setText(R.string.swing_arc_detail_header_compare_sample_face_angle);
            }

            // The trajectory view receives these text views so it can write the speed and
            // lie-angle values into them.
            swingView.setMySwingTextViews(swingSpeed, swingSpeedUnit);
            swingView.setDrawLieAngle(swingAngle);
            swingView.setCompareTextViews(compareSwingSpeed, compareswingSpeedUnit);
            swingView.setDrawCompareLieAngle(compareswingAngle);
            setHeaderUserNames((TextView) headerView.findViewById(R.id.my_user_name),
                               (TextView) headerView.findViewById(R.id.compare_user_name));
        }

    }

    /**
     *  header view に名前を表示する
     * @param userName
     * @param compareUserName
     */
    protected void setHeaderUserNames(TextView userName, TextView compareUserName) {
        // The user name comes from ManagementDatabase, and each header label is built from that
        // name and a swing index.
        SwingDataDBUtility dbUtility = new SwingDataDBUtility(this, sampleMode);
        ManagementDatabase db = new ManagementDatabase(this);
        String aUserName = db.getName();
        if (userName != null) {
            userName.setText(dbUtility.getSwingHeaderLabel(getResources(), selectedSwingIndex, aUserName));
        }
        if (compareUserName != null) {
            String label;
            label = dbUtility.getSwingHeaderLabel(getResources(), selectedCompareIndex, aUserName);
            // When the compare label equals the my_swing text, it is replaced by the compare
            // label, so the two headers do not show the same caption.
            if ( null != label && (getString(R.string.my_swing)).equals(label)) {
                label = getString(R.string.swing_arc_detail_header_label_compare);
            }
            compareUserName.setText(label);
        }
    }
    @Override
    public void onData(Measurement event) {
        // The base handling runs first. Only kind 3 is acted on here, and every other kind is
        // ignored.
        super.onData(event);
        switch (event.kind) {
            case 3: {
                Log.d(TAG, "onSensorStateChanged TYPE_MEASURE_START_OPERATION");
                handler.sendMessage(Message.obtain(handler, 0, null));
                break;
            }
            default:
                break;
        }
    }

    protected void setupSwingView(AnalyzeSwingTrajectoryView view, boolean isMyRighty, boolean isCompareRighty) {
        bindHeaderViews(view);
        view.setIsSwingDataRighty(isMyRighty);
        view.setViewModeFromId(activityId);
        // Compare handedness and indices are set only when a compare swing is present.
        if (hasCompareSwing()) {
            view.setIsCompareDataRighty(isCompareRighty);
            view.updateCompareIndices();
        }
    }

    protected void updateScaleLabels(AbstractSwingData chartConfig) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.minigraph_layout);
        if (layout != null) {
            TextView upper = (TextView) layout.findViewById(R.id.scale_upper_text);
            TextView middle = (TextView) layout.findViewById(R.id.scale_middle_text);
            TextView lower = (TextView) layout.findViewById(R.id.scale_lower_text);
            Class<? extends AbstractSwingData> clazz = SwingSpeedTableConfig.class;
            // Matching is by exact class, so a subclass of either config falls to the default
            // degree labels. A null chartConfig throws when the layout exists.
            if (clazz.equals(chartConfig.getClass())) {
                upper.setText(R.string.minigraph_scale_speed_upper);
                middle.setText(R.string.minigraph_scale_speed_middle);
                lower.setText(R.string.minigraph_scale_speed_lower);
            } else if (DistanceTableConfig.class.equals(chartConfig.getClass())) {
                upper.setText(R.string.minigraph_scale_lie_degree_upper);
                middle.setText(R.string.minigraph_scale_lie_degree_middle);
                lower.setText(R.string.minigraph_scale_lie_degree_lower);
            } else {
                upper.setText(R.string.minigraph_scale_degree_upper);
                middle.setText(R.string.minigraph_scale_degree_middle);
                lower.setText(R.string.minigraph_scale_degree_lower);
            }
        }
    }

    public void openActivity(Class activityClass) {
        // The controls are disabled and the mode id and swing index are saved before the launch,
        // so the opened activity can read them from preferences.
        setEnableViews(false);
        // 表示すべきデータ情報の永続化
        Utility.savePreference(this, "storeDataActivityId",
                                     String.valueOf(activityId));
        Utility.savePreference(this, "selectedSwingData",
                                     String.valueOf(selectedSwingIndex));
        Intent intent = new Intent(this, activityClass); // intent生成
        // 指定したActivityより上のActivityを消去し、指定したActivityを最上位へ移動するフラグ
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0. The result returns through onActivityResult.
        startActivityForResult(intent, 0); // Activity実行
    }

    protected SwingMotionStore getSelectedLogger() {
        if (!hasSelectedId()) {
            // When hasSelectedId reports false, the swing data is loaded and the selected id is
            // checked again. If it is still false the method returns null, so callers must handle
            // null.
            setSelectedId(loadSwingData(selectedSwingIndex, sampleMode, refreshRunnable));
            if (!hasSelectedId()) {
                return null;
            }
            // The value stored under "loggerKey" is getSelectedId(), which is the same
            // key used for the lookup below.
            Utility.savePreference(this,
                                           "loggerKey",
                                           String.valueOf(getSelectedId()));
        }
        // Looks up the store by the selected id, which is either the existing one or the one just
        // loaded above.
        return AppController.getInstance().getSwingMotionStore(getSelectedId());
    }

    protected SwingMotionStore getCompareLogger() {
        // Unlike getSelectedLogger, this does not try to load anything. It looks up whatever
        // compare id is currently set.
        return AppController.getInstance().getSwingMotionStore(getCompareSwingId());
    }

    protected AnimationController getPlayer() {
        return player;
    }

    protected AnalyzeSwingTrajectoryView[] getSwingViews() {
        // A single-element array. Loops in this class go through getSwingViews, so a subclass with
        // more views only needs to override this method.
        AnalyzeSwingTrajectoryView[] views = { swingView };
        return views;
    }

    protected void setupSwingArcLayout() {

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.swing_arc);
        // Header views are bound only when the swing_arc layout exists.
        if (layout != null) {
            bindHeaderViews(layout);
        }
    }

    protected int getSurfaceViewId() {
        return R.id.upper_surfaceview;
    }
    protected int getSelectedSwingIndex() {
        return selectedSwingIndex;
    }

    protected int getSelectedCompareIndex() {
        return selectedCompareIndex;
    }

    public boolean isDetailMode() {
        return detailMode;
    }

    void toggleDetailMode() {
        Log.d(TAG, "mIsDetail: " + isDetailMode());
        // toggleDetailId reads detailMode from before the toggle. refreshViewState then works it
        // out again from the new id.
        activityId = toggleDetailId(activityId);
        Utility.savePreference(this,
                                       "storeDataActivityId",
                                       String.valueOf(activityId));
        refreshViewState();

    }

    protected boolean isModeGroupTwo() {
        // The ids 131079–131082 make up group two, which setUpPlayer plays one frame per step.
        return (activityId == 131079 ||
                activityId == 131080 ||
                activityId == 131081 ||
                activityId == 131082
                );
    }

    protected boolean isModeGroupOne() {
        // Group one covers the plain and compare ids on one side, together with their detail
        // variants.
        return (activityId == 131074 ||
                 activityId == 131075 ||
                 activityId == 131076 ||
                 activityId == 131077);
    }

    public void openClubHead() {
        openActivity(ClubHeadActivity.class);
    }

    public void openClubHeadHorizontal() {
        openActivity(ClubHeadHorizontalActivity.class);
    }

    /**
     * サマリ表示更新
     */
    protected void refreshSummaryFragment() {
        // fragmentPagePos is applied only when the summary fragment exists in the layout.
        SummaryFragment fragment = (SummaryFragment) getSupportFragmentManager().findFragmentById(R.id.summary_fragment);
        if (fragment != null) {
            fragment.setPage(fragmentPagePos);
            fragment.updateGaugeWidth();
        }
    }
    protected void setContext(Context context) {
        this.context = context;
    }

    protected void setStartOffset(SwingRecord[] mData) {
        if (null != mData) {
            // Index 2 of the phase indices is the padding reference used by padSwingArrays.
            startOffset = Utility.findPhaseIndices(mData)[2];
        }
    }

    @Override
    public void clickCompareButton(View view) {
        // A null or disabled view is ignored, and clickFooterRight and clickPlayButton follow the
        // same rule.
        if (null == view)
            return;
        if (!view.isEnabled())
            return;
        // When more than one swing is loaded, the current compare is cleared first, so the
        // selection starts from the base state.
        if (hasMultipleSwingData()) {
            prepareTabSwitch();
        }
        swingView.setViewModeFromId(activityId);
        // Opens compare selection with the current id, and then every view switches to silhouette
        // mode 3.
        Utility.startCompareSelect(this, activityId, 0);
        resetModeSelector();
        for (AnalyzeSwingTrajectoryView view2: getSwingViews()) {
            view2.setSilhouetteMode(3);
        }
    }

    public void clickFooterLeft(View view) {
         if (null == view)
             return;
         if (!view.isEnabled())
             return;
            if (activityId == 131083 || activityId == 131084 || activityId == 131085 || activityId == 131086) {
                viewTypeIndex = 1;
            }
            else {
                viewTypeIndex = 0;
            }
            String[] itemList = getResources().getStringArray(R.array.array_switch_viewtype_names);
            List<Map<String, String>> data = new ArrayList<Map<String, String>>();
            for (String item : itemList) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("name", item);
                data.add(map);
            }

            SimpleAdapter adapter = new SimpleAdapter(
                                                      this, data, R.layout.checked_list_item,
                                                      new String[] { "name" }, new int[] { R.id.device_text });

            // Icon 0 means the dialog has no icon. AbstractSwingArcDialogListener handles the
            // chosen row, and NoOpDialogListener handles cancel.
            new AlertDialog.Builder(this)
                    .setIcon(0)
                    .setTitle(R.string.switch_viewtype_dialog_title)
                    .setSingleChoiceItems(adapter, viewTypeIndex, new AbstractSwingArcDialogListener(this))
                    .setNegativeButton(R.string.switch_viewtype_dialogbtn_cancel, new NoOpDialogListener(this)).show();
        }

    public void clickFooterCenter(View view) {
        clickCompareButton(view);
    }

    public void clickFooterRight(View view) {
        if (null == view)
            return;
        if (!view.isEnabled())
            return;
        // resetOnClick checks null and enabled again, so it can be called directly.
        resetOnClick(view);
    }

    private void resetOnClick(View view) {
        if (view != null && view.isEnabled() ) {
            // The view rotation is reset and redrawn before the screen state is reloaded from
            // preferences.
            swingView.resetRotation();
            swingView.requestRender();
            refreshViewState();
        }
    }

    public void clickPlayButton(View view) {
        if (null == view)
            return;
        if (!view.isEnabled())
            return;
        // Seek mode is cleared on every view before playback is toggled, and null views are
        // skipped.
        for (AnalyzeSwingTrajectoryView surfaceView : getSwingViews()) {
            if (surfaceView != null) {
                surfaceView.setIsSeek(false);
            }
        }

        switch(player.getState())
        {
        case 1: // 再生中
            player.pause();
            break;
        default:
            // Any state other than 1 starts playback, including a controller that has just been
            // reset.
            player.play();
            if(swingView != null){
                swingView.requestRender();
            }
            break;
        }
    }

    @Override
    protected int  toCompareActivityId(int itemNum) {
        // 131083 becomes 131085 and 131074 becomes 131076. Any other id, including the detail ids
        // 131075 and 131084, is returned unchanged.
        int normalizedState = itemNum;
        if (itemNum == 131083) {
            normalizedState = 131085;
        } else if (itemNum == 131074) {
            normalizedState = 131076;

        }
        return normalizedState;
    }

    protected void setEndOffset(SwingRecord[] mData) {
        if (null != mData) {
            endOffset = Utility.findPhaseIndices(mData)[2];
        }
    }
    /**
     * 比較表示のモードIDを通常表示のモードIDに変換する
     */
    @Override
    protected int toBaseActivityId(int acktype) {
        // The detail compare ids 131077 and 131086 also map to the non-detail base ids 131074 and
        // 131083. Any other id is returned unchanged.
        switch (acktype) {
            case 131076:
            case 131077:
                acktype = 131074;
            break;

            case 131085:
            case 131086:
                acktype = 131083;
            break;
        }
        return acktype;
    }

    @Override
    protected void setMapSelected(boolean mapSelected) {
        // The left button background follows the flag, and the flag is saved through the
        // application context stored in context.
        fragmentOverlay = mapSelected;
        if (fragmentOverlay) {
            getLeftButton().setBackgroundResource(R.drawable.button_mode_selector_map_selected);
        }
        else {
            getLeftButton().setBackgroundResource(R.drawable.button_mode_selector_map);
        }
        Utility.savePreference(context, "isFragmentOverlay", String.valueOf(mapSelected));
    }

    protected boolean isValidActivityId(int activityId) {
        // Exactly these eight ids are accepted, covering the plain, detail, compare and
        // detail-compare forms of both view types.
        switch (activityId) {
            case 131074:
            case 131075:
            case 131076:
            case 131077:
            case 131083:
            case 131084:
            case 131085:
            case 131086:
                return true;
            default:
                return false;
        }
    }

    protected int toggleDetailId(int activityId) {
        // Within each pair the new id depends on detailMode, not on which member of the pair was
        // passed. For example, 131074 with detailMode true becomes 131074. Ids outside the pairs
        // are returned unchanged.
        switch (activityId) {
            case 131074:
            case 131075:
                activityId = (isDetailMode()) ? 131074 : 131075;
                break;
            case 131076:
            case 131077:
                activityId = (isDetailMode()) ? 131076 : 131077;
                break;
            case 131083:
            case 131084:
                activityId = (isDetailMode()) ? 131083 : 131084;
                break;
            case 131085:
            case 131086:
                activityId = (isDetailMode()) ? 131085 : 131086;
                break;

        }
        return activityId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass runs first, and then the result is passed to onActivityResultHandled.
        onActivityResultHandled(requestCode,resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back steps out one level at a time: first out of detail mode, then out of compare mode
        // back to compare selection with id -1, and finally to the stored data list.
        if (detailMode) {
            toggleDetailMode();
            return;
        }
        if (isCompareMode()) {

            prepareTabSwitch();
            Utility.startCompareSelect(this, -1, 0);

        } else {
            Utility.savePreference(this, "selectedSwingData",
                                         String.valueOf(selectedSwingIndex));
            Intent intent = new Intent(context, StoreDataListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The shared record store is cleared before the list screen is brought to the front
            // with CLEAR_TOP.
            SwingRecordStore.getInstance().clear();
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        if(player != null){
            // The controller is reset before the activity is torn down, and the field is set to
            // null afterwards.
            player.reset();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Monitor callbacks stop while the screen is paused, and any playback in progress is
        // paused as well.
        SwingMotionMonitor.getInstance().removeMonitorListener(this);
        if(swingView != null){
            swingView.requestRender();
            swingView.onPause();
        }
        if(player != null){
            player.pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The screen state is reloaded from preferences each time the window regains focus, for
        // example after a dialog closes.
        if (hasFocus) {
            refreshViewState();
        }
    }

}
