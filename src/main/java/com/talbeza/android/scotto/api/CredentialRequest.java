package com.talbeza.android.scotto.api;

/**
 * Changes the password for userId. Any result other than RESULT_OK is thrown as an ApiException
 * carrying that result.
 */
class CredentialRequest implements AccountRequest {
    final SyncManager owner;    
    final String userId;
    final String password;
    
    CredentialRequest(SyncManager owner, String userId, String password) {
        this.owner = owner;        
        this.userId = userId;
        this.password = password;
    }

    @Override
    public void execute(SwingApiClient client) throws ApiException {
        ApiResult result = client.changePassword(userId, password);
        if(ApiResult.RESULT_OK != result)
            throw new ApiException(result);
    }

}
