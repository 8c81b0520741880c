/*
 * Shows a putter shaft's trajectory in a GL view next to a mini speed graph, either for one swing
 * or for a swing beside a compare swing; activity id 131098 selects compare mode and 131097 the
 * base mode. onCreate binds the views, groups the auto-fit texts so paired values size together,
 * and records which controls setEnableViews toggles. onResume loads the primary records and, when
 * there is a compare swing, the compare records; it downsamples them, mirrors non-right-handed
 * ones, builds the player and the trajectory, and reads the tap-stroke coefficient and stance
 * width from the database. Taps on the speed and lie-angle layouts go through selectMode. The
 * summary panel is toggled either with animation (setMapSelected) or at once from a stored
 * preference (toggleViewModeA).
 */
package com.talbeza.android.scotto.storedata;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbeza.android.scotto.DisplayMode;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.SwingMotionMonitor;
import com.talbeza.android.scotto.base.SwingMotionStore;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.misc.AutoFitText;
import com.talbeza.android.scotto.misc.FitTextView;
import com.talbeza.android.scotto.misc.ModeSelectorListener;
import com.talbeza.android.scotto.misc.TextSizeGroup;
import com.talbeza.android.scotto.opengl.AnalyzeSwingTrajectoryView;
import com.talbeza.android.scotto.opengl.PutterShaftTrajectoryView;
import com.talbeza.android.scotto.opengl.SwingAngleCalculator;

/**
 * パターのシャフト軌跡を表示するアクティビティ
 */
public class PutterShaftActivity extends AbstractSwingArcActivity {
    private static final String TAG = PutterShaftActivity.class.getSimpleName();

    boolean overlayEnabled;

    /**
     * Both views are bound in onCreate and shared by the mode, lifecycle and tab-switch methods
     * below, so none of those may run before onCreate.
     */
    PutterShaftTrajectoryView trajectoryView;
    MiniGraphView miniGraphView;

    private TextView myUserNameView;
    private TextView compareUserNameView;

    private FitTextView mySwingSpeedText;
    private FitTextView myLieAngleText;
    private FitTextView compareSwingSpeedText;
    private FitTextView compareSwingSpeedUnitText;
    private FitTextView compareLieAngleText;

    private ImageView myTapStrokeImage;
    private ImageView compareTapStrokeImage;

    /**
     * Each listener is created once per activity instance, so createDefaultSelector and
     * createCompareSelector always return the same objects; refreshModeButtons depends on this
     * because it compares selectors by reference.
     */
    private ModeSelectorListener myListener = new PutterShaftNoopModeSelector(this);
    private ModeSelectorListener compareListener = new PutterShaftModeSelector(this);

    /**
     * Tapping the layout whose mode the mini graph already shows cycles the trajectory's
     * silhouette mode; tapping the other layout switches the graph to the new mode and rescales
     * it. Modes are compared by class, so a freshly built config of the same class counts as the
     * current mode.
     */
    private void selectMode(View view, AbstractSwingData newMode) {
        // Null or disabled views ignore taps, so setEnableViews(false) also blocks mode changes.
        if (view == null || !view.isEnabled()) {
            return;
        }
        Class<? extends AbstractSwingData> currentMode = miniGraphView.getMode().getClass();
        int silhouetteMode = trajectoryView.getSilhouetteMode();
        if (newMode.getClass().equals(currentMode)) {
            silhouetteMode = getModeIndex(trajectoryView.getSilhouetteMode(), isCompareMode());
            trajectoryView.setSilhouetteMode(silhouetteMode);
        } else {
            miniGraphView.setMode(newMode);
            miniGraphView.updateScale();
            miniGraphView.invalidate();
        }
        // Both branches end the same way: the compare views are refreshed with the silhouette mode
        // now in effect (unchanged when only the graph mode switched), then the scale labels are
        // refreshed and a GL redraw is requested.
        updateCompareViews(miniGraphView, DisplayMode.MODE_PART, silhouetteMode);
        updateScaleLabels(newMode);
        trajectoryView.requestRender();
    }

