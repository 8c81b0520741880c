/*
 * Shows a stored swing's club-head speed on a scrollable graph with a mini graph for scrubbing,
 * optionally overlaid with a second "compare" swing. onCreate reads the saved selection from
 * preferences (activity id, swing index, compare id, logger keys, sample mode) and binds the
 * views. onResume registers with SwingMotionMonitor, loads records through loadSwingMotions, feeds
 * the graph and builds the player tied to the mini graph. onPause clears the graph data. Compare
 * mode is held in storeActivityId and saved under "storeDataActivityId". reloadData enters compare
 * mode and prepareTabSwitch leaves it. Clicks on the four metric layouts switch which measurement
 * both graphs plot.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbeza.android.scotto.DisplayMode;
import com.talbeza.android.scotto.MeasureHandler;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.AppController;
import com.talbeza.android.scotto.base.SwingMotionMonitor;
import com.talbeza.android.scotto.base.SwingMotionStore;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.db.ManagementDatabase;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.misc.AutoFitText;
import com.talbeza.android.scotto.misc.FitTextView;
import com.talbeza.android.scotto.misc.GraphScrollView;
import com.talbeza.android.scotto.misc.ModeSelectorListener;
import com.talbeza.android.scotto.misc.TextSizeGroup;
import com.talbeza.android.scotto.opengl.SwingAngleCalculator;
import com.talbeza.android.led.Measurement;

public class SpeedGraphActivity extends AbstractSwingArcActivity
                                implements ModeSelectorListener {

    /**
     * Used as the tag for every Log call in this class.
     */
    static final String logTag = SpeedGraphActivity.class.getSimpleName();
    /**
     * Application context assigned in onCreate; the config constructors and SwingAngleCalculator
     * receive it, so it is null until onCreate has run.
     */
    private Context appContext;

    HeadSpeedGraphView graphView;
    MiniGraphView miniGraphView;
    private TextView myUserNameView;
    FitTextView mySwingSpeedView;
    FitTextView mySwingSpeedUnitView;
    FaceAngleView myFaceAngleView;
    FitTextView myLieAngleView;
    FitTextView myLoftAngleView;
    private TextView compareUserNameView;
    FitTextView compareSwingSpeedView;
    FitTextView compareSwingSpeedUnitView;
    FaceAngleView compareFaceAngleView;
    FitTextView compareLieAngleView;
    FitTextView compareLoftAngleView;
    private LinearLayout compareSwingSpeedLayout;

    GraphScrollView scrollView;
    HorizontalScrollView backgroundScrollView;
    ImageView backgroundImageView;
    /**
     * Compare data id read from "selectedCompareData", -1 when none; it feeds the compare header
     * label. It is distinct from the store key passed to setCompareSwingId.
     */
    private int compareSwingId = -1;
    /**
     * Loaded from "storeDataActivityId" with 131078 as the default; isCompareMode checks it and
     * updateTitleBar receives it.
     */
    private int storeActivityId;

    /**
     * Given to graphView through setMessageHandler in onCreate.
     */
    private Handler updateHandler = new SpeedGraphUpdateHandler(this);

    /**
     * onData posts a message with what 0 here.
     */
    private MeasureHandler measureHandler = new MeasureHandler(this, 106);

    /**
     * Passed to loadSwingData when reloadData loads a compare swing.
     */
    private Runnable resetRunnable = new SpeedGraphResetRunnable(this);

    boolean overlayFlag;

    /**
     * Returns the stored field, not a new object; refreshModeButtons compares selectors by
     * identity, so this must keep returning the same instance.
     */
    @Override
    public ModeSelectorListener createCompareSelector() {
        return compareModeSelector;
    }

    @Override
    public ModeSelectorListener createDefaultSelector() {
        return defaultModeSelector;
    }

    @Override
    protected boolean isCompareMode() {
        // This is the only id that means compare mode. toCompareActivityId and toBaseActivityId
        // convert between it and 131099.
        return (storeActivityId == 131100);
    }

    @Override
    protected void prepareTabSwitch() {
        // Outside compare mode this does nothing.
        if (isCompareMode()) {
            // For example 131100 becomes 131099, so isCompareMode returns false from here on.
            storeActivityId = this.toBaseActivityId(storeActivityId);
            Utility.savePreference(this, "storeDataActivityId", String.valueOf(storeActivityId));
            // Resetting both keys to -1 makes a later reloadData return early and a later onCreate
            // start with no compare swing.
            Utility.savePreference(this, "selectedCompareData", String.valueOf(-1));
            Utility.savePreference(this, "compareLoggerKey", String.valueOf(-1));
            // The store is released while its key is still set, because clearCompareSwingId drops
            // that key on the next step.
            if (this.hasCompareSwing()) {
                AppController.getInstance().releaseSwingMotionStore(this.getCompareSwingId());
            }
            this.clearCompareSwingId();
            // Both graphs are emptied before onResume reloads, so the old compare curve is not
            // drawn again.
            clearSpeedGraphData(graphView);
            clearSpeedGraphData(miniGraphView);
            removeSecondSwingData();
            // Calling onResume directly reloads only the primary swing and rebuilds the player;
            // the refresh is posted so it runs after the current message finishes.
            onResume();
            new Handler().post(new SpeedGraphRefreshRunnable(this));
        }
    }

    @Override
    public void refreshViewState() {
        boolean isCompareMode = isCompareMode();
        // GONE rather than INVISIBLE, so hidden compare views take no layout space.
        int visibility = isCompareMode ? View.VISIBLE : View.GONE;
        compareUserNameView.setVisibility(visibility);
        compareSwingSpeedView.setVisibility(visibility);
        compareSwingSpeedUnitView.setVisibility(visibility);
        compareFaceAngleView.setVisibility(visibility);
        compareLoftAngleView.setVisibility(visibility);
        compareLieAngleView.setVisibility(visibility);
        compareSwingSpeedLayout.setVisibility(visibility);
        // Header labels are rebuilt on each refresh because compareSwingId may have changed.
        setHeaderUserNames(myUserNameView, compareUserNameView);
        toggleViewModeB();
        refreshModeButtons();
        updateCompareViews(graphView, DisplayMode.MODE_FULL, 0);
        graphView.setForceRefresh(true);
        graphView.invalidate();
    }

    @Override
    protected void reloadData() {
        // A value of -1 means no compare swing was chosen, and the method returns without changing
        // any state.
        int compareId = Integer.parseInt(Utility.loadPreference(this,
                "selectedCompareData", String.valueOf(-1)));
        if (compareId == -1) {
            return;
        }
        // Returns a store key, or -1 when loading fails; on -1 nothing is saved and the mode stays
        // as it was.
        int compareKey = this.loadSwingData(compareId, sampleMode, resetRunnable);
        if (compareKey != -1) {
            compareSwingId = compareId;
            this.setCompareSwingId(compareKey);
            Utility.savePreference(this, "compareLoggerKey", String.valueOf(compareKey));
            // The saved id is read again rather than taken from the field. Only 131099 is
            // converted (to 131100); any other stored id stays unchanged and leaves the screen out
            // of compare mode.
            storeActivityId = Integer.parseInt(Utility.loadPreference(this,
                    "storeDataActivityId", String.valueOf(131078)));
            storeActivityId = this.toCompareActivityId(storeActivityId);
            Utility.savePreference(this, "storeDataActivityId", String.valueOf(storeActivityId));
            // The graph gets data only when both swings loaded.
            boolean success = loadSwingMotions();
            if (success) {
                setSpeedGraphData(graphView);
            }
        }
    }

    /**
     * Returns true only when the primary records load and either no compare key is set or the
     * compare records load too. Each record array passes through setReferenceFaceAngle before it
     * is stored.
     */
    private boolean loadSwingMotions() {
        boolean success = false;
        //Load primary swing data.
        SwingMotionStore store = this.getSelectedLogger();
        if (store == null) {
            Log.w(logTag, "Failed to load swing motion logger.");
        } else {
            // Old primary data is cleared first, so a failed load leaves hasPrimarySwingData false
            // rather than showing stale records.
            this.clearPrimarySwingData();
            if (store != null) {
                // Reads every record, from index 0 up to the store's record count.
                SwingRecord[] records = store.getRecords(0, store.getRecordCount());
                SwingAngleCalculator.setReferenceFaceAngle(appContext, records);
                this.setPrimarySwingData(records);
            }
            if (!this.hasPrimarySwingData()) {
                Log.w(logTag, "Failed to load swing motion file.");
            } else {
                if (this.hasCompareSwing()) {
                    //Load data for compare swing
                    AppController controller = AppController.getInstance();
                    SwingMotionStore compareStore = controller
                            .getSwingMotionStore(getCompareSwingId());
                    // Cleared before the lookup, so a missing store or empty array makes
                    // hasCompareSwingData false.
                    this.clearCompareSwingData();
                    if (compareStore != null) {
                        SwingRecord[] records = compareStore
                                .getRecords(0, compareStore.getRecordCount());
                        // The reference angle is computed only for a non-empty array; a null or
                        // empty array is still passed to setCompareSwingData.
                        if (records != null && 1 <= records.length) {
                            SwingAngleCalculator.setReferenceFaceAngle(appContext, records);
                        }
                        this.setCompareSwingData(records);
                    }
                    if (!this.hasCompareSwingData()) {
                        Log.w(logTag, "Failed to load compare swing motion file.");
                    } else {
                        // padSwingArrays runs only when both swings loaded, and before
                        // reloadSwingData.
                        this.padSwingArrays();
                        //Compare swing data has been loaded successfully.
                        this.reloadSwingData();
                        success = true;
                    }
                } else {
                    //Do not load compare swing's data because user has not specified any data.
                    this.reloadSwingData();
                    success = true;
                }
            }
        }
        return success;
    }

    /**
     * Field initialisers run in declaration order, so both selectors exist before onCreate.
     */
    private ModeSelectorListener defaultModeSelector = new SpeedGraphNoopModeSelector(this);

    private ModeSelectorListener compareModeSelector = new SpeedGraphModeSelector(this);

    @Override
    protected void setHeaderUserNames(TextView myName, TextView compareName) {
        // Labels come from SwingDataDBUtility in the current sample mode, with the user name from
        // ManagementDatabase.
        SwingDataDBUtility alOpe = new SwingDataDBUtility(this, this.sampleMode);
        ManagementDatabase manageDB = new ManagementDatabase(this);
        String userName = manageDB.getName();
        // A null view is skipped, so callers may refresh just one header.
        if (myName != null) {
            myName.setText(alOpe.getSwingHeaderLabel(
                    this.getResources(), this.selectedSwingIndex, userName));
        }
        if (compareName != null) {
            String compareUser = alOpe
                    .getSwingHeaderLabel(this.getResources(), compareSwingId, userName);
            // If the compare label comes out as the "my swing" text, the compare header label is
            // used instead, so the two headers never read the same.
            if (this.getString(R.string.my_swing).equals(compareUser)) {
                compareUser = this.getString(R.string.swing_arc_detail_header_label_compare);
            }
            compareName.setText(compareUser);
        }
    }

    @Override
    public void onData(final Measurement measurement) {
        super.onData(measurement);
        // super.onData handles every kind; only kind 3 also posts message 0, with a null object,
        // to measureHandler.
        switch (measurement.kind) {
            case 3:
                Log.d(logTag, "TYPE_MEASURE_START_OPERATION");
                measureHandler.sendMessage(Message.obtain(measureHandler, 0, null));
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshModeButtons() {
        Log.d(logTag, "mActivityId = " + String.valueOf(storeActivityId));
        updateTitleBar(storeActivityId);
        // updateModeButtons reports whether any button was marked selected. If none was and the
        // default selector is active, the right button is drawn as selected.
        boolean selected = updateModeButtons();
        if (!selected) {
            if (this.getModeSelector() == this.createDefaultSelector()) {
                View rightButton = getRightButton();
                rightButton.setBackgroundResource(R.drawable
                        .three_button_mode_selector_right_selected);
            }
        }
    }

    @Override
    public void clickCompareButton(View v) {
        // Null or disabled views are ignored; onResume enables the registered views through
        // setEnableViews after a successful load.
        if (v != null && v.isEnabled()) {
            // With several swings loaded, compare mode is left first, so the selection screen gets
            // the base id (for example 131099, not 131100).
            if (hasMultipleSwingData()) {
                prepareTabSwitch();
            }
            Utility.startCompareSelect(this, storeActivityId, 0);
            this.resetModeSelector();
        }
    }

    public void clickHeadSpeedLayout(View v) {
        // Each layout passes a table config, which changeGraphMode turns into the matching graph
        // config.
        applyMode(v, new SwingSpeedTableConfig(appContext));
    }

    public void clickFaceAngleLayout(View v) {
        applyMode(v, new FaceAngleTableConfig(appContext));
    }

    public void clickLoftAngleLayout(View v) {
        applyMode(v, new LoftAngleTableConfig(appContext));
    }

    public void clickLieAngleLayout(View v) {
        // The lie angle layout uses the distance config.
        applyMode(v, new DistanceTableConfig(appContext));
    }

    /**
     * The main graph receives the graph form of the config from changeGraphMode, while the mini
     * graph and scale labels receive the table config itself.
     */
    private void applyMode(View v, AbstractSwingData mode) {
        if (v != null && v.isEnabled()) {
            changeGraphMode(mode);
            updateCompareViews(graphView, DisplayMode.MODE_FULL, 0);
            miniGraphView.setMode(mode);
            miniGraphView.updateScale();
            miniGraphView.invalidate();
            graphView.setForceRefresh(true);
            this.updateScaleLabels(mode);
            graphView.invalidate();
        }
    }

    @Override
    public void clickFooterCenter(View v) {
        clickCompareButton(v);
    }

    @Override
    public void clickFooterLeft(View v) {
    }

    @Override
    public void clickFooterRight(View v) {
    }

    // Maps the table config to the matching graph config before applying it to the graph.
    private void changeGraphMode(AbstractSwingData mode) {
        Class<SwingSpeedTableConfig> swingSpeed = SwingSpeedTableConfig.class;
        Class<? extends AbstractSwingData> type = mode.getClass();
        // Matching uses exact classes, so a subclass of these configs matches none of them and is
        // passed to the graph unchanged.
        if (swingSpeed.equals(type)) {
            mode = new SwingSpeedGraphConfig(this.appContext);
        } else if (FaceAngleTableConfig.class.equals(type)) {
            mode = new FaceAngleGraphConfig(this.appContext);
        } else if (LoftAngleTableConfig.class.equals(type)) {
            mode = new LoftAngleGraphConfig(this.appContext);
        } else if (DistanceTableConfig.class.equals(type)) {
            mode = new DistanceGraphConfig(this.appContext);
        }
        graphView.setMode(mode);
        graphView.updateScale();
        graphView.invalidate();
    }

    @Override
    protected int toBaseActivityId(int activityId) {
        // Only 131100 maps (to 131099); any other id, such as 131078, is returned unchanged.
        switch (activityId) {

            case 131100:
                activityId = 131099;
                break;

            default:
                break;
        }
        return activityId;
    }

    @Override
    protected int toCompareActivityId(int activityId) {
        // Inverse of toBaseActivityId: only 131099 maps (to 131100), and other ids pass through.
        switch (activityId) {

            case 131099:
                activityId = 131100;
                break;

            default:
                break;
        }
        return activityId;
    }

    @Override
    protected void setMapSelected(boolean visible) {
        // The superclass records the new state first; isMapSelected below reads that value.
        super.setMapSelected(visible);
        View compareLayout = findViewById(R.id.summary_layout);
        // When shown, the upper header hides at once and the summary slides in from the top.
        if (this.isMapSelected()) {
            // Show the summary layout.
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
            compareLayout.setVisibility(View.VISIBLE);
            anim.setAnimationListener(new SpeedGraphAnimationListener(this));
            findViewById(R.id.head_speed_upper_header).setVisibility(View.GONE);
            compareLayout.setAnimation(anim);
        } else {
            // Hide the summary layout.
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
            compareLayout.setAnimation(anim);
            anim.setAnimationListener(new SpeedGraphSummaryAnimationListener(this));
            // Hidden with INVISIBLE, so the summary keeps its layout space during the slide-out.
            compareLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies the saved overlay preference without animation. It calls the superclass
     * setMapSelected to bypass this class's animated override.
     */
    private void toggleViewModeB() {
        Context context = getApplicationContext();
        String overlay = Utility.loadPreference(context,
                "isFragmentOverlay", String.valueOf(false));
        boolean isOverlayMode = Boolean.parseBoolean(overlay);
        super.setMapSelected(isOverlayMode);
        View compareLayout = findViewById(R.id.summary_layout);
        // Summary and upper header are shown in turn, never both: exactly one is visible.
        compareLayout.setVisibility(isOverlayMode ? View.VISIBLE : View.GONE);
        View header = findViewById(R.id.head_speed_upper_header);
        header.setVisibility(isOverlayMode ? View.GONE : View.VISIBLE);
        refreshSummaryFragment();
    }

    @Override
    public void onBackPressed() {
        // In compare mode, back leaves compare mode and reopens compare selection with id -1.
        // Otherwise it saves the swing index, clears SwingRecordStore and returns to
        // ClubHeadActivity with CLEAR_TOP. super.onBackPressed is never called.
        if (isCompareMode()) {
            prepareTabSwitch();
            Utility.startCompareSelect(this, -1, 0);
        } else {
            Utility.savePreference(this, "selectedSwingData", String.valueOf(selectedSwingIndex));
            Intent mapMenu = new Intent(this, ClubHeadActivity.class);
            mapMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SwingRecordStore.getInstance().clear();
            startActivity(mapMenu);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speed_graph);
        // Set before any config or calculator needs it.
        appContext = this.getApplicationContext();
        setContext(appContext);
        // Defaults to page 0 when the intent has no extra.
        fragmentPagePos = getIntent().getIntExtra("fragmentPagePos",0);

        // Preferences are stored as strings and parsed here; each read falls back to its default
        // only when the key is absent.
        storeActivityId = Integer.parseInt(Utility.loadPreference(this,
                "storeDataActivityId",
                String.valueOf(131078)));
        selectedSwingIndex = Integer.parseInt(Utility.loadPreference(this, "selectedSwingData", String.valueOf(-1)));
        compareSwingId = Integer.parseInt(Utility.loadPreference(this, "selectedCompareData", String.valueOf(-1)));
        this.setSelectedId(Integer.valueOf(Utility.loadPreference(this, "loggerKey", String.valueOf(-1))));
        this.setCompareSwingId(Integer.valueOf(Utility.loadPreference(this, "compareLoggerKey", String.valueOf(-1))));
        this.sampleMode = Boolean.parseBoolean(Utility.loadPreference(this, "isSampleMode", String.valueOf(false)));
        // Runs after the ids and sample mode are loaded.
        bindModeButtons();

        LinearLayout lowerTab = (LinearLayout) findViewById(R.id.lower_tab);
        if (lowerTab != null) {
            // Normal mode focuses item 1 of the first lower tab. Sample mode hides that tab and
            // focuses item 2 of the second one.
            if (!sampleMode) {
                Utility.focusLowerTab(lowerTab, 1);
            }
            else {
                lowerTab.setVisibility(View.GONE);
                LinearLayout lowerTab2 = (LinearLayout) findViewById(R.id.lower_tab_2);
                lowerTab2.setVisibility(View.VISIBLE);
                Utility.focusLowerTab(lowerTab2, 2);
            }
        }

        LinearLayout swingSpeedLayout = (LinearLayout) findViewById(R.id.swing_speed_layout);
        LinearLayout faceAngleLayout = (LinearLayout) findViewById(R.id.face_angle_layout);
        LinearLayout loftAngleLayout = (LinearLayout) findViewById(R.id.loft_angle_layout);
        LinearLayout lieAngleLayout = (LinearLayout) findViewById(R.id.lie_angle_layout);
        swingSpeedLayout.setClickable(true);
        faceAngleLayout.setClickable(true);
        loftAngleLayout.setClickable(true);
        lieAngleLayout.setClickable(true);

        // Sample strings give the widest expected text, which the fit views use to size their
        // fonts.
        String calibrationString = getString(R.string.sample_swing_speed);
        String faceAngleString = getString(R.string.sample_face_angle);

        View headerLayout = findViewById(R.id.head_speed_upper_header);
        myUserNameView = (TextView) findViewById(R.id.my_user_name);
        FitTextView swingSpeedTitle = (FitTextView) findViewById(R.id.swingspeed_score_title);
        FitTextView faceAngleTitle = (FitTextView) findViewById(R.id.faceangle_score_title);
        FitTextView loftAngleTitle = (FitTextView) findViewById(R.id.loftangle_score_title);
        FitTextView lieAngleTitle = (FitTextView) findViewById(R.id.lieangle_score_title);
        // "My" views are looked up inside the header layout; compare views are looked up in the
        // whole content view.
        mySwingSpeedView = (FitTextView) headerLayout.findViewById(R.id.my_swingspeed);
        mySwingSpeedView.setMaxSizeText(calibrationString);
        mySwingSpeedUnitView = (FitTextView) headerLayout.findViewById(R.id.my_swingspeed_unit);
        myFaceAngleView = (FaceAngleView) headerLayout.findViewById(R.id.my_faceangle);
        myFaceAngleView.setMaxSizeText(faceAngleString);
        myLieAngleView = (FitTextView) headerLayout.findViewById(R.id.my_lieangle);
        myLieAngleView.setMaxSizeText(faceAngleString);
        myLoftAngleView = (FitTextView) headerLayout.findViewById(R.id.my_loftangle);
        myLoftAngleView.setMaxSizeText(faceAngleString);

        compareUserNameView = (TextView) findViewById(R.id.compare_user_name);
        compareSwingSpeedView = (FitTextView) findViewById(R.id.compare_swingspeed);
        compareSwingSpeedUnitView = (FitTextView) findViewById(R.id.compare_swingspeed_unit);
        compareSwingSpeedView.setMaxSizeText(calibrationString);
        compareFaceAngleView = (FaceAngleView) findViewById(R.id.compare_faceangle);
        compareFaceAngleView.setMaxSizeText(faceAngleString);
        compareLieAngleView = (FitTextView) findViewById(R.id.compare_lieangle);
        compareLieAngleView.setMaxSizeText(faceAngleString);
        compareLoftAngleView = (FitTextView) findViewById(R.id.compare_loftangle);
        compareLoftAngleView.setMaxSizeText(faceAngleString);
        compareSwingSpeedLayout = (LinearLayout) findViewById(R.id.compare_swingspeed_layout);

        AutoFitText[] titles = { swingSpeedTitle, faceAngleTitle, loftAngleTitle, lieAngleTitle };
        AutoFitText[] contents = { mySwingSpeedView, myFaceAngleView, myLieAngleView,
                myLoftAngleView, compareSwingSpeedView, compareFaceAngleView, compareLieAngleView,
                compareLoftAngleView };

        // Each group holds its views at one shared text size; views report size changes to their
        // group through the listener.
        TextSizeGroup titleSizeGroup = new TextSizeGroup();
        TextSizeGroup contentSizeGroup = new TextSizeGroup();

        titleSizeGroup.addViews(titles);
        contentSizeGroup.addViews(contents);

        for (AutoFitText title : titles) {
            // Missing title views are skipped.
            if (title != null) {
                title.setListener(titleSizeGroup);
            }
        }

        for (AutoFitText content : contents) {
            content.setListener(contentSizeGroup);
        }

        // Zoom, enlargement, time and scale controls are hidden on this screen.
        LinearLayout zoomLayout = (LinearLayout) findViewById(R.id.zoom_seekbar_layout);
        zoomLayout.setVisibility(View.GONE);

        ImageView enlargementButton = (ImageView) findViewById(R.id.enlargement_button);
        enlargementButton.setVisibility(View.GONE);

        LinearLayout timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        timeLayout.setVisibility(View.GONE);

        LinearLayout scaleLayout = (LinearLayout) findViewById(R.id.scale_layout);
        scaleLayout.setVisibility(View.GONE);

        // 背景画像表示領域.
        scrollView = (GraphScrollView) findViewById(R.id.scrollview_graph_head);
        // Touches on the graph scroll view go to SpeedGraphTouchListener.
        scrollView.setOnTouchListener(new SpeedGraphTouchListener(this));
        backgroundScrollView = (HorizontalScrollView) findViewById(R.id.scrollview_background_image);
        backgroundImageView = (ImageView) backgroundScrollView.findViewById(R.id.gl_background_image);
        // Use the longer side of the screen.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        //noinspection SuspiciousNameCombination
        int width = (screenHeight < screenWidth ? screenWidth : screenHeight);
        backgroundImageView.setMinimumWidth((int) (width * 1.5));

        // グラフ描画領域.
        graphView = (HeadSpeedGraphView)findViewById(R.id.graphview);
        // Graph and scroll view hold references to each other; onDestroy releases them.
        graphView.setMessageHandler(updateHandler);
        graphView.setScroll(scrollView);
        scrollView.setOnScrollViewListener(new SpeedGraphScrollListener(this));
        scrollView.setView(graphView);

        // アニメ切替バー.
        miniGraphView = (MiniGraphView) findViewById(R.id.mini_graph_view);
        // The mini graph starts at its maximum progress, which is the end of the swing.
        miniGraphView.setProgress(miniGraphView.getMax());

        // Registers the buttons and tabs that setEnableViews turns on once onResume has loaded
        // data.
        clearEnableViews();
        addEnableViews(this.getLeftButton());
        addEnableViews(this.getCenterLeftButton());
        addEnableViews(this.getCenterRightButton());
        addEnableViews(this.getRightButton());
        addEnableViews(findViewById(R.id.lower_tab_left));
        addEnableViews(findViewById(R.id.lower_tab_center));
        addEnableViews(findViewById(R.id.lower_tab_right));
        addEnableViews(findViewById(R.id.store_button_title_left));
        addEnableViews(findViewById(R.id.button_title_right));
    }

    @Override
    protected void onDestroy() {
        Log.d(logTag, "onDestroy()");
        // Removes the graph/scroll-view references set in onCreate before the superclass teardown.
        graphView.setScroll(null);
        scrollView.setOnScrollViewListener(null);
        scrollView.setView(null);
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        Log.d(logTag, "onPause");
        super.onPause();
        // Graph data is dropped on pause; onResume reloads it through loadSwingMotions.
        clearSpeedGraphData(graphView);
        clearSpeedGraphData(miniGraphView);
    }

    @Override
    protected void onResume() {
        Log.d(logTag, "onResume");
        super.onResume();
        SwingMotionMonitor observer = SwingMotionMonitor.getInstance();
        // The activity listens for swing-motion events on every resume.
        observer.addMonitorListener(this);

        boolean success = this.loadSwingMotions();

        // If loading fails, the player, listeners and view state are left untouched, and the views
        // registered in onCreate are never enabled.
        if (success) {
            setSpeedGraphData(graphView);

            int progress;
            // An existing player keeps the mini graph's current position; a new one starts at the
            // end.
            if (this.getPlayer() != null) {
                progress = miniGraphView.getProgress();
            } else {
                progress = miniGraphView.getMax();
            }

            // setUpPlayer must run before getPlayer is used below.
            setUpPlayer(this.getMaxSwingCount(), miniGraphView, progress);

            AnimationController player = getPlayer();
            if (player != null) {
                player.addRenderListener(renderListener);
            }

            getPlayer().setProgressBar(miniGraphView);

            miniGraphView.setOnSeekBarChangeListener(new SpeedGraphMiniGraphListener(this));

            // Runs after the player exists, so the mode and compare views reflect the loaded data.
            refreshViewState();

            setEnableViews(true);
            miniGraphView.invalidate();
            graphView.invalidate();
        }
    }

    @Override
    protected void onStart() {
        Log.d(logTag, "onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(logTag, "onStop()");
        super.onStop();
    }

    /**
     * Added to the player in each successful onResume.
     */
    RenderRequestListener renderListener = new SpeedGraphScrollSyncListener(this);

    /**
     * Redraws both graphs, after the summary hides or compare mode ends.
     */
    void refreshGraphs() {
        graphView.setForceRefresh(true);
        graphView.invalidate();
        miniGraphView.invalidate();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(logTag, "onWindowFocusChanged hasFocus = " + hasFocus);
        // Only logs the change before passing it to the superclass.
        super.onWindowFocusChanged(hasFocus);
    }

}
