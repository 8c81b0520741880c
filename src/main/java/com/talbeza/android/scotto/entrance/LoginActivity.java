/*
 * onClickLogin checks the two fields through validateInput and either shows an error dialog keyed
 * by the negative result or disables the registered views and starts LoginTask. The task is kept
 * in loginTask so onPause can cancel it. The codes -1, -2 and -6 serve both as validation results
 * and as dialog ids for onCreateDialog. When the network is up, the two help links open
 * ReminderActivity with a type extra: 1 for a forgotten password, 0 for a forgotten user name.
 * Back returns to WelcomeActivity.
 */
package com.talbeza.android.scotto.entrance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.AlphanumericInputFilter;
import com.talbeza.android.scotto.base.AlphanumericInputFilter2;
import com.talbeza.android.scotto.base.Key;
import com.talbeza.android.scotto.base.LengthChecker;
import com.talbeza.android.scotto.base.StringLengthChecker;

/**
 * ログイン画面の Activity。
 * ユーザ名とパスワードの基本的な有効性をこの Activity でチェックし、無効な場合はエラー
 * メッセージを表示する。有効な場合はログイン処理を試みるために {@link LoginTask} を生成し、実行する。
 * {@link LoginTask} の実行前に、ボタンなどの画面の操作を無効化する。
 */
public class LoginActivity extends CommonActivity {

    /** Context */
    Context       context                  = null;
    /** ID */
    EditText      usernameField            = null;
    /** パスワード */
    EditText      passwordField            = null;
    /** ユーザ名 */
    String        username                 = null;
    /** パスワード */
    String        password                 = null;

    /** ログイン処理の AsyncTask */
    private AsyncTask loginTask = null;

    /** ユーザ名のフィルタ */
    private InputFilter[] usernameFilters = new InputFilter[]{new AlphanumericInputFilter()};
    /** パスワードのフィルタ */
    private InputFilter[] passwordFilters = new InputFilter[]{new AlphanumericInputFilter2()};
    /**
     * 入力チェック
     * @return 0:入力正常　-1:ユーザ名エラー　-2:パスワードエラー
     */
    private int validateInput() {
        // The fields are stored in username and password as a side effect, and the password is
        // read only after the user name passes. The first failing check wins, so when both fields
        // are bad the result is -1.
        int result = 0;
        username = usernameField.getText().toString();
        if (!StringLengthChecker.isValidLength(username)) {
            return -1;
        }
        password = passwordField.getText().toString();
        if (!LengthChecker.isLengthValid(password)) {
            return -2;
        }
        return result;
    }

    /**
     * 「ログイン」ボタン押下
     * 入力チェック後、ログイン処理をコールする。
     * @param v    コールしたViewオブジェクト
     */
    public void onClickLogin(View v) {
        // Ignores calls with no view or a disabled one, such as a button switched off by
        // setEnableViews.
        if (v == null || !v.isEnabled()) {
            return;
        }

        // 入力チェック
        int inputResult = validateInput();
        // エラーあり
        if (inputResult < 0) {
            // The negative code is the dialog id. Activity.showDialog builds each id's dialog once
            // through onCreateDialog and reuses it after that.
            showDialog(inputResult);
        } else {
            setEnableViews(false);
            // The returned task is kept so that cancelLoginTask can stop it.
            loginTask = new LoginTask(this, this, username, password).execute();
        }
    }

    /**
     * 戻るボタン押下
     * アプリ初回起動画面へ遷移する。
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // If WelcomeActivity is already in the task, CLEAR_TOP closes the activities above it,
        // this one included. super.onBackPressed is not called.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 「パスワードをお忘れの方」リンク押下
     * リマインダー画面へ遷移する。
     * @param v    コールしたViewオブジェクト
     */
    public void onClickForgetPassword(View v) {
        if (Utility.isNetworkConnected(context)) {
            // リマインダーの種類を指定
            Intent intent = new Intent(context, ReminderActivity.class);
            // Type 1 makes ReminderActivity show only the user ID field.
            intent.putExtra("ReminderType", 1);
            startActivity(intent);
        } else {
            // ネットワーク接続無し
            showDialog(-6);
        }
    }

