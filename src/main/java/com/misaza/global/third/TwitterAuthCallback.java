/*
 * Adapts the Twitter SDK login callback to ThirdAuthListener. A successful session becomes an
 * AuthInfo tagged with the wrapper's platform; its OAuth token is the access token and its secret
 * is stored under the "tokenSecret" extra. A failure forwards the exception message instead. Both
 * outcomes are logged even when no listener is set.
 */
package com.misaza.global.third;

import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.util.AppLog;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class TwitterAuthCallback extends Callback<TwitterSession> {
    final ThirdTwitter twitter;
    final ThirdAuthListener callback;

    TwitterAuthCallback(ThirdTwitter twitter, ThirdAuthListener callback) {
        this.twitter = twitter;
        this.callback = callback;
    }

    @Override
    public void failure(TwitterException e) {
        AppLog.logWithTag(ThirdTwitter.TAG, "Authorize failure error:" + e.getMessage());
        if (callback != null) {
            // Throwable.getMessage may be null, so the listener can receive a null error text.
            callback.onError(twitter.getPlatform(), e.getMessage());
        }
    }

    @Override
    public void success(Result<TwitterSession> result) {
        TwitterAuthToken authToken = result.data.getAuthToken();
        String token = authToken.token;
        String secret = authToken.secret;
        AppLog.logWithTag(ThirdTwitter.TAG, "Authorize success");
        if (callback != null) {
            final AuthInfo authInfo = new AuthInfo(twitter.getPlatform());
            authInfo.setAccessToken(token);
            // The secret travels as an extra, so AlreadyRelatedDialog.bindThirdAccount sends it
            // inside the JSON "extra" request parameter.
            authInfo.putExtra("tokenSecret", secret);
            callback.onSuccess(twitter.getPlatform(), authInfo);
        }
    }
}
