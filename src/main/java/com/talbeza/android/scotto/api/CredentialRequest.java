package com.talbeza.android.scotto.api;

/**
 * Changes password to newPassword. Any result other than RESULT_OK is thrown as an ApiException
 * carrying that result.
 */
class CredentialRequest implements AccountRequest {
    final SyncManager owner;    
    final String password;
    final String newPassword;
    
    CredentialRequest(SyncManager owner, String password, String newPassword) {
        this.owner = owner;        
        this.password = password;
        this.newPassword = newPassword;
    }

    @Override
    public void execute(SwingApiClient client) throws ApiException {
        ApiResult result = client.changePassword(password, newPassword);
        if(ApiResult.RESULT_OK != result)
            throw new ApiException(result);
    }

}
