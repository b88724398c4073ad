/*
 * Static entry point that games call. init copies the caller's Config into one shared instance,
 * sets debug logging and the server host, and hands the config to AccountManager. The start
 * methods register the caller's listener on the AccountManager singleton, clearing the current
 * account for the login flows, and then launch HgActivity with the matching action type, so
 * results come back through listeners rather than return values. Facebook sharing goes straight to
 * FacebookShareHelper.
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.misaza.global.account.AccountManager;
import com.misaza.global.action.ThirdPartyLogin;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.FacebookShareHelper;
import com.misaza.global.util.LinkTextUtil;
import com.misaza.global.util.Preconditions;
import com.misaza.global.util.StorageHelper;

@SuppressWarnings("WeakerAccess")
public final class SDKManager {

    /**
     * The one Config every method reads; init fills it with copyFrom, and getConfig hands out this
     * same object, so changes made through it are seen everywhere.
     */
    private static final Config config = new Config();

    /**
     * Checks gameId, productCode, productKey and urlServer in that order, warns about the first
     * one missing and stops there; projectId and log are not checked. Every caller here ignores
     * the result, so a bad config only logs a warning and the flow goes on.
     */
    private static boolean validateConfig(Config container) {
        boolean ret = false;
        if (LinkTextUtil.isEmpty(container.getGameId())) {
            AppLog.warnWithTag("mConfig", "not config [gameId] param");
        } else if (LinkTextUtil.isEmpty(container.getProductCode())) {
            AppLog.warnWithTag("mConfig", "not config [productCode] param");
        } else if (LinkTextUtil.isEmpty(container.getProductKey())) {
            AppLog.warnWithTag("mConfig", "not config [productKey] param");
        } else if (container.getUrlServer() == null || container.getUrlServer().length == 0) {
            AppLog.warnWithTag("mConfig", "not config [urlServer] param");
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Only the first URL is used: for {"a", "b"} the host becomes "a". A null or empty array sets
     * the host to null; init ignores the returned flag.
     */
    private static boolean applyUrlServer(String[] urlServer) {
        boolean ret = false;
        if (urlServer != null && urlServer.length > 0) {
            Endpoints.setServerHost(urlServer[0]);
            ret = true;
        } else {
            Endpoints.setServerHost(null);
        }
        return ret;
    }

    /**
     * Clears secure storage kept under the game id that AccountManager currently holds.
     */
    public static void clearData(Activity activity) {
        StorageHelper.clearSecure(activity,AccountManager.getInstance().getGameId());
    }

    public static void getBindState(Activity activity, OnResultListener listener) {
        Preconditions.requireNonNull(activity, "activity");
        validateConfig(config);
        ThirdPartyLogin.queryBind(activity, listener);
    }

    public static Config getConfig() {
        return config;
    }

    public static int getVersionCode() {
        return 14;
    }

    public static String getVersionDate() {
        return "20190225";
    }

    public static String getVersionDesc() {
        return "v1.2.2-14-20190225";
    }

    public static String getVersionName() {
        return "1.2.2";
    }

    /**
     * Order matters: the shared config is filled before the debug flag, server host and
     * AccountManager read it, and the logger is set up on the application context before report is
     * called. newConfig must not be null, since validateConfig calls its getters first.
     */
    public static void init(Activity activity, Config newConfig) {
        Preconditions.requireNonNull(activity, "activity");
        validateConfig(newConfig);
        config.copyFrom(newConfig);
        DebugFlags.debug = config.isLog();
        applyUrlServer(config.getUrlServer());
        Context applicationContext = activity.getApplicationContext();
        AccountManager.getInstance().withContext(applicationContext).withConfig(config);
        AppLog.initLogger(applicationContext);
        // Reports the caller's Config; after copyFrom it holds the same values as the shared copy.
        AppLog.report(newConfig.toString());
    }

    public static void loginOut(Activity activity) {
        AccountManager.getInstance().logout(activity);
    }

    public static void onFBActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        FacebookShareHelper.getInstance(context).onActivityResult(requestCode, resultCode, data);
    }

    public static void openFBShareLink(Activity activity, String link, String quote, String title, String desc, FBShareListener listener) {
        FacebookShareHelper.getInstance(activity).shareLink(activity, link, quote, title, desc, listener);
    }

    public static void openFBSharePhoto(Activity activity, Bitmap bitmap, FBShareListener listener) {
        FacebookShareHelper.getInstance(activity).shareImage(activity, bitmap, listener);
    }

    public static void openFBShareVideo(Activity activity, Uri videoUri, FBShareListener listener) {
        FacebookShareHelper.getInstance(activity).shareVideo(activity, videoUri, listener);
    }

    /**
     * Clears the current account before logging in with the third-party auth held from the
     * register check, so the listener reports a fresh login.
     */
    public static void registerAccount(Activity activity, OnResultListener listener) {
        Preconditions.requireNonNull(activity, "activity");
        validateConfig(config);
        AccountManager.getInstance().withAccount(null).withLoginListener(listener);
        // Unlike the start methods, this does not launch HgActivity; the login runs directly
        // through ThirdPartyLogin.
        ThirdPartyLogin.loginWithHeldAuth(activity);
    }

    /**
     * Type 1 with no listener and no third party; HgActivity itself checks that an account exists.
     */
    public static void startBind(Activity activity) {
        Preconditions.requireNonNull(activity, "activity");
        HgActivity.launch(activity, 1);
    }

    /**
     * Type 4: authorizes with the given third party and binds it to the current account; the
     * result goes to the bind listener.
     */
    public static void startBind(Activity activity, int thirdForce, OnResultListener listener) {
        // Unlike the login calls, no validateConfig runs here.
        Preconditions.requireNonNull(activity, "activity");
        AccountManager.getInstance().withBindListener(listener);
        HgActivity.launchWithThird(activity, 4, thirdForce);
    }

    /**
     * Type 3, third-party login without the login UI: the current account and the held third-party
     * login are cleared and the application context is stored before launching.
     */
    public static void startLogin(Activity activity, int thirdForce, OnResultListener listener) {
        Preconditions.requireNonNull(activity, "activity");
        validateConfig(config);
        AccountManager.getInstance().withAccount(null).withThirdLogin(null).
                withContext(activity.getApplicationContext()).withLoginListener(listener);
        HgActivity.launchWithThird(activity, 3, thirdForce);
    }

    /**
     * Type 0, the full login UI; unlike the third-party variant, the held third-party login is not
     * cleared.
     */
    public static void startLogin(Activity activity, OnResultListener listener) {
        Preconditions.requireNonNull(activity, "activity");
        validateConfig(config);
        AccountManager.getInstance().withAccount(null).withContext(activity.getApplicationContext()).withLoginListener(listener);
        HgActivity.launch(activity, 0);
    }

    /**
     * If no one is logged in, the listener gets V_STATE_FAILED with msg "need login" at once on
     * the calling thread, and nothing launches; a null listener hears nothing. Otherwise the order
     * reaches HgActivity as its "data" extra under type 2.
     */
    public static void startPay(Activity activity, OrderInfo orderInfo, OnResultListener listener) {
        validateConfig(config);
        AccountManager accountManager = AccountManager.getInstance();
        if (!accountManager.isLoggedIn()) {
            if (listener != null) {
                Intent result = new Intent();
                result.putExtra(OnResultListener.K_STATUS, OnResultListener.V_STATE_FAILED);
                result.putExtra(OnResultListener.K_MSG, "need login");
                listener.onResult(result);
            }
        } else {
            accountManager.withOrderListener(listener).withContext(activity.getApplicationContext());
            HgActivity.launchWithData(activity, 2, orderInfo);
        }
    }

    /**
     * Same account setup as the third-party startLogin, but type 5 runs
     * ThirdPartyLogin.startThirdLogin directly, with no protocol-time check.
     */
    public static void switchAccount(Activity activity, int thirdForce, OnResultListener listener) {
        Preconditions.requireNonNull(activity, "activity");
        validateConfig(config);
        AccountManager.getInstance().withAccount(null).withThirdLogin(null).
                withContext(activity.getApplicationContext()).withLoginListener(listener);
        HgActivity.launchWithThird(activity, 5, thirdForce);
    }

}
