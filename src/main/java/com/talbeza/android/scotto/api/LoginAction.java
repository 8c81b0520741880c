package com.talbeza.android.scotto.api;

class LoginAction implements AccountRequest {
    final SyncManager manager;
    final String inputName;
    final String username;

    LoginAction(SyncManager sync, String inputName, String username) {
        this.manager = sync;
        this.inputName = inputName;
        this.username = username;
    }

    @Override
    public void execute(SwingApiClient session) throws ApiException {
        // No status check here; failures reach SyncManager only as an ApiException from
        // loginWithCredentials.
        session.loginWithCredentials(inputName, username);
    }
}
