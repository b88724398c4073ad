/*
 * Parses a bind-status reply into a bind flag and a nickname for each of four platforms, plus the
 * uid, and keeps the raw JSON as well. parseJson first records the whole object as text, then lets
 * CommonResponse read code and msg, then reads its own fields.
 */
package com.misaza.global.login;

import org.json.JSONObject;

/**
 * 查询三方绑定状态的响应模型，包含 4 个平台的绑定标志和昵称。
 * 从服务端 JSON 解析得到各平台绑定状态和对应的昵称。
 */
public class BindStatusResponse extends CommonResponse {
    private String uid;
    private int googleBind;
    private String googleNickName;
    private int fbBind;
    private String fbNickName;
    private int weChatBind;
    private String weChatNickName;
    private int twitterBind;
    private String twitterNickName;
    private String rawJson;

    @Override
    public void parseJson(JSONObject jso) {
        // Captured before any field is read, so getRawJson returns the full server object,
        // including keys this class ignores.
        rawJson = jso.toString();
        super.parseJson(jso);
        uid = jso.optString("uid", "");
        // Missing keys leave flags at 0 and strings empty, so absent data reads as not bound.
        fbBind = jso.optInt("fbBind", 0);
        fbNickName = jso.optString("fbNickName", "");
        googleBind = jso.optInt("googleBind", 0);
        googleNickName = jso.optString("googleNickName", "");
        weChatBind = jso.optInt("weChatBind", 0);
        weChatNickName = jso.optString("weChatNickName", "");
        twitterBind = jso.optInt("twitterBind", 0);
        twitterNickName = jso.optString("twitterNickName", "");
    }

    public int getWeChatBind() {
        return weChatBind;
    }
    public String getWeChatNickName() {
        return weChatNickName;
    }

    public int getFbBind() {
        return fbBind;
    }

    public String getFbNickName() {
        return fbNickName;
    }

    public int getGoogleBind() {
        return googleBind;
    }

    public String getGoogleNickName() {
        return googleNickName;
    }

    public int getTwitterBind() {
        return twitterBind;
    }

    public String getTwitterNickName() { return twitterNickName; }

    /** 服务器返回的原始 JSON 字符串 */
    public String getRawJson() {
        return rawJson;
    }
}
