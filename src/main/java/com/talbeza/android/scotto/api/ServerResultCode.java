package com.talbeza.android.scotto.api;

/** サーバーからの結果返却値 */
public enum ServerResultCode {
    /** 成功 */
    RESULT_OK,
    /** 失敗 */
    RESULT_NG,

    /** ユーザー要因のエラー */
    RESULT_USER_ERROR,
    /** データ書き込み失敗 */
    RESULT_WRITETABLE_FAILED,
    /** 未接続 */
    RESULT_OFFLINE,
    /** サーバーエラ - */
    RESULT_SERVER_ERROR,
}
