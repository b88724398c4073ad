// Stand-in for the Facebook link share content (extras "title", "description", "link", "image").
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
    ShareLinkContent(Bundle params) {
        super(params);
    }

    public static class Builder {
        private final Bundle params = new Bundle();

        public Builder setContentTitle(String title) {
            params.putString("title", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            params.putString("description", description);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            params.putParcelable("link", url);
            return this;
        }

        public Builder setImageUrl(Uri url) {
            params.putParcelable("image", url);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(params);
        }
    }
}
