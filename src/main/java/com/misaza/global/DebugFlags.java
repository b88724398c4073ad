/*
 * Global switch that SDKManager.init sets from Config.isLog.
 */
package com.misaza.global;

@SuppressWarnings("WeakerAccess")
public final class DebugFlags {
    public static boolean debug = false;
}
