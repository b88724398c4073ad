// Stand-in for the Facebook photo share content (extra "photos", the bitmaps).
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

public final class SharePhotoContent extends ShareContent {
    SharePhotoContent(Bundle params) {
        super(params);
    }

    public static class Builder {
        private final ArrayList<Bitmap> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo.bitmap);
            return this;
        }

        public SharePhotoContent build() {
            Bundle params = new Bundle();
            params.putParcelableArrayList("photos", photos);
            return new SharePhotoContent(params);
        }
    }
}
