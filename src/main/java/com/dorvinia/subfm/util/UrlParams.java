/*
 * Holds one shared, insertion-ordered map of query parameters and renders it as a URL-encoded
 * query string; both methods lock the instance.
 */
package com.dorvinia.subfm.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common query parameters appended to the app's HTTP requests ({@link HttpClientUtils#buildUrl}).
 */
public final class UrlParams {

    private static final UrlParams CURRENT = new UrlParams();

    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public static UrlParams current() {
        return CURRENT;
    }

    public synchronized boolean isEmpty() {
        return params.isEmpty();
    }

    /** @return "a=1&b=2" (URL-encoded), or "" when empty */
    public synchronized String toQuery() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // URLEncoder turns a space into '+' and '&' into "%26": key "a b" with value "x&y"
                // gives "a+b=x%26y".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // Java requires UTF-8 support, so this path is not expected; the exception is
                // rethrown unchecked rather than declared.
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }
}