    private void toggleViewModeA() {
        // Boolean.parseBoolean yields true only for "true" in any case, so a missing preference
        // (default "false") or any other stored text means no overlay.
        boolean overlay = Boolean.parseBoolean(Utility.loadPreference(getApplicationContext(),
                "isFragmentOverlay", String.valueOf(false)));
        // This calls the base setMapSelected directly, so the animated override in this class
        // is bypassed and the layout switches at once.
        super.setMapSelected(overlay);
        // The summary layout and the upper header are shown as opposites: overlay shows the
        // summary and removes the header, and no overlay does the reverse.
        findViewById(R.id.summary_layout).setVisibility(overlay ? View.VISIBLE : View.GONE);
        findViewById(R.id.putter_shaft_upper_header).setVisibility(
                overlay ? View.GONE : View.VISIBLE);
        refreshSummaryFragment();
    }

    @Override
    public void refreshModeButtons() {
        Log.d(TAG, "mActivityId = " + activityId);
        updateTitleBar(activityId);
        // Only when updateModeButtons returns false and the current selector is this activity's
        // own default listener instance is the center-right button drawn in its selected state.
        if (!updateModeButtons() && (getModeSelector() == createDefaultSelector())) {
            getCenterRightButton().setBackgroundResource(
                    R.drawable.three_button_mode_selector_center_selected);
        }
    }

    @Override
    public boolean isCompareMode() {
        // Compare mode is decided only by activityId; isValidActivityId accepts just this id and
        // 131097.
        return activityId == 131098;
    }

    @Override
    protected void prepareTabSwitch() {
        // In compare mode the trajectory and speed-graph data are cleared before the base tab
        // switch runs; the base mode keeps them.
        if (isCompareMode()) {
            clearTrajectoryData(trajectoryView);
            clearSpeedGraphData(miniGraphView);
        }
        super.prepareTabSwitch();
    }

    @Override
    public void refreshViewState() {
        // The stored overlay state is applied first, so the base refresh runs on the switched
        // layout.
        toggleViewModeA();
        super.refreshViewState();
    }

    @Override
    public ModeSelectorListener createCompareSelector() {
        return compareListener;
    }

    @Override
    public ModeSelectorListener createDefaultSelector() {
        return myListener;
    }

    /**
     * タップ・ストローク指数の表示アイコンを設定します。
     */
    public void setTapStrokeIndicator(ImageView tapStrokeImage, double tapStrokeCoefficient) {
        // Higher coefficients pick lower-numbered drawables. Each boundary is exclusive: 12.0
        // gives indicator 1, 11.5 gives indicator 2, 9.0 gives indicator 4, and 8.5 or lower gives
        // indicator 5. NaN fails every comparison and also lands on indicator 5.
        if (tapStrokeCoefficient > 11.5) {
            tapStrokeImage.setImageResource(R.drawable.tap_stroke_indicator_1);
        } else if (tapStrokeCoefficient > 10.5) {
            tapStrokeImage.setImageResource(R.drawable.tap_stroke_indicator_2);
        } else if (tapStrokeCoefficient > 9.5) {
            tapStrokeImage.setImageResource(R.drawable.tap_stroke_indicator_3);
        } else if (tapStrokeCoefficient > 8.5) {
            tapStrokeImage.setImageResource(R.drawable.tap_stroke_indicator_4);
        } else {
            tapStrokeImage.setImageResource(R.drawable.tap_stroke_indicator_5);
        }
    }

    @Override
    protected void setupSwingArcLayout() {
        boolean isCompareMode = isCompareMode();
        bindHeaderViews((RelativeLayout) findViewById(R.id.swing_arc));

        // GONE rather than INVISIBLE, so the compare-side texts and icon take no space outside
        // compare mode.
        int visibility = isCompareMode ? View.VISIBLE : View.GONE;
        compareUserNameView.setVisibility(visibility);
        compareSwingSpeedText.setVisibility(visibility);
        compareSwingSpeedUnitText.setVisibility(visibility);
        compareLieAngleText.setVisibility(visibility);

        // 比較アイコンの、タップ・ストローク指数評価アイコン表示
        compareTapStrokeImage.setVisibility(visibility);

        setHeaderUserNames(myUserNameView, compareUserNameView);
        updateCompareViews(miniGraphView, DisplayMode.MODE_PART, trajectoryView.getSilhouetteMode());
        trajectoryView.requestRender();
    }

    @Override
    public boolean isDetailMode() {
        return false;
    }

    public void clickHeadSpeedLayout(View v) {
        // Each handler builds a new config and passes it to selectMode, where only the config's
        // class decides between cycling the silhouette mode and switching the graph.
        selectMode(v, new SwingSpeedTableConfig(getApplicationContext()));
    }

