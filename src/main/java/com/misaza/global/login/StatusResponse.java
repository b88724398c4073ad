/*
 * Reads a single integer status on top of CommonResponse's code and msg; a missing status key
 * yields 0.
 */
package com.misaza.global.login;

import org.json.JSONObject;

/**
 * 包含 status 状态字段的响应模型。
 */
public class StatusResponse extends CommonResponse {
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public void parseJson(JSONObject jso) {
        super.parseJson(jso);
        status = jso.optInt("status");
    }

}
