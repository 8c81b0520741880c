/*
 * Changes the login password. The current password typed by the user is compared on the device
 * with the stored one, which comes from ManagementDatabase and is decoded with
 * Utility.decryptFromBase64. The new password and its confirmation must match and pass
 * LengthChecker. Once the network and these checks pass, the views are disabled and
 * EditPasswordTask runs. Unlike the profile screens, nothing is loaded on start.
 */
package com.talbeza.android.scotto.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeza.android.scotto.CommonCloudAccessActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.db.ManagementDatabase;

/**
 * パスワード設定のアクティビティを提供します。
 * 
 */
public class EditPasswordActivity extends CommonCloudAccessActivity {

    // タイトル
    private TextView titleView;

    // 保存ボタン
    private Button submitButton;
    
    // 現在のパスワード、新しいパスワード、新しいパスワード(確認用)の入力欄
    EditText oldPasswordEdit;
    /**
     * Package-private, so other classes in this package that receive this activity can read the
     * typed text.
     */
    EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    
    /**
     * 現在設定中のパスワード文字列と、ユーザーが現在のパスワードとして入力した文字列が一致しているかを判定します。
     * @return　一致していれば true、一致していなければ false
     */
    private boolean isOldPasswordCorrect() {
        // マネージャDBにアクセス
        ManagementDatabase mgrDb = new ManagementDatabase(this);

        // 現在設定中のパスワードを取得
        String encryptedPassword = mgrDb.getPassword();

        // パスワードをデコード
        String oldPassword = Utility.decryptFromBase64(encryptedPassword);

        // ユーザーが現在のパスワードとして入力した文字列
        String oldPassword_user = oldPasswordEdit.getText().toString();

        // これら2つの文字列が一致するか否かの結果を返す
        return oldPassword_user.equals(oldPassword);
    }
    
    /**
     * 入力値の妥当性チェックを行います。
     * 妥当性チェックの結果、無効な場合は該当するエラーメッセージのリソースIDを返します。
     * すべての入力値に妥当性がある場合は、-1を返します。
     * @return 無効な場合はエラーメッセージのリソースID、すべての入力値に妥当性がある場合は-1
     */
    private int validateInput() {
        // The order decides which message is shown: network first, then the current password, then
        // the match, then the length.
        int errMsg = -1;
     
        // ネットワークの接続状況を調べる
        if (!Utility.isNetworkConnected(this)) { return R.string.common_network_disable; }
        
        // 入力された現在のパスワードが、実際に設定中のパスワード文字列と一致しない場合
        if (!isOldPasswordCorrect()) { return R.string.edit_password_old_password_invalid; }
        
        // 新しいパスワードと、その確認用が一致しない場合
        if(!newPasswordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            // The match is checked before the length. For example, "abc1" and "abc2" produce the
            // mismatch message, even if either would fail LengthChecker.
            return R.string.edit_password_new_password_mismatch;
        }
        
        // 新しいパスワードが無効な場合
        if(!com.talbeza.android.scotto.base.LengthChecker.isLengthValid(newPasswordEdit.getText().toString())) {
            // Only the new field is length-checked, since the confirm field already equals it at
            // this point.
            return R.string.edit_password_new_password_invalid;
        }

        // （バリデーションチェックの結果の）エラー表示(するべき)文字列のリソースID を返す
        return errMsg;
    }
    
    /**
     * ボタンがクリックされたときのコールバックメソッドです。
     */
    public void clickHorizontalButtonsLeft(View v) {
        
        // Backキーを押下したときと同じ動作をする
        finish();
    }
    
    /**
     * ボタンがクリックされたときのコールバックメソッドです。
     */
    public void clickHorizontalButtonsRight(View v) {
        
        // enable判定
        if (v == null || !v.isEnabled()) {
            // A null or disabled view is ignored, so a repeat click after setEnableViews(false)
            // does nothing.
            return;
        }
        
        // ユーザーからの入力値に不正がないかチェックを行う
        int errMsg = validateInput();
        
        // -1 means valid; real messages are positive resource IDs.
        if(errMsg != -1) {
            // 不正な場合は入力値の確認を促すトーストを表示し、処理を終了する
            showToast(this, errMsg, Toast.LENGTH_LONG);
            return;
        }

        // 全てのViewを無効にする
        setEnableViews(false);

        // パスワード更新タスクを登録する
        setActiveTask(new EditPasswordTask(this, this));

        // submitButton, the only registered view, was disabled just before the task started.
        executeActiveTask();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // レイアウトを読み込む
        setContentView(R.layout.edit_password);
        
        // View の取得
        titleView = (TextView)findViewById(R.id.titlebar_title);
        // Fetched only to be hidden below.
        Button leftButton = (Button)findViewById(R.id.button_title_left);
        Button rightButton = (Button)findViewById(R.id.button_title_right);
        submitButton = (Button)findViewById(R.id.button_right);
        oldPasswordEdit = (EditText)findViewById(R.id.edit_old_password);
        newPasswordEdit = (EditText)findViewById(R.id.edit_new_password1);
        confirmPasswordEdit = (EditText)findViewById(R.id.edit_new_password2);
        
        // タイトルバー上の各Viewの属性を設定する
        titleView.setText(R.string.edit_password_title);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        
        // 現在のパスワードのEditTextのViewの属性を設定する
        oldPasswordEdit.setFilters(new InputFilter[] {
               new com.talbeza.android.scotto.base.AlphanumericInputFilter2() }); // 入力文字の制限
        // setFilters replaces any filters declared in the layout, and the same filter goes on all
        // three fields, so the confirm comparison sees text restricted in the same way. The
        // typeface is set explicitly rather than left to the layout.
        oldPasswordEdit.setTypeface(Typeface.DEFAULT);

        // 新しいパスワードのEditTextのViewの属性を設定する
        newPasswordEdit.setFilters(new InputFilter[] {
               new com.talbeza.android.scotto.base.AlphanumericInputFilter2() }); // 入力文字の制限
        newPasswordEdit.setTypeface(Typeface.DEFAULT);
        
        // 新しいパスワードの確認用のEditTextのViewの属性を設定する
        confirmPasswordEdit.setFilters(new InputFilter[] {
               new com.talbeza.android.scotto.base.AlphanumericInputFilter2() }); // 入力文字の制限
        confirmPasswordEdit.setTypeface(Typeface.DEFAULT);
        
        // 保存ボタンのViewの属性を設定する
        submitButton.setBackgroundResource(R.drawable.title_bar_background);
        submitButton.setText(R.string.edit_password_button);
        submitButton.setTextColor(getResources().getColorStateList(R.color.button_text_color));
        
        // 活性化/非活性化制御対象ビューを設定する
        clearEnableViews();
        // Only submitButton is toggled by setEnableViews on this screen.
        addEnableViews(submitButton);
    }
    
    @Override
    protected void onDestroy() {
        // スーパークラスへの通知
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // スーパークラスへの通知
        super.onPause();
    }

    @Override
    protected void onResume() {
        // スーパークラスへの通知
        super.onResume();
    }
    
    /**
     * Nothing is queued here, so the fields keep whatever the layout gives them.
     */
    @Override
    protected void onStart() {
        // スーパークラスへの通知
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        // スーパークラスへの通知
        super.onStop();
    }
}
