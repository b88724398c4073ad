// Stand-in for the Facebook ShareApi (posting through the Graph API): there is no Graph API here, so it reports an error.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("The Graph API cannot be reached"));
    }
}
