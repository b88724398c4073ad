// Stand-in for the record SDK's config: holds the device id (Android's ANDROID_ID, read at init).
package com.yingxiong.common;

import android.content.Context;
import android.provider.Settings;

public class ConfigSDK {
    private static final ConfigSDK sInstance = new ConfigSDK();
    private String mDeviceId;

    public static ConfigSDK instance() {
        return sInstance;
    }

    public void init(Context context) {
        mDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
