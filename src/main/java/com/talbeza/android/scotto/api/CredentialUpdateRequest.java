package com.talbeza.android.scotto.api;

/**
 * Requests a password reset for userId with the given email. Any result other than RESULT_OK is
 * thrown as ApiException.
 */
class CredentialUpdateRequest implements AccountRequest {
    final SyncManager owner;
    final String userId;
    final String email;

    CredentialUpdateRequest(SyncManager owner, String userId, String email) {
        this.owner = owner;        
        this.userId = userId;
        this.email = email;
    }

    @Override
    public void execute(SwingApiClient client) throws ApiException {
        ApiResult result = client.requestPasswordReset(userId, email);
        if(ApiResult.RESULT_OK != result)
            throw new ApiException(result);
    }

}