    /**
     * 「ユーザ名をお忘れの方」リンク押下
     * リマインダー画面へ遷移する。
     * @param v    コールしたViewオブジェクト
     */
    public void onClickForgetId(View v) {
        if (Utility.isNetworkConnected(context)) {
            // リマインダーの種類を指定
            Intent intent = new Intent(context, ReminderActivity.class);
            // Type 0 makes ReminderActivity show only the e-mail field.
            intent.putExtra("ReminderType", 0);
            startActivity(intent);
        } else {
            // ネットワーク接続無し
            showDialog(-6);
        }
    }

    /** 動作開始時 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        context = this;
        // タイトルバーの設定
        TextView textView = (TextView)findViewById(R.id.titlebar_title);
        textView.setText(R.string.title_login);
        // タイトルバーの左ボタンを非表示にする
        Button revertBtn = (Button)findViewById(R.id.button_title_left);
        revertBtn.setVisibility(View.GONE);

        usernameField = (EditText)findViewById(R.id.edit_text_username);
        // setFilters replaces any filters set in the layout, so AlphanumericInputFilter is the
        // only filter on the user name.
        usernameField.setFilters(usernameFilters);
        usernameField.setTypeface(Typeface.DEFAULT);

        passwordField = (EditText)findViewById(R.id.edit_text_password);
        passwordField.setFilters(passwordFilters);
        passwordField.setTypeface(Typeface.DEFAULT);
        // The enable list is reset and then holds only the login button.
        clearEnableViews();
        addEnableViews(findViewById(R.id.button_login));
    }

    /** ダイアログ作成 */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Fallback text for any id not handled below.
        String message = getString(R.string.e_title);
        switch (id) {
            case -1: // ユーザ名が無効
                message = getString(R.string.login_username_invalid);
                break;
            case -2: // パスワードが無効
                message = getString(R.string.login_password_invalid);
                break;
            case -6: // ネットワーク接続できない
                message = getString(R.string.common_network_disable);
                break;
        }

        // Every id gets the same dialog shape, with NoOpLoginClickListener on the OK button.
        return new AlertDialog.Builder(this).setIcon(0).setMessage(message).setPositiveButton(
                getString(R.string.common_button_label_ok), new NoOpLoginClickListener(this)).create();
    }

    /** 動作停止時 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** onPause 時にログイン処理を中止する */
    @Override
    protected void onPause() {
        // The login stops whenever the screen goes into the background; cancel(true) also
        // interrupts the task's running background thread.
        cancelLoginTask();
        super.onPause();
    }

    /** 動作再開時 */
    @Override
    protected void onResume() {
        super.onResume();
        // デバッグモードの場合は、IDとパスワードを自動設定する。
        if (Utility.isDebuggable(this)) {
            usernameField.setText(Key.debugUserId());
            passwordField.setText(Key.debugUserPassword());
        }

        // ユーザ名のHELPボタンにアンダーラインを設定する
        TextView usernameTx = (TextView)findViewById(R.id.button_forget_id);
        // OR-ing in the underline flag keeps the other paint flags, so repeating this on each
        // resume changes nothing after the first time.
        int usernameFlags = usernameTx.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG;
        usernameTx.setPaintFlags(usernameFlags);
        // パスワードのHELPボタンにアンダーラインを設定する
        TextView passwordTx = (TextView)findViewById(R.id.button_forget_password);
        int passwordFlags = passwordTx.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG;
        passwordTx.setPaintFlags(passwordFlags);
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

    /** 実行中のタスクが存在すれば終了 */
    private void cancelLoginTask() {
        // Skips a null task or one that is already cancelled.
        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
    }

}
