package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK (WeChat can't be had here). A request goes out only once an app id is
 * registered; the user's part in WeChat is played by the run, which starts the entry activity with
 * WeChat's reply in the Intent's extras (see BaseResp and SendAuth.Resp).
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            String registered = appId;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return registered != null && req != null;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                Bundle extras = intent == null ? null : intent.getExtras();
                if (extras == null || !extras.containsKey("wx_errcode")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.fromBundle(extras);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
