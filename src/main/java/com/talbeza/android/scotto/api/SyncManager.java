/*
 * Runs account and swing requests against a SwingApiClient session and turns their outcome into an
 * AccountResult. Each public method wraps its arguments in an AccountRequest and runs it through
 * runWithRetry (log in as needed, up to five attempts) or runOnce (a single attempt with no
 * login). It then returns the shared result field set by that run. Request classes write any
 * server data into the caller's map, list or builder. cancel() sets a flag that the runs check
 * around the login and request steps, and nothing here clears it again.
 */
package com.talbeza.android.scotto.api;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.talbeza.android.scotto.Utility;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class SyncManager {

    private final static String tag = SyncManager.class.getSimpleName();

    /**
     * Stays null when the constructor gets a null context; runWithRetry then returns NG without
     * sending anything, while runOnce never uses it.
     */
    private LoginAccount accountStore;
    /**
     * Volatile so that a cancel() from another thread is seen by a run in progress; once set it
     * stays true for the life of this manager.
     */
    private volatile boolean cancelled;

    private SwingApiClient restSession;
        
    /**
     * Outcome of the most recent run; each public method returns it right after its run sets it.
     */
    AccountResult result;

    public  SyncManager(Context context) {
        accountStore = null;
        cancelled = false;

        restSession = new SwingApiClient();
        result = AccountResult.OK;

        if (context != null) {
            accountStore = new LoginAccount(context);
        }
    }

    /**
     * Maps a failed ApiResult to the AccountResult that callers see; for example RESULT_TIMEOUT
     * gives DISABLE and RESULT_AUTH_ERROR gives EXPIRED_TOKEN, while an unlisted code is logged
     * and becomes NG.
     */
    private AccountResult toSyncResult(ApiResult code) {
        AccountResult sync;
        switch (code) {
        case RESULT_CONFLICT_USER_ID:
            sync = AccountResult.CONFLICT_USER_ID;
            break;
        case RESULT_CONFLICT_EMAIL_ADDRESS:
            sync = AccountResult.CONFLICT_EMAIL_ADDRESS;
            break;
        case RESULT_CONFLICT_USER_ID_AND_EMAIL:
            sync = AccountResult.CONFLICT_USER_ID_AND_EMAIL;
            break;

        case RESULT_AUTH_ERROR:
            sync = AccountResult.EXPIRED_TOKEN;
            break;

        case RESULT_INPUTVALUE_INVALID:
            sync = AccountResult.INPUT_INVALID;
            break;
        case RESULT_INPUTVALUE_INVALID_BLACKLISTED_EMAIL:
            sync = AccountResult.INPUT_INVALID_BLACKLISTED_EMAIL;
            break;
        
        case RESULT_INPUTVALUE_INVALID_USER_ID:
            sync = AccountResult.INPUT_INVALID_USER_ID;
            break;
        case RESULT_INPUTVALUE_INVALID_EMAIL:
            sync = AccountResult.INPUT_INVALID_EMAIL_ADDRESS;
            break;
        
        case RESULT_NOT_FOUND_USER_ID:
            sync = AccountResult.NOT_FOUND_USER_ID;
            break;
        case RESULT_NOT_FOUND_EMAIL:
            sync = AccountResult.NOT_FOUND_EMAIL_ADDRESS;
            break;
        case RESULT_NOT_FOUND:
            sync = AccountResult.NOT_FOUND;
            break;
            
        case RESULT_TIMEOUT:
            sync = AccountResult.DISABLE;
            break;

        default:
            Log.v(tag, "fail to request. error state: " + code);
            sync = AccountResult.NG;
            break;
        }
        return sync;
    }

    private void runWithRetry(AccountRequest task) {
        if (accountStore == null) {
            result = AccountResult.NG;
        } else {
            // Starts from NG so that a run that uses up all its attempts on auth errors ends as
            // NG.
            result = AccountResult.NG;

            boolean completed = false;
            // At most five attempts, and only an auth error from the request keeps the loop going;
            // for example, auth errors on attempts 0 to 4 clear the token each time and end with
            // result NG.
            for (int count = 0; !completed && count < 5; count++) {
                Log.v(tag, "try to sent. time: " + count);

                // Logs in when the session has no login; if that fails or is cancelled,
                // ensureConnected has already stored the outcome, so the loop stops there.
                if (!ensureConnected()) {
                    break;
                }
                try {
                    // The flag is checked both before and after execute, so a cancel that arrives
                    // during the request still reports CANCEL even if the request finished.
                    if (cancelled) {
                        result = AccountResult.CANCEL;
                        completed = true;
                    } else {
                        task.execute(restSession);

                        if (cancelled) {
                            result = AccountResult.CANCEL;
                            completed = true;
                        } else {
                            result = AccountResult.OK;
                            completed = true;
                        }
                    }
                } catch (ApiException err) {
                    ApiResult step = err.getResultCode();
                    if (step == ApiResult.RESULT_AUTH_ERROR) {
                        // Token expired: drop it and retry with a fresh login
                        completed = false;
                        SwingApiClient.clearToken();
                        result = AccountResult.NG;
                    } else {
                        // Any other error ends the loop with its mapped code, without retrying.
                        result = toSyncResult(step);
                        completed = true;
                    }
                }
            }

            Log.v(tag, "return code: " + result);
        }
    }

    /**
     * A single attempt with no login and no use of accountStore, used for account creation, name
     * checks, reminders and login; the cancel flag is checked only after execute, so a cancelled
     * manager still sends the request.
     */
    private void runOnce(AccountRequest task) {
        result = AccountResult.OK;
        try {
            task.execute(restSession);
            if (cancelled) {
                result = AccountResult.CANCEL;
            }
        } catch (ApiException err) {
            result = toSyncResult(err.getResultCode());
        }
    }

    /**
     * Returns true when the session is already logged in, or after logging in with the stored user
     * id and password read through Utility.decryptFromBase64; when it returns false, result holds
     * CANCEL, AUTH_ERROR or the mapped error.
     */
    private boolean ensureConnected() {
        boolean completed = false;

        if (!SwingApiClient.isLoggedIn()) {
            try {
                String username = Utility.decryptFromBase64(accountStore.getLoginUserId());
                String password = Utility.decryptFromBase64(accountStore.getLoginPassword());
                
                if (!cancelled) {
                    restSession.loginWithCredentials(username, password);

                    if (!cancelled) {
                        completed = true;
                    } else {
                        result = AccountResult.CANCEL;
                    }
                } else {
                    result = AccountResult.CANCEL;
                }
            } catch (ApiException err) {
                if (err.getResultCode() != ApiResult.RESULT_AUTH_ERROR) {
                   result = toSyncResult(err.getResultCode());
                } else {
                    // A rejected stored login is reported as AUTH_ERROR rather than EXPIRED_TOKEN,
                    // and it stops runWithRetry instead of retrying.
                    result = AccountResult.AUTH_ERROR;
                }
            }
        } else {
            completed = true;
        }

        return completed;
    }

    public AccountResult deleteSwing(int swing_id) {
        runWithRetry(new SimpleAction(this, swing_id));
        return result;
    }

    public AccountResult updateGolfProfile(int experience, int score, int round) {
        runWithRetry(new IntRangeRequest(this, experience, score, round));
        return result;
    }

    public AccountResult fetchSwing(int swing_id, Map<String, Object> json) {
        runWithRetry(new FetchMapAction(this, swing_id, json));
        return result;
    }

    public AccountResult updateSwingMeta(int user_id, boolean isProgressTracking, boolean isSwing, String device_token, StringBuilder text) {
        runWithRetry(new FetchTextAction(this, user_id, isProgressTracking, isSwing, device_token, text));
        return result;
    }

    public AccountResult fetchProfile(ContentValues values) {
        runWithRetry(new ContentValuesRequest(this, values));
        return result;
    }

    public AccountResult changeEmailAddress(String input) {
        runWithRetry(new UserKeyRequest(this, input));
        return result;
    }

    public AccountResult changePassword(String password, String newPassword) {
        runWithRetry(new CredentialRequest(this, password, newPassword));
        return result;
    }

    public AccountResult createAccount(String user_id, String email, String password,
            String nickname, boolean isMale, boolean isRighty, int age,
            int country, int region, int experience, int score, int round) {
        // Runs once, without the stored-credential login that runWithRetry performs.
        runOnce(new ProfileRequest(this, user_id, password, email, nickname,
                isMale, isRighty, age, country, region, experience, score,
                round));
        return result;
    }

    public AccountResult updateUserProfile(String nickname, boolean isMale, boolean isRighty, int age, int country, int region) {
        runWithRetry(new UpdateUserAction(this, nickname, isMale, isRighty, age, country, region));
        return result;
    }

    public AccountResult fetchSince(Date lastsync, List<Map<String, Object>> json) {
        runWithRetry(new FetchListAction(this, lastsync, json));
        return result;
    }

    public AccountResult uploadSwing(Map<String, Object> source, Map<String, Object> json) {
        runWithRetry(new MergeMapAction(this, source, json));
        return result;
    }

    public void cancel() {
        cancelled = true;
        // Also tells the REST session to cancel, in addition to setting the flag that the run
        // loops check.
        restSession.cancel();
    }

    public AccountResult deleteAccount() {
        runWithRetry(new CommitRequest(this));
        return result;
    }

    public AccountResult checkUsername(String name) {
        // Single attempt without automatic login, like requestReminder and login below.
        runOnce(new UserIdConflictCheck(this, name));
        return result;
    }

    public AccountResult requestReminder(String userId, String email) {
        runOnce(new CredentialUpdateRequest(this, userId, email));
        return result;
    }

    public AccountResult login(String username, String access) {
        runOnce(new LoginAction(this, username, access));
        // toSyncResult turns RESULT_AUTH_ERROR into EXPIRED_TOKEN, so login reports a rejected
        // user id or password as AUTH_ERROR instead.
        return result == AccountResult.EXPIRED_TOKEN ? AccountResult.AUTH_ERROR : result;
    }

    public AccountResult downloadFile(String name, String pwd) {
        // The name argument is passed on as the URL and pwd as the destination file name.
        runWithRetry(new RegisterAction(this, name, pwd));
        return result;
    }
}
