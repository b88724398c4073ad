/*
 * Turns a text response into a JsonModel created by the callback and forwards the result to that
 * ResponseCallback. parseResponse runs first and builds the model through newModel and parse;
 * handleSuccess or handleFailure then delivers it. The done flag makes delivery one-shot, so a
 * failure after a success, or a second failure, is dropped. Failures carry a localized
 * network-error message, and the code becomes -1002 when the device has no connection.
 */
package com.misaza.global.http;

import android.content.Context;

import com.misaza.global.R;
import com.misaza.global.http.client.TextResponseHandler;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.NetworkUtil;
import com.misaza.global.util.ResourceIds;

import org.apache.http.Header;

/**
 * 响应处理器，将文本响应解析为 {@link JsonModel} 并回调给调用方。
 *
 * <p>使用 {@code done} 标志，成功后不再触发失败回调，失败回调也只触发一次。
 */
class ModelResponseHandler extends TextResponseHandler<JsonModel> {
    final ResponseCallback callback;
    final String           requestTag;
    /**
     * May be null; handleFailure then reports the raw status code with an empty message.
     */
    final Context          context;
    final SdkHttpClient      client;
    /**
     * 标记请求是否已完成（成功或失败），防止回调被触发多次。
     */
    boolean done = false;

    ModelResponseHandler(SdkHttpClient client, String tag, ResponseCallback callback, Context context) {
        this.client     = client;
        this.requestTag = tag;
        this.callback   = callback;
        this.context    = context;
    }

    @Override
    protected JsonModel parseResponse(String jsonStr, boolean cached) throws Throwable {
        // JSON parse errors leave this method as thrown exceptions and are not handled here.
        JsonModel jsonModel = callback.newModel();
        jsonModel.parse(jsonStr);
        return jsonModel;
    }

    @Override
    public void handleSuccess(int statusCode, Header[] headers, String jsonStr, JsonModel jsonModel, boolean cached) {
        // Set before the callback runs, so any failure raised afterwards is ignored.
        done = true;
        AppLog.logWithTag("HttpLibrary", "doRequest onSuccess[" + requestTag + "] isCache= [" + cached + "] rawJsonResponse = \r\n[" + jsonStr + "]");
        callback.onSuccess(jsonModel, cached);
    }

    @Override
    public void handleFailure(int statusCode, Header[] headers, Throwable cause, String jsonStr, JsonModel jsonModel) {
        if (!done) {
            done = true;
            AppLog.logWithTag("HttpLibrary", "doRequest onFailure[" + requestTag + "] statusCode = " + statusCode);
            if (context != null) {
                // Connectivity is checked at failure time to choose which code is reported.
                boolean network = NetworkUtil.isNetworkConnected(context);
                String msg = null;
                try {
                    // Any lookup error leaves msg null, and that null is passed to the callback.
                    msg = context.getString(ResourceIds.getResourceId(context, R.string.network_connection_fails));
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                // When connected, the HTTP status is kept, so 500 stays 500; when offline, the
                // code becomes -1002. Both paths use the same message.
                if (network)
                    callback.onFailure(statusCode, msg);
                else
                    callback.onFailure(-1002, msg);
            } else {
                callback.onFailure(statusCode, "");
            }
        }
    }
}
