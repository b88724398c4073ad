/*
 * Turns a Facebook share outcome into the listener's boolean: true on success, false on cancel or
 * error. Each outcome is logged through AppLog.report first and a null listener is skipped; the
 * same callback serves both the share dialog and the ShareApi path.
 */
package com.misaza.global.util;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.misaza.global.FBShareListener;

class ShareCallback implements FacebookCallback<Sharer.Result> {

    final FacebookShareHelper owner;

    final FBShareListener listener;

    ShareCallback(FacebookShareHelper o,FBShareListener l){
        owner = o;
        listener = l;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        AppLog.report("facebook linkShare success:" + result.toString());

        if (listener != null) {
            listener.onShareCallBack(true);
        }
    }

    @Override
    public void onCancel() {
        AppLog.report("facebook linkShare cancel");
        if (listener != null) {
            listener.onShareCallBack(false);
        }
    }

    @Override
    public void onError(FacebookException error) {
        AppLog.report("facebook linkShare error:" + error.toString());

        if (listener != null) {
            listener.onShareCallBack(false);
        }
    }
}
