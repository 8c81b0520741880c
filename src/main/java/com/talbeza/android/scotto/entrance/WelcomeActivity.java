/*
 * Entry screen with three exits. Sign-up opens CreateAccountActivity for a result when the network
 * is up, or shows dialog 0 when it is not. Login opens LoginActivity, and purchase opens a web
 * page in the browser. When account creation returns RESULT_OK with data, onActivityResult logs in
 * right away through WelcomeTask with the returned "username" and "password" extras. The task is
 * kept in loginTask and cancelled in onPause. Back sends the whole task to the background, and
 * each resume sets "isSampleMode" to false.
 */
package com.talbeza.android.scotto.entrance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;

/**
 * ウェルカム画面の Activity。
 * ログイン、アカウント作成、センサー購入の各画面への入口となる。
 */
public class WelcomeActivity extends CommonActivity {

    /** Context */
    private Context      context;

    /** 非同期実行用のAsyncTask */
    private AsyncTask             loginTask          = null;

    /** ログイン処理は {@link WelcomeTask} で実行する。 */
    private void startLogin(String username, String password) {
        // The task is kept so that cancelLoginTask can stop it.
        loginTask = new WelcomeTask(this, this, username, password).execute();
    }

    /** 実行中のタスクが存在すれば終了 */
    private void cancelLoginTask() {
        // Skips a null task or one that is already cancelled.
        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
    }
    
    /** ACTIVITY呼び出し後の結果取得 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 呼び出し先のActivityから戻る
        switch (requestCode) {
            // Request code 1 is the code onClickSignup passes to startActivityForResult.
            case 1:
                // A cancelled sign-up or a null result intent starts no login.
                if (Activity.RESULT_OK == resultCode && data != null) {
                    // アカウント作成後、返されたユーザ名とパスワードでログインする
                    startLogin(
                        data.getStringExtra("username"),
                        data.getStringExtra("password"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 戻るボタン押下
     * 画面を最小化する。
     */
    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) hides the task without finishing this activity.
        moveTaskToBack(true);
    }


    /**
     * 「アカウントを作成」ボタン押下
     * アカウント作成画面へ遷移する。
     * @param v    コールしたViewオブジェクト
     */
    public void onClickSignup(View v) {
        if (Utility.isNetworkConnected(this)) {
            Intent intent = new Intent(this, CreateAccountActivity.class);
            // If CreateAccountActivity is already in the task, CLEAR_TOP closes the activities
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1);
        } else {
            // ネットワーク接続無し
            showDialog(0);
        }
    }

    /**
     * 「ログイン」ボタン押下
     * ログイン画面へ遷移する。
     * @param v    コールしたViewオブジェクト
     */
    public void onClickLogin(View v) {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 「センサー購入」ボタン押下
     * 購入ページをブラウザで開く。
     * @param v    コールしたViewオブジェクト
     */
    public void onClickPurchaseSensor(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example")));
    }

    /** 動作開始時 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 画面を生成
        setContentView(R.layout.welcome);

        context = this;
        
        
        // ヘッダフッダの設定
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.lower_tab);
        // Passes tab index 0, where the single EULA screen passes 2.
        Utility.focusLowerTab(linearLayout, 0);
    }

    /** ダイアログ作成 */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Fallback text for ids other than 0; showDialog builds each id's dialog once and reuses
        // it.
        String message = getString(R.string.e_title);
        switch (id) {
            case 0: // ネットワーク接続できない
                message = getString(R.string.common_network_disable);
                break;
        }

        // エラーメッセージをダイアログで表示
        return new AlertDialog.Builder(this).setIcon(0).setMessage(message).setPositiveButton(
                getString(R.string.common_button_label_ok), new WelcomeNoOpClickListener(this)).create();
    }

    /** 動作終了時 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** 動作停止時 */
    @Override
    protected void onPause() {
        // A login started from onActivityResult stops if the user leaves this screen before it
        // finishes.
        cancelLoginTask();
        super.onPause();
    }

    /** 動作再開時 */
    @Override
    protected void onResume() {
        super.onResume();
        Utility.savePreference(context, "isSampleMode", String.valueOf(false));
    }

    /** 動作開始時 */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /** 動作停止時 */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
