/*
 * Drives the measurement start screen with two sliding menus, a club label and a start button that
 * first checks device pairing and free storage. The right menu marks one of six stance rows; the
 * left menu holds a stimp seekbar, and both read their values from ManagementDatabase once a login
 * row exists. Opening a menu moves the touch listeners off its tab and onto the blank area and
 * knob space, and closing moves them back; a 400 ms auto-close run can be pending in between.
 * onCreate must call setContentView and set appContext before initViews. onResume registers with
 * SwingMotionMonitor and loads bitmaps, and onPause undoes both.
 */
package com.talbeza.android.scotto.measure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.LoftAngle;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.AccountEntry;
import com.talbeza.android.scotto.api.Authenticator;
import com.talbeza.android.scotto.api.LoginAccount;
import com.talbeza.android.scotto.api.ServerResultCode;
import com.talbeza.android.scotto.api.SwingApiClient;
import com.talbeza.android.scotto.base.AppController;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.base.SwingMotionMonitor;
import com.talbeza.android.scotto.db.ManagementDatabase;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.scotto.dialog.PairingTutorialActivity;
import com.talbeza.android.scotto.entrance.WelcomeActivity;
import com.talbeza.android.scotto.misc.FilterState;
import com.talbeza.android.scotto.misc.IndicatorSettings;
import com.talbeza.android.scotto.misc.InitTask;
import com.talbeza.android.scotto.misc.VerticalSeekbar;
import com.talbeza.android.sensor.core.SensorController;
import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.led.Measurement;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MeasureActivity extends CommonActivity {
    static final String TAG = MeasureActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; onDestroy cancels and clears it, whichever
     * instance started it.
     */
    static InitTask measureTask = null;
    /**
     * Intent extra key that onNewIntent reads; when it is true, the Bluetooth pairing check is
     * repeated.
     */
    public static String needCheckKey = "needCheck";

    /**
     * Set in onResume from the SwingMotionMonitor singleton; onPause uses it, and the activity
     * lifecycle always runs onResume before onPause.
     */
    private SwingMotionMonitor activityTracker;

    /**
     * Each flipper is opened with showNext and closed with showPrevious, so open and close calls
     * must alternate for the shown child to stay in step.
     */
    private ViewFlipper rightFlipper;
    private ViewFlipper leftFlipper;
    /**
     * Gets outsideTouchListener only while the right menu is open; closeRightFlipper sets it back
     * to null.
     */
    View rightBlankView;
    View leftBlankView;
    FrameLayout stanceTab;
    FrameLayout stimpTab;
    private LinearLayout flipperVerticalLayout;
    RelativeLayout rightNobSpace;
    private ImageButton rightKnob;
    RelativeLayout leftNobSpace;
    private ImageButton leftKnob;
    /**
     * Application context set early in onCreate; populateScaleText, refreshSelection and the
     * database helpers all depend on it being set first.
     */
    Context appContext;

    /**
     * Used in mirrored pairs: opening the right menu slides in from the right and out to the left,
     * and closing reverses both.
     */
    private Animation slideInRightAnim;
    private Animation slideInLeftAnim;
    private Animation slideOutRightAnim;
    private Animation slideOutLeftAnim;
    TextView measureStartButton;
    Button clubSelectButton;
    private TextView stimpValueView;
    private VerticalSeekbar stimpSeekbar;
    private RelativeLayout stimpMenu;
    
    /**
     * Created when the activity object is built on the main thread, so anything posted to it runs
     * on that thread.
     */
    Handler mainHandler = new Handler();
    /**
     * Non-null only while an auto-close is pending; cancelAutoClose removes the callback and sets
     * this back to null.
     */
    Handler autoCloseHandler = null;
    Handler secondaryHandler = null;

    /**
     * Attached to both tabs while their menus are closed and removed while they are open, so a tab
     * cannot reopen a menu that is already showing.
     */
    private View.OnTouchListener tabTouchListener = new MeasureSettingTouchListener(this);
    private View.OnTouchListener outsideTouchListener = new MeasureButtonTouchListener(this);
    private View.OnTouchListener slotTouchListener = new MeasureFlipperTouchListener(this);
    private View.OnTouchListener menuTouchListener = new MeasureNoOpTouchListener(this);
    /**
     * Posted 400 ms after scheduleAutoClose; one instance is reused, so removeCallbacks can find
     * it.
     */
    private Runnable autoCloseRunnable = new MeasureUpdateRunnable(this);

    // 右フリッパーの各項目のレイアウトID
    List rightLayoutIds = Arrays.asList(R.id.flipper_right_layout_1,
            R.id.flipper_right_layout_2,
            R.id.flipper_right_layout_3,
            R.id.flipper_right_layout_4,
            R.id.flipper_right_layout_5,
            R.id.flipper_right_layout_6);
    // 右フリッパーの各項目に表示する画像
    private List stimpImageIds = Arrays.asList(R.drawable.front_0,
            R.drawable.front_5_10,
            R.drawable.front_10_20,
            R.drawable.front_20_30,
            R.drawable.front_30_40,
            R.drawable.front_40over);

    /**
     * Can be called any number of times; after the first call the handler is null and later calls
     * do nothing. scheduleAutoClose, closeRightFlipper and onDestroy call it.
     */
    final void cancelAutoClose() {
        if (autoCloseHandler != null) {
            autoCloseHandler.removeCallbacks(autoCloseRunnable);
            autoCloseHandler = null;
        }
    }

    /**
     * Reloads the bitmaps that clearImages drops in onPause. Child position i of the vertical
     * layout takes image i of stimpImageIds, which has six entries, so the layout is expected to
     * hold at most six rows.
     */
    private void refreshImages()
    {
        ((ImageView)findViewById(R.id.stimp_image)).setImageResource(R.drawable.stimp_mater);
        stimpMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.stimp_bg));
        for (int slotIndex = 0; slotIndex < flipperVerticalLayout.getChildCount(); slotIndex++) {
            final RelativeLayout slotView = (RelativeLayout) flipperVerticalLayout.getChildAt(slotIndex);
            // Null children are skipped, but their index still counts, so each image stays tied to
            // its row position.
            if (slotView != null) {
            		((ImageView)slotView.findViewById(R.id.flipper_right_image))
            			.setImageBitmap(Utility.createScaledBitmap(appContext, (Integer)stimpImageIds.get(slotIndex), 3));
            }
        }
    }

    /**
     * Releases the large bitmaps while the screen is paused; refreshImages in onResume restores
     * them.
     */
    private void clearImages() {
        releaseImage(((ImageView)findViewById(R.id.stimp_image)));
        stimpMenu.setBackgroundDrawable(null);
        for (int slotIndex = 0; slotIndex < flipperVerticalLayout.getChildCount(); slotIndex++) {
            final RelativeLayout slotView = (RelativeLayout) flipperVerticalLayout.getChildAt(slotIndex);
            if (slotView != null) {
                	releaseImage(((ImageView)slotView.findViewById(R.id.flipper_right_image)));
            }
        }
    }

    private void openPairingTutorial() {
        final Intent startIntent = new Intent(appContext, PairingTutorialActivity.class);
        // With CLEAR_TOP, an existing tutorial in the task is brought back and everything above it
        // is closed, instead of a second copy being stacked on top.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startIntent);
    }

    /**
     * Runs the checks in order, and the first one that fails decides the result. The order is: a
     * named bonded device, a stored device name, a valid selected device, internal storage, SD
     * card state, then external storage. MeasurePrepareActivity starts only when every check
     * passes.
     */
    final void startMeasureIfReady()
    {
    		// An empty string here means no device was ever chosen, which shows the not-selected
    		// dialog instead of the tutorial.
    		String selectedMyMoName = Utility.loadPreference(appContext, "selectedMyMo", "");
        // A value of -1 means no SD card error; any other value is a string resource shown as the
        // error.
        int sdError = Utility.getSdCardErrorResId();
        if (!Utility.hasNamedBondedDevice()) {
            openPairingTutorial();
        } else if (selectedMyMoName.equals("")) {
            showErrorDialog(R.string.dialog_message_device_not_select,
                    0,
                    -1);
        } else if (!Utility.hasSelectedMyMo(appContext)) {
            openPairingTutorial();
        } else if (Utility.getAvailableBytes(Environment.getDataDirectory()) < 1048576L) {
            showErrorDialog(R.string.dialog_message_internal_storage_full,
                    0,
                    30);
        } else if (sdError != -1) {
            showErrorDialog(sdError,
                    0,
                    30);
        } else if (Utility.getAvailableBytes(Environment.getExternalStorageDirectory()) < 1048576L) {
            showErrorDialog(R.string.dialog_message_external_storage_full,
                    0,
                    30);
        } else {
            startActivity(new Intent(appContext, MeasurePrepareActivity.class));
        }
    }

    /**
     * スチンプの表示ラベルを設定する。
     */
    void setStimpValue(double value) {
        // String.valueOf prints whole values with a trailing ".0" (10.0 gives "10.0"). One string
        // goes to both views, so the menu and the tab always match.
        final String valueStr = String.valueOf(value);
        TextView stimpParamView = (TextView)stimpTab.findViewById(R.id.stimp_tab_param);
        stimpValueView.setText(valueStr);
        stimpParamView.setText(valueStr);
    }

    private void setStanceLabel(LoftAngle stance) {
        // スタンスラベルを表示する
        TextView stanceParamView = (TextView)stanceTab.findViewById(R.id.stance_tab_param);
        // Five LoftAngle constants have their own label, and every other value falls through to
        // label 6.
        stanceParamView.setText(LoftAngle.TYPE_0 == stance ? R.string.stance_width_label_1
                : LoftAngle.TYPE_5 == stance ? R.string.stance_width_label_2
                : LoftAngle.TYPE_10 == stance ? R.string.stance_width_label_3
                : LoftAngle.TYPE_20 == stance ? R.string.stance_width_label_4
                : LoftAngle.TYPE_30 == stance ? R.string.stance_width_label_5
                : R.string.stance_width_label_6);
    }

    /**
     * Must run after setContentView. stimpSeekbar is looked up before populateScaleText, because
     * that method reads the seekbar's maximum.
     */
    private void initViews() {
        rightFlipper = (ViewFlipper)findViewById(R.id.flipper_right);
        rightBlankView = findViewById(R.id.flipper_blank_right);
        flipperVerticalLayout = (LinearLayout)findViewById(R.id.flipper_vertical_layout);
        stanceTab = (FrameLayout)findViewById(R.id.stance_flipper_tab);
        stanceTab.setOnTouchListener(tabTouchListener);
        rightNobSpace = (RelativeLayout)findViewById(R.id.flipper_right_nob_space);
        rightKnob = (ImageButton)findViewById(R.id.flipper_right_knob);

        leftFlipper = (ViewFlipper)findViewById(R.id.flipper_left);
        leftBlankView = findViewById(R.id.flipper_blank_left);
        stimpTab = (FrameLayout)findViewById(R.id.stimp_flipper_tab);
        stimpTab.setOnTouchListener(tabTouchListener);
        leftNobSpace = (RelativeLayout)findViewById(R.id.flipper_left_nob_space);
        leftKnob = (ImageButton)findViewById(R.id.flipper_left_knob);

        stimpSeekbar = (VerticalSeekbar)findViewById(R.id.stimp_vertical_seekbar);
        stimpValueView = (TextView)findViewById(R.id.stimp_value);
        LinearLayout stimpScale = (LinearLayout)findViewById(R.id.stimp_scale_image);
        stimpMenu = (RelativeLayout)findViewById(R.id.stimp_menu);

        // The thumb bitmap is decoded only to measure it. Half its width pads both ends of the
        // seekbar and of the scale, for example 20 px each for a 40 px ball.
        Bitmap seekbarImg = BitmapFactory.decodeResource(getResources(), R.drawable.stimp_ball);
        stimpSeekbar.setPadding(seekbarImg.getWidth() / 2, 0, seekbarImg.getWidth() / 2, 0);
        stimpScale.setPadding(0, seekbarImg.getWidth() / 2, 0, seekbarImg.getWidth() / 2);

        populateScaleText();

        slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
        slideInLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
        slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
        slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left);

        rightKnob.setOnClickListener(new MeasureRetryClickListener(this));
        leftKnob.setOnClickListener(new MeasureNavClickListener(this));
        
        // Sets the initial check mark and labels; onCreate calls this again once login is settled.
        refreshSelection();
    }

    /**
     * ViewFlipperの選択部分を変更。右マージンの画像切り替え。
     */
    final void refreshSelection() {
        // 選択を変更
    	// 選択されている項目
        for (Iterator iterator = rightLayoutIds.iterator(); iterator.hasNext();) {
            // Every row is cleared first, so at most one row ends up checked after the update
            // below.
            final RelativeLayout relativeLayout = (RelativeLayout)findViewById((Integer)iterator.next());
            relativeLayout.setSelected(false);
            relativeLayout.setPressed(false);
            ((ImageView)relativeLayout
                    .findViewById(R.id.flipper_right_image_check))
                    .setVisibility(View.INVISIBLE);
        }
        
        // 未ログイン状態ではチェックも表示しない
        if (-1 != new LoginAccount(appContext).getLoginRowId())
        {
        		// ロフト角・Stimp値の設定
        		// DBから値を取ってくる
        		LoftAngle stance = Utility.toLoftType(new ManagementDatabase(MeasureActivity.this).getStance());
            // Stance and stimp are read only when a login row exists; otherwise no row is checked
            // and the labels keep their last text.
            final double stimp = new ManagementDatabase(MeasureActivity.this).getStimp();
            setStanceLabel(stance);
            setStimpValue(stimp);
            // The row index is the stance's enum ordinal; for example, ordinal 2 selects
            // flipper_right_layout_3. This relies on the enum having no more than six constants.
            RelativeLayout relativeLayout = (RelativeLayout)findViewById(
                    (Integer)rightLayoutIds.get(stance.ordinal()));

            relativeLayout.setSelected(true);
            ((ImageView)relativeLayout
                    .findViewById(R.id.flipper_right_image_check))
                    .setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps listeners for the open state: the tab is cut off, outside touches go to
     * outsideTouchListener, and each row gets slotTouchListener. closeRightFlipper undoes each of
     * these steps.
     */
    final void openRightFlipper() {
        Log.d(TAG, "flipperOpen");
        rightBlankView.setOnTouchListener(outsideTouchListener);
        rightNobSpace.setOnTouchListener(outsideTouchListener);
        stanceTab.setOnTouchListener(null);

        rightFlipper.setInAnimation(slideInRightAnim);
        rightFlipper.setOutAnimation(slideOutLeftAnim);
        rightFlipper.showNext();

        for (int slotIndex = 0; slotIndex < flipperVerticalLayout.getChildCount(); slotIndex++) {
            final RelativeLayout slotView = (RelativeLayout) flipperVerticalLayout.getChildAt(slotIndex);
            if (slotView != null) {
                slotView.setOnTouchListener(slotTouchListener);
            }
        }
    }

    /**
     * Enables the seekbar and attaches a new change listener each time the menu opens, then places
     * the thumb at the stored stimp.
     */
    final void openLeftFlipper() {
        Log.d(TAG, "leftFlipperOpen");
        leftBlankView.setOnTouchListener(outsideTouchListener);
        leftNobSpace.setOnTouchListener(outsideTouchListener);
        stimpTab.setOnTouchListener(null);

        leftFlipper.setInAnimation(slideInLeftAnim);
        leftFlipper.setOutAnimation(slideOutRightAnim);
        leftFlipper.showNext();
        stimpSeekbar.setEnabled(true);
        stimpSeekbar.setOnSeekBarChangeListener(new MeasureSeekBarListener(this));
        // stimpをプログレスバーで表示
        final double stimp = new ManagementDatabase(appContext).getStimp();
        // Progress is (stimp − 6) × 2, truncated by the int cast; for example, stimp 9.5 gives 7,
        // and 9.7 gives 7.4, which becomes 7.
        stimpSeekbar.setProgress((int)((stimp - 6.0)* 2));
        stimpMenu.setOnTouchListener(menuTouchListener);
    }

    final void closeRightFlipper() {
        Log.d(TAG, "flipperClose");
        // Any pending auto-close run is dropped first, so it cannot fire after the menu has
        // already closed.
        cancelAutoClose();

        rightBlankView.setOnTouchListener(null);
        rightNobSpace.setOnTouchListener(null);
        stanceTab.setOnTouchListener(tabTouchListener);

        rightFlipper.setInAnimation(slideInLeftAnim);
        rightFlipper.setOutAnimation(slideOutRightAnim);
        rightFlipper.showPrevious();

        for (int slotIndex = 0; slotIndex < flipperVerticalLayout.getChildCount(); slotIndex++) {
            final RelativeLayout slotView = (RelativeLayout) flipperVerticalLayout.getChildAt(slotIndex);
            if (slotView != null) {
                slotView.setOnTouchListener(null);
            }
        }
    }

    final void closeLeftFlipper() {
        Log.d(TAG, "leftFlipperClose");
        // Turning the seekbar off first stops drags during the slide-out; closeLeftFlipper leaves
        // the auto-close handler untouched.
        stimpSeekbar.setEnabled(false);

        leftBlankView.setOnTouchListener(null);
        leftNobSpace.setOnTouchListener(null);
        stimpMenu.setOnTouchListener(null);
        stimpTab.setOnTouchListener(tabTouchListener);

        leftFlipper.setInAnimation(slideInRightAnim);
        leftFlipper.setOutAnimation(slideOutLeftAnim);
        leftFlipper.showPrevious();
    }

    /**
     * スチンプのスケーラー文字列の生成
     * SeekBarの数値は0 origin
     * 表示する時は、15を頭として0.5ステップで減算する
     * したがって数値的には(y = 15 - 0.5 * x)
     * 奇数番目の文字列は非表示にする
     */
    private void populateScaleText() {
        String decStimp;
        TextView textView;
        Resources res = getResources();
        LinearLayout scaleText = (LinearLayout)findViewById(R.id.stimp_scale_text);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        params.weight = 1.0f;
        // The bound is inclusive, giving getMax()+1 labels; a maximum of 18, for example, yields
        // 15.0 down to 6.0.
        for (int i = 0; i <= stimpSeekbar.getMax(); i++) {
            decStimp = String.valueOf(15.0 - 0.5 * i);
            textView = new TextView(appContext);
            textView.setText(decStimp);
            textView.setTextColor(res.getColor(R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    res.getDimensionPixelSize(R.dimen.stimp_menu_scale_text_size));
            textView.setShadowLayer(1.0f, 0.0f, 1.0f, res.getColor(R.color.stimp_menu_text_shadow));
            // All labels share one params object with height 0 and weight 1, so they split the
            // scale's height evenly.
            textView.setLayoutParams(params);
            textView.setPadding(0, -3, 0, 0);
            textView.setGravity(Gravity.TOP);
            textView.setGravity(Gravity.LEFT);
            scaleText.addView(textView);
            // Odd-index labels are made INVISIBLE rather than GONE, so they still take space and
            // keep the even ones lined up with their steps.
            if ((i % 2) != 0) {
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Cancelling first keeps at most one run pending. The new Handler binds to the calling
     * thread's looper and fires autoCloseRunnable after 400 ms.
     */
    final void scheduleAutoClose() {
        cancelAutoClose();
        autoCloseHandler = new Handler();
        autoCloseHandler.postDelayed(autoCloseRunnable, 400);
    }

    @Override
    public void onData( Measurement m )
    {
    	super.onData( m );
      // Posts through mainHandler, so the icon update runs on the main thread whichever thread
      // delivered the measurement.
      postBatteryIconUpdate();
    }

    @Override
    protected void onViewsEnabledChanged(boolean enabled)
    {
        // 何もしない
    }
    
    @Override
    protected boolean shouldSkipTransition()
    {
    		return true;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
        // Request 10 always finishes this activity; on RESULT_OK it opens the pairing tutorial
        // first.
        case 10:
        	if (resultCode == RESULT_OK)
            {
                openPairingTutorial();
            }
            finish();
            break;
        // Request 20 reruns the full precondition chain on RESULT_OK and does nothing otherwise.
        case 20:
            if (resultCode == RESULT_OK)
            {
                startMeasureIfReady();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The cleanup below runs after the base class has handled back.
        super.onBackPressed();
        FilterState.getInstance().reset();
        Utility.updateBatteryLevel(2, 0);
        // A stored "-1" means no swing store is held; otherwise that id is released, and the key
        // is reset so the same id is not released twice.
        final int logger = Integer.valueOf(Utility.loadPreference(this, "loggerKey",
                String.valueOf(-1)));
        if (logger != -1) {
            AppController.getInstance().releaseSwingMotionStore(logger);
        }
        Utility.savePreference(this, "loggerKey", String.valueOf(-1));
        // インスタンス削除
        try {
            // The monitor singleton's finalize is called directly; any Throwable is only logged,
            // so back navigation still completes.
            SwingMotionMonitor.getInstance().finalize();
        } catch (Throwable e) {
            SensorLogger.getInstance(TAG).error(e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SensorLogger.getInstance(TAG).setPrefixInfo("", "", 8);
        // デバッグモードに応じてライブラリのログ出力を切り替える
        SensorLogger.getInstance().setEnabled(Utility.isDebuggable(this));

        SensorLogger.getInstance(TAG).setPrefixInfo(null, null, 2);
        SensorLogger.getInstance(TAG).debug("onCreate");
        // 測定画面を表示する
        setContentView(R.layout.measure);
        // Set before initViews and the login code, both of which use it.
        appContext = getApplicationContext();
        final int dataformat = Integer.valueOf(Utility.loadPreference(appContext, "selectedDataformat", "-1"));
        // A stored -1 keeps the controller's current mode; any other stored format replaces it.
        SensorController.setMode(dataformat == -1 ? SensorController.getMode() : dataformat);
        ErrorReporter.getInstance().setContext(appContext);

        SensorLogger.getInstance(TAG).info("Debug Mode " + (Utility.isDebuggable(appContext) ? "On" : "Off"));
        // ロワータブを選択状態にする
        Utility.focusLowerTab((LinearLayout)findViewById(R.id.lower_tab), 0);
        // タイトル左ボタンを隠す
        ((Button)findViewById(R.id.button_title_left)).setVisibility(View.GONE);

        // タイトルバーの設定
        ((TextView)findViewById(R.id.titlebar_title)).setVisibility(View.INVISIBLE);
        ((ImageView)findViewById(R.id.title_fullmiere_logo)).setVisibility(View.VISIBLE);

        // 背景
        final Bitmap bgBitmap = Utility.createScaledBitmap(appContext, R.drawable.inst_bg, 1);
        ((ImageView)findViewById(R.id.swing_preparation_bg)).setImageBitmap(bgBitmap);

        // クラブ選択ボタンの初期化
        clubSelectButton = (Button)findViewById(R.id.club_select_button);
        clubSelectButton.setOnClickListener(new MeasureOpenClubSelectionListener(this));

        // タブの初期化
        initViews();

        // スタートボタン
        measureStartButton = (TextView)findViewById(R.id.measure_start);
        measureStartButton.setOnClickListener(new MeasureStartClickListener(this));

        SensorLogger.getInstance().setPrefixInfo("", "", 14);

        final LoginAccount account = new LoginAccount(appContext);
        // -1 means no login. One saved account logs in by its uuid straight away, several show a
        // chooser, and none falls back to a dummy token.
        if (account.getLoginRowId() == -1)
        {
            final List<AccountEntry> accountList = account.listAccounts();
            final int accountCount = accountList.size();
            if (accountCount == 1)
            {
                AccountEntry entry = accountList.get(0);
                Log.d(TAG, "user:"+entry.userId);
                Authenticator authenticator = new Authenticator(this);

                ServerResultCode result = authenticator.loginWithUuid(entry.uuid);
                Log.d(TAG, "Authentication result:"+result);
            }
            else if (accountCount > 1)
            {
                // The item order follows accountList, and the listener gets that same list.
                CharSequence[] items = new CharSequence[accountCount];
                for (int i = 0; i < accountCount; ++i)
                {
                    items[i] = accountList.get(i).name;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.dialog_message_selection_account));

                builder.setItems(items, new MeasureAuthDialogListener(this, accountList));
                // show() does not block, so the refreshSelection below runs before the user picks
                // an account.
                builder.create().show();
            }
            else
            {
                Log.d(TAG, "dummy login");
                String uuid = SwingApiClient.useDummyToken();
                Authenticator authenticator = new Authenticator(this);
                authenticator.loginWithUuid(uuid);
                // stored encrypted like every userstb login, as re-login and offline login decrypt it
                LoginAccount.saveLogin(this, Utility.encryptToBase64("dummy"), Utility.encryptToBase64("dummypass"), uuid);
            }
        }
        // the login is known now: show its stance and stimp
        refreshSelection();

        // Bluetoothがオンで、かつペアリング済みデバイスなし
        if (Utility.isBluetoothOn(appContext) && !Utility.hasNamedBondedDevice())
        {
            openPairingTutorial();
        }
        // Uses the launching intent; onNewIntent passes the new one instead.
        confirmErrorLogSend(getIntent());
    }

    /** Asks to send the stored error logs when the EULA or a login asks for it (isNeedErrorlogSend) and sending is switched on. */
    private void confirmErrorLogSend(Intent intent) {
        // Does nothing unless the extra is present and true and error logging is enabled.
        if (!intent.getBooleanExtra("isNeedErrorlogSend", false) || !Utility.isErrorLogEnabled(appContext)) {
            return;
        }
        final SwingDataDBUtility logDb = new SwingDataDBUtility(appContext, false);
        // Only _id is requested, because the row count alone decides whether the dialog appears.
        final Cursor logs = logDb.queryTable("error_logtb", new String[]{"_id"}, null, null, null, null, null);
        if (logs != null && logs.getCount() > 0) {
            showDialog(DIALOG_CONFIRM_SEND_ERRORLOG);
        }
        logDb.closeCursor(logs);
    }

    /**
     * These ids are passed to showDialog; onCreateDialog builds one per id, and an unknown id
     * returns null.
     */
    private static final int DIALOG_BATTERY_LOW = 0;
    private static final int DIALOG_BATTERY_EMPTY = 1;
    private static final int DIALOG_CONFIRM_SEND_ERRORLOG = 2;
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(MeasureActivity.this)
                                                    .setIcon(0);

        switch(id) {
        case DIALOG_BATTERY_LOW:
            builder.setMessage(getString(R.string.dialog_message_mymo_battery_low));
            builder.setPositiveButton(getString(R.string.button_label_battery_low_accept),
                    new MeasureNoOpDialogListener(this));
            dialog = builder.create();
            break;

        case DIALOG_BATTERY_EMPTY:
            builder.setMessage(getString(R.string.dialog_message_mymo_battery_empty));
            builder.setPositiveButton(getString(R.string.button_label_battery_empty_restart),
                    new MeasureDialogConfirmListener(this));
            dialog = builder.create();
            break;

        case DIALOG_CONFIRM_SEND_ERRORLOG:
            // エラーログ送信確認ダイアログ
            builder.setMessage(getString(R.string.dialog_message_confirm_errorlog_send));
            builder.setPositiveButton(getString(R.string.common_button_label_yes),
                    new MeasureStartTaskListener(this));
            builder.setNegativeButton(getString(R.string.common_button_label_no),
                    new MeasureDialogDismissListener(this));
            dialog = builder.create();
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The static task is cancelled here, and any Throwable from cancel is logged rather than
        // thrown.
        super.onDestroy();
        SensorLogger.getInstance(TAG).debug("onDestroy");
        try {
            if (measureTask != null) {
                measureTask.cancel(true);
                measureTask = null;
            }
        } catch (Throwable e) {
            SensorLogger.getInstance(TAG).error(e.toString());
        }
        // flipperClose中の場合はコールバックを削除
        cancelAutoClose();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    		// Starting WelcomeActivity does not stop this method, so the refresh still runs and
    		// shows no check while logged out.
    		if ( (new LoginAccount(appContext)).getLoginRowId() == -1 )
      {
      	Intent startLogin = new Intent(this, WelcomeActivity.class);
      	startActivity(startLogin);
      }
        refreshSelection();

        // The new intent is checked directly, because getIntent still returns the original one.
        confirmErrorLogSend(intent);
        if (intent.getBooleanExtra(needCheckKey, false))
        {
            if (Utility.isBluetoothOn(appContext) && !Utility.hasNamedBondedDevice())
            {
                openPairingTutorial();
            }
        }
    }

    @Override
    protected void onPause() {
        // Bitmaps are released before super.onPause, and refreshImages reloads them on resume.
        clearImages();
        super.onPause();
        activityTracker.removeMonitorListener(this);
        SensorLogger.getInstance(TAG).debug("onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityTracker = SwingMotionMonitor.getInstance();
        activityTracker.addMonitorListener(this);
        SensorLogger.getInstance(TAG).debug("onResume");

        // "1" is the fallback club id when none has been stored.
        final String selectedClubId = Utility.loadPreference(this, "selectedClubId", "1");
        final SwingDataDBUtility swingDb = new SwingDataDBUtility(appContext, false);
        // Joins each club with the default club of the same clubType, keeping the stored id or any
        // type-1 club, highest clubType first. The flag columns compare the club against its
        // default.
        final Cursor cursor = swingDb.queryTable(
                swingDb.getClubTableName() + " tb1, " + swingDb.getDefaultClubTableName() + " tb2",
                new String[]{
                        "tb1._id AS _id",
                        "tb1.swingClubName AS swingClubName",
                        "(tb1._id <> tb2._id) AS isAdded",
                        "(tb1.swingClubName <> tb2.swingClubName) AS isNameEdited",
                        "(tb1._id = '" + selectedClubId + "') AS isSelectedClub"
                },
                "(tb1.clubType = tb2.clubType)" +
                        " AND (tb1._id = ? OR tb1.clubType = ?)",
                new String[]{selectedClubId, "1"},
                null,
                null,
                "tb1.clubType DESC"
        );
        int clubId = -1;
        String clubName = "";
        boolean isAdded = false;
        boolean isNameEdited = false;
        boolean isSelectedClub = false;
        // The loop stops on the row after the flagged one, so the fields keep the flagged club's
        // values. If no row is flagged, the last row read wins, and with no rows the id stays -1
        // and the name stays empty.
        while ((cursor != null) && cursor.moveToNext() && !isSelectedClub) {
            clubId = cursor.getInt(cursor.getColumnIndex("_id"));
            clubName = cursor.getString(cursor.getColumnIndex("swingClubName"));
            isAdded = cursor.getInt(cursor.getColumnIndex("isAdded")) == 1;
            isNameEdited = cursor.getInt(cursor.getColumnIndex("isNameEdited")) == 1;
            isSelectedClub = cursor.getInt(cursor.getColumnIndex("isSelectedClub")) == 1;
        }
        swingDb.closeCursor(cursor);

        // When the stored id matched no row, the id from the loop is saved, which is -1 when the
        // query returned nothing.
        if (!isSelectedClub) { // 保持している選択クラブIDを更新
            Utility.savePreference(this, "selectedClubId", String.valueOf(clubId));
        }
        try {
            // A display name is looked up only for default clubs that are neither added nor
            // renamed; custom names are shown as stored.
            clubName = ((isAdded || isNameEdited) ? clubName : swingDb.getClubDisplayName(clubName));
        } catch (IllegalArgumentException e) {
            showErrorDialog(R.string.common_application_uninstall, 0, -1);
            finish();
        }
        clubSelectButton.setText(getString(R.string.select_club) + clubName);

        postBatteryIconUpdate();
        refreshImages();
        if (!Utility.isBluetoothOn(appContext)) {
        }
    }

    @Override
    protected void onStart() {
    	super.onStart();
    	SensorLogger.getInstance(TAG).debug("onStart");
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	SensorLogger.getInstance(TAG).debug("onStop");
    }

    /**
     * 表示の更新処理をメインスレッドのハンドラに投げる。
     */
    protected void postBatteryIconUpdate()
    {
        // A new updater is queued on every call, so repeated calls each run once on the main
        // thread.
        mainHandler.post(new MeasureBatteryIconUpdater(this));
    }

    /**
     * 電池残量に応じたアイコンのリソースIDを返す。
     */
    protected int getBatteryIconResId() {
			// The disconnect icon is the default for any level other than the four cases below.
			int resid = R.drawable.mymo_battery_disconnect;
    	switch(IndicatorSettings.getInstance().getLevel())
    	{
    	case EMPTY:
    		resid = R.drawable.mymo_battery_empty;
    		break;
    	case LOW:
    		resid = R.drawable.mymo_battery_low;
    		break;
    	case MIDDLE:
    		resid = R.drawable.mymo_battery_mid;
    		break;
    	case HIGH:
    		resid = R.drawable.mymo_battery_max;
    		break;
    	default:
    		break;
    	}
		return resid;
    }
}
