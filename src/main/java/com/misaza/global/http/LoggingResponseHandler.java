/*
 * A response handler that only writes request outcomes under the HttpLibrary log tag and passes
 * nothing on to any caller. SdkHttpClient.doRequest falls back to it when neither a callback nor a
 * custom handler is given, and tags it with that request's info string.
 */
package com.misaza.global.http;

import com.misaza.global.http.client.SimpleResponseHandler;
import com.misaza.global.util.AppLog;

import org.apache.http.Header;

/**
 * 日志响应处理器，仅记录请求结果日志，不做业务回调。
 * <p>在既没有回调也没有自定义处理器时使用。
 */
class LoggingResponseHandler extends SimpleResponseHandler {
    /**
     * The request description built by doRequest from the URL, params and a timestamp key, used to
     * tell log lines apart.
     */
    final String      requestTag;
    final SdkHttpClient client;

    LoggingResponseHandler(SdkHttpClient client, String tag) {
        this.client     = client;
        this.requestTag = tag;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String jsonStr, Throwable cause) {
        // Logs the status code only; the response body is not logged on failure.
        AppLog.logWithTag("HttpLibrary", "doRequest onFailure[" + requestTag + "] statusCode = " + statusCode);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String jsonStr, boolean cached) {
        AppLog.logWithTag("HttpLibrary", "doRequest onSuccess[" + requestTag + "] isCache= [" + cached + "] rawJsonResponse = \r\n[" + jsonStr + "]");
    }
}
