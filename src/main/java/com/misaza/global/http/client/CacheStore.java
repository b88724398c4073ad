/*
 * Sends HTTP requests with HttpURLConnection on a shared thread pool and posts every outcome to
 * the main thread through a ResponseHandler. send takes one of two paths: a cache-only read
 * answered from load, or up to maxRetries + 1 network attempts through execute, which saves 2xx
 * bodies with save when caching is on. load and save are the hooks DiskCacheStore overrides; here
 * they keep bodies in a ConcurrentHashMap keyed by the full URL. init and the setters change
 * fields that are read only when a request runs, so they take effect for requests sent afterwards.
 */
package com.misaza.global.http.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.misaza.global.http.RequestOptions;
import com.misaza.global.http.request.RequestHandle;
import com.misaza.global.http.request.RequestParams;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程发送请求，并在主线程把结果交给处理器。
 * 选项开启缓存时，在内存中按地址保存最后一次成功的响应。
 */
public class CacheStore {
    /**
     * One static pool shared by every store instance; cached threads are created as concurrent
     * requests need them and reused later.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Written from worker threads, so it has to be concurrent; keys are full URLs, including any
     * query string.
     */
    private final Map<String, String> kept = new ConcurrentHashMap<String, String>();
    /**
     * Applied as request properties on every connection; the caller's map is kept as given.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Milliseconds, used for both the connect timeout and the read timeout.
     */
    private int timeout = 10000;
    private int maxRetries = 0;
    /**
     * Milliseconds the worker sleeps between one failed attempt and the next.
     */
    private int retryTimeout = 0;
    /**
     * Caching happens only when both this store-wide flag and the request's own option are on.
     */
    private boolean cacheEnabled = true;
    private Context context;

    public void init(Context context, boolean enableCache) {
        // Keeps the application context rather than the one passed in.
        this.context = context.getApplicationContext();
        this.cacheEnabled = enableCache;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setMaxRetriesAndTimeout(int retries, int timeout) {
        this.maxRetries = retries;
        this.retryTimeout = timeout;
    }

    public RequestHandle get(String url, RequestParams params, ResponseHandler handler, RequestOptions options) {
        // GET sends no body (form is null) and takes its query from the handler: url "/a" with
        // queryString "?x=1" requests "/a?x=1".
        return send(url + handler.queryString, null, handler, options);
    }

    public RequestHandle post(String url, RequestParams params, ResponseHandler handler, RequestOptions options) {
        // POST always has a non-null form; with null params it is an empty string, which still
        // puts execute into output mode.
        return send(url, params == null ? "" : params.getParamString(), handler, options);
    }

    /**
     * Returns null when nothing is kept; options is part of the signature so overrides can use it.
     */
    String load(String url, RequestOptions options) {
        return kept.get(url);
    }

    void save(String url, String body, RequestOptions options) {
        kept.put(url, body);
    }

    private RequestHandle send(final String url, final String form, final ResponseHandler handler, final RequestOptions options) {
        final boolean caching = cacheEnabled && options.isCacheEnabled();
        // Bound to the main looper, so handler callbacks never run on the pool thread.
        final Handler main = new Handler(Looper.getMainLooper());
        return new RequestHandle(executor.submit(new Runnable() {
            @Override
            public void run() {
                // Cache-only requests never touch the network. A kept body gives onSuccess(200,
                // null, body, true); otherwise onFailure is called with status 0. With caching off
                // this path always fails.
                if (options.isFromCache()) {
                    final String body = caching ? load(url, options) : null;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (body != null) {
                                handler.onSuccess(200, null, body, true);
                            } else {
                                handler.onFailure(0, null, null, new IOException("nothing cached for " + url));
                            }
                        }
                    });
                    return;
                }
                // Example: maxRetries 2 with retry enabled gives 3 attempts. Only IOException is
                // retried, and only the last one is reported.
                int attempts = options.isRetryEnabled() ? maxRetries + 1 : 1;
                for (int i = 0; i < attempts; i++) {
                    try {
                        // Null options tell execute not to save. Any HTTP status, including 500,
                        // returns normally and ends the loop, because only IOException counts as a
                        // failed attempt.
                        execute(url, form, handler, caching ? options : null, main);
                        return;
                    } catch (final IOException e) {
                        if (i == attempts - 1) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.onFailure(0, null, null, e);
                                }
                            });
                        } else {
                            // Blocks this pool thread for retryTimeout before the next attempt.
                            SystemClock.sleep(retryTimeout);
                        }
                    }
                }
            }
        }));
    }

    private void execute(String url, String form, final ResponseHandler handler, RequestOptions caching, Handler main) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // A null form means GET; any non-null form, even an empty one, turns the request into
            // a form-encoded POST.
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            final int status = conn.getResponseCode();
            // Statuses of 400 and above read the error stream, which can be null; the body is then
            // empty.
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
            }
            // Decoded as UTF-8 whatever charset the response declares.
            final String body = bytes.toString("UTF-8");
            List<Header> list = new ArrayList<Header>();
            for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                for (String value : field.getValue()) {
                    // HttpURLConnection puts the status line under a null key, so that entry is
                    // skipped.
                    if (field.getKey() != null) list.add(new BasicHeader(field.getKey(), value));
                }
            }
            final Header[] received = list.toArray(new Header[0]);
            // Saved on the worker before the callback is posted, so a cache read issued from
            // inside onSuccess finds the body.
            if (status / 100 == 2 && caching != null) {
                save(url, body, caching);
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    // status / 100 groups by hundreds: 201 gives 2 and succeeds, while 304 gives 3
                    // and goes to onFailure with an "HTTP 304" cause.
                    if (status / 100 == 2) {
                        handler.onSuccess(status, received, body, false);
                    } else {
                        handler.onFailure(status, received, body, new IOException("HTTP " + status));
                    }
                }
            });
        } finally {
            // Runs on success and on IOException alike, before the retry loop goes on.
            conn.disconnect();
        }
    }
}
