/*
 * Event handler that closes its activity after every SDK callback: requests are only dropped,
 * while responses are first forwarded through HGWXEntryActivity.forwardResponse to
 * ThirdWeChat.handleResponse.
 */
package com.renvorix.gplay.crisisactionna.wxapi;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

final class WXEventHandler implements IWXAPIEventHandler {

    final Activity activity;

    WXEventHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReq(BaseReq req) {
        activity.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        HGWXEntryActivity.forwardResponse(activity, resp);
        activity.finish();
    }

}
