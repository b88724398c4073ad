// Stand-in for the Facebook CallbackManager: turns the Facebook side's result into the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    private final Map<Integer, FacebookCallback> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void register(int requestCode, FacebookCallback callback) {
        callbacks.put(requestCode, callback);
    }

    /**
     * The answer: extra "error" gives onError, else a result other than OK onCancel, else onSuccess with, for a
     * login, "access_token" (and "expires_in" seconds, if any), for a share "post_id" (if any).
     */
    @SuppressWarnings("unchecked")
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        Intent answer = data != null ? data : new Intent();
        String error = answer.getStringExtra("error");
        if (error != null) {
            callback.onError(new FacebookException(error));
        } else if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
        } else if (requestCode != LoginManager.REQUEST_CODE) {
            callback.onSuccess(new Sharer.Result(answer.getStringExtra("post_id")));
        } else if (answer.getStringExtra("access_token") == null) {
            callback.onError(new FacebookException("No access token in the login result"));
        } else {
            long expiresIn = answer.getLongExtra("expires_in", 0);
            AccessToken token = new AccessToken(answer.getStringExtra("access_token"),
                    expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
        return true;
    }
}
