/*
 * Table indexed by AccountResult ordinal: OK gives 1, AUTH_ERROR gives 2 and every other constant
 * 0, skipping any constant absent at run time.
 */
package com.talbeza.android.scotto.api;

class SyncResultSwitchMap {

    /** AccountResult の値を switch 用の番号に対応付けるテーブル */
    static final int[] ACCOUNT_RESULT_MAP = new int[AccountResult.values().length];

    static {
        try {
            ACCOUNT_RESULT_MAP[AccountResult.OK.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ACCOUNT_RESULT_MAP[AccountResult.AUTH_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
