/*
 * Two-step reminder flow for a forgotten user ID or password. The "ReminderType" extra chooses
 * which input field is visible, the title and body texts, and the checks in validateInput: 0 shows
 * only the e-mail field, 1 only the user ID field. The right button validates first, then starts
 * ReminderTask in INPUT or closes the screen in FINISH. advanceState moves from INPUT to FINISH
 * and posts refreshRunnable through the handler, and onResume posts it as well. updateTitle,
 * updateBody and updateButtons each build their part of the screen from state and reminderType.
 */
package com.talbeza.android.scotto.entrance;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeza.android.scotto.CommonCloudAccessActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.base.AlphanumericInputFilter;
import com.talbeza.android.scotto.base.EmailValidator;
import com.talbeza.android.scotto.base.LengthLimitInputFilter;
import com.talbeza.android.scotto.base.StringLengthChecker;

/**
 * リマインダー(パスワードやIDを忘れた場合)の申請や通知を表示するActivityです。
 * 
 */
public class ReminderActivity extends CommonCloudAccessActivity {
    /** ログ出力用タグ */
    static final String TAG = ReminderActivity.class.getSimpleName();
    /** 画面の状態 */
    private ReminderStep       state   = ReminderStep.INPUT;
    /**
     * 0 or 1 from the intent, or -1 when the extra is missing; with -1 both fields stay visible
     * and only the network is checked.
     */
    private int                reminderType;
    private TextView           titleView;
    private View               inputLayout;
    private TextView           bodyText;
    private Button             leftButton;
    private Button             rightButton;
    private Drawable           backgroundDrawable;
    private ColorStateList     textColors;
    /** IDテキストのEditText */
    EditText                   userIdField;
    /** Email テキストのEditText */
    EditText                   emailField;
    /** Handler */
    private Handler            handler = new Handler();
    /**
     * scheduleRefresh posts this to the handler; it is built with this activity when the activity
     * is constructed.
     */
    private Runnable           refreshRunnable = new ReminderSetupRunnable(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder);

        /*
         * タイトルバー
         */
        // コンポーネントを生成
        titleView =               (TextView)findViewById(R.id.titlebar_title);
        Button titleLeftButton =        (Button)findViewById(R.id.button_title_left);
        Button titleRightButton =        (Button)findViewById(R.id.button_title_right);
        
        // ユーザIDのテキスト・ビュー
        userIdField = (EditText) findViewById(R.id.edit_user_id);
        // メイルアドレスのテキスト・ビュー
        emailField = (EditText) findViewById(R.id.edit_email);
        
        // ボディのテキストビュー
        bodyText = (TextView)findViewById(R.id.text_body);
        // ボディのユーザ入力部分
        inputLayout = findViewById(R.id.layout_input);
        
        // ボタンのレイアウト
        leftButton =(Button) findViewById(R.id.button_left);
        rightButton =(Button) findViewById(R.id.button_right);
        
        // ステータスに応じ、タイトルを設定する
        updateTitle();
        
        // タイトルバーの左ボタンを非表示にする
        titleLeftButton.setVisibility(View.GONE);
        // タイトルバーの右ボタンを非表示にする
        titleRightButton.setVisibility(View.GONE);
        Intent intent = getIntent();
        reminderType = intent.getIntExtra("ReminderType", -1);
        
        if (reminderType == 0) {
            // IDをお忘れの場合、アドレスだけを表示する
            TextView value = (TextView)findViewById(R.id.reminder_user_id_text);
            value.setVisibility(View.GONE);
            userIdField.setVisibility(View.GONE);
        } else if (reminderType == 1) {
            // パスワードをお忘れの場合、IDだけを表示する
            TextView value = (TextView)findViewById(R.id.reminder_user_email_text);
            value.setVisibility(View.GONE);
            emailField.setVisibility(View.GONE);
        }
        
        // 入力フィルターを設定する
        InputFilter[] userIdFilter = new InputFilter[1];
        userIdFilter[0] = new AlphanumericInputFilter();
        // setFilters replaces any filters set in the layout. The user ID accepts only what
        // AlphanumericInputFilter lets through, and LengthLimitInputFilter limits the e-mail
        // field.
        userIdField.setFilters(userIdFilter);
        
        InputFilter[] emailFilter = new InputFilter[1];
        emailFilter[0] = new LengthLimitInputFilter();
        emailField.setFilters(emailFilter);
        

        // 右ボタンの初期の背景と文字色を保持し、ステータスに応じてボタンを設定する
        backgroundDrawable = rightButton.getBackground();
        textColors = rightButton.getTextColors();
        updateButtons();
        
        clearEnableViews();
        // The right button is the only entry in the enable list that sendReminder switches off.
        addEnableViews(rightButton);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Each resume queues refreshRunnable on the main-thread handler.
        scheduleRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /** 左ボタンを押した時 */
    public void clickHorizontalButtonsLeft(View v) {
        // Cancel only closes the screen; no reminder is sent.
        exitScreen();
    }
    
