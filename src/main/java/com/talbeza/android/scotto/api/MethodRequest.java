/*
 * Request whose verb is the name given at construction. Because it builds on the entity-enclosing
 * base, any verb can carry a body; HttpApiClient.execute creates one per call.
 */
package com.talbeza.android.scotto.api;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

class MethodRequest extends HttpEntityEnclosingRequestBase {

    private String method;
    final HttpApiClient owner;

    public MethodRequest(HttpApiClient owner, String methodName) {
        super();
        this.owner = owner;
        this.method = methodName;
    }

    @Override
    public String getMethod() {
        return method;
    }
}
