/*
 * Logs in with Twitter through the SDK's TwitterAuthClient. configure reads the consumer key and
 * secret from the args map and initializes the SDK only when both are present; login repeats that
 * check and otherwise reports an error. The auth client is created on first login and kept, so
 * onActivityResult can hand it the matching result, which the host activity must forward.
 */
package com.misaza.global.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.util.AppLog;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Map;

/**
 * Twitter登录授权
 */
public class ThirdTwitter extends BaseThird {
    static final String TAG = ThirdTwitter.class.getName();

    private TwitterAuthClient authClient;

    private String consumerKey;
    private String consumerSecret;

    public ThirdTwitter(Activity activity) {
        super(activity);
    }

    @Override
    void configure(Map<String, Object> args) {
        // A null map leaves both values unset, so every later login fails with the missing config
        // error.
        if (args != null) {
            consumerKey = (String) args.get(ThirdExtraKey.TWITTER_KEY);
            if (TextUtils.isEmpty(consumerKey)) {
                AppLog.warn("未配置[TWITTER_KEY]");
            } else {
                // The secret is read only after a key is found, so a missing key also leaves the
                // secret null.
                consumerSecret = (String) args.get(ThirdExtraKey.TWITTER_SECRET);
                if (TextUtils.isEmpty(consumerSecret)) {
                    AppLog.warn("未配置[TWITTER_SECRET]");
                } else {
                    TwitterConfig config = new TwitterConfig.Builder(activity)
                            .logger(new DefaultLogger(Log.DEBUG))
                            .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                            .debug(false)
                            .build();
                    Twitter.initialize(config);
                }
            }
        }
    }

    public Platform getPlatform() {
        return Platform.TWITTER;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose request code equals the client's are forwarded. Before the first
        // login authClient is null and nothing is forwarded.
        if (authClient != null && requestCode == authClient.getRequestCode()) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void login(ThirdAuthListener listener) {
        if (!TextUtils.isEmpty(consumerKey) && !TextUtils.isEmpty(consumerSecret)) {
            if(authClient == null) {
                authClient = new TwitterAuthClient();
            }
            authClient.authorize(activity, new TwitterAuthCallback(this, listener));
        } else if (listener != null) {
            listener.onError(getPlatform(), "No config Twitter ConsumerKey or ConsumerSecret");
        }
    }
}
