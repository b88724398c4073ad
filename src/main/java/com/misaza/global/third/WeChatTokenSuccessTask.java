/*
 * Delivers the exchanged WeChat AuthInfo to the waiting listener, after a report log entry. It
 * runs on the handler that WeChatTokenTask posts to.
 */
package com.misaza.global.third;

import com.misaza.global.third.callback.AuthInfo;
import com.misaza.global.util.AppLog;

class WeChatTokenSuccessTask implements Runnable {
    final WeChatTokenTask tokenTask;
    final AuthInfo authInfo;

    WeChatTokenSuccessTask(WeChatTokenTask tokenTask, AuthInfo authInfo) {
        this.tokenTask = tokenTask;
        this.authInfo = authInfo;
    }

    @Override
    public void run() {
        AppLog.report("微信返回的参数access_token：" + "开始回调");
        tokenTask.authCallback.callback.onSuccess(Platform.WE_CHAT, authInfo);
    }
}
