// Stand-in for the Twitter kit's logger; the stand-in kit logs nothing.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    public DefaultLogger(int logLevel) {
    }
}
