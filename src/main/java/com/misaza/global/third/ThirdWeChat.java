/*
 * Starts a WeChat authorization and returns its outcome to the caller's listener. configure reads
 * the app id, secret and scope, then creates and registers the API object that login needs. login
 * stores the request and a WeChatAuthCallback in static fields before sending, because the reply
 * arrives later in another activity that calls the static handleResponse. That method reaches the
 * listener only through the static callback, so only the most recent login's listener hears a
 * reply.
 */
package com.misaza.global.third;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.util.AppLog;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信登录授权：WeChat's reply reaches WXEntryActivity, which hands it to handleResponse.
 */
public class ThirdWeChat extends BaseThird {
    public static String appId;
    static Context appContext;
    /** Set by login; WXEntryActivity handles WeChat's intents only while it is set. */
    public static ThirdAuthListener callback;
    /** The auth request still waiting for WeChat's code. */
    static SendAuth.Req pendingAuth;

    String appSecret;
    private String scope;
    private IWXAPI api;

    public ThirdWeChat(Activity activity) {
        super(activity);
        appContext = activity.getApplicationContext();
    }

    @Override
    void configure(Map<String, Object> args) {
        if (args != null) {
            appId = (String) args.get(ThirdExtraKey.WE_CHAT_APP_ID);
            appSecret = (String) args.get(ThirdExtraKey.WE_CHAT_APP_SECRET);
            scope = (String) args.get(ThirdExtraKey.WE_CHAT_SCOPE);
            // Without an app id, api stays null, and a later login reports an error instead of
            // sending anything.
            if (TextUtils.isEmpty(appId)) {
                AppLog.warn("未配置[WE_CHAT_APP_ID]");
            } else {
                api = WXAPIFactory.createWXAPI(activity, appId);
                api.registerApp(appId);
            }
        }
    }

    @Override
    public void login(ThirdAuthListener listener) {
        if (api != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = scope;
            pendingAuth = req;
            // The callback is stored before sendReq, so it is already in place however soon the
            // reply comes back.
            callback = new WeChatAuthCallback(this, listener);
            api.sendReq(req);
        } else if (listener != null) {
            // A null listener gets no notice at all.
            listener.onError(Platform.WE_CHAT, "No config WeChat AppId");
        }
    }

    public static void handleResponse(Activity activity, BaseResp resp) {
        // Only an OK response of the auth type succeeds, and its code is handed on as the access
        // token. Other error codes, or an OK response of another type, go to onError with errStr.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            callback.onSuccess(Platform.WE_CHAT, new AuthInfo(Platform.WE_CHAT).setAccessToken(((SendAuth.Resp) resp).code));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel(Platform.WE_CHAT);
        } else {
            callback.onError(Platform.WE_CHAT, resp.errStr);
        }
    }
}
