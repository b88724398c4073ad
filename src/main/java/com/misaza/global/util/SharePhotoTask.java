/*
 * Shares one bitmap as single-photo content, built by shareImage and run either at once or after
 * login. It shows a share dialog when one can show and otherwise posts through ShareApi, with the
 * same callback reporting either outcome.
 */
package com.misaza.global.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

class SharePhotoTask implements Runnable {

    final Bitmap bitmap;
    final Activity activity;
    final FacebookShareHelper owner;
    final FacebookCallback callback;
    SharePhotoTask(FacebookShareHelper o,Bitmap bm,Activity act, FacebookCallback c){
        owner = o;
        bitmap = bm;
        activity = act;
        callback = c;
    }

    @Override
    public void run() {
        SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmap)
                .build();
        ShareDialog dg = new ShareDialog(activity);
        // Registering on the owner's callbackManager means dialog results arrive only when the
        // host forwards them to onActivityResult.
        dg.registerCallback(owner.callbackManager, callback);
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto).build();

        if (ShareDialog.canShow(SharePhotoContent.class)){
            dg.show(content);
        } else  {
            ShareApi.share(content, callback);
        }

    }

}
