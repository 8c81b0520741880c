/*
 * Wraps an Apache DefaultHttpClient that sends form-encoded requests and reduces each HTTP status
 * to an ApiResult. A caller builds a request by chaining setUrl with addParam or addIntParam, then
 * calls post, get, put or delete, which all go through execute. The latest request and response
 * stay in fields, so abort and getResponse can reach them afterwards. Parameters accumulate in
 * params, and execute does not clear them between calls. close shuts down the connection manager
 * once the client is finished.
 */
package com.talbeza.android.scotto.api;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpApiClient {
    private final static String logTag = HttpApiClient.class.getSimpleName();

    String url = "";
    public HttpClient client;
    HttpContext httpContext = new BasicHttpContext();
    MethodRequest request = null;
    HttpResponse response = null;

    public List params = new ArrayList();

    public HttpApiClient() {
        client = new DefaultHttpClient();
        try {
            // 証明書とホスト名を検証する標準のソケットファクトリを使う
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            ClientConnectionManager clientConnectionManager = client.getConnectionManager();
            SchemeRegistry schemeRegistry = clientConnectionManager.getSchemeRegistry();
            // Maps https to port 443 and http to port 80 in the connection manager's scheme
            // registry, so URLs with either scheme get a socket factory.
            schemeRegistry.register(new Scheme("https", sf, 443));

            PlainSocketFactory factory = new PlainSocketFactory();

            schemeRegistry.register(new Scheme("http", factory, 80));

        } catch (Exception e) {
            ApiException ex = new ApiException(ApiResult.RESULT_NETWORK_ERROR, e);
            // Any setup failure leaves the constructor as an ApiException with
            // RESULT_NETWORK_ERROR that wraps the original cause.
            throw sneakyThrow(ex);
        }

        client.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
        // Turns off Expect: 100-continue, so a POST or PUT body is sent at once instead of after
        // an interim reply.
        client.getParams().setParameter("http.protocol.expect-continue", false);
        client.getParams().setParameter("http.protocol.content-charset", "UTF-8");
        // Only the connection phase is bounded, at 10000 ms; no read timeout is set here.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
    }

    public HttpApiClient setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpApiClient addIntParam(String key, int paramInt) {
        this.addParam(key, String.valueOf(paramInt));
        return this;
    }

    public HttpApiClient addParam(String key, String value) {
        params.add((new BasicNameValuePair(key, value)));
        return this;
    }

    /**
     * Collapses the status into coarse results. 200, 201 and 204 give RESULT_OK; 400, 401, 404 and
     * 409 each have their own code; anything else, such as 302 or 500, gives RESULT_NG. The finer
     * enum values like RESULT_CONFLICT_USER_ID are never produced here.
     */
    private ApiResult toApiResult(int httpStatusCode) {
        ApiResult responseStatus;
        switch (httpStatusCode) {
            case 200:
            case 201:
            case 204:
                responseStatus = ApiResult.RESULT_OK;
                break;
            case 400: // Invalid input value.
                responseStatus = ApiResult.RESULT_INPUTVALUE_INVALID;
                break;
            case 401: // Authorized failure.
                responseStatus = ApiResult.RESULT_AUTH_ERROR;
                break;
            case 404: // Record not found.
                responseStatus = ApiResult.RESULT_NOT_FOUND;
                break;
            case 409: // Request resource conflict.
                responseStatus = ApiResult.RESULT_CONFLICT;
                break;
            default:
                responseStatus = ApiResult.RESULT_NG;
                break;
        }
        return responseStatus;
    }

    /**
     * Shuts down the connection manager, which releases its connections; execute should not be
     * called after this.
     */
    public void close() {
        ClientConnectionManager clientConnectionManager = client.getConnectionManager();
        if (clientConnectionManager != null) {
            clientConnectionManager.shutdown();
        }
    }

    public ApiResult post() {
        return this.execute("POST");
    }

    /**
     * Creates a MethodRequest for the given verb, sends it with the shared httpContext, and maps
     * the status. POST and PUT send params as a UTF-8 form body to url unchanged. GET and DELETE
     * append "?" and the encoded params to url. Any other verb name gets no URI from this method.
     */
    public ApiResult execute(String method) {

        ApiResult resultCode = ApiResult.RESULT_NG;
        String requestMethod = method;
        HttpApiClient apiClient = this;

        try {
            Log.d(logTag, "request methodName: " + requestMethod);
            URI uri = null;
            this.request = new MethodRequest(apiClient, requestMethod);

            if ("POST".equals(requestMethod) || "PUT".equals(requestMethod)) {
                UrlEncodedFormEntity requestBody = new UrlEncodedFormEntity(this.params, "UTF-8");
                this.request.setEntity(requestBody);
                // A malformed url makes URI.create throw IllegalArgumentException, which the
                // catches below do not handle.
                uri = URI.create(this.url);
                this.request.setURI(uri);
            } else if ("GET".equals(requestMethod) || "DELETE".equals(requestMethod)) {
                uri = URI.create(this.url + "?" + PayloadCodec.encodeUrlParams(this.params));
                this.request.setURI(uri);
            }

            // The form content type is set for every verb, including GET and DELETE, which have no
            // body.
            this.request.addHeader("Content-Type", "application/x-www-form-urlencoded");

            // The response is stored so getResponse can read it after this returns; when an
            // exception occurs, the field keeps its previous value.
            this.response = client.execute(this.request, this.httpContext);
            int httpStatusCd = this.response.getStatusLine().getStatusCode();

            Log.d(logTag, "response status code: " + String.valueOf(httpStatusCd));
            resultCode = this.toApiResult(httpStatusCd);
        } catch (ConnectTimeoutException e) {
            // A connect timeout maps to the same RESULT_NETWORK_ERROR as any other IOException,
            // including an encoding failure from the form entity; RESULT_TIMEOUT is not used.
            resultCode = ApiResult.RESULT_NETWORK_ERROR;
        } catch (IOException e) {

            resultCode = ApiResult.RESULT_NETWORK_ERROR;
        }
        return resultCode;
    }

    public ApiResult get() {

        return this.execute("GET");
    }

    public ApiResult put() {
        return this.execute("PUT");
    }

    public ApiResult delete() {
        return this.execute("DELETE");
    }

    /**
     * Returns null until the first execute sets a response.
     */
    public HttpResponse getResponse() {
        return response;
    }

    /**
     * RequestAbortTask calls request.abort on a new thread. Before the first execute, request is
     * null and this does nothing.
     */
    public void abort() {
        if (request != null) {
            Thread task = new Thread(new RequestAbortTask(this));
            task.start();
        }
    }

    // チェック例外をthrows宣言なしで送出する
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
