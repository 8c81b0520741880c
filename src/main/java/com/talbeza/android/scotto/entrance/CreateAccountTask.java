/*
 * Sends the sign-up form of CreateAccountActivity to the server as an account-creation request and
 * handles the reply. doRequest reads text fields and spinner positions from the activity, and
 * doInBackground and onPostExecute route through doRequest and onResult. onResult shows a toast
 * for every result. On success it also stores the gender and handedness choices locally and
 * returns the credentials to the caller before finishing the activity. The activity's views are
 * re-enabled after any result or abort.
 */
package com.talbeza.android.scotto.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.talbeza.android.led.Measurement;
import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.AccountResult;
import com.talbeza.android.scotto.api.NetworkTask;

import java.util.Locale;

class CreateAccountTask extends NetworkTask {
    final CreateAccountActivity activity;

    CreateAccountTask(CreateAccountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected AccountResult doRequest(Void... unused) {
        String str;
        // Spinner positions index into the parallel id lists; the ids are strings parsed to int
        // below, so a non-numeric id makes parseInt throw.
        String countryId = this.activity.countryIdList.get(this.activity.countrySpinner.getSelectedItemPosition());
        String regionId = this.activity.regionIdList.get(this.activity.regionSpinner.getSelectedItemPosition());
        // The ids are replaced only when the default locale equals Locale.TRADITIONAL_CHINESE and
        // the country id is "158"; every other case sends the chosen ids unchanged.
        if (!Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE) || !countryId.equals("158")) {
            str = regionId;
        } else {
            // Taiwan is registered under another country and region id; the chosen region is kept locally
            Utility.savePreference(this.activity.getApplicationContext(), "tempTaiwanRegion", regionId);
            regionId = "32";
            countryId = "156";
            str = regionId;
        }
        // Gender and handedness become true only for spinner position 1; generation, experience,
        // score and rounds per year are sent as raw spinner positions.
        return getClient().createAccount(this.activity.userIdEdit.getText().toString(), this.activity.email1Edit.getText().toString(), this.activity.password1Edit.getText().toString(), this.activity.nicknameEdit.getText().toString(), 1 == this.activity.genderSpinner.getSelectedItemPosition(), 1 == this.activity.handednessSpinner.getSelectedItemPosition(), this.activity.generationSpinner.getSelectedItemPosition(), Integer.parseInt(countryId), Integer.parseInt(str), this.activity.experienceSpinner.getSelectedItemPosition(), this.activity.scoreSpinner.getSelectedItemPosition(), this.activity.roundPerYearSpinner.getSelectedItemPosition());
    }

    @Override
    protected void onAborted() {
        this.activity.setEnableViews(true);
    }

    @Override
    protected void onResult(AccountResult result) {
        super.onResult(result);
        // Fetched for every result, so success also shows a toast, with the create_account_ok
        // text.
        int errorMessage = getErrorMessage(result);
        this.activity.showToast(this.activity, errorMessage, Toast.LENGTH_LONG);
        if (AccountResult.OK == result) {
            Utility.setMale(this.activity.getApplicationContext(), 1 == this.activity.genderSpinner.getSelectedItemPosition());
            Utility.setRighty(this.activity.getApplicationContext(), 1 == this.activity.handednessSpinner.getSelectedItemPosition());
            Measurement.setRightHanded(this.activity.handednessSpinner.getSelectedItemPosition() == 1);
            Intent intent = new Intent();
            intent.putExtra("username", this.activity.userIdEdit.getText().toString());
            // Username and password go back in the result intent so the caller has them after this
            // activity finishes.
            intent.putExtra("password", this.activity.password1Edit.getText().toString());
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
        this.activity.setEnableViews(true);
    }

    @Override
    public int getErrorMessage(AccountResult result) {
        if (result != null) {
            switch (result) {
                case OK:
                    return R.string.create_account_ok;
                default:
                    break;
            }
        }
        return super.getErrorMessage(result);
    }

    @Override
    protected AccountResult doInBackground(Void... params) {
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(AccountResult result) {
        onResult(result);
    }
}
