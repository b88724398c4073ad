package com.misaza.global.http;

/**
 * HTTP 请求选项，控制单个请求的缓存和重试行为。
 * 使用 {@link #defaults()} 获得默认选项（cacheEnabled 为 false），
 * 或使用 {@link #create(boolean)} 指定 cacheEnabled。
 */
public class RequestOptions {

    /**
     * Fields start at cacheEnabled=true and explicit=false, but defaults() goes through
     * create(false), so default options are explicit with caching off.
     */
    private boolean explicit = false;
    private String cacheDir;
    private boolean cacheEnabled = true;
    private boolean retryEnabled = true;
    private boolean fromCache = false;

    /**
     * Only subclasses get these unset defaults: not explicit, cache on.
     */
    protected RequestOptions() {
        this.explicit = false;
    }

    protected RequestOptions(boolean cacheEnabled) {
        this.explicit = true;
        this.cacheEnabled = cacheEnabled;
    }

    /** 创建默认请求选项 */
    public static RequestOptions defaults() {
        return RequestOptions.create(false);
    }

    public static RequestOptions create(boolean cacheEnabled) {
        return new RequestOptions(cacheEnabled);
    }

    /**
     * When an explicit request has an empty one, SdkHttpClient fills it with the configured cache
     * directory.
     */
    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Package-private; SdkHttpClient sets it to true when the request starts with no network.
     */
    void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setExplicit(boolean explicit) {
        this.explicit = explicit;
    }

    public boolean isExplicit() {
        return explicit;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }
}
