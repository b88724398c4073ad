/*
 * Adapts a typed callback to the client's untyped ResponseCallback. The client receives its model
 * from newModel. handleResult calls the typed onSuccess with the stored response only when the
 * result code is 0, sends any other code to onFailure with the server message, and reports code
 * -1000 if reading the result throws.
 */
package com.misaza.global.util;

import com.misaza.global.http.JsonModel;
import com.misaza.global.http.ResponseCallback;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.CommonResponse;

final class ResultWrapper implements ResponseCallback {
    final CommonResponse response;
    final TypedResponseCallback callback;

    ResultWrapper(CommonResponse response, TypedResponseCallback callback) {
        this.response = response;
        this.callback = callback;
    }

    @Override
    public JsonModel newModel() {
        return getResponse();
    }

    @Override
    public void onFailure(int errCode, String err) {
        callback.onFailure(errCode, err);
    }

    public void handleResult(CommonResponse result, boolean fromCache) {
        try {
            int code = result.getCode();
            if (code == 0) {
                callback.onSuccess(response, fromCache);
            } else {
                this.onFailure(code, result.getMsg());
            }
        } catch (Exception e) {
            this.onFailure(-1000, result.getMsg());
        }
    }

    @Override
    public void onSuccess(JsonModel model, boolean fromCache) {
        this.handleResult((CommonResponse) model, fromCache);
    }

    public final CommonResponse getResponse() {
        return response;
    }
}
