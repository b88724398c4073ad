/*
 * Completes the login step of a Facebook share: a successful login runs the pending share task,
 * whose own ShareCallback then reports the result, while cancel or error report false to the
 * listener if there is one.
 */
package com.misaza.global.util;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.misaza.global.FBShareListener;

class LoginCallback implements FacebookCallback<LoginResult> {
    final FacebookShareHelper owner;
    final Runnable  runnable;
    final FBShareListener listener;

    LoginCallback(FacebookShareHelper o, Runnable r, FBShareListener l){
        owner = o;
        runnable = r;
        listener = l;
    }
    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onShareCallBack(false);
        }
    }
    @Override
    public void onError(FacebookException exception) {
        if (listener != null) {
            listener.onShareCallBack(false);
        }
    }
    @Override
    public void onSuccess(LoginResult result) {
        runnable.run();
    }
}
