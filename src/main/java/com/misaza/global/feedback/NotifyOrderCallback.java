package com.misaza.global.feedback;

import com.misaza.global.login.CommonResponse;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.util.AppLog;
import com.misaza.global.util.StorageHelper;

import java.util.HashMap;

class NotifyOrderCallback implements TypedResponseCallback<CommonResponse> {
    final FeedbackManager manager;
    final HashMap orders;

    NotifyOrderCallback(FeedbackManager manager, HashMap orders) {
        this.manager = manager;
        this.orders = orders;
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
    public void onSuccess(CommonResponse result, boolean b) {
        AppLog.logWithTag("", "tryFeedback NotifyOrder onSuccess code=" + result.getCode() + ", msg=" + result.getMsg());
        StorageHelper.removePref(manager.context, FeedbackManager.buildCacheKey((String) orders.get("hgOrderNum")));
    }
}
