// Stand-in for the Facebook share dialog: opens the Facebook side (action "com.facebook.SHARE") for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 0xFB2;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // Ignores the content type; the SDK checks whether that type can be shown.
        return FacebookSdk.isInitialized();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, callback);
    }

    public void show(ShareContent content) {
        Intent intent = new Intent("com.facebook.SHARE")
                .putExtra("app_id", FacebookSdk.getApplicationId())
                .putExtras(content.getParams());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
