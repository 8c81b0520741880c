/*
 * Base AsyncTask for server calls that shows a cancellable spinner dialog while it runs and
 * handles the shared outcome. doInBackground delegates to doRequest, which returns null unless a
 * subclass overrides it. The AccountResult it returns reaches onResult on the UI thread through
 * onPostExecute. Cancelling the dialog goes through TaskCancelListener to abort, which cancels the
 * SyncManager and the task itself. An AUTH_ERROR result that the user did not cancel wipes the
 * stored login and returns to the measure screen.
 */
package com.talbeza.android.scotto.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.talbeza.android.scotto.R;
import com.talbeza.android.scotto.measure.MeasureActivity;
import com.talbeza.android.scotto.misc.SearchKeyListener;

public class NetworkTask extends AsyncTask<Void, Void, AccountResult> {
    private ProgressDialog progressDialog = null;
    private Context context = null;
    private SyncManager client;
    /**
     * Set only through setUserCancelled; when true, it suppresses the AUTH_ERROR logout in
     * onResult.
     */
    private boolean userCancelled;

    public NetworkTask(Context context) {
        this.context = context;
        client = new SyncManager(this.context);
    }

    protected void onAborted() {
    }

    /**
     * After cancel(true), the framework calls onCancelled instead of onPostExecute, so onResult
     * does not run for an aborted task; onAborted is the subclass hook for that case.
     */
    final void abort() {
        client.cancel();
        cancel(true);

        onAborted();
    }

    protected void onResult(AccountResult result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // 認証でエラーが発生した場合
        if (AccountResult.AUTH_ERROR == result) {
            // ユーザーのキャンセル操作で通信処理を中断した場合は処理を行わない
            if (!userCancelled) {
                // ログイン情報をクリアする
                LoginAccount.deleteAllAccounts(context);

                // 計測画面に戻る
                Intent intent = new Intent(context, MeasureActivity.class);
                // Activity履歴をクリア
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Because of CLEAR_TOP, a MeasureActivity already in the back stack is brought
                // forward and the screens above it are closed.
                context.startActivity(intent);
            }
        }
    }

    protected AccountResult doRequest(Void... arg0) {
        return null;
    }

    /**
     * Returns a string resource id; null, or any value without a case here, falls back to
     * common_network_server_error.
     */
    public int getErrorMessage(AccountResult result) {
        int id = R.string.common_network_server_error;

        if (result != null) {
            switch (result) {
                // 重複エラー
                case CONFLICT_USER_ID:
                    return R.string.common_network_conflict_user_id;
                case CONFLICT_EMAIL_ADDRESS:
                    return R.string.common_network_conflict_email_address;
                case CONFLICT_USER_ID_AND_EMAIL:
                    return R.string.common_network_conflict_user_id_and_email;

                // 不正入力
                case INPUT_INVALID:
                    return R.string.common_network_input_invalid;
                case INPUT_INVALID_USER_ID:
                    return R.string.common_network_input_invalid_user_id;
                case INPUT_INVALID_EMAIL_ADDRESS:
                    return R.string.common_network_input_invalid_email_address;
                case INPUT_INVALID_BLACKLISTED_EMAIL:
                    return R.string.common_network_input_invalid_blacklisted_email;

                // データが見つからない
                case NOT_FOUND:
                    return R.string.common_network_not_found;
                case NOT_FOUND_USER_ID:
                    return R.string.common_network_not_found_user_id;
                case NOT_FOUND_EMAIL_ADDRESS:
                    return R.string.common_network_not_found_email_address;

                // 認証エラー
                case AUTH_ERROR:
                    return R.string.common_network_auth_error;

                // アクセス不可
                case DISABLE:
                    return R.string.common_network_disable;
            }
        }

        return id;
    }

    protected void setUserCancelled() {
        userCancelled = true;
    }

    @Override
    protected AccountResult doInBackground(Void... arg0) {
        return doRequest(arg0);
    }

    @Override
    protected void onCancelled() {
        // cancel is used rather than dismiss, so the dialog's cancel listener also runs.
        super.onCancelled();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    protected void onPostExecute(AccountResult result) {
        onResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Created on the UI thread before doInBackground starts; it is dismissed in onResult or
        // cancelled in onCancelled.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context
                .getString(R.string.progressdialog_message_wait_to_update));
        progressDialog.setOnKeyListener(new SearchKeyListener());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setOnCancelListener(new TaskCancelListener(this));
        progressDialog.show();
    }

    public SyncManager getClient() {
        return client;
    }


}
