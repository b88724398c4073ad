/*
 * Carries per-request choices for SdkHttpClient.doRequest: the method, which cache store to use,
 * an optional custom handler, the timeout and a RequestOptions object. A timeoutMs of -1 means the
 * configured timeout is used. The setters forward to that options object. doRequest may write back
 * into both the settings (timeoutMs) and the options (cache directory, fromCache flag).
 */
package com.misaza.global.http;

import android.content.Context;

import com.misaza.global.http.client.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 请求设置封装类。
 * 包含请求类型、客户端选择、超时设置和请求选项。
 */
public class RequestSettings {

    /** Android Context，用于网络检测 */
    public Context context;

    /** HTTP 请求类型，0=GET，其它=POST */
    public int requestType = 1;

    /** true 表示为本次请求新建客户端实例 */
    public boolean freshStore = false;
    /** true 使用 {@code CacheStore}，false 使用 {@code DiskCacheStore} */
    public boolean memoryCache = true;

    /** 自定义响应处理器，为 null 时使用默认处理器 */
    public ResponseHandler responseHandler;

    /**
     * Starts from RequestOptions.defaults, which goes through the explicit constructor, so
     * requests are explicit unless setExplicit(false) is called; doRequest then skips its offline
     * short-circuit.
     */
    private RequestOptions options = RequestOptions.defaults();

    private Map<String, String> params = new HashMap<>();

    /** 超时时间（毫秒） */
    public long timeoutMs = -1;

    public RequestOptions getOptions() {
        return options;
    }

    public void setCacheDir(String cacheDir) {
        options.setCacheDir(cacheDir);
    }

    public void setExplicit(boolean explicit) {
        options.setExplicit(explicit);
    }

    public void setCacheEnabled(boolean enabled) {
        options.setCacheEnabled(enabled);
    }

    public void setRetryEnabled(boolean enabled) {
        options.setRetryEnabled(enabled);
    }
}
