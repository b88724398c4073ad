/*
 * Shares photos, videos and links to Facebook through one lazily created instance. Each share call
 * first initializes the SDK if needed, using the app id from AccountManager's third-party config,
 * and wraps the caller's listener in a ShareCallback; the callbackManager created then is shared
 * by the share dialogs and login, and the host activity must pass its results to onActivityResult.
 * When the dialog cannot show, photo and video shares log in with publish permissions and then run
 * their task, while links go straight to ShareApi.
 */
package com.misaza.global.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.misaza.global.FBShareListener;
import com.misaza.global.account.AccountManager;
import com.misaza.global.third.ThirdExtraKey;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FacebookShareHelper {
    /**
     * Created by initSdk; stays null until the SDK has been initialized.
     */
    CallbackManager callbackManager;
    private boolean initialized = false;

    private void initSdk(Context context, Bundle bundle) {
        if (initialized) {
            return;
        }

        String appId = (String) AccountManager.getInstance().getThirdConfig().get(ThirdExtraKey.FB_APP_ID);

        // Without an app id it returns with initialized still false, so the next share call tries
        // again.
        if (!isConfigured() || appId == null) {
            return;
        }

        // Set before sdkInitialize so the SDK is given this pool from the start.
        FacebookSdk.setExecutor(executor);

        FacebookSdk.setApplicationId(appId);
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        AppLog.report("appId :"+FacebookSdk.getApplicationId());
        // 处理回调
        callbackManager = CallbackManager.Factory.create();

        LoginManager loginManager = LoginManager.getInstance();
        // Logging out on first setup clears any earlier Facebook session, so the first share
        // without a dialog goes through login.
        loginManager.logOut();
        initialized = true;
    }

    private FacebookCallback<Sharer.Result> createCallback(Context         context, final FBShareListener listener) {
        ensureInitialized(context);

        FacebookCallback<Sharer.Result> result = new ShareCallback(this,listener);
        return result;
    }

    static FacebookShareHelper instance = null;

    /**
     * The context is not stored; it only reaches the empty constructor.
     */
    public static synchronized FacebookShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookShareHelper(context);
        }
        return instance;
    }

    private FacebookShareHelper(Context context) {

    }

    public static boolean isConfigured() {
        return AccountManager.getInstance().getThirdConfig().get(
            ThirdExtraKey.FB_APP_ID) != null;
    }

    private void ensureInitialized(Context context) {
        if (!initialized) {
            initSdk(context, null);
        }
    }

    /**
     * Before any share call has initialized the SDK, callbackManager is null and the resulting
     * exception is caught and printed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the task at once when an access token exists; otherwise registers a LoginCallback,
     * which runs it after a successful login, and asks for publish permissions with an empty list.
     */
    private void loginThenRun(Activity activity,Runnable runnable,FBShareListener listener) {

        if (AccessToken.getCurrentAccessToken() == null) {

            LoginManager loginManager = LoginManager.getInstance();
            loginManager.registerCallback(callbackManager,new LoginCallback(this,runnable,listener));

            List<String> list = new ArrayList<String>();
            loginManager.logInWithPublishPermissions(activity, list);
        } else {
            runnable.run();
        }
    }

    public void shareImage(Activity act, Bitmap bm,FBShareListener listener) {
        FacebookCallback<Sharer.Result> callback = createCallback(act,listener);

        final Runnable runnable = new SharePhotoTask(this,bm,act,callback);

        // If the dialog cannot show, the task still runs after login and then falls back to
        // ShareApi.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            runnable.run();
        } else {
            loginThenRun(act,runnable,listener);
        }
    }

    public void shareVideo(Activity act, final Uri videoUri,FBShareListener listener) {
        FacebookCallback<Sharer.Result> callback = createCallback(act,listener);

        final Runnable runnable = new ShareVideoTask(this,videoUri,act,callback);

        if (ShareDialog.canShow(ShareVideoContent.class)) {
            runnable.run();
        } else {
            loginThenRun(act,runnable,listener);
        }
    }

    /**
     * Unlike photo and video, a link share needs no login step; without a dialog it goes to
     * ShareApi at once.
     */
    public void shareLink(Activity act, String link, String title,
                          String imageurl, String desc,FBShareListener listener) {
        FacebookCallback<Sharer.Result> callback = createCallback(act,listener);

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(title)
                .setContentDescription(desc)
                .setContentUrl(Uri.parse(link))
                .setImageUrl(Uri.parse(imageurl))
                .build();

        if (ShareDialog.canShow(ShareLinkContent.class)){
            ShareDialog dg = new ShareDialog(act);
            dg.registerCallback(callbackManager,callback);
            dg.show(content);
        } else  {
            ShareApi.share(content, callback);
        }
    }

    private static final int cpuCount = Runtime.getRuntime()
            .availableProcessors();
    /**
     * With 4 processors this gives 5 core threads and at most 9.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;

    /**
     * Threads above the core count start only once 128 tasks are queued; with the queue full and
     * all threads busy, new tasks are rejected.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(
            128);
    public static final Executor executor = new ThreadPoolExecutor(corePoolSize,
            maxPoolSize, 1, TimeUnit.SECONDS, workQueue);

}
