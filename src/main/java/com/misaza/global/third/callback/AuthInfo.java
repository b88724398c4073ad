/*
 * Holds the result of a third-party authorization: access token, open id, expiry, platform and a
 * free-form extras map. TwitterAuthCallback fills the extras and AlreadyRelatedDialog serialises
 * them into its bind request. The token and expiry setters return this for chaining. The platform
 * is set only through the constructor, so the no-argument form leaves it null.
 */
package com.misaza.global.third.callback;

import com.misaza.global.login.CommonResponse;
import com.misaza.global.third.Platform;

import java.util.HashMap;
import java.util.Map;

public class AuthInfo extends CommonResponse {
    private String accessToken;
    private String openId;
    private long expiresIn;
    private final Map<String, Object> extras = new HashMap<>();
    private Platform platform;

    public AuthInfo() {
    }

    public AuthInfo(Platform platform) {
        this.platform = platform;
    }

    public AuthInfo setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public AuthInfo setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Map<String, Object> getExtras() {
        // Returns the field itself, so entries the caller adds or removes change this object.
        return extras;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Platform getPlatform() {
        return platform;
    }


    public Object getExtra(String key) {
        return extras.get(key);
    }
}
