package com.misaza.global.http;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 所有 HTTP 响应模型的抽象基类。
 * <p>子类需要重写 {@link #parseJson(JSONObject)}
 */
public abstract class JsonModel implements Serializable, Cloneable {

    /**
     * 从 JSON 字符串解析响应数据。
     *
     * @param jsonStr 服务器返回的 JSON 字符串
     */
    public void parse(String jsonStr) throws Exception {
        // Malformed JSON throws JSONException before parseJson runs, so the model stays unfilled.
        this.parseJson(new JSONObject(jsonStr));
    }

    public abstract void parseJson(JSONObject jsonObject);
}
