/*
 * Deletes the account through the client, and turns any result other than RESULT_OK into an
 * ApiException carrying that result.
 */
package com.talbeza.android.scotto.api;

class CommitRequest implements AccountRequest {

    final SyncManager owner;

    
    CommitRequest(SyncManager owner) {
        this.owner = owner;
    }

    @Override
    public void execute(SwingApiClient client) throws ApiException {
        ApiResult result = client.deleteAccount();
        if(ApiResult.RESULT_OK != result)
            throw new ApiException(result);

    }

}
