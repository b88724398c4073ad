/*
 * Adds the code and msg fields shared by API replies; subclasses call super.parseJson so these are
 * filled before their own fields.
 */
package com.misaza.global.login;

import org.json.JSONObject;

/**
 * API 通用响应基类，封装 code（错误码）和 msg（提示信息）字段。
 */
public class CommonResponse extends ResponseBase {
    private int    code;
    private String msg;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // Absent keys give a code of 0 and an empty msg.
        this.code = json.optInt("code");
        this.msg  = json.optString("msg");
    }

    public int    getCode() { return code; }
    public String getMsg()  { return msg;  }
}
