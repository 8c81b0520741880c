/*
 * Request that downloads the file at url to dstFileName; any Exception from the download is
 * rethrown as an ApiException with RESULT_NG, keeping the original as its cause.
 */
package com.talbeza.android.scotto.api;

class RegisterAction implements AccountRequest {
    final SyncManager manager;
    final String url;
    final String dstFileName;

    RegisterAction(SyncManager sync, String url, String dstFileName) {
        this.manager = sync;
        this.url = url;
        this.dstFileName = dstFileName;
    }

    @Override
    public void execute(SwingApiClient session) throws ApiException {
        try {
            session.downloadFile(url, dstFileName);
        } catch (Exception err) {
            throw new ApiException(ApiResult.RESULT_NG, err);
        }
    }

}
