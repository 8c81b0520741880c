/*
 * Base activity for the app's screens. It connects each screen to the shared SwingMotionMonitor
 * and routes bottom-tab clicks to the measure, store-data and setting screens. It also starts
 * activities through overridden start methods that record the last store-data screen and turn off
 * the transition animation. onCreate registers a receiver for home-key, screen-off and
 * configuration broadcasts and adds this activity as a monitor listener, and onDestroy undoes
 * both, so the two must stay paired. onResume and onPause register and unregister a connectivity
 * receiver, and onResume keeps the screen on while a supported Bluetooth sensor is bonded.
 */
package com.talbeza.android.scotto;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talbeza.android.led.Coordinate;
import com.talbeza.android.led.Measurement;
import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.base.SwingMotionMonitor;
import com.talbeza.android.scotto.dialog.ErrorDialogActivity;
import com.talbeza.android.scotto.entrance.WelcomeActivity;
import com.talbeza.android.scotto.measure.MeasureActivity;
import com.talbeza.android.scotto.misc.AppVersion;
import com.talbeza.android.scotto.misc.FilterState;
import com.talbeza.android.scotto.setting.ParameterActivity;
import com.talbeza.android.scotto.setting.SettingActivity;
import com.talbeza.android.scotto.storedata.ClubHeadActivity;
import com.talbeza.android.scotto.storedata.PutterShaftActivity;
import com.talbeza.android.scotto.storedata.SpeedGraphActivity;
import com.talbeza.android.scotto.storedata.StoreDataListActivity;
import com.talbeza.android.sensor.core.SensorEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CommonActivity extends FragmentActivity implements SensorEventListener {
    /**
     * Package-visible so HomeKeyReceiver logs under the same tag.
     */
    static final String TAG = CommonActivity.class.getSimpleName();

    // コンストラクタ
    public CommonActivity() {
        super();
    }

    // ストアデータとして分類されるActivityスタック
    private void rememberActivityClass(Intent startIntent) {
        // Only explicit intents carry a component; an implicit intent leaves the stored screen
        // unchanged.
        ComponentName component = startIntent.getComponent();
        if (component != null) {
            String className = component.getClassName();
            // Strips the package, e.g. com.talbeza.android.scotto.storedata.ClubHeadActivity
            // becomes ClubHeadActivity, so the checks below compare simple names.
            className = className.substring(className.lastIndexOf('.') + 1);
            // ストアデータとして分類されるActivityスタック
            if (className.equals(StoreDataListActivity.class.getSimpleName())
                    || className.equals(PutterShaftActivity.class.getSimpleName())
                    || className.equals(ClubHeadActivity.class.getSimpleName())
                    || className.equals(SpeedGraphActivity.class.getSimpleName())) {
                // Stores the fully qualified name so getStashedActivityClass can load it with
                // Class.forName; starting any screen outside this group keeps the previous value.
                Utility.savePreference(this, "stashClassName", component.getClassName());
            } else if (className.equals(ClubHeadActivity.class.getSimpleName())) {
                Utility.savePreference(this, "stashClassName", ClubHeadActivity.class.getName());
            }
        }
    }

    //ペアリングされている対応センサがあるかどうかの判定
    private boolean isBluetoothDevicePaired() {
        boolean blueToothFlag = false;
        // With no Bluetooth adapter on the device the method returns false.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            // 対応するセンサのペアリングチェック
            for (BluetoothDevice device : devices) {
                String deviceName = device.getName();
                // A bonded device counts as a supported sensor when its name contains the edition
                // string from SwingSoundConfig, which depends on the sensor controller mode;
                // devices without a name are skipped.
                if (deviceName != null && deviceName.contains(SwingSoundConfig.getEdition())) {
                    blueToothFlag = true;
                    break;
                }
            }
        }
        return blueToothFlag;
    }

    /**
     * Returns the class saved by rememberActivityClass, or null when nothing is stored or the name
     * does not resolve, in which case the exception is printed and swallowed.
     */
    private Class<?> getStashedActivityClass() {
        Class<?> targetClass = null;
        String className = Utility.loadPreference(this, "stashClassName", null);
        if (className != null) {
            try {
                targetClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return targetClass;
    }

    /**
     * Passes -1 as the title id, which makes showErrorDialogForResult leave out the titleId extra.
     */
    public void showErrorDialog(int errorMessageId, int dialogState, int requestCode) {
        showErrorDialogForResult(errorMessageId, -1, dialogState, requestCode);
    }

    /**
     * Sets the views-enabled flag to true before launching ErrorDialogActivity; onActivityResult
     * sets it back to false when any result arrives, including this dialog's.
     */
    public void showErrorDialogForResult(int errorMessageId, int fallbackMessageId, int dialogState, int requestCode) {
        setViewsEnabledFlag(true);
        Intent intent = new Intent(this, ErrorDialogActivity.class);
        intent.putExtra("messageId", errorMessageId);
        // -1 means no title; any other id is sent as titleId.
        if (fallbackMessageId != -1) {
            intent.putExtra("titleId", fallbackMessageId);
        }
        intent.putExtra("dialogState", dialogState);
        // With CLEAR_TOP, an ErrorDialogActivity already in the task is brought forward and the
        // activities above it are finished, instead of a second dialog being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(intent, requestCode);
    }

    // ストアデータ一覧に遷移
    public void startStoreDataList(Context context) {
        // The context argument only builds the intent; the preference lookup and the start go
        // through this activity.
        Intent intent = new Intent(context, StoreDataListActivity.class);
        String proName = Utility.loadPreference(this, "selectedProName", null);
        // The selected pro is forwarded only when one is stored; clickTab2ButtonRight and the
        // focused center tab save null for it before opening the list.
        if (proName != null) {
            intent.putExtra("selectedProName", proName);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Recycles the bitmap behind a BitmapDrawable and detaches the drawable; other drawable types
     * are only detached, and a null view is ignored.
     */
    public void releaseImage(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                    if (bmp != null) {
                        bmp.recycle();
                    }
                }
            }
            // Detaching after recycling keeps the ImageView from trying to draw the recycled
            // bitmap.
            imageView.setImageDrawable(null);
            // Asks for a garbage collection so the bitmap memory is reclaimed sooner; the VM is
            // free to ignore the request.
            System.gc();
        }
    }

    // Bluetoothセンサコントローラからのイベント通知ハンドラ
    @Override
    public void onEvent(Coordinate coordinate) {
    }


    // Bluetoothセンサコントローラからのイベント通知ハンドラ
    @Override
    public void onData(Measurement measurement) {
        // Kinds 1, 4 and 2 all forward kind and result to Utility.updateBatteryLevel and differ
        // only in the log text; any other kind is ignored.
        switch (measurement.kind) {
            case 1:
                Utility.updateBatteryLevel(measurement.kind, measurement.result);
                Log.d(TAG, "onSensorStateChanged TYPE_UID");
                break;
            case 4:
                Utility.updateBatteryLevel(measurement.kind, measurement.result);
                Log.d(TAG, "onSensorStateChanged TYPE_BATTELY_LEVEL");
                break;
            case 2:
                Utility.updateBatteryLevel(measurement.kind, measurement.result);
                Log.d(TAG, "onSensorStateChanged TYPE_POWER_OFF");
                break;
        }
    }

    /**
     * Views switched together by setEnableViews; filled by addEnableViews and emptied in
     * onDestroy.
     */
    private List<View> _enableViews = new ArrayList<View>();

    /**
     * Null views are skipped; adding the same view twice keeps both entries.
     */
    public void addEnableViews(View view) {
        if (view != null) {
            _enableViews.add(view);
        }
    }

    protected void onViewsEnabledChanged(boolean flag) {
    }


    public void setEnableViews(boolean flag) {
        // Frame 1 of a fresh stack trace is the caller, so the log shows which class, method and
        // line enabled or disabled the views.
        StackTraceElement[] stackInfo = new Throwable().getStackTrace();
        Log.d(TAG, "setEnableViews " + flag + " > " + stackInfo[1].getClassName() + "." + stackInfo[1].getMethodName() + ":" + stackInfo[1].getLineNumber());
        for (View view : _enableViews) {
            view.setEnabled(flag);
        }
    }


    /**
     * Acts only on an enabled button that is not focused, so tapping a tab that already has focus
     * does nothing.
     */
    public void clickTab2ButtonLeft(View view) {
        if ((view != null) && (view.isEnabled()) && !view.isFocused()) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Switches to sample mode with no selected pro, opens the store-data list and finishes this
     * screen.
     */
    public void clickTab2ButtonRight(View view) {
        if ((view != null) && (view.isEnabled()) && !view.isFocused()) {
            Utility.savePreference(this, "selectedProName", null);
            Utility.savePreference(this, "isSampleMode", String.valueOf(true));
            // ストアデータ一覧に遷移
            this.startStoreDataList(this);
            finish();
        }
    }

    /**
     * Stops the logger before any navigation, as the left and right tab handlers also do.
     */
    public void clickTabButtonCenter(View view) {
        if ((view != null) && (view.isEnabled())) {
            Utility.stopLogger(this);
            // A focused center tab restarts the list: the selected pro is cleared and the shared
            // filter state reset.
            if (view.isFocused()) {
                Utility.savePreference(this, "selectedProName", null);
                FilterState.getInstance().reset();
                startStoreDataList(this);
            } else {
                // Otherwise returns to the last store-data screen recorded by
                // rememberActivityClass, e.g. ClubHeadActivity; with nothing stored or the list
                // itself stored, the list opens through startStoreDataList.
                Class<?> targetClass = getStashedActivityClass();
                if ((targetClass != null) && (targetClass != StoreDataListActivity.class)) {
                    Intent intent = new Intent(this, targetClass);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    this.startActivity(intent);
                } else {
                    this.startStoreDataList(this);
                }
            }
        }
    }

    /**
     * Left tab opens MeasureActivity and right tab opens SettingActivity, each after stopping the
     * logger.
     */
    public void clickTabButtonLeft(View view) {
        if ((view != null) && (view.isEnabled())) {
            Utility.stopLogger(this);
            Intent intent = new Intent(this, MeasureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
    }

    public void clickTabButtonRight(View view) {
        if ((view != null) && (view.isEnabled())) {
            Utility.stopLogger(this);
            Intent intent = new Intent(this, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
        }
    }

    /**
     * True while an error dialog launched by showErrorDialogForResult is pending and false after
     * any activity result; every read and write holds _stateLock.
     */
    private Boolean _viewsEnabled = false;
    Object _stateLock = new Object();

    public void setViewsEnabledFlag(boolean flag) {
        synchronized (_stateLock) {
            _viewsEnabled = flag;
        }
    }

    /**
     * Subclasses return true to keep the system close animation when finish is called.
     */
    protected boolean shouldSkipTransition() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // アニメーションなしにする
        if (shouldSkipTransition()) {
        } else {
            // With the default false, the screen closes with no transition animation.
            overridePendingTransition(0, 0);
        }
        return;
    }

    /**
     * Counts close-system-dialogs broadcasts handled by HomeKeyReceiver; onResume resets it to 0,
     * so onHomeKeyPressed runs at most once per resume.
     */
    protected int _homeKeyCount = 0;
    // HomeKeyReceiverレシーバ
    protected final BroadcastReceiver _homeKeyReceiver = new HomeKeyReceiver(this);
    /**
     * Last seen orientation, true for landscape; set on registration and updated by
     * HomeKeyReceiver to tell a rotation from other configuration changes.
     */
    boolean _lastConfigFlag = false;

    protected void registerHomeKeyReceiver() {
        // 画面回転用
        _lastConfigFlag = Utility.isLandscape(this);
        IntentFilter filter = createHomeKeyFilter();
        this.registerReceiver(_homeKeyReceiver, filter);
    }

    /**
     * The IllegalArgumentException thrown for a receiver that is not registered is swallowed, so a
     * second call has no effect.
     */
    protected void unregisterHomeKeyReceiver() {
        try {
            this.unregisterReceiver(_homeKeyReceiver);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Subclasses may override to change the actions; HomeKeyReceiver reacts to these three.
     */
    protected IntentFilter createHomeKeyFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // 画面回転用
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        return filter;
    }


    /**
     * Calls finalize on the SwingMotionMonitor singleton and drops any Throwable, so this hook
     * never throws.
     */
    protected void onHomeKeyPressed() {
        try {
            SwingMotionMonitor analyzeManager = SwingMotionMonitor.getInstance();
            analyzeManager.finalize();
        } catch (Throwable e) {
        }
    }

    // 画面がオフになったとき
    protected void onScreenOff() {
    }

    /**
     * Reached from onUserLeaveHint when the window has no focus and from HomeKeyReceiver on a
     * configuration change that keeps the orientation.
     */
    protected void onLeaveApp() {
        onHomeKeyPressed();
    }

    public void clearEnableViews() {
        _enableViews.clear();
    }

    public boolean isViewsEnabled() {
        synchronized (_stateLock) {
            return _viewsEnabled;
        }
    }

    /**
     * Loaded in onCreate with the application context.
     */
    public AppVersion miscHelper;
    /**
     * Shared monitor this activity listens to from onCreate until onDestroy.
     */
    private SwingMotionMonitor baseManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Clears the flag set by showErrorDialogForResult before the framework and subclasses
        // handle the result.
        setViewsEnabledFlag(false);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate()");
        // Paired with unregisterHomeKeyReceiver in onDestroy.
        registerHomeKeyReceiver();
        miscHelper = AppVersion.getInstance();
        miscHelper.load(getApplicationContext());
        baseManager = SwingMotionMonitor.getInstance();
        // Makes onEvent and onData receive sensor callbacks; onDestroy removes this listener
        // again.
        baseManager.addMonitorListener(this);
        ParameterActivity.initParameters(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        baseManager.removeMonitorListener(this);
        clearEnableViews();
        unregisterHomeKeyReceiver();
    }

    /**
     * Registered in onResume and unregistered in onPause, so connectivity broadcasts reach only
     * the resumed screen.
     */
    protected final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()");
        try {
            // Throwables are logged and not rethrown, e.g. when registration in onResume had
            // failed and the receiver is not registered.
            this.unregisterReceiver(connectivityReceiver);
        } catch (Throwable t) {
            Log.e(TAG, t.toString());
        }
        return;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        try {
            IntentFilter intent = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(connectivityReceiver, intent);
        } catch (Throwable t) {
            Log.e(TAG, t.toString());
        }
        // Re-arms HomeKeyReceiver so the next close-system-dialogs broadcast triggers
        // onHomeKeyPressed again.
        _homeKeyCount = 0;
        // Re-evaluated on every resume, so pairing or unpairing a sensor takes effect the next
        // time a screen resumes.
        if(isBluetoothDevicePaired()) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        // Leaving is treated as leaving the app only when the window has already lost focus;
        // otherwise nothing happens.
        boolean hasFocus = hasWindowFocus();
        Log.d(TAG, "onUserLeaveHint focus:" + hasFocus);
        if (!hasFocus) {
            onLeaveApp();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // The target is recorded before the start, so the stored screen changes even if the
            // start then throws.
            rememberActivityClass(intent);
            super.startActivity(intent);
            // アニメーションなしにする
            overridePendingTransition(0, 0);
        } catch (ActivityNotFoundException e) {
            // A missing activity is logged to ErrorReporter and Logcat and the exception does not
            // reach the caller.
            ErrorReporter.getInstance().registerLog(TAG, e.toString());
            Log.e(TAG, "Not found Activity", e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            rememberActivityClass(intent);
            super.startActivityForResult(intent, requestCode);
            // アニメーションなしにする
            overridePendingTransition(0, 0);
        } catch (ActivityNotFoundException e) {
            ErrorReporter.getInstance().registerLog(TAG, e.toString());
            Log.e(TAG, "Not found Activity", e);
        }
    }
}
