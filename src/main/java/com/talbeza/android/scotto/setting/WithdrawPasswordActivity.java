/*
 * Collects the account password for withdrawal, checks it locally and starts WithdrawPasswordTask
 * through the inherited active-task calls with the withdraw button disabled. A forgotten-password
 * link opens the reminder screen when online or dialog 1 when offline. Each resume clears the
 * typed password and resets the messages. Regaining window focus while the password field is
 * focused posts WithdrawPasswordFocusRunnable to the handler.
 */
package com.talbeza.android.scotto.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talbeza.android.scotto.CommonCloudAccessActivity;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.entrance.ReminderActivity;

public class WithdrawPasswordActivity extends CommonCloudAccessActivity
{
    static final String TAG = WithdrawPasswordActivity.class.getSimpleName();

    EditText passwordInput;
    TextView messageView;
    TextView invalidMessageView;

    /**
     * Copy of the input taken when withdraw is tapped; onResume resets it to null.
     */
    String password;
    
    /**
     * Created during construction on the UI thread, so the messages it sends run on the main
     * looper.
     */
    private Handler handler = new Handler();

    private int getPasswordError()
    {
        // Returns 0 only when the input is non-empty and the device is online. An empty password
        // is reported before a missing connection, so empty and offline gives
        // login_password_invalid.
        return (password == null || password.length() == 0) ? R.string.login_password_invalid
                : (!Utility.isNetworkConnected(this)) ? R.string.common_network_disable : 0;
    }

    public void clickHorizontalButtonsLeft(View view)
    {
    }

    public void clickHorizontalButtonsRight(View view)
    {
    }
    
    public void onClickForgetPassword(View view)
    {
        if (Utility.isNetworkConnected(this))
        {
            Intent startIntent = new Intent(this, ReminderActivity.class);
            startIntent.putExtra("ReminderType", 1);
            startActivity(startIntent);
        }
        else
        {
            // Shows the network dialog built by onCreateDialog for id 1.
            showDialog(1);
        }
    }
    
    public void onClickWithdraw(View view)
    {
        // Ignores null or disabled views, so taps after setEnableViews(false) below do nothing
        // until the views are re-enabled.
        if (view == null || !view.isEnabled())
        {
            return;
        }

        password = passwordInput.getText().toString();
        int errorResourceId = getPasswordError();
        if (errorResourceId != 0)
        {
            showToast(this, errorResourceId, Toast.LENGTH_LONG);
            return;
        }

        // Disables the views before the task starts so a second tap is refused by the isEnabled
        // check; this method never re-enables them.
        setEnableViews(false);
        setActiveTask(new WithdrawPasswordTask(this, this));
        executeActiveTask();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw_password);

        ((TextView)findViewById(R.id.titlebar_title)).setText(R.string.withdraw_password_title);
        ((Button)findViewById(R.id.button_title_left)).setVisibility(View.GONE);

        passwordInput = (EditText)findViewById(R.id.withdraw_text_password);
        messageView = (TextView)findViewById(R.id.withdraw_message);
        invalidMessageView = (TextView)findViewById(R.id.withdraw_invalid_message);

        clearEnableViews();
        // After clearing, the withdraw button is the only view added to the enable list.
        addEnableViews(findViewById(R.id.button_withdraw));
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;
        // Only id 1 builds a dialog; any other id yields null.
        switch (id)
        {
            case 1:
            {
                String message = getString(R.string.common_network_disable);
                dialog = new AlertDialog.Builder(this)
                        .setIcon(0)
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.common_button_label_ok),
                                new WithdrawDialogClickListener(this)).create();
                break;
            }
        }
        return dialog;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        TextView forgetPasswordView = (TextView)findViewById(R.id.withdraw_forget_password);
        // ORs the underline flag into the existing flags, so repeated resumes leave the same
        // result.
        forgetPasswordView.setPaintFlags(forgetPasswordView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Each return to the screen discards the previous entry, focuses the field and shows the
        // normal message instead of the invalid one.
        password = null;
        passwordInput.getEditableText().clear();
        passwordInput.requestFocus();
        messageView.setVisibility(View.VISIBLE);
        invalidMessageView.setVisibility(View.GONE);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Acts only when focus is gained with the password field focused. Sending through the
        // handler runs the runnable after the current focus dispatch returns.
        if (hasFocus && passwordInput == getCurrentFocus())
        {
            Message message = Message.obtain(handler, new WithdrawPasswordFocusRunnable(this));
            handler.sendMessage(message);
        }
    }
}
