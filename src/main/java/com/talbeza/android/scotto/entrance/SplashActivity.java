/*
 * Launch screen that resets session preferences, sets the measurement defaults and prepares the
 * local databases. After 2000 ms a handler runs OpenEulaRunnable. onCreate resets the stash,
 * logger and comparison keys and the selected pro name, sets the orientation and handedness on
 * Measurement, then initializes the swing-data database, the management tables and the demo
 * database in that order. Back presses do nothing here, and the lifecycle methods log to the
 * "LifeCycle" SensorLogger.
 */
package com.talbeza.android.scotto.entrance;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.ManagementDatabase;
import com.talbeza.android.scotto.db.SwingDataDBUtility;
import com.talbeza.android.sensor.core.DateFormatUtil;
import com.talbeza.android.sensor.core.SensorLogger;
import com.talbeza.android.led.AttachDirection;
import com.talbeza.android.led.Measurement;

import java.util.Date;

public class SplashActivity extends CommonActivity {
    Context context;
    Handler handler;
    
    
    //スプラッシュ画面から戻るボタンにて終了しないように抑制
    @Override
    public void onBackPressed(){
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The logger prefix is set before the first lifecycle log line.
        SensorLogger.getInstance("LifeCycle").setPrefixInfo("", "", 8);
        SensorLogger.getInstance("LifeCycle").debug("onCreate");

        setContentView(R.layout.splash);
        
        context = getApplicationContext();
        
        Integer.parseInt(DateFormatUtil.formatLocal("yyyyMMdd", new Date()));
        String defaultTrialtermexpiration = String.valueOf(false);
        Utility.loadPreference(this, "trialTermExpiration", defaultTrialtermexpiration);

        // ステージング版ならば、それを知らせるトーストを表示する
        if (miscHelper.isStaging()) {
            // Builds that miscHelper reports as staging show a short toast.
            Toast.makeText(context, R.string.splash_toast_staging_version, Toast.LENGTH_SHORT).show();
        }
        
        // タイマーを生成
        handler = new Handler();
        // 指定した時間後にタイマーを開始する
        handler.postDelayed(new OpenEulaRunnable(this), 2000);
        
        // 各preference値を初期化する
        Utility.savePreference(this, "stashClassName", null);
        Utility.savePreference(this, "loggerKey", String.valueOf(-1));
        Utility.savePreference(this, "selectedCompareData", String.valueOf(-1));
        Utility.savePreference(this, "compareLoggerKey", String.valueOf(-1));
        Measurement.setOrientation(AttachDirection.TWELVE_OCLOCK);
        // Handedness comes from Utility.isRighty and is applied on every launch.
        Measurement.setRightHanded(Utility.isRighty(this));
        Utility.savePreference(this, "selectedProName", null);
        Utility.savePreference(this, "storeDataActivityId", String.valueOf(131078));

        // SQLiteDBの初期化です
        SwingDataDBUtility swingDataLog = new SwingDataDBUtility(context, false);
        swingDataLog.startInit();
        // 管理マスターDBを初期化します
        ManagementDatabase managementDB = new ManagementDatabase(context);
        managementDB.initManagementTable();
        // デモ用DBを初期化します
        swingDataLog = new SwingDataDBUtility(context, true);
        swingDataLog.startInit();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        SensorLogger.getInstance("LifeCycle").debug("onDestroy");
        // Only the field is cleared here.
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SensorLogger.getInstance("LifeCycle").debug("onResume");
    }

    @Override
    protected void onStart(){
        super.onStart();
        SensorLogger.getInstance("LifeCycle").debug("onStart");
    }
}
