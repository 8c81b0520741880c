/*
 * Checked exception that carries an ApiResult reason and an optional cause; HttpApiClient's
 * constructor raises it with RESULT_NETWORK_ERROR.
 */
package com.talbeza.android.scotto.api;

public class ApiException extends Exception {
    private ApiResult resultCode;

    public ApiException(ApiResult errorReason) {
        this.resultCode = errorReason;
    }

    public ApiException(ApiResult errorReason, Throwable e) {
        super(e);
        this.resultCode = errorReason;
    }

    public ApiResult getResultCode() {
        return resultCode;
    }
}
