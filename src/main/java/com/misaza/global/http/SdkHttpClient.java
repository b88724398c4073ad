/*
 * Process-wide HTTP entry point that owns two shared cache stores, a CacheStore and a
 * DiskCacheStore. configure must run before doRequest: it saves the HttpConfig and the application
 * context and pushes the timeout and headers into both stores. initStores separately initializes
 * both stores with a context. doRequest checks connectivity, fills option defaults from the
 * config, and picks a store and a response handler. It then issues a GET or POST, or reports -1002
 * straight to the callback when offline and the request is not explicit.
 */
package com.misaza.global.http;

import android.content.Context;

import com.misaza.global.R;
import com.misaza.global.http.client.CacheStore;
import com.misaza.global.http.client.DiskCacheStore;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.http.request.RequestHandle;
import com.misaza.global.http.client.ResponseHandler;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.LinkTextUtil;
import com.misaza.global.util.NetworkUtil;
import com.misaza.global.util.ResourceIds;

/**
 * HTTP 客户端核心类（单例），封装了 HTTP 请求的完整流程。
 * 负责网络检测、请求选项处理、客户端选择和结果回调分发。
 *
 * @see CacheStore
 * @see DiskCacheStore
 */
public final class SdkHttpClient {
    /**
     * volatile so that the unlocked first check in getInstance sees a fully constructed instance.
     */
    private static volatile SdkHttpClient instance = null;

    private HttpConfig config;
    /** SDK 应用上下文，用于网络连通性检查 */
    private Context context;
    private final CacheStore memoryStore;
    private final CacheStore diskStore;

    public static SdkHttpClient getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (SdkHttpClient.class) {
            if (instance == null) {
                instance = new SdkHttpClient();
            }
        }
        return instance;
    }

    private SdkHttpClient() {
        memoryStore = new CacheStore();
        diskStore = new DiskCacheStore();
    }

    /**
     * 执行 HTTP 请求，返回请求结果。
     *
     * <p>无网络、非 explicit 模式且有回调时直接以 -1002 回调失败；
     * 否则在未指定处理器时使用 {@link ModelResponseHandler}（有回调时）或 {@link LoggingResponseHandler}。
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param settings 请求设置
     * @param callback 结果回调
     * @return 请求结果对象
     */
    public <T extends JsonModel> RequestHandle doRequest(final String url,
                                                         RequestParams params,
                                                         final RequestSettings settings,
                                                         final ResponseCallback<T> callback) {

        // The timestamp key makes each request's log tag distinct, even for identical URLs.
        String requestInfo = url + (params != null ? ("?" + params) : "") + " [key:" + System.currentTimeMillis() + "]";
        AppLog.logWithTag("HttpLibrary", "doRequest[" + requestInfo + "]");

        RequestHandle result = null;
        // A per-request context wins; otherwise the context saved by configure is used.
        Context actualContext = settings.context == null ? this.context : settings.context;

        RequestOptions options = settings.getOptions();
        // With no context at all, the device is treated as connected.
        boolean connected = actualContext == null || NetworkUtil.isNetworkConnected(actualContext);
        // For example, an explicit request made offline still proceeds, with fromCache set to
        // true. A non-explicit offline request with a callback goes to the else branch. One
        // without a callback is still sent.
        if (options.isExplicit() || connected || callback == null) {
            CacheStore cacheStore;
            if (options.isExplicit() && LinkTextUtil.isEmpty(options.getCacheDir())) {
                // Needs configure to have run, since this reads this.config.
                options.setCacheDir(this.config.cacheDir);
            }
            // Recorded on the options object held by settings, so the caller can read isFromCache
            // afterwards.
            options.setFromCache(!connected);

            // The default timeoutMs of -1 becomes the configured timeout and is written back into
            // the settings.
            if (settings.timeoutMs <= 0) {
                settings.timeoutMs = this.config.timeout;
            }
            // freshStore builds a fresh store for this one request and applies the config to it;
            // otherwise the shared, already configured store is used.
            if (settings.freshStore) {
                // The config is applied to a fresh store here; shared stores already received it
                // in configure.
                cacheStore = settings.memoryCache ? new CacheStore() : new DiskCacheStore();
                applyConfig(cacheStore, this.config);
            } else {
                cacheStore = settings.memoryCache ? this.memoryStore : this.diskStore;
            }

            ResponseHandler responseHandler = settings.responseHandler;
            // A custom handler always wins, and this method then never calls the callback itself.
            if (callback != null && responseHandler == null) {
                responseHandler = new ModelResponseHandler(this, requestInfo, callback, actualContext);
            }

            if (responseHandler == null) {
                responseHandler = new LoggingResponseHandler(this, requestInfo);
            }

            // Set before the request is issued: a leading ? plus the param string, or empty when
            // params is null.
            responseHandler.setQueryString((params != null) ? ("?" + params.getParamString()) : "");
            // Only 0 selects GET; the default of 1 and any other value send a POST.
            if (settings.requestType == 0) {
                result = cacheStore.get(url, params, responseHandler, options);
            } else {
                result = cacheStore.post(url, params, responseHandler, options);
            }
        } else {
            // Reached only when a context exists and reports no connection, so actualContext is
            // non-null here.
            String msg = null;
            try {
                msg = actualContext.getString(
                        ResourceIds.getResourceId(actualContext, R.string.network_connection_fails));
            } catch (Throwable t) {
                t.printStackTrace();
            }
            callback.onFailure(-1002, msg);
            AppLog.logWithTag("HttpLibrary", "doRequest onFailure[" + requestInfo + "] statusCode = -1002");
            // A handle wrapping null is returned, so this branch still gives callers a non-null
            // result.
            result = new RequestHandle(null);
        }

        return result;
    }

    /**
     * 用给定 Context 初始化两个共享的客户端实例。
     */
    public void initStores(Context context, boolean enableCache) {
        // Only the two shared stores are initialized; stores created for freshStore requests are
        // not.
        memoryStore.init(context, enableCache);
        diskStore.init(context, enableCache);
    }

    /**
     * 应用配置到底层客户端实例。
     */
    public synchronized void configure(HttpConfig config) {
        // The application context is kept as doRequest's fallback when a request carries no
        // context.
        context = config.context.getApplicationContext();
        this.config = config;
        applyConfig(diskStore, config);
        applyConfig(memoryStore, config);
    }

    /**
     * 将 HttpConfig 中的配置（超时时间、请求头）应用到 CacheStore。
     */
    private void applyConfig(CacheStore store, HttpConfig config) {
        // Applied in the same way to the shared stores and to per-request fresh stores.
        store.setTimeout(config.timeout);
        store.setHeaders(config.headers);
        store.setMaxRetriesAndTimeout(0, 0);
    }

    public boolean isConfigured() {
        return this.config != null;
    }
}
