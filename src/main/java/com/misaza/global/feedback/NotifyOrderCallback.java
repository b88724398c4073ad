/*
 * Handles the server reply for one resent order. A failure is only logged, so the stored entry
 * stays for the next run. On success the cache key is rebuilt from the hgOrderNum that
 * sendFeedback copied into orderParams, and that entry is removed.
 */
package com.misaza.global.feedback;

import com.misaza.global.login.CommonResponse;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.StorageHelper;

import java.util.HashMap;

class NotifyOrderCallback implements TypedResponseCallback<CommonResponse> {
    final FeedbackManager manager;
    final HashMap orderParams;

    NotifyOrderCallback(FeedbackManager manager, HashMap orderParams) {
        this.manager = manager;
        this.orderParams = orderParams;
    }

    @Override
    public CommonResponse newModel() {
        return new CommonResponse();
    }

    @Override
    public void onFailure(int errCode, String err) {
        AppLog.logWithTag("", "tryFeedback NotifyOrder onFailure code=" + errCode + ", err=" + err);
    }

    @Override
    public void onSuccess(CommonResponse result, boolean fromCache) {
        AppLog.logWithTag("", "tryFeedback NotifyOrder onSuccess code=" + result.getCode() + ", msg=" + result.getMsg());
        StorageHelper.removePref(manager.context, FeedbackManager.buildCacheKey((String) orderParams.get("hgOrderNum")));
    }
}
