/*
 * Request that sends the six stored profile values to the server through updateProfile and turns
 * any non-OK result into an ApiException, which SyncManager maps to an AccountResult or retries
 * after a fresh login on auth errors.
 */
package com.talbeza.android.scotto.api;

class UpdateUserAction implements AccountRequest {
    final SyncManager manager;

    final String accountName;
    final boolean isSyncWithName;
    final boolean isSyncWithId;
    final int exposureFlg;
    final int startId;
    final int registId;

    UpdateUserAction(SyncManager sync, String accountName, boolean isSyncWithName, boolean isSyncWithId, int exposureFlg, int startId, int registId) {
        this.manager = sync;

        this.accountName = accountName;
        this.isSyncWithName = isSyncWithName;
        this.isSyncWithId = isSyncWithId;
        this.exposureFlg = exposureFlg;
        this.startId = startId;
        this.registId = registId;
    }

    @Override
    public void execute(SwingApiClient session) throws ApiException {
        // SyncManager.updateUserProfile fills the six fields in order from nickname, isMale,
        // isRighty, age, country and region; here the first argument is always null and the last
        // three are always 0.
        ApiResult step = session.updateProfile(null, accountName, isSyncWithName,
                isSyncWithId, exposureFlg, startId, registId, 0, 0, 0);
        if (ApiResult.RESULT_OK != step) {
            throw new ApiException(step);
        }
    }

}
