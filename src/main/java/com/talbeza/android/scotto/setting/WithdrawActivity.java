/*
 * Shows the first withdrawal screen: the left horizontal button closes it and the right one opens
 * WithdrawPasswordActivity. onCreate hides both title-bar buttons and restyles the lower right
 * button as a delete button. The lifecycle overrides only call the parent.
 */
package com.talbeza.android.scotto.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talbeza.android.scotto.CommonActivity;
import com.talbeza.android.scotto.R;

public class WithdrawActivity extends CommonActivity
{
    private TextView titleText;
    private Button okButton;
    
    public void clickHorizontalButtonsLeft(View view)
    {
        finish();
    }

    public void clickHorizontalButtonsRight(View view)
    {
        // This screen is not finished, so backing out of the password screen returns here.
        startActivity(new Intent(this, WithdrawPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.withdraw);
        
        titleText = (TextView)findViewById(R.id.titlebar_title);
        Button leftButton = (Button)findViewById(R.id.button_title_left);
        Button rightButton = (Button)findViewById(R.id.button_title_right);
        okButton = (Button)findViewById(R.id.button_right);

        titleText.setText(R.string.withdraw_title);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        okButton.setBackgroundResource(R.drawable.delete_button_background);
        okButton.setTextColor(getResources().getColorStateList(R.color.button_text_color));
        okButton.setText(R.string.withdraw_button_ok);
        
        // Clears the inherited enable list and adds nothing, so no view on this screen is
        // registered for enabling or disabling.
        clearEnableViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
