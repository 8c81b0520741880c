/*
 * Request that deletes a swing by id; a non-OK result is thrown as an ApiException so that
 * SyncManager's retry and code mapping handle it.
 */
package com.talbeza.android.scotto.api;

class SimpleAction implements AccountRequest {
    final SyncManager manager;
    final int swing_id;

    SimpleAction(SyncManager sync, int swing_id) {
        this.manager = sync;
        this.swing_id = swing_id;
    }

    @Override
    public void execute(SwingApiClient session) throws ApiException {
        ApiResult step = session.deleteSwing(swing_id);
        if (ApiResult.RESULT_OK != step) {
            throw new ApiException(step);
        }
    }

}
