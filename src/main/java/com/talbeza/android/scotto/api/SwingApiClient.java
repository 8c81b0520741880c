/*
 * Wraps a versioned JSON web API for user accounts and recorded swings: account creation, token
 * login, profile and password changes, swing upload, listing, fetching, editing and deletion, plus
 * a plain file download. Each public call checks the cancel flag, puts an HttpApiClient into the
 * shared request field, sets URL and parameters, sends the request, and in a finally block closes
 * and nulls that client so the next call starts with no leftover parameters. Non-OK results and
 * unreadable bodies become ApiException codes, and conflict or bad-input answers are refined by
 * reading the error list in the body. The access token is static and shared by every instance, so
 * calls that send access_token use whatever login or useDummyToken last stored. Swing field names
 * and integer codes are translated through LookupTables in both directions, with decodeField on
 * the way in and encodeField on the way out.
 */
package com.talbeza.android.scotto.api;

import android.content.ContentValues;

import com.talbeza.android.scotto.base.ErrorReporter;
import com.talbeza.android.scotto.base.GsgFileIo;
import com.talbeza.android.scotto.base.EmailValidator;
import com.talbeza.android.scotto.base.StringLengthChecker;
import com.talbeza.android.scotto.misc.AppVersion;
import com.talbeza.android.sensor.core.DateFormatUtil;
import com.talbeza.android.sensor.core.SensorLogger;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwingApiClient {
    /**
     * Endpoint URLs, all built once in the constructor from one protocol and host, so every call
     * of an instance talks to the same server.
     */
    private final String usersUrl;
    private final String myUrl;
    private final String deleteAccountUrl;
    private final String myPasswordUrl;
    private final String swingsUrl;
    private final String swingUrlFormat;
    private final String tokensUrl;
    private final String lookupUrl;
    private final String passwordUrl;

    private static final String TAG = SwingApiClient.class.getSimpleName();

    /**
     * Client of the call in progress, or null between calls; every method nulls it in its finally
     * block. It is volatile so that cancel() running on another thread sees the client currently
     * in use and can abort it.
     */
    public volatile HttpApiClient request;

    /**
     * Only createUser, login, fetchSwings and sendSwing build their client through this factory;
     * the other methods construct HttpApiClient directly, so replacing the factory affects only
     * those four calls.
     */
    public ApiClientFactory requestFactory = new ApiClientFactory();

    /**
     * Static, so one login serves every instance. It is set by login and useDummyToken, cleared by
     * clearToken, and read by each call that adds access_token.
     */
    private static String accessToken = null;
    /** The offline login's token, which is also the dummy login's uuid. */
    public static final String DUMMY_TOKEN = "___dummyToken___";
    /**
     * Set only by cancel() and never cleared in this class, so after one cancel every later call
     * on this instance yields RESULT_CANCEL without sending anything (createUser returns it, the
     * rest throw it).
     */
    private volatile boolean cancelled = false;

    public SwingApiClient() {
        String host = "api.golf-swing.example/v5";
        String prot = "https://";

        // Staging builds switch both host and scheme, using plain http instead of https.
        if (AppVersion.getInstance().isStaging()) {
            host = "staging-api.golf-swing.example/v5";
            prot = "http://";
        }
        // The setting scotto.server (host:port) points the client at a server on this machine.
        if (System.getProperty("scotto.server") != null) {
            host = System.getProperty("scotto.server") + "/v5";
            prot = "http://";
        }

        lookupUrl = prot + host + "/users/lookup.json";
        passwordUrl = prot + host + "/users/password.json";
        usersUrl = prot + host + "/users.json";
        myUrl = prot + host + "/my.json";
        // Same URL as myUrl; deleteAccount tells the two apart only by sending DELETE instead of
        // GET or PUT.
        deleteAccountUrl = prot + host + "/my.json";
        myPasswordUrl = prot + host + "/my/password.json";
        swingsUrl = prot + host + "/my/swings.json";
        // Filled with String.format and the integer swing id, so id 42 gives
        // .../my/swings/42.json.
        swingUrlFormat = prot + host + "/my/swings/%d.json";
        tokensUrl = prot + host + "/tokens.json";
    }

    /**
     * ログインしているかどうかをアクセストークンの有無で判定する
     */
    public static boolean isLoggedIn() {
        // Any non-null token counts, including DUMMY_TOKEN, so the offline login also reports as
        // logged in.
        boolean bRet = false;
        if (accessToken != null) {
            bRet = true;
        }
        return bRet;
    }

    public static void clearToken() {
        accessToken = null;
    }

    public static String useDummyToken() {
        // Stored in the shared static field, so every later call from any instance sends
        // DUMMY_TOKEN as its access_token until clearToken or a real login replaces it.
        accessToken = DUMMY_TOKEN;
        return accessToken;
    }

    private String encodeValue(String value, int[][] map) {
        // Parses the decimal string, maps the integer forward through the given table and returns
        // it as a decimal string again; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        return String.valueOf(LookupTables.mapValue(Integer.parseInt(value), map));
    }

    private String decodeValue(String value, int[][] map) {
        // Inverse direction of encodeValue, using mapValueReverse on the same table.
        return String.valueOf(LookupTables.mapValueReverse(Integer.parseInt(value), map));
    }

    private String decodeField(String fieldValue, String fieldName) {
        // Chooses the table by the local field name; any name not listed is returned unchanged.
        // Each name here uses the same table as in encodeField, so both chains must be edited
        // together when a coded field is added.
        String gsgValue = fieldValue;

        // Convert special value types.
        if      (fieldName.equals("isPracticeSwing")) gsgValue = decodeValue(fieldValue, LookupTables.invertedMap);
        else if (fieldName.equals("handedness"))      gsgValue = decodeValue(fieldValue, LookupTables.identityMapB);
        else if (fieldName.equals("ballSpinDirection")) gsgValue = decodeValue(fieldValue, LookupTables.identityMapC);
        else if (fieldName.equals("isFavorite"))      gsgValue = decodeValue(fieldValue, LookupTables.identityMapE);
        else if (fieldName.equals("simpleJudge"))     gsgValue = decodeValue(fieldValue, LookupTables.identityMapD);
        else if (fieldName.equals("cloudState"))      gsgValue = decodeValue(fieldValue, LookupTables.identityMapF);
        else if (fieldName.equals("isNew"))           gsgValue = decodeValue(fieldValue, LookupTables.swapMap);
        else if (fieldName.equals("swingArcType"))    gsgValue = decodeValue(fieldValue, LookupTables.rotationMap);
        else if (fieldName.equals("impactType"))      gsgValue = decodeValue(fieldValue, LookupTables.reverseRotationMap);
        else if (fieldName.equals("swingClubSize"))   gsgValue = decodeValue(fieldValue, LookupTables.codeValueMap);
        return gsgValue;
    }

    private String encodeField(String fieldValue, String fieldName) {
        // Keyed by the local field name, not the server name; sendSwing passes its map key, not
        // the mapped parameter name.
        String fqlValue = fieldValue;

        // Convert special value types.
        if      (fieldName.equals("isPracticeSwing"))   fqlValue = encodeValue(fieldValue, LookupTables.invertedMap);
        else if (fieldName.equals("handedness"))        fqlValue = encodeValue(fieldValue, LookupTables.identityMapB);
        else if (fieldName.equals("ballSpinDirection")) fqlValue = encodeValue(fieldValue, LookupTables.identityMapC);
        else if (fieldName.equals("isFavorite"))        fqlValue = encodeValue(fieldValue, LookupTables.identityMapE);
        else if (fieldName.equals("simpleJudge"))       fqlValue = encodeValue(fieldValue, LookupTables.identityMapD);
        else if (fieldName.equals("cloudState"))        fqlValue = encodeValue(fieldValue, LookupTables.identityMapF);
        else if (fieldName.equals("isNew"))             fqlValue = encodeValue(fieldValue, LookupTables.swapMap);
        else if (fieldName.equals("swingArcType"))      fqlValue = encodeValue(fieldValue, LookupTables.rotationMap);
        else if (fieldName.equals("impactType"))        fqlValue = encodeValue(fieldValue, LookupTables.reverseRotationMap);
        else if (fieldName.equals("swingClubSize"))     fqlValue = encodeValue(fieldValue, LookupTables.codeValueMap);

        return fqlValue;
    }

    private List parseSwingList(HttpResponse response) throws ApiException {
        // Turns the swing_list array of a list response into one map per swing holding SwingID,
        // refixTime and cloudState.
        List swingList = new ArrayList();

        try {
            JSONObject jsonResponse = PayloadCodec.entityToJson(response.getEntity());
            JSONArray jsonSwingList = jsonResponse.getJSONArray("swing_list");
            int nSwings = jsonSwingList.length();

            for (int i = 0; i < nSwings; i++) {

                // yyyy-MM-dd HH:mm:ss -> yyyyMMddHHmmss
                JSONObject jsonSwing = jsonSwingList.getJSONObject(i);
                Map mSwing = new HashMap();
                // The id is read with getString and stored as a string, matching the SwingID key
                // sendSwing puts in its result.
                mSwing.put("SwingID", jsonSwing.getString("swing_id"));
                String dateUpdateAt = jsonSwing.getString("updated_at");
                {
                    Date date = DateFormatUtil.parse("yyyy-MM-dd HH:mm:ss", dateUpdateAt);
                    dateUpdateAt = DateFormatUtil.format("yyyyMMddHHmmss", date);
                }
                mSwing.put("refixTime", dateUpdateAt);
                // cloudState is stored as the server sent it; unlike fetchSwing, this path does
                // not pass it through decodeField.
                mSwing.put("cloudState", jsonSwing.getString("cloud_state"));
                swingList.add(mSwing);
            }

        } catch (Exception e) {
            // Any failure, including one entry with a missing key or an unparsable updated_at,
            // fails the whole list with RESULT_JSON_ERROR; no partial list is returned.
            throw new ApiException(ApiResult.RESULT_JSON_ERROR, e);
        }

        return swingList;
    }

    /**
     * Reads the body of the response the caller has just received, so it must run before that
     * client is closed; createUser calls it inside its try block, ahead of the finally that closes
     * the client.
     */
    private ApiResult parseConflictResult() throws ApiException {
        ApiResult conflictResult = ApiResult.RESULT_CONFLICT;

        JSONArray errors;
        try {
            HttpResponse response = request.getResponse();
            JSONObject jsonResult = PayloadCodec.entityToJson(response.getEntity());
            errors = jsonResult.getJSONArray("errors");
        } catch (Exception e) {
            // An unreadable body or a missing errors array is reported as a user id conflict.
            conflictResult = ApiResult.RESULT_CONFLICT_USER_ID;  // Just a default value.
            throw new ApiException(conflictResult, e);
        }
        int nErrors = errors.length();
        /*
         * 409 エラーコード及び対応するエラーコード名
         * 409001 重複するユーザーID
         * 409002 メールアドレス重複
         */

        int flag = 0;
        JSONObject jErr;
        // Each known code sets one bit: 409001 sets 1 and 409002 sets 2. Repeats of a code change
        // nothing and other codes are ignored.
        for (int i = 0; i < nErrors; i++) {
            try {
                jErr = errors.getJSONObject(i);
                switch (jErr.getInt("code")) {
                    case 409001:
                        flag |= 1;
                        break; // user ID duplicate
                    case 409002:
                        flag |= 2;
                        break; // e-mail address duplicate
                }
            } catch (Exception e) {
                throw new ApiException(ApiResult.RESULT_CONFLICT_USER_ID, e);
            }
        }

        // flag 2 (only 409002) gives the email conflict and 3 (both codes) gives the combined
        // conflict; 0 or 1 falls to default, so a 409 with no known code is still reported as a
        // user id conflict.
        switch (flag) {
            default:
                conflictResult = ApiResult.RESULT_CONFLICT_USER_ID;
                break;

            case 2:
                conflictResult = ApiResult.RESULT_CONFLICT_EMAIL_ADDRESS;
                break;

            case 3:
                conflictResult = ApiResult.RESULT_CONFLICT_USER_ID_AND_EMAIL;
                break;
        }

        return conflictResult;
    }

    private ApiResult parseInputErrorResult() throws ApiException {
        // Starts from the plain invalid-input code and upgrades it only when the body lists
        // 400001.
        ApiResult errorResult = ApiResult.RESULT_INPUTVALUE_INVALID;

        JSONArray errors;
        try {
            HttpResponse response = request.getResponse();

            // contentLengthが0の場合、レスポンスメッセージが空である。
            int contentLength = 0;
            // A missing, non-numeric or zero Content-Length leaves contentLength at 0, so the body
            // is never read and the plain invalid-input code is returned. A response that omits
            // the header is treated as empty even if it has a body.
            Header header = response.getFirstHeader("Content-Length");
            if (header != null) {
                String value = header.getValue();
                if (value != null) {
                    try {
                        contentLength = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                }
            }

            if (contentLength > 0) {
                JSONObject jsonResult = PayloadCodec.entityToJson(response.getEntity());
                errors = jsonResult.getJSONArray("errors");
            } else {
                return errorResult;
            }

        } catch (Exception e) {
            throw new ApiException(errorResult, e);
        }
        int nErrors = errors.length();
        /*
         * 400 エラーコード及び対応するエラーコード名
         * 400001 「bad email address」を取得できた場合
         */

        JSONObject jErr;
        // Once 400001 is seen the result stays blacklisted-email, because other codes hit the
        // empty default and never reset it.
        for (int i = 0; i < nErrors; i++) {
            try {
                jErr = errors.getJSONObject(i);
                switch (jErr.getInt("code")) {
                    case 400001:
                        errorResult = ApiResult.RESULT_INPUTVALUE_INVALID_BLACKLISTED_EMAIL;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                throw new ApiException(errorResult, e);
            }
        }

        return errorResult;
    }

    /**
     * Unlike the other calls, this one returns every failure as a result code instead of throwing,
     * because ApiException is caught and unwrapped below.
     */
    public ApiResult createUser(String userID, String email, String password, String nickname, boolean isMale, boolean isRighty, int age, int country, int region, int experience, int score, int round) {
        ApiResult result;

        if (cancelled) {
            result = ApiResult.RESULT_CANCEL;
        } else {
            try {
                if (request == null) {
                    request = requestFactory.createClient();
                }

                request.setUrl(usersUrl);
                request.addParam("email", email);
                request.addParam("user_id", userID);
                request.addParam("password", password);
                request.addParam("nickname", nickname);
                // 0 means male or right-handed and 1 means otherwise; fetchProfile and
                // updateProfile use the same encoding.
                request.addIntParam("sex", (isMale ? 0 : 1));
                request.addIntParam("hand", (isRighty ? 0 : 1));
                request.addIntParam("age", age);
                request.addIntParam("country", country);
                request.addIntParam("region", region);
                request.addIntParam("experience", experience);
                request.addIntParam("score", score);
                request.addIntParam("round", round);

                result = request.post();

                // The refinement reads the body of the response still held in request, so it has
                // to happen here, before the finally block closes the client.
                if (ApiResult.RESULT_CONFLICT == result) {
                    // conflict detected, identify which values were duplicated.
                    result = parseConflictResult();
                } else if (ApiResult.RESULT_INPUTVALUE_INVALID == result) {
                    result = parseInputErrorResult();
                }
            } catch (ApiException e) {
                result = e.getResultCode();
            } finally {
                // Closing and nulling in finally means the next call builds a new client, so
                // parameters added here never leak into it.
                if (request != null) {
                    request.close();
                    request = null;
                }
            }
        }

        return result;
    }

    /**
     * Posts the credentials to loginUrl, stores the returned access_token in the shared static
     * field and returns it.
     */
    protected String login(String userId, String password, String loginUrl) throws ApiException {
        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            if (request == null) {
                request = requestFactory.createClient();
            }

            request.setUrl(loginUrl);
            request.addParam("user_id", userId);
            request.addParam("password", password);

            // Send the HTTP request.
            ApiResult result = request.post();

            // A non-OK result throws before the token is touched, so a failed login leaves any
            // earlier token in place.
            if (result != ApiResult.RESULT_OK) {
                throw new ApiException(result);
            }

            // Parse the result.
            HttpResponse response = request.getResponse();
            JSONObject jsonResult;

            try {
                jsonResult = PayloadCodec.entityToJson(response.getEntity());
                // If the body has no access_token, getString throws and the call fails with
                // RESULT_JSON_ERROR, again leaving the old token unchanged.
                accessToken = jsonResult.getString("access_token");
            } catch (Exception e) {
                throw new ApiException(ApiResult.RESULT_JSON_ERROR, e);
            }
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }

        return accessToken;
    }

    public String loginWithCredentials(String userId, String password) throws ApiException {
        // Token login uses the tokens endpoint; login itself takes the URL so it can post the same
        // user_id and password pair elsewhere.
        return login(userId, password, tokensUrl);
    }

    public ApiResult deleteAccount() throws ApiException {
        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            if (request == null) {
                request = new HttpApiClient();
            }

            request.setUrl(deleteAccountUrl);
            request.addParam("access_token", accessToken);

            // The DELETE result is returned as is, with no refinement of error codes.
            return request.delete();
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }
    }

    /**
     * Asks the server to start a password reset, identified by user id if one passes the length
     * check, otherwise by email.
     */
    public ApiResult requestPasswordReset(String userId, String email) throws ApiException {
        ApiResult result;
        boolean resetByUserId = false;

        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            if (request == null) {
                request = new HttpApiClient();
            }

            request.setUrl(passwordUrl);

            // The user id wins whenever both are given and it passes StringLengthChecker; the
            // email is used only as a fallback and must pass EmailValidator.
            if (userId != null && StringLengthChecker.isValidLength(userId)) {
                request.addParam("user_id", userId);
                resetByUserId = true;
            } else if (email != null && EmailValidator.isValidEmail(email)) {
                request.addParam("email", email);
            } else {
                // Thrown before anything is sent; the finally block still closes the client
                // created above.
                throw new ApiException(ApiResult.RESULT_INPUTVALUE_INVALID);
            }

            // Send the HTTP request.
            result = request.post();

            // The generic code is narrowed by which identifier was sent: with a user id,
            // RESULT_NOT_FOUND becomes RESULT_NOT_FOUND_USER_ID, and with an email it becomes
            // RESULT_NOT_FOUND_EMAIL.
            if (ApiResult.RESULT_NOT_FOUND == result) {
                result = resetByUserId ? ApiResult.RESULT_NOT_FOUND_USER_ID : ApiResult.RESULT_NOT_FOUND_EMAIL;
            } else if (ApiResult.RESULT_INPUTVALUE_INVALID == result) {
                result = resetByUserId ? ApiResult.RESULT_INPUTVALUE_INVALID_USER_ID : ApiResult.RESULT_INPUTVALUE_INVALID_EMAIL;
            }
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }

        return result;
    }

    public ContentValues fetchProfile() throws ApiException {
        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            // Returns the profile as ContentValues under the same names createUser takes as
            // parameters.
            ContentValues profile = new ContentValues();

            if (request == null) {
                request = new HttpApiClient();
            }

            request.addParam("access_token", accessToken);
            // setUrl returns the client, which is why get() can be chained onto it.
            ApiResult result = request.setUrl(myUrl).get();

            if (result != ApiResult.RESULT_OK) {
                throw new ApiException(result);
            }

            // Parse the response.
            HttpResponse response = request.getResponse();

            JSONObject jsonResult;
            try {
                jsonResult = PayloadCodec.entityToJson(response.getEntity());
            } catch (Exception e) {
                throw new ApiException(ApiResult.RESULT_JSON_ERROR, e);
            }

            try {
                profile.put("userID", jsonResult.getString("user_id"));
                profile.put("email", jsonResult.getString("email"));
                profile.put("nickname", jsonResult.getString("nickname"));
                // Reverses the createUser encoding: sex 0 gives isMale true, and hand 0 gives
                // isRighty true.
                profile.put("isMale", jsonResult.getInt("sex") == 0);
                profile.put("isRighty", jsonResult.getInt("hand") == 0);
                profile.put("age", jsonResult.getInt("age"));
                profile.put("country", jsonResult.getInt("country"));
                profile.put("region", jsonResult.getInt("region"));
                profile.put("experience", jsonResult.getInt("experience"));
                profile.put("score", jsonResult.getInt("score"));
                profile.put("round", jsonResult.getInt("round"));
            } catch (JSONException e) {
                // A missing or non-numeric field fails the whole fetch; no partial profile is
                // returned.
                throw new ApiException(ApiResult.RESULT_JSON_ERROR, e);
            }

            return profile;
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }
    }

    /**
     * Sends only the fields the caller wants changed; null Booleans and out-of-range ints are left
     * out of the PUT.
     */
    public ApiResult updateProfile(String email, String nickname, Boolean isMale, Boolean isRighty, int age, int country, int region, int experience, int score, int round) throws ApiException {
        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            if (request == null) {
                request = new HttpApiClient();
            }

            request.setUrl(myUrl);
            request.addParam("access_token", accessToken);

            if (email != null) {
                request.addParam("email", email);
            }
            if (nickname != null) {
                request.addParam("nickname", nickname);
            }
            if (isMale != null) {
                request.addIntParam("sex", isMale ? 0 : 1);
            }
            if (isRighty != null) {
                request.addIntParam("hand", isRighty ? 0 : 1);
            }
            // age, experience, score and round are sent only when above 0, so 0 or a negative
            // value means leave unchanged.
            if (age > 0) {
                request.addIntParam("age", age);
            }
            // country and region accept 0 as a real value; only a negative number leaves them out.
            if (country >= 0) {
                request.addIntParam("country", country);
            }
            if (region >= 0) {
                request.addIntParam("region", region);
            }
            if (experience > 0) {
                request.addIntParam("experience", experience);
            }
            if (score > 0) {
                request.addIntParam("score", score);
            }
            if (round > 0) {
                request.addIntParam("round", round);
            }

            return request.put();
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }
    }

    /**
     * Sends the current and new password with the token; the PUT result is returned without
     * refinement.
     */
    public ApiResult changePassword(String password, String newPassword) throws ApiException {
        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            if (request == null) {
                request = new HttpApiClient();
            }

            request.setUrl(myPasswordUrl);
            request.addParam("access_token", accessToken);
            request.addParam("password", password);
            request.addParam("new_password", newPassword);

            return request.put();
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }
    }

    public String lookupUserId(String userId) throws ApiException {
        // Returned as is when the lookup succeeds but the body has no user_id, so callers can tell
        // found from not found by an empty result.
        String resultUserId = "";
        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            if (request == null) {
                request = new HttpApiClient();
            }

            request.setUrl(lookupUrl);
            request.addParam("user_id", userId);

            ApiResult result = request.get();
            // Any non-OK answer, such as a not-found code, is thrown rather than returned.
            if (result != ApiResult.RESULT_OK) {
                throw new ApiException(result);
            }

            // Parse the result.
            HttpResponse response = request.getResponse();
            JSONObject jsonResult;
            try {
                jsonResult = PayloadCodec.entityToJson(response.getEntity());
            } catch (Exception e) {
                throw new ApiException(ApiResult.RESULT_JSON_ERROR, e);
            }

            try {
                if (jsonResult.has("user_id")) {
                    userId = jsonResult.getString("user_id");
                    resultUserId = userId;
                }
            } catch (JSONException e) {
                throw new ApiException(ApiResult.RESULT_JSON_ERROR, e);
            }

        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }

        return resultUserId;
    }

    public String updateSwingMeta(int SwingID, boolean isFavorite, boolean isPracticeSwing, String memo) throws ApiException {
        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            if (request == null) {
                request = new HttpApiClient();
            }

            // The swing id goes both into the URL path and into the body as id.
            request.setUrl(String.format(swingUrlFormat, SwingID));
            request.addParam("access_token", accessToken);
            request.addIntParam("id", SwingID);
            request.addIntParam("is_favorite", isFavorite ? 1 : 0);
            // The flag is inverted on the wire: a practice swing is sent as is_new 0, any other
            // swing as 1.
            request.addIntParam("is_new", isPracticeSwing ? 0 : 1);
            request.addParam("memo", memo);

            // Send the HTTP request.
            ApiResult result = request.put();

            if (result != ApiResult.RESULT_OK) {
                throw new ApiException(result);
            }

            // Parse the result.
            HttpResponse response = request.getResponse();
            String updateTime;

            try {
                JSONObject jsonResult = PayloadCodec.entityToJson(response.getEntity());
                // update_time is returned exactly as the server formatted it, whereas sendSwing
                // converts the same field to yyyyMMddHHmmss.
                updateTime = jsonResult.getString("update_time");
            } catch (Exception e) {
                throw new ApiException(ApiResult.RESULT_JSON_ERROR, e);
            }

            return updateTime;
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }
    }

    /**
     * Fetches one swing and returns its fields under local names, with values decoded through
     * decodeField.
     */
    public Map fetchSwing(int SwingID) throws ApiException {
        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            Map swing = new HashMap();

            if (request == null) {
                request = new HttpApiClient();
            }

            request.setUrl(String.format(swingUrlFormat, SwingID));
            request.addParam("access_token", accessToken);

            ApiResult result = request.get();

            if (result != ApiResult.RESULT_OK) {
                throw new ApiException(result);
            }

            // Parse the response.
            HttpResponse response = request.getResponse();

            JSONObject jsonResult;
            try {
                jsonResult = PayloadCodec.entityToJson(response.getEntity());
                Iterator<?> jsonKeys = jsonResult.keys();
                while (jsonKeys.hasNext()) {
                    String fieldName = (String) jsonKeys.next();
                    final String fieldNameTmp = fieldName;
                    String fieldValue = jsonResult.getString(fieldName);
                    // Converts the server key to the local name; keys for which the table gives
                    // null are dropped, so unknown server fields never reach the map.
                    fieldName = LookupTables.mapNameReverse(fieldNameTmp, LookupTables.fieldKeyNames);
                    if (fieldName != null) {
                        // Convert value to SCTO
                        String gsgValue = decodeField(fieldValue, fieldName);
                        swing.put(fieldName, gsgValue);
                    }
                }

                // Must be done after the put calls above or they get overwritten.

                swing.put("swingId", String.valueOf(SwingID));

                // yyyy-MM-dd HH:mm:ss -> yyyyMMdd / HHmmss
                String swingDateTime = jsonResult.getString("swung_at");
                {
                    // Splits the single swung_at timestamp into the yyyyMMdd swingDate and HHmmss
                    // swingTime pair that sendSwing later joins back together.
                    Date date = DateFormatUtil.parse("yyyy-MM-dd HH:mm:ss", swingDateTime);
                    swingDateTime = DateFormatUtil.format("yyyyMMdd", date);
                    swing.put("swingDate", swingDateTime);
                    swingDateTime = DateFormatUtil.format("HHmmss", date);
                    swing.put("swingTime", swingDateTime);
                }
            } catch (Exception e) {
                // Any failure, including a non-numeric value in a coded field or an unparsable
                // swung_at, fails the whole fetch with RESULT_JSON_ERROR.
                throw new ApiException(ApiResult.RESULT_JSON_ERROR, e);
            }

            return swing;
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }
    }

    public ApiResult deleteSwing(int SwingID) throws ApiException {
        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            if (request == null) {
                request = new HttpApiClient();
            }

            request.setUrl(String.format(swingUrlFormat, SwingID));
            request.addParam("access_token", accessToken);

            // The DELETE result is returned directly, so a non-OK code comes back as a value
            // instead of an exception.
            return request.delete();
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }
    }

    /**
     * Lists the user's swings, optionally only those after lastSyncTime, and returns the maps
     * built by parseSwingList.
     */
    public List fetchSwings(Date lastSyncTime) throws ApiException {
        List swingList = new ArrayList();

        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            if (request == null) {
                request = requestFactory.createClient();
            }

            request.setUrl(swingsUrl);
            request.addParam("access_token", accessToken);

            // Only sync after the last sync time.
            if (lastSyncTime != null) {
                // Sent in the same yyyy-MM-dd HH:mm:ss layout that parseSwingList reads back from
                // updated_at.
                String generalLastSyncTime = DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", lastSyncTime);
                request.addParam("last_sync_time", generalLastSyncTime);
            }
            request.addIntParam("club_type", 4);

            // Send the HTTP request.
            ApiResult result = request.get();

            if (result != ApiResult.RESULT_OK) {
                throw new ApiException(result);
            }

            // Parse the results.
            swingList = parseSwingList(request.getResponse());
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }

        return swingList;
    }

    /**
     * Posts one swing to the given URL and returns a map with the new SwingID and its UpdateTime.
     * It changes the caller's map by removing swingDate and swingTime.
     */
    protected Map sendSwing(Map swingInfo, String swingsUrl) throws ApiException {
        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        Map swing;
        try {
            Date date;

            try {
                // Joins yyyyMMdd and HHmmss into one yyyyMMddHHmmss string. If either key is
                // missing, the null text breaks the parse, which is logged to both loggers and
                // thrown as RESULT_NG before any client is created.
                date = DateFormatUtil.parse("yyyyMMddHHmmss", (String) swingInfo.get("swingDate") + (String) swingInfo.get("swingTime"));
                // Removed so the field loop below cannot send them; the timestamp goes out only as
                // swung_at.
                swingInfo.remove("swingDate");
                swingInfo.remove("swingTime");
            } catch (ParseException e) {
                ErrorReporter.getInstance().registerLog(TAG, e.toString());
                SensorLogger.getInstance().error(e.toString());
                throw new ApiException(ApiResult.RESULT_NG, e);
            }

            if (request == null) {
                request = requestFactory.createClient();
            }

            request.setUrl(swingsUrl);
            request.addParam("access_token", accessToken);

            // Only map keys that fieldKeyNames knows are sent, under their server names. Every
            // value is cast to String, so callers must store all swing values as strings.
            for (Object o : swingInfo.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                final String key = (String) entry.getKey();
                final String val = (String) entry.getValue();
                final String swungKey = LookupTables.mapName(key, LookupTables.fieldKeyNames);

                if (swungKey != null) {
                    // Encoded with the local key, because encodeField chooses its table by local
                    // name.
                    final String encVal = encodeField(val, key);
                    request.addParam(swungKey, encVal);
                }
            }

            // Re-formats the parsed timestamp into the server's layout, the reverse of the split
            // done in fetchSwing.
            request.addParam("swung_at", DateFormatUtil.format("yyyy-MM-dd HH:mm:ss", date));

            // Send the request
            ApiResult result = request.post();

            // Format result hash and return value

            swing = new HashMap();
            if (result != ApiResult.RESULT_OK) {
                // Any non-OK answer is thrown, and the empty map built above is discarded.
                throw new ApiException(result);
            }

            try {
                JSONObject jsonResult = PayloadCodec.entityToJson(request.getResponse().getEntity());
                swing.put("SwingID", jsonResult.getString("swing_id"));

                String dateOut = jsonResult.getString("update_time");
                {
                    Date date2;
                    try {
                        date2 = DateFormatUtil.parse("yyyy-MM-dd HH:mm:ss", dateOut);
                    } catch (ParseException e) {
                        ErrorReporter.getInstance().registerLog(TAG, e.toString());
                        SensorLogger.getInstance().error(e.toString());
                        throw new ApiException(ApiResult.RESULT_NG, e);
                    }
                    // Converted to the compact yyyyMMddHHmmss form, the same form parseSwingList
                    // gives refixTime.
                    dateOut = DateFormatUtil.format("yyyyMMddHHmmss", date2);
                }
                swing.put("UpdateTime", dateOut);
            } catch (Exception e) {
                throw new ApiException(ApiResult.RESULT_JSON_ERROR, e);
            }
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }

        return swing;
    }

    public Map uploadSwing(Map swingInfo) throws ApiException {
        // Uploads to the user's swings endpoint; sendSwing takes the URL so the same encoding can
        // be posted elsewhere.
        return sendSwing(swingInfo, swingsUrl);
    }

    /**
     * The URL is used as given and no access_token is added, so it must already be complete.
     */
    public void downloadFile(String url, String dstFileName) throws ApiException {
        if (cancelled) {
            throw new ApiException(ApiResult.RESULT_CANCEL);
        }

        try {
            if (request == null) {
                request = new HttpApiClient();
            }

            request.setUrl(url);

            ApiResult result = request.get();

            if (result != ApiResult.RESULT_OK) {
                throw new ApiException(result);
            }

            HttpResponse response = request.getResponse();

            try {
                InputStream in = response.getEntity().getContent();
                // Copies the body straight into the destination file; any failure while reading or
                // writing is reported as RESULT_NETWORK_ERROR.
                GsgFileIo.copyStreamToFile(new File(dstFileName), in);
            } catch (Exception e) {
                throw new ApiException(ApiResult.RESULT_NETWORK_ERROR, e);
            }
        } finally {
            if (request != null) {
                request.close();
                request = null;
            }
        }
    }

    // To cancel calls to the api.
    public void cancel() {
        // The flag is set first, so a call that has not yet reached its cancel check refuses to
        // start.
        cancelled = true;
        // Copied to a local variable because another thread's finally block may null the field
        // between the null check and abort().
        HttpApiClient current = request;
        if (current != null) {
            current.abort();
        }
    }
}
