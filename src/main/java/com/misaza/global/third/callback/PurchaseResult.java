/*
 * Carries the outcome handed to PayListener.onPaySuccess, built with setters that each return this
 * so they can be chained. Strings that were never set read as null, while amount and status read
 * as 0.
 */
package com.misaza.global.third.callback;

import java.util.HashMap;
import java.util.Map;

public class PurchaseResult {
    private String signature;
    private String purchaseData;
    private String hgOrderNum;
    private String orderId;
    private double amount;
    /**
     * No status constants are defined here; the value stays 0 until setStatus is called.
     */
    private int status;
    private final Map<String, Object> attributes = new HashMap<>();

    public int getStatus() {
        return status;
    }

    public PurchaseResult setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public PurchaseResult setStatus(int status) {
        this.status = status;
        return this;
    }

    public PurchaseResult setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public PurchaseResult setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
        return this;
    }

    public String getSignature() {
        return signature;
    }


    public PurchaseResult setHgOrderNum(String hgOrderNum) {
        this.hgOrderNum = hgOrderNum;
        return this;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public double getAmount() {
        return amount;
    }

    public PurchaseResult setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getHgOrderNum() {
        return hgOrderNum;
    }

    public String getOrderId() {
        return orderId;
    }
}
