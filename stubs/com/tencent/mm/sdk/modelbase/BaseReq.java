package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK (WeChat can't be had here): a request the app sends to WeChat.
 */
public abstract class BaseReq {
}
