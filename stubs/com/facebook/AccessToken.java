// Stand-in for the Facebook access token: the token the Facebook side returned and when it expires.
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final long expiresAt;

    /** expiresAt in ms since the epoch; 0 never expires. */
    public AccessToken(String token, long expiresAt) {
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return expiresAt != 0 && System.currentTimeMillis() >= expiresAt;
    }
}
