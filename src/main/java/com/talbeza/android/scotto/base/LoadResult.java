package com.talbeza.android.scotto.base;

/**
 * NOT_EXISTS comes from the existence check; NOT_FOUND comes from a FileNotFoundException while
 * reading.
 */
public enum LoadResult {
	LOAD_FILE_SUCCESS,				/** ロード成功  */
	LOAD_FILE_CAN_NOT_READ,			/** ロード失敗 (ファイル読み込み失敗)  */
	LOAD_FILE_NOT_EXISTS,			/** ロード失敗(ファイルが無い)  */
	LOAD_FILE_NOT_FOUND,			/** ロード失敗(ファイルが見つからない)  */
	LOAD_FILE_EXCEPTION,			/** ロード失敗(例外)  */
	LOAD_FILE_INVALID_HEADER		/** ロード失敗(ヘッダー不整合)  */
}
