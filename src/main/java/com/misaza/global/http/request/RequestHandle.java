/*
 * Wraps the Future returned when CacheStore submits a request to its pool.
 */
package com.misaza.global.http.request;

import java.util.concurrent.Future;

/**
 * 已发出的请求；未发送时持有 null。
 */
public class RequestHandle {
    private final Future<?> request;

    public RequestHandle(Future<?> request) {
        this.request = request;
    }
}
