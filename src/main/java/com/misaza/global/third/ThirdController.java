/*
 * Routes third-party login and payment requests from an activity to a per-platform handler. The
 * static entry points look up one controller per activity in a shared map; pay and login create
 * the controller when it is missing. Activity results and new intents go through that map to
 * whichever handler ran last. Each controller builds handlers lazily through ThirdFactory with the
 * account's third-party config and caches them by platform, including a null result. Callers must
 * route onActivityResult and onNewIntent here and call onDestroy to drop the entry.
 */
package com.misaza.global.third;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.account.AccountManager;
import com.misaza.global.login.OrderResponse;
import com.misaza.global.third.listener.ThirdAuthListener;
import com.misaza.global.third.listener.PayListener;
import com.misaza.global.third.listener.ThirdLoginListener;

import java.util.HashMap;
import java.util.Map;

public class ThirdController implements ThirdLoginListener {
    /**
     * The static map keeps strong references to activities until onDestroy removes them.
     */
    private static final Map<Activity, ThirdLoginListener> activityControllers = new HashMap<>();
    /**
     * Handlers created by this controller, keyed by platform. A null value records that the
     * factory returned nothing for that platform.
     */
    private final Map<Platform, ThirdPlatform> platformHandlers = new HashMap<>();
    /**
     * The handler chosen by the most recent startPay or startAuth. Result and intent callbacks go
     * only to it, so a login started after a pay takes them over.
     */
    private ThirdPlatform current = null;
    private Activity activity;

    public ThirdController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Removes the activity from the map, then calls onDestroy on its listener, a no-op here.
     */
    public static void onDestroy(Activity activity) {
        if (activity != null) {
            ThirdLoginListener listener = activityControllers.remove(activity);
            if (listener != null) {
                listener.onDestroy();
            }
        }
    }

    /**
     * Does nothing unless pay or login has already registered a controller for this activity.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity != null) {
            ThirdLoginListener listener = activityControllers.get(activity);
            if (listener != null) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (activity != null) {
            ThirdLoginListener listener = activityControllers.get(activity);
            if (listener != null) {
                listener.onNewIntent(intent);
            }
        }
    }

    /**
     * A null activity is reported as a pay error with no message.
     */
    public static void pay(Activity activity, Platform platform, OrderResponse response, PayListener listener) {
        if (activity == null) {
            if (listener != null) {
                listener.onPayError(platform, null);
            }
        } else {
            ThirdLoginListener thirdLoginListener = activityControllers.get(activity);
            if (thirdLoginListener == null) {
                // The controller is created on first use, so later calls for the same activity
                // reuse its cached handlers.
                thirdLoginListener = new ThirdController(activity);
                activityControllers.put(activity, thirdLoginListener);
            }
            thirdLoginListener.startPay(platform, response, listener);
        }
    }

    public static void login(Activity activity, Platform platform, ThirdAuthListener authListener) {
        // A null activity is reported to the auth listener as an error with no message.
        if (activity == null) {
            if (authListener != null) {
                authListener.onError(platform, null);
            }
        } else {
            // Login uses the same lookup-or-create path as pay, so both share one controller and
            // handler cache per activity.
            ThirdLoginListener thirdLoginListener = activityControllers.get(activity);
            if (thirdLoginListener == null) {
                thirdLoginListener = new ThirdController(activity);
                activityControllers.put(activity, thirdLoginListener);
            }
            thirdLoginListener.startAuth(platform, authListener);
        }
    }

    /**
     * This forwards to onPause, which is a no-op here.
     */
    public static void onPause(Activity activity) {
        if (activity != null) {
            ThirdLoginListener listener = activityControllers.get(activity);
            if (listener != null) {
                listener.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // current stays null until a pay or login has run, so results that arrive earlier are
        // dropped.
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (current != null) {
            current.onNewIntent(intent);
        }
    }

    @Override
    public void startPay(Platform platform, OrderResponse response, PayListener listener) {
        //拿取配置信息
        if (platformHandlers.containsKey(platform)) {
            current = platformHandlers.get(platform);
            if (current == null) {
                if (listener != null) listener.onPayError(platform, null);
            } else {
                current.pay(response, listener);
            }
        } else {
            // Example: the first pay for a platform creates the handler here and stores it; a
            // second pay for that platform takes the branch above and reuses it.
            current = ThirdFactory.create(activity, platform, AccountManager.getInstance().getThirdConfig());
            if (current == null) {
                if (listener != null) listener.onPayError(platform, null);
            } else {
                current.pay(response, listener);
            }
            // The put runs even when creation returned null, so later calls report the error again
            // without calling the factory.
            platformHandlers.put(platform, current);
        }
    }

    @Override
    public void startAuth(Platform platform, ThirdAuthListener listener) {
        //拿取配置信息
        if (platformHandlers.containsKey(platform)) {
            current = platformHandlers.get(platform);
            if (current == null) {
                // The listener is called here without a null check, so a non-null listener is
                // required.
                listener.onError(platform, null);
            } else {
                current.login(listener);
            }
        } else {
            current = ThirdFactory.create(activity, platform, AccountManager.getInstance().getThirdConfig());
            if (current == null) {
                listener.onError(platform, null);
            } else {
                current.login(listener);
            }
            platformHandlers.put(platform, current);
        }
    }

    @Override
    public void onPause() {

    }
}
