/*
 * Table indexed by AccountResult ordinal that gives OK the value 1, AUTH_ERROR 2 and every other
 * constant 0; a constant absent at run time is skipped.
 */
package com.talbeza.android.scotto.api;

class ResultSwitchMapHolder {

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
