/*
 * Runnable that HttpApiClient.abort starts on a new thread to abort the owner's current request.
 */
package com.talbeza.android.scotto.api;

class RequestAbortTask implements Runnable {
    final HttpApiClient owner;

    RequestAbortTask(HttpApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.request.abort();
    }
}
