/*
 * Shares a local video by URI, built by shareVideo and run at once or after login. It checks again
 * whether a dialog can show, because after login the task may take the ShareApi path, which hands
 * the same callback the result.
 */
package com.misaza.global.util;

import android.app.Activity;
import android.net.Uri;

import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

class ShareVideoTask implements Runnable {
    final Uri videoUri;
    final Activity activity;
    final FacebookShareHelper owner;
    final FacebookCallback callback;
    ShareVideoTask(FacebookShareHelper o,Uri uri, Activity act, FacebookCallback c){
        owner = o;
        videoUri = uri;
        activity = act;
        callback = c;
    }

    @Override
    public void run() {
        ShareVideo video = new ShareVideo.Builder()
                .setLocalUrl(videoUri)
                .build();
        ShareVideoContent content = new ShareVideoContent.Builder()
                .setVideo(video)
                .build();

        if (ShareDialog.canShow(ShareVideoContent.class)){

            ShareDialog dg = new ShareDialog(activity);
            // The dialog's result comes back through the owner's callbackManager, so the host must
            // forward onActivityResult.
            dg.registerCallback(owner.callbackManager, callback);
            dg.show(content);
        } else  {
            ShareApi.share(content, callback);
        }
    }
}
