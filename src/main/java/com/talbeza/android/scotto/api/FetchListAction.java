/*
 * Request that fetches the swings changed since lastsync and appends them to the caller's list,
 * which serves as the output; an exception from the fetch leaves the list untouched.
 */
package com.talbeza.android.scotto.api;

import java.util.Date;
import java.util.List;
import java.util.Map;

class FetchListAction implements AccountRequest {
    final SyncManager manager;
    final Date lastsync;
    final List<Map<String, Object>> json;

    FetchListAction(SyncManager sync, Date lastsync, List<Map<String, Object>> json) {
        this.manager = sync;
        this.lastsync = lastsync;
        this.json = json;
    }

    @Override
    public void execute(SwingApiClient session) throws ApiException {
       List<Map<String, Object>> result = session.fetchSwings(lastsync);
       json.addAll(result);
    }

}
