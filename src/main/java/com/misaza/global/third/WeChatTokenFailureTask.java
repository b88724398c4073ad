/*
 * Runs on the WeChat handler to report a failed token exchange to the waiting listener, with a
 * null error text.
 */
package com.misaza.global.third;

class WeChatTokenFailureTask implements Runnable {
    final WeChatTokenTask tokenTask;

    WeChatTokenFailureTask(WeChatTokenTask tokenTask) {
        this.tokenTask = tokenTask;
    }

    @Override
    public void run() {
        tokenTask.authCallback.callback.onError(Platform.WE_CHAT, null);
    }
}
