/*
 * Request that sends a user's swing metadata flags and device token and appends the server's text
 * reply to the caller's StringBuilder.
 */
package com.talbeza.android.scotto.api;

class FetchTextAction implements AccountRequest {
    final SyncManager manager;
    final int user_id;
    final boolean isProgressTracking, isSwing;
    final String device_token;
    final StringBuilder body;

    FetchTextAction(SyncManager sync, int user_id, boolean isProgressTracking, boolean isSwing, String device_token, StringBuilder body) {
        this.manager = sync;
        this.user_id = user_id;
        this.isProgressTracking = isProgressTracking;
        this.isSwing = isSwing;
        this.device_token = device_token;
        this.body = body;
    }

    @Override
    public void execute(SwingApiClient session) throws ApiException {
       String response = session.updateSwingMeta(user_id, isProgressTracking, isSwing, device_token);
       // Appends rather than replaces, so text already in the builder stays in front of the reply;
       // a call that throws appends nothing.
       body.append(response);
    }

}
