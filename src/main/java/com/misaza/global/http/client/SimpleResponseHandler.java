package com.misaza.global.http.client;

/**
 * 直接接收文本结果的处理器。
 */
public abstract class SimpleResponseHandler extends ResponseHandler {
}