    public void clickLieAngleLayout(View v) {
        selectMode(v, new DistanceTableConfig(getApplicationContext()));
    }

    @Override
    protected int toCompareActivityId(int index) {
        // This maps 131097 to 131098; toBaseActivityId maps it back. All other values pass
        // through unchanged.
        return (index == 131097) ? 131098 : index;
    }

    @Override
    protected int toBaseActivityId(int clubHead) {
        // Inverse of toCompareActivityId: only 131098 changes, back to 131097.
        return (clubHead == 131098) ? 131097
                : clubHead;
    }

    /** サマリー表示の切り替えをアニメーション付きで行います。 */
    @Override
    protected void setMapSelected(boolean compareMode) {
        // The base call runs first and isMapSelected is read back afterward, so the branch follows
        // the state the base settled on, which need not equal the argument.
        super.setMapSelected(compareMode);
        boolean select = isMapSelected();
        Animation anim;
        View summaryLayout = findViewById(R.id.summary_layout);
        if (select) {
            // The summary is made visible before its slide-in animation is attached so the
            // animation is seen, while the GL surface is hidden and the upper header removed; the
            // listener handles the animation's end.
            anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
            summaryLayout.setVisibility(View.VISIBLE);
            anim.setAnimationListener(new PutterShaftUpperAnimationListener(this));
            findViewById(R.id.upper_surfaceview).setVisibility(View.INVISIBLE);
            findViewById(R.id.putter_shaft_upper_header).setVisibility(View.GONE);
            summaryLayout.setAnimation(anim);
        } else {
            // On deselect the slide-out animation is attached before the summary is set INVISIBLE,
            // and its listener handles the end. Neither branch makes the GL surface visible again.
            anim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
            anim.setAnimationListener(new PutterShaftSummaryAnimationListener(this));
            summaryLayout.setAnimation(anim);
            summaryLayout.setVisibility(View.INVISIBLE);
            findViewById(R.id.upper_surfaceview).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean isValidActivityId(int menuId) {
        // Only the two ids this activity handles are valid; every other menu id is rejected.
        switch (menuId) {
        case 131097:
        case 131098:
            return true;
        default:
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Compare mode clears its trajectory and graph data and returns to compare selection.
        // Otherwise the selected swing index is saved as a string preference, the shared
        // SwingRecordStore is emptied, and ClubHeadActivity is started with
        // FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing instance of it in the task are
        // finished.
        if (isCompareMode()) {
            prepareTabSwitch();
            Utility.startCompareSelect(this, -1, 0);
        } else {
            Utility.savePreference(this, "selectedSwingData",
                    String.valueOf(selectedSwingIndex));
            Intent intent = new Intent(this, ClubHeadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SwingRecordStore.getInstance().clear();
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below; initFromBundle then restores
        // saved state, and fragmentPagePos defaults to 0 when the intent carries no value.
        setContentView(R.layout.putter_shaft);
        initFromBundle(savedInstanceState);
        fragmentPagePos = getIntent().getIntExtra("fragmentPagePos", 0);
        bindModeButtons();
        trajectoryView = (PutterShaftTrajectoryView) findViewById(R.id.upper_surfaceview);
        miniGraphView = (MiniGraphView) findViewById(R.id.mini_graph_view);

        // この画面で使用しないビューを非表示にします。
        ((LinearLayout) findViewById(R.id.zoom_seekbar_layout)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.enlargement_button)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.time_layout)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.scale_layout)).setVisibility(View.GONE);

        Bitmap bmp = Utility.createScaledBitmap(getApplicationContext(), R.drawable.landscape_bg, 1);
        ((ImageView) findViewById(R.id.gl_background_image)).setImageBitmap(bmp);

        myUserNameView = (TextView) findViewById(R.id.my_user_name);
        compareUserNameView = (TextView) findViewById(R.id.compare_user_name);

        // The same sample strings go to the my-side and compare-side fields, so paired fields get
        // the same upper size; the compare unit text gets none.
        String sampleSpeedStr = getString(R.string.sample_swing_speed);
        String sampleAngleStr = getString(R.string.sample_face_angle) + getString(R.string.lie_angle_scale);
        FitTextView mySwingSpeedTitle = (FitTextView) findViewById(R.id.swingspeed_score_title);
        FitTextView myLieAngleTitle = (FitTextView) findViewById(R.id.lieangle_score_title);
        mySwingSpeedText = (FitTextView) findViewById(R.id.my_swingspeed);
        mySwingSpeedText.setMaxSizeText(sampleSpeedStr);
        myLieAngleText = (FitTextView) findViewById(R.id.my_lieangle);
        myLieAngleText.setMaxSizeText(sampleAngleStr);
        compareSwingSpeedText = (FitTextView) findViewById(R.id.compare_swingspeed);
        compareSwingSpeedText.setMaxSizeText(sampleSpeedStr);
        compareSwingSpeedUnitText = (FitTextView) findViewById(R.id.compare_swingspeed_unit);
        compareLieAngleText = (FitTextView) findViewById(R.id.compare_lieangle);
        compareLieAngleText.setMaxSizeText(sampleAngleStr);

        // スイングスピード、ライアングル
        AutoFitText[] autoFitTextViews = new AutoFitText[4];
        autoFitTextViews[0] = mySwingSpeedText;
        autoFitTextViews[1] = myLieAngleText;
        autoFitTextViews[2] = compareSwingSpeedText;
        autoFitTextViews[3] = compareLieAngleText;
        // スイングスピード、ライアングル(単位含む)のタイトル
        AutoFitText[] scoreTitleTextViews = new AutoFitText[2];
        scoreTitleTextViews[0] = mySwingSpeedTitle;
        scoreTitleTextViews[1] = myLieAngleTitle;

        // 自分用、比較用のタップ・ストロークアイコン
        myTapStrokeImage = (ImageView)findViewById(R.id.tap_stroke_my);
        compareTapStrokeImage = (ImageView)findViewById(R.id.tap_stroke_your);

        // Two separate groups are built: the four value texts share one, and the two titles share
        // another. Each view gets its own group as listener, so a size change in one member
        // reaches the rest of its group only. The compare unit text is in neither group.
        TextSizeGroup textSizeGroup = new TextSizeGroup();
        textSizeGroup.addViews(autoFitTextViews);
        for (AutoFitText textView : autoFitTextViews) {
            textView.setListener(textSizeGroup);
        }
        textSizeGroup = new TextSizeGroup();
        textSizeGroup.addViews(scoreTitleTextViews);
        for (AutoFitText textView : scoreTitleTextViews) {
            textView.setListener(textSizeGroup);
        }

        // The enable set is rebuilt from scratch; setEnableViews toggles these views together.
        clearEnableViews();
        addEnableViews(getLeftButton());
        addEnableViews(getCenterLeftButton());
        addEnableViews(getCenterRightButton());
        addEnableViews(findViewById(R.id.lower_tab_left));
        addEnableViews(findViewById(R.id.lower_tab_center));
        addEnableViews(findViewById(R.id.lower_tab_right));
        addEnableViews(findViewById(R.id.store_button_title_left));
        addEnableViews(findViewById(R.id.button_title_right));

        // The graph starts at its maximum progress; onResume keeps the current position only when
        // a player already exists.
        miniGraphView.setProgress(miniGraphView.getMax());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This undoes the registration made in onResume. The view renders once more before its GL
        // onPause, and the graph data is cleared here so onResume must load it again.
        SwingMotionMonitor.getInstance().removeMonitorListener(this);
        trajectoryView.requestRender();
        trajectoryView.onPause();
        clearSpeedGraphData(miniGraphView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SwingArcActivityTask.resetCount();
        SwingMotionMonitor.getInstance().addMonitorListener(this);
        // Controls are enabled before any data is loaded, so they stay enabled even when loading
        // stops early below.
        setEnableViews(true);

        // With no selected logger nothing is loaded and the views keep their previous state.
        SwingMotionStore selectedLogger = getSelectedLogger();
        if (selectedLogger != null) {
            boolean right = isSelectedSwingRightHanded();
            clearPrimarySwingData();
            if (selectedLogger != null) {
                int count = selectedLogger.getRecordCount();
                SwingRecord[] records = selectedLogger.getRecords(0, count);
                if (records == null) {
                    records = new SwingRecord[0];
                }
                // The reference face angle is taken from the full record set before downsampling
                // by 2, so it does not depend on the dropped records.
                SwingAngleCalculator.setReferenceFaceAngle(getApplicationContext(), records);
                records = SwingAngleCalculator.downsample(records, 2);
                setPrimarySwingData(records);
                // When isSelectedSwingRightHanded returns false, the primary points are mirrored.
                // The same flag is later passed to setupSwingView.
                if (!right) {
                    records = SwingAngleCalculator.mirrorPoints(getPrimarySwingData());
                    setPrimarySwingData(records);
                }
                // The start offset is taken from the data after mirroring, so it reflects the
                // points as drawn.
                setStartOffset(getPrimarySwingData());
            }
            // An empty or missing primary set stops here, before the player, trajectory or
            // database values are set up.
            if (!hasPrimarySwingData()) {
                Log.w(TAG, "Failed to load swing motion file.");
                return;
            }
            // Defaults to true, so without a compare swing setupSwingView receives an unmirrored
            // compare flag.
            boolean left = true;
            if (hasCompareSwing()) {
                selectedLogger = getCompareLogger();
                left = isCompareSwingRightHanded();
                clearCompareSwingData();
                if (selectedLogger != null) {
                    int count = selectedLogger.getRecordCount();
                    SwingRecord[] records = selectedLogger.getRecords(0, count);
                    if (records == null) {
                        records = new SwingRecord[0];
                    }
                    SwingAngleCalculator.setReferenceFaceAngle(getApplicationContext(), records);
                    records = SwingAngleCalculator.downsample(records, 2);
                    setCompareSwingData(records);
                    // The compare side follows the same steps, using isCompareSwingRightHanded() as its
                    // mirroring flag.
                    if (!left) {
                        records = SwingAngleCalculator.mirrorPoints(getCompareSwingData());
                        setCompareSwingData(records);
                    }
                    // The compare data sets the end offset, just as the primary data set the start
                    // offset.
                    setEndOffset(getCompareSwingData());
                }
                if (!hasCompareSwingData()) {
                    Log.w(TAG, "Failed to load compare swing motion file.");
                    return;
                }
                // Padding runs only when both sets loaded, so the two arrays can be played side by
                // side.
                padSwingArrays();
            }

            // A player that already exists means a resume after pause, so the graph position is
            // kept; a first load starts at the maximum.
            int progress = (getPlayer() != null) ? miniGraphView.getProgress() : miniGraphView
                    .getMax();
            // Order matters: the player is built before the trajectory view is given it, and the
            // data is reloaded and passed to the view before setupSwingView and refreshViewState
            // run.
            setUpPlayer(getMaxSwingCount(), miniGraphView, progress);
            trajectoryView.setAnimeContoller(getPlayer());
            reloadSwingData();
            setTrajectoryData(trajectoryView);
            setupSwingView(trajectoryView, right, left);
            refreshViewState();

            // Pairs with trajectoryView.onPause in onPause; the GL view restarts only after its
            // data is set.
            trajectoryView.onResume();
            setSpeedGraphData(miniGraphView);
            miniGraphView.setOnSeekBarChangeListener(new PutterShaftMiniGraphListener(this));
            miniGraphView.invalidate();

            // タップ・ストローク指数の取得の準備
            SwingDataDBUtility swingDBUtil = new SwingDataDBUtility(this, sampleMode);
            // 自分のタップ・ストローク指数からアイコンの指定
            setTapStrokeIndicator(myTapStrokeImage, swingDBUtil.getWristTurnCoefficient(getSelectedSwingIndex()));

            // 比較アイコンのタップ・ストローク指数を設定
            if (isCompareMode()) {
                setTapStrokeIndicator(compareTapStrokeImage, swingDBUtil.getWristTurnCoefficient(getSelectedCompareIndex()));
            }

            // スタンス幅を設定
            double widthOfStance = swingDBUtil.getStanceWidth(getSelectedSwingIndex());
            // スタンス幅を設定(自分側)
            trajectoryView.setStanceWidth(widthOfStance * 0.01);

            // 比較モードの時
            if (isCompareMode()) {
                // The compare stance width is read and applied only in compare mode, scaled the
                // same way as the primary one.
                double widthOfStanceCompare = swingDBUtil.getStanceWidth(getSelectedCompareIndex());
                // スタンス幅を設定(比較側)
                trajectoryView.setStanceWidthCompare(widthOfStanceCompare * 0.01);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // In compare mode every swing view starts with silhouette mode 3, before onResume loads
        // any data.
        if (isCompareMode()) {
            AnalyzeSwingTrajectoryView[] swingViews = getSwingViews();
            for (AnalyzeSwingTrajectoryView swingView : swingViews) {
                swingView.setSilhouetteMode(3);
            }
        }
    }
}
