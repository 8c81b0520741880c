package com.talbeza.android.scotto.setting;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.AccountResult;
import com.talbeza.android.scotto.api.LoginAccount;
import com.talbeza.android.scotto.api.NetworkTask;
import com.talbeza.android.scotto.measure.MeasureActivity;

/**
 * Withdraw step: re-authenticates with the entered password, then calls deleteAccount. Local swing data
 * and accounts are cleared only when both succeed.
 */
class WithdrawPasswordTask extends NetworkTask {

    final WithdrawPasswordActivity activity;
    
    WithdrawPasswordTask(WithdrawPasswordActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    protected AccountResult doRequest(Void... params) {
        // The stored login user id goes through Utility.decryptFromBase64 before login
        // receives it.
        String decryptedUserId = Utility.decryptFromBase64(new LoginAccount(activity).getLoginUserId());

        AccountResult result = getClient().login(decryptedUserId, activity.password);
        // A non-OK authentication result is returned unchanged, so deleteAccount is never called after
        // a failed login.
        if (AccountResult.OK != result) {
            Log.d(WithdrawPasswordActivity.TAG, "アクセストークン生成失敗");
            return result;
        }
        
        Log.d(WithdrawPasswordActivity.TAG, "アクセストークン生成成功");
        result = getClient().deleteAccount();
        // Swing data and every stored account are deleted only on an OK result from deleteAccount. On
        // any other result local data stays.
        if (AccountResult.OK == result) {
            Utility.clearSwingData(activity.getApplicationContext());
            LoginAccount.deleteAllAccounts(activity);
        }
        return result;
    }

    @Override
    protected void onAborted() {
        activity.setEnableViews(true);
    }

    @Override
    protected void onResult(AccountResult result) {
        setUserCancelled();
        super.onResult(result);
        // AUTH_ERROR gets no toast. It is shown by swapping messageView for invalidMessageView
        // below.
        if (AccountResult.AUTH_ERROR != result) {
            activity.showToast(activity, getErrorMessage(result), Toast.LENGTH_LONG);
        }
        // Switching on a null enum throws NullPointerException, so a null result skips the switch.
        if (result != null) {
            switch (result) {
            case OK:
                Intent i = new Intent(activity, MeasureActivity.class);
                i.putExtra(MeasureActivity.needCheckKey, true);
                // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing
                // MeasureActivity.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(i);
                break;
            case AUTH_ERROR:
                activity.messageView.setVisibility(View.GONE);
                activity.invalidMessageView.setVisibility(View.VISIBLE);
                break;
            }
        }
        activity.setEnableViews(true);
    }

    @Override
    public int getErrorMessage(AccountResult result) {
        // Only OK maps to withdraw_ok here. Every other result, including null, uses the parent's
        // message.
        if (result != null) {
            switch (result) {
            case OK:
                return R.string.withdraw_ok;
            }
        }
        return super.getErrorMessage(result);
    }
}
