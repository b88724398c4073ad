/*
 * Wraps the caller's listener for WeChat login. Cancel and error pass straight through, always
 * tagged WE_CHAT. Success treats the received access token as an authorization code and exchanges
 * it for a real token on a new thread through WeChatTokenTask.
 */
package com.misaza.global.third;

import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.third.listener.ThirdAuthListener;

class WeChatAuthCallback implements ThirdAuthListener {
    final ThirdWeChat chat;
    final ThirdAuthListener callback;

    WeChatAuthCallback(ThirdWeChat chat, ThirdAuthListener callback) {
        this.chat = chat;
        this.callback = callback;
    }

    @Override
    public void onCancel(Platform platform) {
        if (callback != null) {
            callback.onCancel(Platform.WE_CHAT);
        }
    }

    @Override
    public void onSuccess(Platform platform, AuthInfo authInfo) {
        if (callback != null) {
            ThirdWeChat.pendingAuth = null;
            // The access-token field of the incoming AuthInfo carries the authorization code here,
            // not a usable token.
            String code = authInfo.getAccessToken();
            new Thread(new WeChatTokenTask(this, code)).start();
        }
    }

    @Override
    public void onError(Platform platform, String error) {
        if (callback != null) {
            callback.onError(Platform.WE_CHAT, error);
        }
    }
}
