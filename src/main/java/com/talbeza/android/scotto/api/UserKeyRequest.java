package com.talbeza.android.scotto.api;

class UserKeyRequest implements AccountRequest {
    final SyncManager owner;
    final String email ;
    
    UserKeyRequest(SyncManager owner, String email) {
        super();
        this.owner=owner;
        this.email=email;
    }

    @Override
    public void execute(SwingApiClient client) throws ApiException
    {
        // email goes in as the first updateProfile argument and the other arguments are fixed.
        // Any result other than RESULT_OK is thrown.
        ApiResult result = 
            client.updateProfile(email, null, null, null, 
                  0,
                  -1, -1, 0, 0, 0
            );
        if(ApiResult.RESULT_OK != result)
        throw new ApiException(result);
    }

}
