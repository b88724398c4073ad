/*
 * Lists the login and payment platforms. Each carries a numeric code, a key, an enabled flag and
 * the BaseThird subclass that ThirdFactory instantiates for it. Codes are searched linearly, so
 * fromCode(3) matches no entry and returns null.
 */
package com.misaza.global.third;

public enum Platform {
    TOURIST(0, "tourist", true, ThirdTourist.class, ""),
    FB(1, "facebook", true, ThirdFB.class, ""),
    GOOGLE(2, "google", true, ThirdGoogle.class, ""),
    WE_CHAT(4, "wechat", true, ThirdWeChat.class, ""),
    TWITTER(5, "twitter", true, ThirdTwitter.class, ""),;

    public static Platform fromCode(int code){
        for(Platform pl : Platform.values()) {
            if(pl.getCode() == code){
                return pl;
            }
        }

        return null;
    }

    private final int code;
    private final boolean enabled;
    private final String className;
    private final Class<? extends BaseThird> thirdClass;

    private final String key;
    Platform(int code, String key, boolean enabled, Class<? extends BaseThird> thirdClass, String className) {
        this.code = code;
        this.enabled = enabled;
        this.className = className;
        this.thirdClass = thirdClass;
        this.key = key;
    }

    public Class<? extends BaseThird> getThirdClass() {
        if (!enabled) {
            return null;
        } else {
            // A non-empty className acts as a presence check: if Class.forName cannot load it, the
            // platform is treated as unavailable and null is returned.
            if (className != null && className.length() > 0) {
                try {
                    Class.forName(className);
                } catch (Exception e) {
                    return null;
                }
            }
            return thirdClass;
        }
    }

    public int getCode() {
        return code;
    }
}
