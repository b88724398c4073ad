// Stand-in for the Facebook SDK's set-up: keeps the app id; it counts as initialized once sdkInitialize ran.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;

public final class FacebookSdk {
    private static String applicationId;
    private static Context context;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void setExecutor(Executor executor) {
        // Nothing here runs in the background, so the executor is not needed.
    }

    public static void sdkInitialize(Context applicationContext) {
        context = applicationContext;
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
