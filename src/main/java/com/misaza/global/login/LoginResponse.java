/*
 * Holds the identity returned by login or bind: suid, uid, access token, status and user type, all
 * read in parseJson after CommonResponse's code and msg. AccountManager passes suid on as its uid
 * extra.
 */
package com.misaza.global.login;

import org.json.JSONObject;

/**
 * 登录/绑定成功后的用户响应模型，包含 suid、uid、token 和用户类型。
 */
public class LoginResponse extends CommonResponse {
    private String suid;
    /** 用户标识 */
    private String uid;
    /** 访问令牌 */
    private String accessToken;
    /** 状态标志 */
    private int status;
    /** 用户类型 */
    private int userType;

    /**
     * Returns this for chaining; a later parseJson overwrites it with the reply's userType, or
     * with 0 if that key is absent.
     */
    public LoginResponse setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    public String getSuid() {
        return suid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void parseJson(JSONObject jso) {
        super.parseJson(jso);
        // After parsing, missing keys give empty strings and 0, never null.
        this.suid        = jso.optString("suid", "");
        this.uid         = jso.optString("uid", "");
        this.accessToken = jso.optString("accessToken", "");
        this.status      = jso.optInt("status", 0);
        this.userType    = jso.optInt("userType", 0);
    }

    public String getUid() {
        return uid;
    }

    /** 返回访问令牌 */
    public String getAccessToken() {
        return accessToken;
    }

    public int getStatus() {
        return status;
    }

    /** 用户类型 */
    public int getUserType() {
        return userType;
    }
}
