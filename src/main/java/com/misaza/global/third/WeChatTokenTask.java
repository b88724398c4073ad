/*
 * Exchanges a WeChat authorization code for an access token off the main thread. It calls the
 * WeChat OAuth endpoint with the app id, the app secret and the code, parses the JSON reply, and
 * posts exactly one result task to the WeChat handler. A non-blank access_token yields a
 * WeChatTokenSuccessTask carrying the token, expiry and openid. An empty reply, a parse error or a
 * blank token yields a WeChatTokenFailureTask.
 */
package com.misaza.global.third;

import android.text.TextUtils;

import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.HttpHelper;
import com.misaza.global.util.LinkTextUtil;

import org.json.JSONObject;

class WeChatTokenTask implements Runnable {
    final WeChatAuthCallback authCallback;
    final String code;

    WeChatTokenTask(WeChatAuthCallback authCallback, String code) {
        this.authCallback = authCallback;
        this.code = code;
    }

    @Override
    public void run() {
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                ThirdWeChat.appId, authCallback.chat.appSecret, code);
        String resp = HttpHelper.httpGetString(ThirdWeChat.appContext, url, 1);
        AppLog.report("微信返回的参数：");
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject object = new JSONObject(resp);
                String accessToken = object.optString("access_token", null);
                if (!LinkTextUtil.isBlank(accessToken)) {
                    AppLog.report("微信返回的参数access_token：");
                    // optInt gives 0 when expires_in is missing. The AuthInfo is built without a
                    // platform, so its getPlatform returns null.
                    int expiresIn = object.optInt("expires_in");
                    String openid = object.optString("openid", null);
                    final AuthInfo authInfo = new AuthInfo();
                    authInfo.setAccessToken(accessToken);
                    authInfo.setExpiresIn(expiresIn);
                    authInfo.setOpenId(openid);
                    authCallback.chat.handler.post(new WeChatTokenSuccessTask(this, authInfo));
                    // Returning here keeps the failure post below from also firing.
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        authCallback.chat.handler.post(new WeChatTokenFailureTask(this));
    }
}
