/*
 * Base for the callbacks CacheStore posts to the main thread. CacheStore.get appends queryString
 * to the URL, so a handler reused for another GET sends the same query unless it is set again.
 */
package com.misaza.global.http.client;

import org.apache.http.Header;

/**
 * 请求结果处理器的基类；{@link CacheStore} 在主线程调用 onSuccess / onFailure。
 */
public abstract class ResponseHandler {
    /** "?" 加表单编码的参数，GET 请求附在地址后 */
    String queryString = "";

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String body, boolean cached);

    public abstract void onFailure(int statusCode, Header[] headers, String body, Throwable cause);
}
