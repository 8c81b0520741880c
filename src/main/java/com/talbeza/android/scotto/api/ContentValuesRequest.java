/*
 * An AccountRequest whose output lives in the caller's ContentValues: execute merges the fetched
 * profile in with putAll, overwriting any keys with the same name.
 */
package com.talbeza.android.scotto.api;

import android.content.ContentValues;

/**
 * Copies the fetched profile values into the given ContentValues.
 */
class ContentValuesRequest implements AccountRequest {

    final SyncManager owner;
    final ContentValues values;

    ContentValuesRequest(SyncManager owner, ContentValues values) {
        this.owner = owner;
        this.values = values;
}

    @Override
    public void execute(SwingApiClient client) throws ApiException {
        values.putAll(client.fetchProfile());
    }
}
