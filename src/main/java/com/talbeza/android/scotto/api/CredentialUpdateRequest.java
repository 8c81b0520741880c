package com.talbeza.android.scotto.api;

/**
 * Requests a password reset for userId with the given password. Any result other than RESULT_OK is
 * thrown as ApiException.
 */
class CredentialUpdateRequest implements AccountRequest {
    final SyncManager owner;
    final String userId;
    final String password;

    CredentialUpdateRequest(SyncManager owner, String userId, String password) {
        this.owner = owner;        
        this.userId = userId;
        this.password = password;
    }

    @Override
    public void execute(SwingApiClient client) throws ApiException {
        ApiResult result = client.requestPasswordReset(userId, password);
        if(ApiResult.RESULT_OK != result)
            throw new ApiException(result);
    }

}
