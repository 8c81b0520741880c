/*
 * Shows a recorded swing's club-head trajectory in OpenGL views, with head speed, face, lie and
 * loft angle scores for the selected swing and, in compare mode, for a second swing. onCreate sets
 * up one landscape view or two portrait views (back and top cameras), sets zoom factors by
 * orientation, and wires listeners and shared text-size groups. onResume loads all records from
 * the selected store and the compare store, downsamples them by 3 and mirrors left-handed data. It
 * then builds the one player that drives every view and the mini graph, and hands the data to each
 * view. onPause cancels any pending server sync, detaches from the motion monitor and pauses the
 * views. trajectoryViews is walked by the render, pause, resume and data loops, so onCreate must
 * fill it before any of those run.
 */
package com.talbeza.android.scotto.storedata;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talbeza.android.scotto.DisplayMode;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.SyncDialogManager;
import com.talbeza.android.scotto.base.SwingMotionMonitor;
import com.talbeza.android.scotto.base.SwingMotionStore;
import com.talbeza.android.scotto.base.SwingRecord;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.misc.AutoFitText;
import com.talbeza.android.scotto.misc.FitTextView;
import com.talbeza.android.scotto.misc.ModeSelectorListener;
import com.talbeza.android.scotto.misc.TextSizeGroup;
import com.talbeza.android.scotto.opengl.AnalyzeSwingTrajectoryView;
import com.talbeza.android.scotto.opengl.ClubHeadTrajectoryView;
import com.talbeza.android.scotto.opengl.SwingAngleCalculator;
import com.talbeza.android.scotto.opengl.ViewPreset;
import com.talbeza.android.scotto.setting.ParameterActivity;

import java.util.Locale;

/**
 * クラブヘッド分析画面のActivity
 */
public class ClubHeadActivity extends AbstractSwingArcActivity {

    /** LogCatに出すときのTAG */
    private static final String logTag = ClubHeadActivity.class.getSimpleName();

    /** 分析データの上側の表示用ビュー (横向き時には null になる。) */
    ClubHeadTrajectoryView upperTrajectoryView;
    /** 分析データの下側の表示用ビュー */
    private ClubHeadTrajectoryView lowerTrajectoryView;
    /**
     * Views walked by every render, pause, resume and data loop: only the lower view in landscape,
     * the lower then the upper view in portrait; filled in onCreate.
     */
    AnalyzeSwingTrajectoryView[] trajectoryViews;
    /** 単体, 比較時双方で利用する再生用ミニグラフ */
    MiniGraphView miniGraphView;
    /**
     * Score views for my swing; setupSwingArcLayout hands them to lowerTrajectoryView, and
     * onCreate puts them in one shared text-size group.
     */
    private TextView myUserNameView;
    private FitTextView mySwingSpeedView;
    private FitTextView mySwingSpeedUnitView;
    private FaceAngleView myFaceAngleView;
    private FitTextView myLieAngleView;
    private FitTextView myLoftAngleView;
    /**
     * Counterparts for the compare swing; setupSwingArcLayout shows them only when isCompareMode()
     * is true.
     */
    private TextView compareUserNameView;
    private FitTextView compareSwingSpeedView;
    private FitTextView compareSwingSpeedUnitView;
    private LinearLayout compareSwingSpeedLayout;
    private FaceAngleView compareFaceAngleView;
    private FitTextView compareLieAngleView;
    private FitTextView compareLoftAngleView;

    /**
     * May be absent from a layout, so onCreate null-checks it before attaching the click listener.
     */
    private View enlargementButton;
    /** クラブヘッド分析用のズーム倍率 (onCreate() で向きに応じて設定) */
    float zoomFactor = 0.0f;
    /** onCreate() の初期化部分を参照 */
    float zoomFactorLimit = 0.0f;

    /**
     * Created only when the calling id is 65538, otherwise it stays null; cancelSyncTask checks
     * for null before using it.
     */
    private SyncDialogManager swingDataLoader;
    boolean summaryRefreshed;
    /** 前画面の識別子 (インテントで受け取る) */
   private int callingActivityId = -1;

    /**
     * createDefaultSelector and createCompareSelector return these same instances, so
     * refreshModeButtons can recognise the default selector by identity (==).
     */
    private ModeSelectorListener headListener = new NoOpModeSelectorListener(this);
    private ModeSelectorListener compareListener = new ModeSelectorDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate");
        super.onCreate(savedInstanceState);

        // Must come before every findViewById call below, or those lookups find nothing.
        setContentView(R.layout.club_head);

        // ビューの初期化
        this.initFromBundle(savedInstanceState);

        Intent intent = getIntent();
        // Defaults to -1 when the intent carries no caller id, which skips the server status check
        // at the end of onCreate.
        this.callingActivityId = intent.getIntExtra("callingActivity", -1);
        // fragment生成に使用するページ位置を受け取る
        this.fragmentPagePos = intent.getIntExtra("fragmentPagePos", 0);

        bindModeButtons();

