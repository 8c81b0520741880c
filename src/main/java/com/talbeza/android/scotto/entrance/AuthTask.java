/*
 * Runs one username and password login through Authenticator as an AsyncTask, then shows an error
 * dialog or opens MeasureActivity. onPreExecute shows a cancellable progress dialog whose
 * listeners lead to cancelAuth. doInBackground delegates to authenticate, which creates the
 * Authenticator off the main thread, and onPostExecute hands the result to onAuthResult, which
 * subclasses extend. The auth and cancelled fields are shared by these callbacks and the cancel
 * paths.
 */
package com.talbeza.android.scotto.entrance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.Utility;
import com.talbeza.android.scotto.api.Authenticator;
import com.talbeza.android.scotto.api.ServerResultCode;
import com.talbeza.android.scotto.measure.MeasureActivity;
import com.talbeza.android.scotto.misc.FilterState;

public class AuthTask extends AsyncTask<Void, Void, ServerResultCode> {
    static final String TAG = AuthTask.class.getSimpleName();
    final Context context;
    private final String password;
    private final String username;
    /**
     * Stays null until authenticate runs, so the cancel paths close it only if the background step
     * has already begun.
     */
    private Authenticator auth = null;
    /**
     * Set only when a cancel closes an existing Authenticator; onAuthResult then shows the cancel
     * message instead of navigating on RESULT_OK.
     */
    private boolean cancelled = false;
    private Dialog errorDialog = null;
    private ProgressDialog progressDialog = null;

    public AuthTask(Context context, String username, String password) {
        this.context = context;
        this.username = username;
        this.password = password;
    }

    protected ServerResultCode authenticate(Void... unused) {
        Log.d(TAG, "doInBackground()");
        this.auth = new Authenticator(this.context);
        return this.auth.login(this.username, this.password, false);
    }

    /**
     * Hook called at the end of cancelAuth; empty here so subclasses can add their own cancel
     * handling.
     */
    protected void onCancelRequested() {
    }

    protected void showErrorDialog(int which_display) {
        this.errorDialog = createErrorDialog(this.context, which_display, this.auth);
        this.errorDialog.show();
    }

    protected void onAuthResult(ServerResultCode result) {
        Log.d(TAG, "onPostExecute()");
        if (!(this.progressDialog == null || !this.progressDialog.isShowing() || this.progressDialog == null)) {
            this.progressDialog.dismiss();
        }
        Log.d(TAG, "Result: " + result);
        // A null result becomes RESULT_NG, which falls to the default branch and shows the
        // server-error message (-7).
        if (result == null) {
            result = ServerResultCode.RESULT_NG;
        }
        switch (result) {
            case RESULT_OK:
                // A login that finished after the user cancelled is reported as cancelled
                if (this.cancelled) {
                    showErrorDialog(-5);
                    return;
                }
                // Before navigating, the saved stash class name, the shared filter state and the
                // stash search are cleared.
                Utility.savePreference(this.context, "stashClassName", null);
                FilterState.getInstance().reset();
                Utility.clearStashSearch(this.context);
                Intent intentdata = new Intent(this.context, MeasureActivity.class);
                // CLEAR_TOP closes any activities above an existing MeasureActivity in the task
                // instead of stacking another copy.
                intentdata.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentdata.putExtra("isNeedErrorlogSend", true);
                intentdata.putExtra(MeasureActivity.needCheckKey, true);
                this.context.startActivity(intentdata);
                return;
            case RESULT_USER_ERROR:
                showErrorDialog(-3);
                return;
            case RESULT_OFFLINE:
                showErrorDialog(-6);
                return;
            default:
                showErrorDialog(-7);
                return;
        }
    }

    /**
     * Maps a display code to a message: -7 server error, -6 network disabled, -5 cancelled, -3
     * auth failed, -2 bad password, -1 bad username; any other code keeps the e_title text. The OK
     * button's listener does nothing, so the button only closes the dialog.
     */
    protected static Dialog createErrorDialog(Context context, int which_display, Authenticator auth) {
        String msgtxt = context.getString(R.string.e_title);
        switch (which_display) {
            case -7:
                msgtxt = context.getString(R.string.common_network_server_error);
                break;
            case -6:
                msgtxt = context.getString(R.string.common_network_disable);
                break;
            case -5:
                msgtxt = context.getString(R.string.common_network_cancel);
                break;
            case -3:
                msgtxt = context.getString(R.string.login_auth_failed);
                break;
            case -2:
                msgtxt = context.getString(R.string.login_password_invalid);
                break;
            case -1:
                msgtxt = context.getString(R.string.login_username_invalid);
                break;
            default:
                break;
        }
        return new AlertDialog.Builder(context).setIcon(0).setMessage(msgtxt).setPositiveButton(context.getString(R.string.common_button_label_ok), new NoOpClickListener()).create();
    }

    @Override
    protected ServerResultCode doInBackground(Void... params) {
        return authenticate(params);
    }

    @Override
    protected void onCancelled() {
        Log.d(TAG, "onCancelled()");
        if (!(this.progressDialog == null || !this.progressDialog.isShowing() || this.progressDialog == null)) {
            this.progressDialog.dismiss();
        }
        // A cancel that arrives before the background step creates the Authenticator only
        // dismisses the dialog and leaves cancelled false.
        if (this.auth != null) {
            this.auth.close();
            this.cancelled = true;
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(ServerResultCode result) {
        onAuthResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.cancelled = false;
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(this.context.getString(R.string.progressdialog_message_auth));
        // The Back key shows a cancel toast, and the dialog's own cancel then runs
        // AuthCancelListener, which calls cancelAuth.
        this.progressDialog.setOnKeyListener(new BackKeyListener(this));
        this.progressDialog.setOnCancelListener(new AuthCancelListener(this));
        this.progressDialog.show();
    }

    final void cancelAuth() {
        // cancel(true) may interrupt the background thread and makes AsyncTask call onCancelled
        // instead of onPostExecute, so the Authenticator can be closed both here and in
        // onCancelled.
        cancel(true);
        if (this.auth != null) {
            this.auth.close();
            this.cancelled = true;
        }
        onCancelRequested();
    }
}