    /** 右ボタンを押した時 */
    public void clickHorizontalButtonsRight(View v) {
        if (v == null || !v.isEnabled()) {
            return;
        }
        // Validation runs in every state, so the OK press in FINISH also needs a network
        // connection and field values that pass these checks.
        int validationResult = validateInput();
        if (validationResult != -1) {
            // Any result other than -1 is a string resource ID, shown as a long toast.
            showToast(this, validationResult, Toast.LENGTH_LONG);
        } else {
            switch (state) {
            case INPUT:
                sendReminder();
                return;
            case FINISH:
                advanceState();
                return;
            default:
                return;
            }
        }
    }
    
    /** 戻るボタンを押した時*/
    @Override
    public void onBackPressed() {
        exitScreen();
    }
    
    /** 処理終了 */
    private void exitScreen() {
        finish();
    }
    
    /** Activityの状態を変更させます。 */
    final void advanceState() {
        switch(state) {
        case INPUT :
            // Falls through into default, so moving to FINISH also schedules a refresh, while a
            // call made in FINISH closes the screen.
            state = ReminderStep.FINISH;
            // 表示を更新する
        default:
            scheduleRefresh();
            break;
        case FINISH:
            finish();
            break;
        }
    }

    /** タイトルを設定します。 */
    final void updateTitle() {
        // The starting value is kept when reminderType is neither 0 nor 1.
        int titleId = R.string.reminder_title1_id;
        switch(state) {
        case FINISH:
            titleId = R.string.reminder_title2;
            break;
        default:
            if (reminderType == 0) {
                // IDリマインダータイトル
                titleId = R.string.reminder_title1_id;
            } else if (reminderType ==1) {
                // パスワードリマインダータイトル
                titleId = R.string.reminder_title1_password;
            }
            break;
        }
        
        titleView.setText(titleId);
    }
    
    /** テキストとレイアウトを設定します。 */
    final void updateBody() {
        // The input fields are visible only in INPUT.
        inputLayout.setVisibility(ReminderStep.INPUT == state ?
                View.VISIBLE : View.GONE);
        switch(state) {
        case FINISH:
            // An unknown type leaves the body text as it was.
            if (reminderType == 0) {
                // リマインダーボディ（メイル）
                bodyText.setText(R.string.reminder_message2_email);
            } else if (reminderType == 1) {
                // リマインダーボディ（パスワード）
                bodyText.setText(R.string.reminder_message2_id);
            }
            break;
        default:
            if (reminderType == 0) {
                // リマインダーボディ（メイル）
                bodyText.setText(R.string.reminder_message1_email);
            } else if (reminderType == 1) {
                // リマインダーボディ（パスワード）
                bodyText.setText(R.string.reminder_message1_id);
            }
            break;
        }
    }
    
    /** ボタンを設定します。 */
    final void updateButtons() {
        leftButton.setVisibility(View.VISIBLE);

        // The background is reset to the saved original first, so leaving INPUT drops the
        // title-bar background that the default branch sets.
        rightButton.setBackgroundDrawable(backgroundDrawable);
        
        switch(state) {
        case FINISH:
            leftButton.setVisibility(View.GONE);
            rightButton.setText(R.string.common_button_label_ok);
            break;
        default:
            leftButton.setText(R.string.common_button_label_cancel);
            rightButton.setBackgroundResource(R.drawable.title_bar_background);
            rightButton.setText(R.string.reminder_button_ok);
            break;
        }
        // This second switch gives only INPUT the button_text_color state list; every other state
        // goes back to the colors saved in onCreate.
        switch(state) {
        case INPUT:
            ColorStateList buttonTextColors =
                getResources().getColorStateList(R.color.button_text_color);
            rightButton.setTextColor(buttonTextColors);
            break;
        default:
            rightButton.setTextColor(textColors);
            break;
        }
    }
    
    /**
     * 入力確認。
     * @return エラーメッセージのリソースID、エラーなしの場合は-1
     */
    private int validateInput() {
        // -1 means no error. Checks stop at the first failure, and the network is checked first.
        int msgId = -1;
        
        //ネットワークが不調の状態では処理を中止
        if (!Utility.isNetworkConnected(this)) {
            msgId = R.string.common_network_disable;
        } else if (reminderType == 0) {
            // ID忘れた場合、メイルアドレスが空である
            if (emailField.getText().length() == 0) {
                msgId = R.string.reminder_no_input_email;
            // ID忘れた場合、メイルアドレスが有効なのか判断する
            } else if (!EmailValidator.isValidEmail(emailField.getText().toString())) {
                msgId = R.string.create_account_email_invalid;
            }
        } else if (reminderType == 1) {
            // パスワード忘れた場合、ユーザーIDが空である
            if (userIdField.getText().length() == 0) {
                msgId = R.string.reminder_no_input_id;
            // パスワード忘れた場合、ユーザーIDが有効なのか判断する
            } else if (!StringLengthChecker.isValidLength(userIdField.getText().toString())) {
                msgId = R.string.create_account_user_id_invalid;
            }
        }
        return msgId;
    }
    
    /** 更新をスケジュールします。 */
    protected void scheduleRefresh() {
        // The handler was created on the thread that built the activity, so the runnable runs
        // there once the current callback returns.
        handler.post(refreshRunnable);
    }
    
    /** リマインド実行 */
    private void sendReminder() {
        // Switches off the registered views before the task starts, so the button cannot start a
        // second request.
        setEnableViews(false);
        
        setActiveTask(new ReminderTask(this, this));
        executeActiveTask();
    }
}
