/*
 * Parses a place-order reply: goods id, name and description, the amount, the order number and the
 * extra parameter string under the _p_ key. payload is not part of the reply; the caller attaches
 * it through setPayload, and parseJson leaves it untouched.
 */
package com.misaza.global.login;

import org.json.JSONObject;

/**
 * 支付下单响应模型，包含订单号、商品信息和扩展参数。
 */
public class OrderResponse extends CommonResponse {
    /** 商品 ID */
    private String goodsId;
    /** 金额 */
    private double amount;
    /** 平台订单号 */
    private String hgOrderNum;
    /** 商品名称 */
    private String goodsName;
    /** 商品描述 */
    private String goodsDesc;
    /** 扩展参数（_p_） */
    private String extraParams;
    /** 调用方设置的附加数据 */
    private String payload;

    public OrderResponse setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public OrderResponse() {
    }

    public String getGoodsId() {
        return goodsId;
    }

    @Override
    public void parseJson(JSONObject jso) {
        super.parseJson(jso);
        goodsId = jso.optString("goodsId", "");
        // A missing amount reads as 0.0.
        amount = jso.optDouble("amount", 0);
        hgOrderNum = jso.optString("hgOrderNum", "");
        goodsName = jso.optString("goodsName", "");
        goodsDesc = jso.optString("goodsDesc", "");
        extraParams = jso.optString("_p_", "");

    }

    public double getAmount() {
        return amount;
    }

    public String getHgOrderNum() {
        return hgOrderNum;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public String getPayload() {
        return payload;
    }
}
