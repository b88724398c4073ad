/*
 * Facebook login handler built on the Facebook SDK. configure reads the app ID from the config
 * map, initializes the SDK and creates the CallbackManager. login registers a callback on that
 * manager and starts a read-permission login. onActivityResult hands the SDK's result back through
 * the same manager. If no app ID is configured, login reports an error instead.
 */
package com.misaza.global.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.util.AppLog;

import java.util.Arrays;
import java.util.Map;

public class ThirdFB extends BaseThird {
    static final String TAG = ThirdFB.class.getName();
    private String appId;
    /**
     * Created only when configure finds an app ID. While it is null, onActivityResult drops
     * results.
     */
    private CallbackManager callbackManager;

    public ThirdFB(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void login(ThirdAuthListener listener) {
        if (TextUtils.isEmpty(this.appId)) {
            if (listener != null) {
                listener.onError(Platform.FB, "Not set Facebook ApplicationId");  //没有设置Facebook ApplicationId
            }
        } else {
            // The callback is registered before login starts, so the result delivered through
            // onActivityResult reaches this listener.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this, listener));
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // A valid token from an earlier login is logged out first, then a new login starts.
            if (accessToken != null && !accessToken.isExpired()) {
                AppLog.logWithTag(TAG, "Already logined logout!");
                LoginManager.getInstance().logOut();
            }
            // Asks only for the public_profile and email read permissions.
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        }
    }

    @Override
    void configure(Map<String, Object> config) {
        if (config != null) {
            this.appId = (String) config.get(ThirdExtraKey.FB_APP_ID);
            if (TextUtils.isEmpty(this.appId)) {
                AppLog.warn("未配置[" + ThirdExtraKey.FB_APP_ID + "]");
            } else {
                FacebookSdk.setApplicationId(this.appId);
                FacebookSdk.sdkInitialize(activity.getApplicationContext());
                this.callbackManager = CallbackManager.Factory.create();
                // Clears any cached access token during configuration, so the first login after
                // configure starts without a prior session.
                AccessToken.setCurrentAccessToken(null);
            }
        }
    }

    public Platform getPlatform() {
        return Platform.FB;
    }
}
