package com.talbeza.android.scotto.api;

class UserKeyRequest implements AccountRequest {
    final SyncManager owner;
    final String userId ;
    
    UserKeyRequest(SyncManager owner, String userId) {
        super();
        this.owner=owner;
        this.userId=userId;
    }

    @Override
    public void execute(SwingApiClient client) throws ApiException
    {
        // userId goes in as the first updateProfile argument and the other arguments are fixed.
        // Any result other than RESULT_OK is thrown.
        ApiResult renameResult = 
            client.updateProfile(userId, null, null, null, 
                  0,
                  -1, -1, 0, 0, 0
            );
        if(ApiResult.RESULT_OK != renameResult)
        throw new ApiException(renameResult);
    }

}
