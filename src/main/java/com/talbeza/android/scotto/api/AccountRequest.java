package com.talbeza.android.scotto.api;

/**
 * A single request run against the API client.
 */
interface AccountRequest {

    /**
     * Implementations report a failed call by throwing ApiException, or by setting the owner's
     * result.
     */
    void execute(SwingApiClient client) throws ApiException;

}
