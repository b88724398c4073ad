// Stand-in for the Facebook share content: what is shared, as extras for the Facebook side.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    private final Bundle params;

    ShareContent(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }
}
