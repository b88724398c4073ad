/*
 * Keys under which third-party app IDs, secrets and a login scope are looked up in the
 * configuration map handed to each handler's configure method. ThirdFB reads FB_APP_ID from this
 * map.
 */
package com.misaza.global.third;

public class ThirdExtraKey {
    /**
     * Facebook登录ID
     */
    public static final String FB_APP_ID = "FB_APP_ID";

    /**
     * 微信登录ID
     */
    public static final String WE_CHAT_APP_ID = "WE_CHAT_APP_ID";

    /**
     * 微信登录secret
     */
    public static final String WE_CHAT_APP_SECRET = "WE_CHAT_APP_SECRET";

    /**
     * 微信登录scope
     */
    public static final String WE_CHAT_SCOPE = "WE_CHAT_SCOPE";

    /**
     * 推特登录key
     */
    public static final String TWITTER_KEY = "TWITTER_KEY";

    /**
     * 推特登录sec
     */
    public static final String TWITTER_SECRET = "TWITTER_SECRET";
}