        // The layout is looked up in both orientations; portrait hides it and replaces zoomSeekBar
        // with the bar placed between the two views.
        LinearLayout zoomSeekBarLayout = (LinearLayout)findViewById(R.id.zoom_seekbar_layout);
        SeekBar zoomSeekBar = (SeekBar)zoomSeekBarLayout.findViewById(R.id.zoom_seekbar);
        // The lower view exists in both orientations; upperTrajectoryView is assigned only in the
        // portrait branch and stays null in landscape.
        this.lowerTrajectoryView = findViewById(R.id.lower_surfaceview);
        // 向きを判断して、ビューの個数と OpenGL カメラの向き、若干の雑多な設定の切り替え
        if (Utility.isLandscape(this)) { // 横向き利用時
            // configureView later turns rotation off again in onResume for views not in edit mode;
            // ClubHeadHorizontalActivity overrides configureView, so its view keeps rotation.
            this.lowerTrajectoryView.setRotatable(true);
            // ズームバーの表示
            zoomSeekBarLayout.setVisibility(View.VISIBLE);
            // Thumb height follows the footer dimension; setScaledThumb derives the width from the
            // bitmap's aspect ratio.
            setScaledThumb(zoomSeekBar, R.dimen.storedata_footer_height);
            findViewById(R.id.separate_line_view).setVisibility(View.VISIBLE);

            // OpenGL カメラの向き設定
            this.lowerTrajectoryView.setCameraMode(ViewPreset.LANDSCAPE);
            // 表示する swingView を一個に
            this.trajectoryViews = new AnalyzeSwingTrajectoryView[]{this.lowerTrajectoryView};

            // 縮尺設定ボタン
            ImageView enlargementBtn = (ImageView) findViewById(R.id.enlargement_button);
            enlargementBtn.setImageResource(R.drawable.screen_change_small_button_selector);
            // Landscape uses zoom 0.25 with limit 1.0; the portrait branch uses 0.2 and 0.7.
            this.zoomFactor = 0.25f;
            this.zoomFactorLimit = 1.0f;
        } else {                    // 縦向き利用時
            this.upperTrajectoryView = (ClubHeadTrajectoryView) this.findViewById(R.id.upper_surfaceview);

            // OpenGL カメラ設定
            this.upperTrajectoryView.setCameraMode(ViewPreset.BACK);
            this.lowerTrajectoryView.setCameraMode(ViewPreset.TOP);

            // ズームバーは上下ビューの間のものを使う
            zoomSeekBarLayout.setVisibility(View.GONE);

            // レイアウトの変更
            LinearLayout zoomSeekBarBetweenLayout = (LinearLayout)this.findViewById(R.id.zoom_seekbar_between_layout);
            // Reassigns zoomSeekBar, so the change listener attached after the branch goes to this
            // bar and not to the hidden one.
            zoomSeekBar = (SeekBar)zoomSeekBarBetweenLayout.findViewById(R.id.zoom_seekbar);
            setScaledThumb(zoomSeekBar, R.dimen.clubhead_portrait_scalebar_height);

            // 表示する swingView を二つに
            this.trajectoryViews = new AnalyzeSwingTrajectoryView[]{this.lowerTrajectoryView, this.upperTrajectoryView};

            // 時間・縮尺表示を非表示
            LinearLayout timeLayout = (LinearLayout)(this.findViewById(R.id.time_layout));
            // Hiding time_layout here means setupSwingArcLayout, which checks its visibility, sets
            // up the timer text only in landscape.
            timeLayout.setVisibility(View.GONE);
            LinearLayout scaleLayout = (LinearLayout)this.findViewById(R.id.scale_layout);
            scaleLayout.setVisibility(View.GONE);

            // 背景画像の表示 (ユーザーの写真ではなく、各action用に用意した画像)
            Bitmap bitmap = Utility.createScaledBitmap(this.getApplicationContext(), R.drawable.green_bg, 1);
            ((ImageView)this.findViewById(R.id.gl2_background_image)).setImageBitmap(bitmap);
            this.zoomFactor = 0.2f;
            this.zoomFactorLimit = 0.7f;

            // 特定領域のタッチ監視
            LinearLayout linearLayout = (LinearLayout)this.findViewById(R.id.touch_watcher);
            // Only the touch_watcher area gets SwingDataTouchListener, and only in portrait.
            linearLayout.setOnTouchListener(new SwingDataTouchListener(this));
        }

        // 背景画像の表示 (ユーザーの写真ではなく、各action用に用意した画像)
        Bitmap bitmap = Utility.createScaledBitmap(this.getApplicationContext(), R.drawable.landscape_bg, 1);
        ((ImageView)findViewById(R.id.gl_background_image)).setImageBitmap(bitmap);

