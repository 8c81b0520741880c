package com.talbeza.android.scotto.api;

class RegisterAction implements AccountRequest {
    final SyncManager manager;
    final String path;
    final String data;

    RegisterAction(SyncManager sync, String name, String content) {
        this.manager = sync;
        this.path = name;
        this.data = content;
    }

    @Override
    public void execute(SwingApiClient session) throws ApiException {
        try {
            session.downloadFile(path, data);
        } catch (Exception err) {
            // Every failure, an auth error included, is rethrown as RESULT_NG, so runWithRetry
            // never retries it.
            throw new ApiException(ApiResult.RESULT_NG, err);
        }
    }

}
