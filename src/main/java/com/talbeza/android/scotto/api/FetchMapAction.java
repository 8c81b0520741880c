/*
 * Request that fetches one swing by id and copies its entries into the caller's map; keys already
 * present are overwritten, and nothing is copied if the fetch throws.
 */
package com.talbeza.android.scotto.api;

import java.util.Map;

class FetchMapAction implements AccountRequest {
    final SyncManager manager;
    final int swing_id;
    final Map<String, Object> json;

    FetchMapAction(SyncManager sync, int swing_id, Map<String, Object> json) {
        this.manager = sync;
        this.swing_id = swing_id;
        this.json = json;
    }

    @Override
    public void execute(SwingApiClient session) throws ApiException {
        Map<String, Object> response = session.fetchSwing(swing_id);
        json.putAll(response);
    }

}
