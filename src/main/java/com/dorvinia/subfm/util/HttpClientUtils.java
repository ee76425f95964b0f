package com.dorvinia.subfm.util;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.net.connection.IpAddress;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * HTTP calls of the app (Apache httpclient 4.5). Every call is synchronous: the callback gets
 * the response on the calling thread before the call returns. Clients honour the JVM proxy
 * settings (http.proxyHost / http.proxyPort) and speak plain http only.
 */
public final class HttpClientUtils {

    /**
     * The connect timeout is also the limit for waiting on a pooled connection.
     */
    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    private static final int SOCKET_TIMEOUT_MS = 30 * 1000;

    /** the client of sendRequest/post (follows redirects) */
    private static HttpClient defaultClient;
    /** named clients of getHttpClient (redirects are left to the caller, as the downloader does) */
    private static final Map<String, HttpClient> clients = new HashMap<String, HttpClient>();

    private HttpClientUtils() {
    }

    private static HttpClient buildClient(boolean followRedirects) {
        Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
        PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry);
        // a caller may keep a response open while it makes the next request (download redirects)
        manager.setMaxTotal(64);
        // With 16 per route, nested open responses to one host still get a connection; a lease
        // wait longer than CONNECT_TIMEOUT_MS fails.
        manager.setDefaultMaxPerRoute(16);
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(CONNECT_TIMEOUT_MS)
                .setSocketTimeout(SOCKET_TIMEOUT_MS)
                .setConnectionRequestTimeout(CONNECT_TIMEOUT_MS)
                .setRedirectsEnabled(followRedirects)
                .build();
        return HttpClientBuilder.create().useSystemProperties().setConnectionManager(manager)
                .setDefaultRequestConfig(config).build();
    }

    /**
     * Built lazily under the class lock, so all threads share one pool.
     */
    private static synchronized HttpClient defaultClient() {
        if (defaultClient == null) {
            defaultClient = buildClient(true);
        }
        return defaultClient;
    }

    /** @return one cached client per name; thread-safe (pooled connections) */
    public static synchronized HttpClient getHttpClient(String name) {
        HttpClient client = clients.get(name);
        if (client == null) {
            // Named clients never follow redirects; callers read 3xx responses themselves.
            client = buildClient(false);
            clients.put(name, client);
        }
        return client;
    }

    /**
     * Entries with a null key or value are skipped. setHeader replaces, and headers are set after
     * userAgent, so a "User-Agent" entry wins.
     */
    private static void addHeaders(HttpRequestBase request, String userAgent, Map headers) {
        if (userAgent != null) {
            request.setHeader("User-Agent", userAgent);
        }
        if (headers != null) {
            for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                if (e.getKey() != null && e.getValue() != null) {
                    request.setHeader(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                }
            }
        }
    }

    /**
     * The finally block consumes the entity and releases the connection even when the callback
     * throws, so the callback must read the body before it returns.
     */
    private static void run(HttpClient client, HttpRequestBase request, ResponseCallback cb) throws IOException {
        HttpResponse response = client.execute(request);
        try {
            if (cb != null) {
                cb.onResponse(response);
            }
        } finally {
            if (response.getEntity() != null) {
                EntityUtils.consumeQuietly(response.getEntity());
            }
            request.releaseConnection();
        }
    }

    /** GET url with the given User-Agent and extra headers (may be null). */
    public static void sendRequest(String url, String userAgent, Map headers, ResponseCallback cb) throws IOException {
        Logger.debug("GET " + url);
        HttpGet get;
        try {
            // A malformed URI becomes an IOException, so callers handle one checked type.
            get = new HttpGet(url);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad url: " + url, e);
        }
        addHeaders(get, userAgent, headers);
        run(defaultClient(), get, cb);
    }

    /** POST url with no body, with the given User-Agent and extra headers (may be null). */
    public static void post(String url, String userAgent, Map headers, ResponseCallback cb) throws IOException {
        Logger.debug("POST " + url);
        HttpPost post;
        try {
            post = new HttpPost(url);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad url: " + url, e);
        }
        addHeaders(post, userAgent, headers);
        run(defaultClient(), post, cb);
    }

    /** responses opened by execute on this thread and the nesting depth of execute calls */
    private static final ThreadLocal<java.util.List<HttpResponse>> openResponses = new ThreadLocal<java.util.List<HttpResponse>>();
    private static final ThreadLocal<int[]> executeDepth = new ThreadLocal<int[]>() {
        @Override
        protected int[] initialValue() {
            return new int[1];
        }
    };

    /**
     * GET url through client with the headers. The response (and its open entity) is handed to cb
     * and is not consumed or closed when cb returns, since the caller may read it later (a redirect
     * captured by a nested execute is read by the outer callback). The responses are closed, which
     * gives their connections back, only when the outermost execute call of the thread returns.
     * Exceptions, checked ones included, reach the caller unchanged.
     */
    public static void execute(String url, HttpClient client, Map headers, ResponseCallback cb) {
        int[] depth = executeDepth.get();
        // Postfix: the old depth is compared, so only the outermost call creates the list.
        if (depth[0]++ == 0) {
            openResponses.set(new java.util.ArrayList<HttpResponse>());
        }
        try {
            HttpGet get = new HttpGet(url);
            addHeaders(get, null, headers);
            // If this throws, nothing is added and there is nothing to close.
            HttpResponse response = client.execute(get);
            // Added before the callback runs, so a throwing callback still has its response
            // closed.
            openResponses.get().add(response);
            if (cb != null) {
                cb.onResponse(response);
            }
        } catch (Exception e) {
            // Checked exceptions pass through unwrapped, though the method declares none.
            HttpClientUtils.<RuntimeException>sneakyThrow(e);
        } finally {
            // Only the outermost call closes, and it closes every response opened on this thread,
            // nested ones included.
            if (--depth[0] == 0) {
                java.util.List<HttpResponse> opened = openResponses.get();
                // Cleared first, so the next outermost call starts a fresh list.
                openResponses.remove();
                for (HttpResponse r : opened) {
                    // Responses that are not Closeable are left open.
                    if (r instanceof java.io.Closeable) {
                        try {
                            ((java.io.Closeable) r).close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /** @return url with the parameters of p appended as its query ("?" or "&") */
    public static String buildUrl(String url, UrlParams p) {
        // Null url, null params or no params returns url unchanged.
        if (url == null || p == null || p.isEmpty()) {
            return url;
        }
        String query = p.toQuery();
        int hash = url.indexOf('#');
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String sep;
        if (base.indexOf('?') < 0) {
            sep = "?";
        } else if (base.endsWith("?") || base.endsWith("&")) {
            sep = "";
        } else {
            sep = "&";
        }
        return base + sep + query + fragment;
    }

    /** @return the host part of url, or null if it has none */
    public static String getHost(String url) {
        if (url == null) {
            return null;
        }
        try {
            // An unparsable URL gives null, and so does one with no host part.
            return URI.create(url.trim()).getHost();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** @return the addresses of url's host (with its port), or null when it can not be resolved */
    public static IpAddress[] resolveAddresses(String url) {
        if (url == null) {
            return null;
        }
        try {
            URI uri = URI.create(url.trim());
            String host = uri.getHost();
            if (host == null) {
                return null;
            }
            // The URI port is -1 when absent, so the scheme's default port is used.
            int port = uri.getPort() > 0 ? uri.getPort() : ("https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80);
            IpAddress[] addresses = IpAddress.resolve(host, new int[] { port });
            // An empty result is reported as null, the same as unresolvable.
            return addresses == null || addresses.length == 0 ? null : addresses;
        } catch (Exception e) {
            Logger.debug("resolveAddresses failed for " + url + ": " + e);
            return null;
        }
    }
}
