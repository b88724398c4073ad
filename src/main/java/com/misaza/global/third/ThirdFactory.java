/*
 * Creates a platform component by reflection. The platform's class must expose a public
 * constructor taking an Activity, and the new instance is configured with the caller's argument
 * map. Disabled or unloadable platforms yield null, and reflection failures are logged and
 * reported rather than thrown.
 */
package com.misaza.global.third;

import android.app.Activity;

import com.misaza.global.util.AppLog;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * 平台组件创建工厂
 */
public class ThirdFactory {

    /*
     *创建平台
     */
    public static ThirdPlatform create(Activity activity, Platform platform, Map<String, Object> args) {
        BaseThird third = null;
        try {
            Class<? extends BaseThird> thirdClass = platform.getThirdClass();
            if (thirdClass == null) {
                return null;
            }

            Constructor<? extends BaseThird> constructor = thirdClass.getConstructor(Activity.class);
            third = constructor.newInstance(activity);
            third.configure(args);
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.report("ThirdFactory createThird exception " + e.toString());
        }
        return third;
    }

}
