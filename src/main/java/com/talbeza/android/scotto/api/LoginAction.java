/*
 * Request that logs the session in with the given user id and password; a failed login surfaces as
 * an ApiException for SyncManager to map.
 */
package com.talbeza.android.scotto.api;

class LoginAction implements AccountRequest {
    final SyncManager manager;
    final String userId;
    final String password;

    LoginAction(SyncManager sync, String userId, String password) {
        this.manager = sync;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public void execute(SwingApiClient session) throws ApiException {
        session.loginWithCredentials(userId, password);
    }
}
