/*
 * Outcome codes of a swing sync run, handed to SyncCompletionListener.onCompleted: success, a
 * generic failure, an authentication error, one error for each sync step against the server, a
 * missing file, and a cancel by the user.
 */
package com.talbeza.android.scotto.api;

public enum ResultCode {
    /** 成功 */
    RESULT_OK,
    /** 失敗 */
    RESULT_NG,

    /** 認証エラー */
    RESULT_AUTH_ERROR,
    /** スウィング一覧取得時のエラー */
    RESULT_GETSWINGLIST_ERROR,
    /** 新規スウィング情報の送信時のエラー */
    RESULT_SENDNEWSWINGDATA_ERROR,
    /** サーバーからスウィング情報の更新時のエラー */
    RESULT_UPDATEFROMSERVER_ERROR,
    /** サーバーからスウィング情報の削除時のエラー */
    RESULT_DELETEFROMSERVER_ERROR,
    /** サーバーのスウィング情報の更新時のエラー */
    RESULT_UPDATETOSERVER_ERROR,
    /** サーバーのスウィング情報の削除時のエラー */
    RESULT_DELETETOSERVER_ERROR,
    /** サーバーの新しいスウィング情報を取得時のエラー */
    RESULT_GETNEWSWINGDATA_ERROR,
    /** ファイルが見つからない場合のエラー */
    RESULT_FILE_NOT_EXISTS,

    /**
     * ユーザーによる同期キャンセル。
     */
    SYNC_RESULT_USER_CANCEL
}
