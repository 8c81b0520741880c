/*
 * Request that uploads the source swing map and merges the server's response entries into the
 * caller's json map, overwriting keys already present.
 */
package com.talbeza.android.scotto.api;

import java.util.Map;

class MergeMapAction implements AccountRequest {
    final SyncManager manager;
    final Map<String, Object> source, json;

    MergeMapAction(SyncManager sync, Map<String, Object> source, Map<String, Object> json) {
        this.manager = sync;
        this.source = source;
        this.json = json;
    }

    @Override
    public void execute(SwingApiClient session) throws ApiException {
        Map<String, Object> response = session.uploadSwing(source);
        json.putAll(response);
    }

}