        // イベント登録
        this.miniGraphView = (MiniGraphView)findViewById(R.id.mini_graph_view);
        // Looked up again after the branch so the click listener is attached in both orientations.
        this.enlargementButton = findViewById(R.id.enlargement_button);
        if (this.enlargementButton != null) {
            this.enlargementButton.setOnClickListener(new ModeToggleClickListener(this));
        }
        if (zoomSeekBar != null) { // ズームバーを動かした際の動作
            zoomSeekBar.setOnSeekBarChangeListener(new TrajectorySeekBarListener(this));
        }

        // ユーザー名の表示時に利用
        this.myUserNameView = (TextView)this.findViewById(R.id.my_user_name);

        // ヘッダ表示用
        FitTextView headSpeedScoreView = (FitTextView) findViewById(R.id.swingspeed_score_title);
        FitTextView faceAngleScoreView = (FitTextView)this.findViewById(R.id.faceangle_score_title);
        FitTextView lieAngleScoreView = (FitTextView)this.findViewById(R.id.lieangle_score_title);
        FitTextView loftAngleScoreView = (FitTextView)this.findViewById(R.id.loftangle_score_title);
        TextSizeGroup headerTextGroup;

        // スコアテキスト (ヘッド速度, フェース向きなど) の最大サイズ用文字列
        String headSpeedMaxSizeText = getString(R.string.sample_swing_speed);
        // The widest face-angle sample plus its unit serves as the size-limiting text for all
        // angle views, mine and compare.
        String angleMaxSizeText = getString(R.string.sample_face_angle_round) + getString(R.string.face_angle_scale);

        // スコアの表示時に利用
        this.mySwingSpeedView = (FitTextView)this.findViewById(R.id.my_swingspeed); // テキスト
        // The sample swing speed string caps the font size of the speed value.
        this.mySwingSpeedView.setMaxSizeText(headSpeedMaxSizeText);                 // 最大フォントサイズのカスタマイズ
        this.mySwingSpeedUnitView = (FitTextView)this.findViewById(R.id.my_swingspeed_unit);
        this.myFaceAngleView = (FaceAngleView)this.findViewById(R.id.my_faceangle);
        this.myLieAngleView = (FitTextView)this.findViewById(R.id.my_lieangle);
        this.myLieAngleView.setMaxSizeText(angleMaxSizeText);
        this.myLoftAngleView = (FitTextView)this.findViewById(R.id.my_loftangle);
        this.myLoftAngleView.setMaxSizeText(angleMaxSizeText);

        // 比較ユーザー名の表示時に利用
        this.compareUserNameView = (TextView)this.findViewById(R.id.compare_user_name);

        // 比較ユーザーのスコア表示で利用
        this.compareSwingSpeedView = (FitTextView)this.findViewById(R.id.compare_swingspeed); // テキスト
        this.compareSwingSpeedView.setMaxSizeText(headSpeedMaxSizeText);                    // 最大フォントサイズのカスタマイズ
        this.compareSwingSpeedUnitView = (FitTextView)this.findViewById(R.id.compare_swingspeed_unit);
        this.compareSwingSpeedLayout = (LinearLayout)this.findViewById(R.id.compare_swingspeed_layout);
        this.compareFaceAngleView = (FaceAngleView)this.findViewById(R.id.compare_faceangle);
        this.compareLieAngleView = (FitTextView)this.findViewById(R.id.compare_lieangle);
        this.compareLieAngleView.setMaxSizeText(angleMaxSizeText);
        this.compareLoftAngleView = (FitTextView)this.findViewById(R.id.compare_loftangle);
        this.compareLoftAngleView.setMaxSizeText(angleMaxSizeText);
        this.myFaceAngleView.setMaxSizeText(angleMaxSizeText);
        this.compareFaceAngleView.setMaxSizeText(angleMaxSizeText);

        // スコアのテキストサイズを揃える
        AutoFitText[] headerTextViews = {headSpeedScoreView, faceAngleScoreView, lieAngleScoreView, loftAngleScoreView};
        // All eight score values (mine and compare) share one TextSizeGroup so they render at one
        // size; the headers get a separate group below, so header size does not follow score size.
        AutoFitText[] scoreTextViews = {this.mySwingSpeedView, myFaceAngleView, this.myLieAngleView, this.myLoftAngleView, this.compareSwingSpeedView, compareFaceAngleView, this.compareLieAngleView, this.compareLoftAngleView};
        headerTextGroup = new TextSizeGroup();
        headerTextGroup.addViews(scoreTextViews);
        // Null entries are skipped, so a layout missing one of these views still registers the
        // rest.
        for (AutoFitText textView : scoreTextViews) { if (textView != null) { textView.setListener(headerTextGroup); } }

        // ヘッダのテキストサイズを揃える
        TextSizeGroup viewGroup = new TextSizeGroup();
        viewGroup.addViews(headerTextViews);
        for (AutoFitText textView : headerTextViews) { if (textView != null) { textView.setListener(viewGroup); } }

