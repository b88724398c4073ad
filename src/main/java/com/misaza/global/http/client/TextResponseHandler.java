/*
 * Sits between CacheStore's raw callbacks and typed results. onSuccess parses the body with
 * parseResponse and passes the model to handleSuccess; if parsing throws, handleFailure gets the
 * thrown cause and a null model. Both entry points are final, so subclasses supply only the
 * parsing and the two handle methods.
 */
package com.misaza.global.http.client;

import org.apache.http.Header;

/**
 * 先把文本结果解析为 T 再回调的处理器；解析出错走 handleFailure。
 */
public abstract class TextResponseHandler<T> extends ResponseHandler {

    protected abstract T parseResponse(String body, boolean cached) throws Throwable;

    public void onProgress(long current, long total) {
    }

    public abstract void handleSuccess(int statusCode, Header[] headers, String body, T model, boolean cached);

    public abstract void handleFailure(int statusCode, Header[] headers, Throwable cause, String body, T model);

    @Override
    public final void onSuccess(int statusCode, Header[] headers, String body, boolean cached) {
        T model;
        try {
            model = parseResponse(body, cached);
        } catch (Throwable t) {
            handleFailure(statusCode, headers, t, body, null);
            return;
        }
        handleSuccess(statusCode, headers, body, model, cached);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, String body, Throwable cause) {
        // Failure bodies are never parsed, so the model here is always null.
        handleFailure(statusCode, headers, cause, body, null);
    }
}
