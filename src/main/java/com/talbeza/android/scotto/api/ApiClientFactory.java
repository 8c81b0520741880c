/*
 * Returns a new, separately configured HttpApiClient on every createClient call.
 */
package com.talbeza.android.scotto.api;

public class ApiClientFactory {
    public HttpApiClient createClient() {
        HttpApiClient client = new HttpApiClient();
        return client;
    }
}