        // The list is reset and then filled with the mode and navigation buttons; onResume enables
        // them together through setEnableViews(true).
        clearEnableViews();
        addEnableViews(getCenterLeftButton());
        addEnableViews(getLeftButton());
        addEnableViews(getCenterRightButton());
        addEnableViews(getRightButton());
        // ナビゲーションボタンとか
        addEnableViews(findViewById(R.id.lower_tab_left));
        addEnableViews(findViewById(R.id.lower_tab_center));
        addEnableViews(findViewById(R.id.lower_tab_right));
        addEnableViews(findViewById(R.id.button_title_left));
        addEnableViews(findViewById(R.id.button_title_right));

        // Progress starts at 0; onResume reuses getProgress() as the start position only if a
        // player already exists.
        miniGraphView.setProgress(0);

        // Only this caller id creates the sync manager and checks server status.
        if (callingActivityId == 65538) {
            swingDataLoader = new SyncDialogManager(this);
            swingDataLoader.checkServerStatus();
        }

    }

    @Override
    protected void onPause() {
        // Cancelled before super.onPause() so no sync task outlives the visible screen.
        this.cancelSyncTask();

        super.onPause();

        // 共通の終了処理
        SwingMotionMonitor.getInstance().removeMonitorListener(this);

        // 終了処理(openGlViewの描画を終了する)
        for (AnalyzeSwingTrajectoryView swingView : this.trajectoryViews) {
            // Each view is asked for a final render and then paused.
            swingView.requestRender();
            swingView.onPause();
        }

        // The graph data is cleared here and set again by onResume.
        clearSpeedGraphData(miniGraphView);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Count is reset on every resume, before any data is loaded.
        SwingArcActivityTask.resetCount();

        // 共通の復帰処理
        SwingMotionMonitor.getInstance().addMonitorListener(this);

        // Re-enables the views registered in onCreate.
        this.setEnableViews(true);

        //--------------------------
        // スイングデータの読み込み
        SwingMotionStore swingLogger = this.getSelectedLogger();
        // With no selected store, nothing is loaded and the views are not resumed.
        if(swingLogger != null){

            boolean isSwingDataRighty = this.isSelectedSwingRightHanded();
            Log.d(logTag, "isSwingDataRighty:" + isSwingDataRighty);
            // Stays true unless a compare swing is loaded, so setupSwingView treats an absent
            // compare as right-handed.
            boolean isCompareDataRighty = true;

            // スイングデータのロード
            this.clearPrimarySwingData();
            if(swingLogger!=null) {
                // Reads every record, from index 0 to getRecordCount(); an empty store returns
                // null, which the next lines turn into an empty array.
                SwingRecord[] records = swingLogger.getRecords(0, swingLogger.getRecordCount());
                if (records == null) {
                    records = new SwingRecord[0];//エントリがないデータの場合はnullが返るので対応。0個を格納して足形だけ表示できるようにする
                }
                // The reference face angle is computed from the full-resolution records, before
                // downsampling.
                SwingAngleCalculator.setReferenceFaceAngle(this.getApplicationContext(), records);
                // 読み込んだデータの解像度を落として間隔調整
                records = SwingAngleCalculator.downsample(records, 3);
                // Stored before mirroring because mirrorPoints reads its input back from
                // getPrimarySwingData().
                this.setPrimarySwingData(records);
                if (!isSwingDataRighty) { // レフティの場合は鏡合わせをする
                    records = SwingAngleCalculator.mirrorPoints(this.getPrimarySwingData());
                    this.setPrimarySwingData(records);
                }

                // The start offset is computed from the final data, after any mirroring.
                this.setStartOffset(this.getPrimarySwingData());
            } //logger==null

            // 読み込みの結果を確認する
            if (this.hasPrimarySwingData() == false) {
                // Only logged; the player and views are left untouched in this case.
                Log.w(logTag, "Failed to load swing motion file.");
            } else {
                // 比較 Swing のロード
                if (this.hasCompareSwing() == true) {
                    SwingMotionStore compareLogger = this.getCompareLogger();
                    // Handedness is read before the compare data is cleared and reloaded.
                    isCompareDataRighty = this.isCompareSwingRightHanded();

                    // 新しいDataを読むので一旦クリア
                    this.clearCompareSwingData();

                    if(compareLogger!=null) {

                        // Same load sequence as the primary swing: all records, null becomes an
                        // empty array, reference angle, downsample by 3, mirror if left-handed.
                        SwingRecord[] records = compareLogger.getRecords(0, compareLogger.getRecordCount());
                        if (records == null) {
                            records = new SwingRecord[0];//エントリがないデータの場合はnullが返るので対応。0個を格納して足形だけ表示できるようにする
                        }
                        SwingAngleCalculator.setReferenceFaceAngle(this.getApplicationContext(), records);
                        // 読み込んだデータの解像度を落として間隔調整
                        records = SwingAngleCalculator.downsample(records, 3);
                        this.setCompareSwingData(records);
                        if (!isCompareDataRighty) { // レフティの場合は鏡合わせをする
                            records = SwingAngleCalculator.mirrorPoints(this.getCompareSwingData());
                            this.setCompareSwingData(records);
                        }
                        // The compare swing sets the end offset, where the primary swing sets the
                        // start offset.
                        this.setEndOffset(this.getCompareSwingData());
                    }

                    if(this.hasCompareSwingData()==false) {
                        Log.w(logTag, "Failed to load compare swing motion file.");
                        // Returns before the player is built or the views are resumed, so a failed
                        // compare load leaves the views paused.
                        return;
                    }
                }
                // The store gets my swing, and the compare swing when there is one.
                reloadSwingData();

                //----------------------------
                //アニメーションの初期化
                //----------------------------

                int swingMaxCount = this.getMaxSwingCount();
                MiniGraphView seekBar = this.miniGraphView;

                // The first resume starts at frame 0; later resumes continue from the mini graph's
                // progress.
                int startPos = 0;
                if (this.getPlayer() != null) {
                    startPos = seekBar.getProgress(); // 以前の再生位置で開始
                }

                // The player is sized from getMaxSwingCount() and shares the mini graph as its
                // seek bar.
                this.setUpPlayer(swingMaxCount, seekBar, startPos);

                // The frame interval in milliseconds comes from ParameterActivity setting 49.
                this.getPlayer().setIntervalMs(ParameterActivity.getIntValue(49));

                // ここTrail長さ
                this.getPlayer().setFrameStep(12);

                // 各ビューにプレイヤーを設定
                for( AnalyzeSwingTrajectoryView swingView : this.trajectoryViews ){
                    // All views share one player, so they animate in step.
                    swingView.setAnimeContoller( this.getPlayer() );
                }

                // Padding runs after the player has been sized from getMaxSwingCount() and before
                // the views receive the data; only two swings are aligned, as in PutterShaft.
                if (this.hasCompareSwing()) {
                    this.padSwingArrays();
                }

                // DBからスタンス幅を取得する
                SwingDataDBUtility db = new SwingDataDBUtility(this, sampleMode);
                // The stored width is in cm; for example, 85 becomes 0.85.
                double width = db.getStanceWidth(this.getSelectedSwingIndex())* 0.01;  //SwingDataDBで管理するスタンス幅はcm単位
                // Stays 0 outside compare mode, and the views then receive no compare width.
                double widthCompare = 0;
                if(isCompareMode()) {
                    widthCompare = db.getStanceWidth(this.getSelectedCompareIndex())* 0.01;
                }

                // 各ビューに、再生するデータなどの情報を渡す
                for( AnalyzeSwingTrajectoryView swingView : this.trajectoryViews ){
                    // Data is handed to each view after padding, so both swings have aligned
                    // lengths.
                    this.setTrajectoryData(swingView);

                    // Views in edit mode keep their default touch and rotation settings.
                    if (!swingView.isInEditMode()) {
                        this.configureView(swingView);
                    }
                    swingView.setStanceWidth(width);
                    if(isCompareMode()){
                        swingView.setStanceWidthCompare(widthCompare);
                    }
                    this.setupSwingView(swingView, isSwingDataRighty, isCompareDataRighty);

                }

                // In portrait this also runs toggleViewModeA, which shows or hides the upper view
                // according to the stored preference.
                this.refreshViewState();

                // 開始
                for (AnalyzeSwingTrajectoryView swingView : this.trajectoryViews) {
                    // Views resume only after the data, player and settings are in place.
                    swingView.onResume();
                }

                setSpeedGraphData(miniGraphView);
                // The graph listener is attached only after the player is set up.
                miniGraphView.setOnSeekBarChangeListener(new GraphSeekListener(this));
                miniGraphView.invalidate();

            }//with data
        }//logger!=null
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Compare-mode views start with silhouette mode 3; onStart runs before onResume loads any
        // data.
        if (isCompareMode()) {
            // 一旦灰色表示にする
            AnalyzeSwingTrajectoryView[] analyzeSwingTrajectoryViews = getSwingViews();
            for (AnalyzeSwingTrajectoryView analyzeSwingTrajectoryView : analyzeSwingTrajectoryViews) {
                analyzeSwingTrajectoryView.setSilhouetteMode(3);
            }
        }

    }

    // scaled size of thumb
    private void setScaledThumb(SeekBar zoomSeekBar, int srcFooterResId) {
        // A missing seek bar keeps its default thumb.
        if (zoomSeekBar == null) {
            Log.w(logTag, "setScaledThumb() : seekBar is null");
            return;
        }
        // リソースの取得
        Resources resource = getResources();
        // The source bitmap is decoded at each call and recycled at the end.
        Bitmap bitmap = BitmapFactory.decodeResource(resource, R.drawable.scalebar_slider);

        // サムのサイズを動的にするためにpx単位に変換
        int heightPx = (int) resource.getDimension(srcFooterResId);
        // Utility.dpToPx converts heightPx once more after getDimension.
        heightPx = Utility.dpToPx(getApplicationContext(), heightPx); // density関連
        int orgHeight = bitmap.getHeight();
        int orgWidth = bitmap.getWidth();
        // The width keeps the source aspect ratio; for example, a 30×60 bitmap with heightPx 48
        // gives 48×30/60 = 24.
        int thumbWidth = (int) ((float) heightPx * orgWidth / orgHeight);

        // The last argument false turns bitmap filtering off during scaling.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, thumbWidth, heightPx, false);

        Drawable d = new BitmapDrawable(scaledBitmap);

        // set thumb inst seekbar
        zoomSeekBar.setThumb(d);

        // Only the source bitmap is recycled; the scaled copy backs the thumb and stays alive.
        bitmap.recycle(); //元画像をリサイクルさせる
    }

    /**
     * Applies the stored isFragmentOverlay flag, which is false when unset: true shows the summary
     * and hides and pauses the upper header, GL container, separator and view; false reverses each
     * step and resumes the upper view. It uses upperTrajectoryView, which is assigned only in
     * portrait, and refreshViewState calls it only then.
     */
    private void toggleViewModeA() {
        String strIsFragmentOverlay = Utility.loadPreference(getApplicationContext(), "isFragmentOverlay", String.valueOf(false));
        // Calls the parent setMapSelected directly, skipping this class's animated override.
        super.setMapSelected(Boolean.parseBoolean(strIsFragmentOverlay));

        View summary = findViewById(R.id.summary_layout);
        summary.setVisibility( Boolean.parseBoolean(strIsFragmentOverlay) ? View.VISIBLE : View.GONE );
        View head_header = findViewById(R.id.head_speed_upper_header);
        head_header.setVisibility(Boolean.parseBoolean(strIsFragmentOverlay) ? View.GONE : View.VISIBLE);
        View view_upper_gl = findViewById(R.id.upper_glview);
        view_upper_gl.setVisibility(Boolean.parseBoolean(strIsFragmentOverlay) ? View.GONE : View.VISIBLE);
        View seperator = findViewById(R.id.surfaceview_separator);
        seperator.setVisibility(Boolean.parseBoolean(strIsFragmentOverlay) ? View.GONE : View.VISIBLE);
        upperTrajectoryView.setVisibility(Boolean.parseBoolean(strIsFragmentOverlay) ? View.GONE : View.VISIBLE);
        if(Boolean.parseBoolean(strIsFragmentOverlay)){
            upperTrajectoryView.onPause();
        }else{
            upperTrajectoryView.onResume();
        }

        // サマリ表示切り替え時にセレクトに応じた画面にする
        refreshSummaryFragment();
    }

    // 実行中の同期タスクを中断する
    private void cancelSyncTask() {
        // Does nothing if no loader or task exists.
        if (swingDataLoader != null && swingDataLoader.syncTask != null) {
            // この状態でしか停止命令を出さない
            if (swingDataLoader.syncTask.getStatus() != AsyncTask.Status.FINISHED) {
                // cancel(false) flags the AsyncTask as cancelled without interrupting a running
                // background thread; tasks that are already finished are skipped.
                swingDataLoader.syncTask.cancel(false);
            }
        }
    }

    @Override
    public void refreshModeButtons() {
        Log.d(logTag, "mActivityId = " + activityId);

        // The title bar is updated before the mode buttons.
        this.updateTitleBar(this.activityId);


        // モードが Default Mode セレクタによるものであれば、左側ボタンのみアクティブ表示にする。
        if(!this.updateModeButtons()){

            ModeSelectorListener selector = this.getModeSelector();
            // This identity check works because createDefaultSelector always returns the same
            // headListener field.
            if(selector==this.createDefaultSelector()){

                this.getLeftButton().setBackgroundResource(R.drawable.three_button_mode_selector_left_selected);
            }
        }
    }

    @Override
    public boolean isCompareMode() {
        // Only 131094 counts as compare mode; 131093 is the single-swing id.
        return (this.activityId == 131094);
    }

    @Override
    protected void prepareTabSwitch() {

        // アニメを破棄しておく

        boolean compareMode = this.isCompareMode();

        // Only compare mode clears trajectory and graph data before the parent switch.
        if (compareMode) {
            for (AnalyzeSwingTrajectoryView swingView : this.trajectoryViews) {
                this.clearTrajectoryData(swingView);
            }

            this.clearSpeedGraphData(this.miniGraphView);
        }
        super.prepareTabSwitch();
    }

    @Override
    public void refreshViewState() {
        // 縦向きの場合は表示を切り替える
        if(!Utility.isLandscape(this)) {
            // Landscape skips the toggle because upperTrajectoryView is null there.
            this.toggleViewModeA();
        }

        super.refreshViewState();
    }

    @Override
    public ModeSelectorListener createCompareSelector() {
        return this.compareListener;
    }

    @Override
    public ModeSelectorListener createDefaultSelector() {
        return this.headListener;
    }

    @Override
    protected AnalyzeSwingTrajectoryView[] getSwingViews() {
        return this.trajectoryViews;
    }

    /**
     * スイングのサムネイルビューを設定する。
     */
    @Override
    protected  void setupSwingArcLayout(){

        // Sets the visibility of the compare views, hands every score view to the lower view, sets
        // up the timer when visible, and redraws.
        boolean compareModeA = this.isCompareMode();

        // ボタンの設定
        this.bindHeaderViews(this.findViewById(R.id.swing_arc));


        //-----------------------------------------
        // Compare でない場合の View の表示
        int viewVisibility = (compareModeA ? View.VISIBLE : View.GONE);

        //-----------------------------------------
        // ユーザー情報の更新
        this.compareUserNameView.setVisibility(viewVisibility);
        this.compareSwingSpeedView.setVisibility(viewVisibility);
        this.compareSwingSpeedUnitView.setVisibility(viewVisibility);
        this.compareSwingSpeedLayout.setVisibility(viewVisibility);
        this.compareFaceAngleView.setVisibility(viewVisibility);
        this.compareLoftAngleView.setVisibility(viewVisibility);
        this.compareLieAngleView.setVisibility(viewVisibility);

        // Only the lower view receives the score views; the upper view never writes scores.
        this.lowerTrajectoryView.setMySwingTextViews(this.mySwingSpeedView, this.mySwingSpeedUnitView);
        this.lowerTrajectoryView.setDrawFaceAngle(this.myFaceAngleView);
        this.lowerTrajectoryView.setDrawLieAngle(this.myLieAngleView);
        this.lowerTrajectoryView.setDrawLoftAngle(this.myLoftAngleView);

        this.lowerTrajectoryView.setCompareTextViews(this.compareSwingSpeedView, this.compareSwingSpeedUnitView);
        this.lowerTrajectoryView.setDrawCompareFaceAngle(this.compareFaceAngleView);
        this.lowerTrajectoryView.setDrawCompareLieAngle(this.compareLieAngleView);
        this.lowerTrajectoryView.setDrawCompareLoftAngle(this.compareLoftAngleView);


        //-------------------------------------
        // タイマー表示

        // タイマーの表示設定
        LinearLayout barLayout = this.findViewById(R.id.time_layout);
        // Runs only when time_layout is visible, which onCreate allows only in landscape.
        if (barLayout != null && barLayout.getVisibility() == View.VISIBLE) {
            // ラベル
            TextView textView = (TextView) barLayout.findViewById(R.id.time_lower_text);

            // Gives 0.006 s times (frames − 1) with two decimals, formatted in ENGLISH locale so
            // '.' is the decimal point; for example, 251 frames gives "1.50".
            String string = String.format( Locale.ENGLISH, "%.2f", 0.006 * (this.getMaxSwingCount() - 1));
            // タイマーのテキストを設定
            textView.setText(string + "s");

            // 上のインジケーター
            textView = (TextView) barLayout.findViewById(R.id.time_upper_text);

            // 下のViewに設定
            this.lowerTrajectoryView.setTimerView(textView);
        }


        //-------------------------------------
        // ヘッダ文言の設定
        this.setHeaderUserNames( this.myUserNameView, this.compareUserNameView );


        //-------------------------------------
        // 他
        // ミニグラフに状態を通知
        this.updateCompareViews( this.miniGraphView, DisplayMode.MODE_FULL, this.lowerTrajectoryView.getSilhouetteMode() );

        // 再描画
        for( AnalyzeSwingTrajectoryView swingView : this.trajectoryViews ){
            // Views render again so they pick up the new settings.
            swingView.requestRender();
        }
    }

    @Override
    public boolean isDetailMode() {
        // This screen never reports detail mode.
        return false;
    }

    @Override
    protected void onViewsEnabledChanged(boolean enabled) {
        // Disabling the views also stops any pending sync; enabling them starts nothing.
        if (!enabled) {
            cancelSyncTask();
        }
    }

    /**
     * Turns off rotation and installs SeparatorTouchListener; setting null first drops the
     * previous listener.
     */
    protected void configureView( AnalyzeSwingTrajectoryView swingView ) {

        // 回転できないようにして、TouchListener を差し替える。
        swingView.setRotatable(false);
        swingView.setOnTouchListener(null);

        swingView.setOnTouchListener(new SeparatorTouchListener(this));
    }

    /**
     * フェースアングル
     * */
    public void clickFaceAngleLayout(View view) {
        // Each click handler builds one table config and passes it to applyMode with the clicked
        // view.
        AbstractSwingData config = new FaceAngleTableConfig(this.getApplicationContext());
        this.applyMode(view, config );
    }

    /**
     * ヘッドスピード
     * */
    public void clickHeadSpeedLayout(View view) {
        AbstractSwingData config = new SwingSpeedTableConfig(this.getApplicationContext());
        this.applyMode(view, config );
    }

    /**
     * リーアングル
     * */
    public void clickLieAngleLayout(View view) {
        // The lie angle handler uses DistanceTableConfig.
        AbstractSwingData config = new DistanceTableConfig(this.getApplicationContext());
        this.applyMode(view, config );
    }

    /**
     * ロフトアングル
     * */
    public void clickLoftAngleLayout(View view) {
        AbstractSwingData config = new LoftAngleTableConfig(this.getApplicationContext());
        this.applyMode(view, config);
    }


    /**
     * 表示を行うクラブヘッド軌道グラフの処理。
     */
    private void applyMode(View clickedView, AbstractSwingData config) {
        // クリック可能性チェック
        if ((clickedView == null) || (clickedView.isEnabled() == false)) {
            // Null or disabled views are ignored.
            return;
        }

        // クリックされたボタンに応じたクラブヘッドグラフに変更する

        // クラスタイプ のチェックのみ
        Class curClass = this.miniGraphView.getMode().getClass();

        // シルエットタイプの設定
        int silhouetteType = this.lowerTrajectoryView.getSilhouetteMode();

        // DisplayModeConfigの設定
        if (config.getClass().equals(curClass)) {
            // Clicking the current graph type again advances the silhouette mode through
            // getModeIndex and applies it to every view, and the graph stays as it is; another
            // type replaces the graph mode and rescales it.
            boolean isCompareMode = this.isCompareMode();
            silhouetteType = getModeIndex(this.lowerTrajectoryView.getSilhouetteMode(), isCompareMode);
            for (AnalyzeSwingTrajectoryView swingView: this.trajectoryViews) {
                swingView.setSilhouetteMode(silhouetteType);
            }
        } else {
            // グラフ更新
            this.miniGraphView.setMode(config);
            this.miniGraphView.updateScale();
            this.miniGraphView.invalidate();

        }
        // In the graph-change branch the silhouette value passed here is the unchanged current
        // mode.
        this.updateCompareViews(this.miniGraphView, DisplayMode.MODE_FULL, silhouetteType);

        // 縦軸のラベルを更新
        updateScaleLabels(config);

        // OpenGL スイングの再描画を促す。
        for( AnalyzeSwingTrajectoryView swingView : this.trajectoryViews ){
            // 再描画
            swingView.requestRender();
        }

    }

    @Override
    protected int toCompareActivityId(int displayType) {
        // Maps 131093 to 131094 and returns any other value unchanged.
        if (displayType == 131093) {
            displayType = 131094;
        }
        return displayType;
    }

    /**
     * The inverse of toCompareActivityId(): 131094 is mapped to 131093.
     */
    @Override
    protected int toBaseActivityId( int displayType ){

        if (displayType == 131094) {
            displayType = 131093;
        }
        return displayType;
    }


    @Override
    protected void setMapSelected(boolean isCompareModeA) {

        // super runs first so that isMapSelected() below reads the new value.
        super.setMapSelected( isCompareModeA );

        //-----------------------------
        View compareSummary = this.findViewById(R.id.summary_layout);
        if(this.isMapSelected())
        {
            // スライド表示
            Animation upAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
            // Made visible before the slide-in animation is attached.
            compareSummary.setVisibility(View.VISIBLE);
            upAnimation.setAnimationListener(new LayoutAnimationListener(this));


            // 上側のgl,ヘッダを消す
            View view_upper_gl = findViewById(R.id.upper_glview);
            view_upper_gl.setVisibility(View.GONE);
            View head_upper_header = findViewById(R.id.head_speed_upper_header);
            head_upper_header.setVisibility(View.GONE);
            View separator = findViewById(R.id.surfaceview_separator);
            separator.setVisibility(View.GONE);
            // The upper GL view is paused before it is hidden.
            upperTrajectoryView.onPause();
            upperTrajectoryView.setVisibility(View.GONE);

            compareSummary.setAnimation(upAnimation);
        }
        else
        {
            // スライド非表示
            Animation downAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
            // On deselect the summary becomes INVISIBLE at once with the slide-out attached; this
            // branch does not restore the upper views, which toggleViewModeA handles.
            compareSummary.setAnimation(downAnimation);

            // このビューを不可視状態とします。
            downAnimation.setAnimationListener(new SummaryAnimationListener(this));
            compareSummary.setVisibility( View.INVISIBLE);
        }
    }

    @Override
    protected boolean isValidActivityId(int activityId) {

        // Only 131093 and 131094 are valid; any other id returns false.
        boolean ret = false;

        switch( activityId ){
            case 131093:
            case 131094:
                ret = true;
                break;
        }

        return ret;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Only delegates to the parent.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * バックキーの動作をシングル選択・比較選択で変更する
     * 比較処理の場合のみ比較選択画面に戻す
     */
    @Override
    public void onBackPressed() {
        // Compare mode clears its data through prepareTabSwitch before opening compare selection;
        // single mode stops the logger and returns to the data list.
        if (this.isCompareMode()) { // 比較動作
            this.prepareTabSwitch();
            Utility.startCompareSelect(this, -1, 0);
        } else {
            Utility.stopLogger(this);
            // データ一覧画面に戻る
            startStoreDataList(getApplicationContext());
        }
    }

} // ClubHeadActivity
