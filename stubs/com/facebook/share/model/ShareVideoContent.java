// Stand-in for the Facebook video share content (extra "video", the local uri).
package com.facebook.share.model;

import android.os.Bundle;

public final class ShareVideoContent extends ShareContent {
    ShareVideoContent(Bundle params) {
        super(params);
    }

    public static class Builder {
        private final Bundle params = new Bundle();

        public Builder setVideo(ShareVideo video) {
            params.putParcelable("video", video.localUrl);
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(params);
        }
    }
}
