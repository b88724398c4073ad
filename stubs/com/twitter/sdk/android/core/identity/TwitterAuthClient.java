// Stand-in for the Twitter kit's auth client: opens the Twitter side (action "com.twitter.AUTHORIZE") for a result.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;
    private final TwitterAuthConfig authConfig;
    private Callback<TwitterSession> callback;

    public TwitterAuthClient() {
        authConfig = Twitter.getInstance().getTwitterAuthConfig();
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent("com.twitter.AUTHORIZE")
                .putExtra("consumer_key", authConfig.getConsumerKey()), REQUEST_CODE);
    }

    /** The answer: OK with extras "token" and "secret" gives success, anything else failure (message: extra "error"). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> cb = callback;
        if (requestCode != REQUEST_CODE || cb == null) {
            return;
        }
        callback = null;
        Intent answer = data != null ? data : new Intent();
        String token = answer.getStringExtra("token");
        String secret = answer.getStringExtra("secret");
        if (resultCode == Activity.RESULT_OK && token != null && secret != null) {
            cb.success(new Result<>(new TwitterSession(new TwitterAuthToken(token, secret))));
        } else {
            String error = answer.getStringExtra("error");
            cb.failure(new TwitterException(error != null ? error : "Authorization failed, request was canceled."));
        }
    }
}
