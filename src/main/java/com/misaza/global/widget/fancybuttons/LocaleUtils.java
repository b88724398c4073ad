/*
 * Static helpers that read package, device, locale and screen values from a Context, open a URL in
 * a viewing activity, and detect repeated calls. Package and phone-id lookups fall back to 0 or an
 * empty string when the data is missing. isRepeatWithin keeps a single time shared by every caller
 * in the process, so unrelated callers also reset each other's window.
 */
package com.misaza.global.widget.fancybuttons;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * 设备与语言信息，以及打开网页等小工具。
 */
public class LocaleUtils {
    /**
     * The elapsedRealtime milliseconds of the last isRepeatWithin call; 0 means it has not been
     * called yet.
     */
    private static long lastCallTime = 0;

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A null result lets the callers return their defaults.
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName can be absent from the manifest, and both that and a failed lookup give "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    /**
     * Empty without the phone-state permission, or when the system refuses the id.
     */
    private static String phoneId(Context context, boolean subscriber) {
        // Checked first, so a missing permission returns "" without calling TelephonyManager.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = subscriber ? tm.getSubscriberId() : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        return phoneId(context, false);
    }

    public static String getImsi(Context context) {
        return phoneId(context, true);
    }

    /** 形如 "zh_TW" */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // A locale with no country gives a trailing underscore, e.g. "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** 小写的国家代码，如 "in" */
    public static String getCountryCode(Context context) {
        // Locale.ROOT keeps the lowercasing the same whatever the device's default locale is, for
        // example Turkish.
        return context.getResources().getConfiguration().locale.getCountry().toLowerCase(Locale.ROOT);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void openUrl(Activity activity, String url) {
        // Started from an activity, so the intent needs no NEW_TASK flag.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * True when the previous call was less than the given seconds ago; every call counts as the
     * latest.
     */
    public static synchronized boolean isRepeatWithin(int seconds) {
        long now = SystemClock.elapsedRealtime();
        // seconds * 1000L multiplies in long, so large values cannot overflow an int. Example:
        // calls at 1000 ms and 2500 ms with seconds = 2 give 1500 < 2000, so true; the very first
        // call is always false.
        boolean recent = lastCallTime != 0 && now - lastCallTime < seconds * 1000L;
        // Updated even when a repeat is reported, so calls 1.5 s apart keep returning true for a
        // 2-second window.
        lastCallTime = now;
        return recent;
    }
}
