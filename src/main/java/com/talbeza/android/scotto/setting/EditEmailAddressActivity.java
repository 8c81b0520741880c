/*
 * Screen for changing the account e-mail address, built on CommonCloudAccessActivity's active-task
 * methods. Each onStart sets and runs an EmailSaveTask. The save button runs validateInput, shows
 * a toast for the first problem found, or disables the registered views and runs an
 * EditEmailAddressTask. Both tasks receive this activity twice, and several fields are
 * package-visible. The old address text starts blank.
 */
package com.talbeza.android.scotto.setting;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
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
import com.talbeza.android.scotto.base.EmailValidator;
import com.talbeza.android.scotto.base.LengthLimitInputFilter;

/**
 * Eメールアドレス編集画面 
 */
public class EditEmailAddressActivity extends CommonCloudAccessActivity
{
///////////// 定数定義 /////////////
	private static final String TAG = EditEmailAddressActivity.class.getSimpleName();

///////////// メンバ変数定義 /////////////
	private TextView titleText;
	
	/**
	 * The only view registered with addEnableViews, so setEnableViews(false) disables it while a
	 * save runs.
	 */
	private Button rightButton;
	
	TextView	oldEmailText;

	EditText		newEmailText;

	private EditText		confirmEmailText;
	
	ContentValues values;
	
	AlertDialog dialog;
	
	/**
	 * Built at field initialization with this activity.
	 */
	DialogInterface.OnDismissListener dismissListener = new EmailDialogDismissListener(this);
	
////////////// メソッド定義 //////////////.
	
	/**
	 * onCreate()
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.edit_email_address);
		
		// 各ボタンの表示設定

		titleText = (TextView)findViewById(R.id.titlebar_title);
        Button titleLeftButton	= (Button)findViewById(R.id.button_title_left);
        Button titleRightButton	= (Button)findViewById(R.id.button_title_right);
        rightButton	= (Button)findViewById(R.id.button_right);
        oldEmailText	= (TextView)findViewById(R.id.text_old_email);
        newEmailText	= (EditText)findViewById(R.id.edit_new_email1);
        confirmEmailText	= (EditText)findViewById(R.id.edit_new_email2);


        // 初期表示設定
        titleText.setText(R.string.edit_email_title);
        titleLeftButton.setVisibility(View.GONE);
        titleRightButton.setVisibility(View.GONE);

        oldEmailText.setText("");
        // Both new-address fields get a LengthLimitInputFilter, so their limits are the same.
        newEmailText.setFilters(new InputFilter[] {new LengthLimitInputFilter()});
        confirmEmailText.setFilters(new InputFilter[] {new LengthLimitInputFilter()});

        // 保存ボタン設定
		rightButton.setBackgroundResource(R.drawable.title_bar_background);
		rightButton.setText(R.string.edit_password_button);
        rightButton.setTextColor(getResources().getColorStateList(R.color.button_text_color));
        
        // ボタン状態設定
        clearEnableViews();
        // The list is cleared first, so after this it holds the save button and nothing else.
        addEnableViews(rightButton);
    }

	/**
	 * 	アプリケーションのライフサイクルで言うDestroyタイミングで呼ばれる
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }


	/**
	 * 	アプリケーションのライフサイクルで言うPauseタイミングで呼ばれる
	 * @see android.app.Activity#onPause()
	 */
	@Override
    protected void onPause() {
        super.onPause();
    }


	/**
	 * 	アプリケーションのライフサイクルで言うレジュームタイミングで呼ばれる
	 * @see android.app.Activity#onResume()
	 */
	@Override
    protected void onResume()
    {
        super.onResume();
    }


	/**
	 * 	アプリケーションのライフサイクルで言うStartタイミングで呼ばれる
	 * @see android.app.Activity#onStart()
	 */
	@Override
    protected void onStart()
    {
        super.onStart();
        
		// タスクスレッド作成
		setActiveTask(new EmailSaveTask(this,this));
		// onStart runs on every return from a stopped state, so this task runs again each time,
		// not only after creation.
		executeActiveTask();
    }


	/**
	 * 	アプリケーションのライフサイクルで言うStopタイミングで呼ばれる
	 * @see android.app.Activity#onStop()
	 */
	@Override
    protected void onStop()
    {
        super.onStop();
    }
    
	/**
	 * ボタンクリック時の処理
	 */
	public void clickHorizontalButtonsLeft(View v)
	{
		// The left button closes the screen without saving.
		finish();
	}
	
	/**
	 * ボタンクリック時の処理
	 */
    public void clickHorizontalButtonsRight(View view)
    {
		// Ignores a null or disabled view, which blocks a second tap while the views are disabled
		// during a save.
		if (view == null || !view.isEnabled()) 
		{
			return;
		}
		
		// -1 is the "no error" value; Android resource ids are positive, so they never collide
		// with it.
		int errorMessage = validateInput();
		if (errorMessage != -1)
		{
			showToast(this, errorMessage, Toast.LENGTH_LONG);
		}
		else
		{
			// ボタン無効化
			setEnableViews(false);
			
			// タスクスレッド作成
			setActiveTask(new EditEmailAddressTask(this,this));
			executeActiveTask();
		}
	}

	/**
	 * 入力項目チェック処理
	 */
	private int validateInput()
    {
		// Checks run in order and only the first failure is reported: offline with mismatched
		// addresses gives the network message. Matching comes before format, so "a@b" and "a@c"
		// give the mismatch message even though both are well formed, and "abc" typed twice gives
		// the invalid message.
		if (!Utility.isNetworkConnected(this)) 
		{
		    return R.string.common_network_disable;
		} 			
		else if (!newEmailText.getText().toString().equals(confirmEmailText.getText().toString()))
    	{
			return R.string.create_account_email_mismatch;
    	} 			
		else if (!EmailValidator.isValidEmail(newEmailText.getText().toString()))
    	{
			return R.string.create_account_email_invalid;
    	}
    	
		// Every check passed.
		return -1;
		
	}

}
