/*
 * Ends the parseJson chain with an empty body, so super.parseJson calls from subclasses such as
 * CommonResponse stop here; the protected constructor lets only subclasses create instances.
 */
package com.misaza.global.login;

import com.misaza.global.http.JsonModel;

import org.json.JSONObject;

/**
 * 响应基类，提供空的 {@link #parseJson} 默认实现。
 * 子类需重写该方法解析具体业务字段。
 */
public abstract class ResponseBase extends JsonModel {

    protected ResponseBase() {}

    @Override
    public void parseJson(JSONObject json) {}
}
