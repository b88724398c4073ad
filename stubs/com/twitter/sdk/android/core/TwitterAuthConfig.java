// Stand-in for the Twitter kit's app credentials (the secret is only needed for OAuth signing, which is not done here).
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    private final String consumerKey;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }

    public String getConsumerKey() {
        return consumerKey;
    }
}
