/*
 * Static helpers that prepare data for HTTP calls: URL-encoded form parameters, URL-safe Base64
 * text, and a response entity parsed into a JSON object.
 */
package com.talbeza.android.scotto.api;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PayloadCodec {

    public static String encodeUrlParams(List<NameValuePair> params) {
        // Form encoding turns spaces into '+', which the first replace then turns into '-': a
        // value "x y" comes out as "x-y".
        return URLEncodedUtils.format(params, "utf-8").replace('+', '-').replace('/', '_');
    }

    public static String encodeBase64(byte[] data) {
        // The flags are distinct bits, so adding them equals OR-ing them; the output uses '-' and
        // '_', has no line breaks and keeps '=' padding, so one byte becomes four characters
        // ending in "==".
        return Base64.encodeToString(data, Base64.URL_SAFE + Base64.NO_WRAP);
    }

    public static JSONObject entityToJson(HttpEntity entity) {
        try {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            try {
                // The whole body is buffered in memory and decoded with the platform default
                // charset; any failure, including a body that is not a JSON object, is rethrown
                // unchanged though undeclared.
                entity.writeTo(content);
                JSONTokener tokener = new JSONTokener(content.toString());
                return new JSONObject(tokener);
            } finally {
                content.close();
            }
        } catch (Throwable cause) {
            throw sneakyThrow(cause);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable cause) throws T {
        throw (T) cause;
    }
}
