package com.talbeza.android.scotto.api;

public enum ApiResult {
    RESULT_OK, // レスポンスステータス:200/201/204
    RESULT_NG, // サーバからのレスポンスに問題あり
    RESULT_NETWORK_ERROR, // 電波不良やサーバーダウン等のネットワーク関連エラー
    RESULT_CREATE_JSON_FAILED, // JSONオブジェクト作成に失敗
    RESULT_WRITETABLE_FAILED, // DB等データ書き込みに失敗
    RESULT_INPUTVALUE_INVALID, // レスポンスステータス:400のうち、入力値不正の場合
    RESULT_INPUTVALUE_INVALID_USER_ID, // レスポンスステータス:400のうち、入力値不正(ユーザID)の場合
    RESULT_INPUTVALUE_INVALID_EMAIL, // レスポンスステータス:400のうち、入力値不正(Emailアドレス)の場合
    RESULT_INPUTVALUE_INVALID_BLACKLISTED_EMAIL, // レスポンスステータス:400のうち、入力値不正(ブラックリストのEmailアドレス)の場合
    RESULT_INPUTVALUE_EMPTY, // レスポンスステータス:400のうち、入力値空の場合

    RESULT_NOT_FOUND, // レスポンスステータス:404
    RESULT_NOT_FOUND_USER_ID, // レスポンスステータス:404ログイン時、存在エラー
    RESULT_NOT_FOUND_EMAIL, // レスポンスステータス:404 パスワードリセット、存在エラー

    RESULT_SQL_ERROR, // SQL作成に関する処理に問題あり
    RESULT_JSON_ERROR, // JSON作成に関する処理に問題あり
    RESULT_UNSUPPORTED_ENCODE, // サポート外の文字エンコードタイプ
    RESULT_SERVER_ERROR, // サーバーエラー
    RESULT_AUTH_ERROR, // レスポンスステータス:401
    RESULT_CONFLICT, // 重複エラー
    RESULT_CONFLICT_USER_ID, // 重複エラー(UserID)
    RESULT_CONFLICT_EMAIL_ADDRESS, // 重複エラー(Emailアドレス)
    RESULT_CONFLICT_USER_ID_AND_EMAIL, // 重複エラー(UserID+Emailアドレス）

    RESULT_TIMEOUT, // タイムアウト
    RESULT_CANCEL, // キャンセル
}
