/*
 * Turns the QUERY_BIND reply for queryBind into an Intent for the caller's OnResultListener. The
 * Intent carries a state extra and a msg extra, and on success also the raw reply JSON under
 * bindState.
 */
package com.misaza.global.action;

import android.content.Intent;

import com.misaza.global.OnResultListener;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.login.BindStatusResponse;

final class QueryBindCallback implements TypedResponseCallback<BindStatusResponse> {
    final OnResultListener listener;

    QueryBindCallback(OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    public BindStatusResponse newModel() {
        // Unlike the login callbacks, each request gets a fresh, empty BindStatusResponse.
        return createResult();
    }

    @Override
    public void onFailure(int statusCode, String errorMsg) {
        Intent data = new Intent();
        data.putExtra("state", OnResultListener.V_STATE_FAILED);
        data.putExtra("msg", errorMsg);

        // The listener may be null; the reply is then dropped without error.
        if (listener != null) {
            listener.onResult(data);
        }
    }

    public BindStatusResponse createResult() {
        return new BindStatusResponse();
    }


    @Override
    public void onSuccess(BindStatusResponse bindStatusResponse, boolean logged) {
        Intent data = new Intent();
        data.putExtra("state", OnResultListener.V_STATE_SUCCESS);
        data.putExtra("msg", bindStatusResponse.getMsg());
        // The bind state is passed on unparsed, as the whole raw JSON of the reply.
        data.putExtra("bindState", bindStatusResponse.getRawJson());
        if (listener != null) {
            listener.onResult(data);
        }
    }
}
