/*
 * Turns Facebook login callbacks into ThirdAuthListener events. A success yields an AuthInfo
 * carrying only the access token, while cancel and error are passed on with the Facebook platform.
 * After a success or an error it logs out of LoginManager, but a cancel leaves the session as it
 * is.
 */
package com.misaza.global.third;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.util.AppLog;

class FacebookLoginCallback implements FacebookCallback {

    final ThirdFB fb;
    final ThirdAuthListener listener;

    FacebookLoginCallback(ThirdFB fb, ThirdAuthListener listener) {
        this.fb = fb;
        this.listener = listener;
    }

    public void handleLoginResult(LoginResult loginResult) {
        String token = loginResult.getAccessToken().getToken();
        if (listener != null) {
            AppLog.logWithTag(ThirdFB.TAG, "onSuccess AccessToken received");
            AuthInfo authInfo = new AuthInfo(fb.getPlatform());
            authInfo.setAccessToken(token);
            listener.onSuccess(fb.getPlatform(), authInfo); /**获取token成功时回调*/
        }
        // Logout runs even when listener is null, after the token has been copied out.
        LoginManager.getInstance().logOut();
    }


    @Override
    public void onCancel() {
        AppLog.logWithTag(ThirdFB.TAG, "onCancel");
        if (listener != null) {
            listener.onCancel(Platform.FB);
        }
    }

    @Override
    public void onError(FacebookException e) {
        e.printStackTrace();
        AppLog.logWithTag(ThirdFB.TAG, "onError, e=" + e.getMessage());
        if (listener != null) {
            listener.onError(Platform.FB, e.getMessage());
        }
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onSuccess(Object loginResult) {
        // The callback is raw-typed, so the result arrives as Object and is cast here; anything
        // other than a LoginResult throws ClassCastException.
        handleLoginResult((LoginResult) loginResult);
    }
}
