/*
 * Carries the order values a game passes to SDKManager.startPay, with setters that can be chained
 * and Parcelable support so an order can travel inside an Intent or Bundle. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so the two must always change
 * together. Fields that were never set stay null, and Parcel's writeString/readString carry that
 * null through unchanged.
 */
package com.misaza.global;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game's order for SDKManager.startPay; every setter returns this so calls can be chained.
 */
public class OrderInfo implements Parcelable {
    /**
     * Android's Parcelable machinery looks for a public static field named CREATOR;
     * OrderInfoCreator is what rebuilds instances from a Parcel.
     */
    public static final Creator<OrderInfo> CREATOR = new OrderInfoCreator();

    private String goodsId;
    private String customMsg;
    private String cpOrder;
    private String roleId;
    private String serverId;
    private String roleName;
    private String serverName;

    public OrderInfo() {
    }

    /**
     * Order matters: goodsId first and serverName last, mirroring writeToParcel; a new field must
     * be added at the same position in both.
     */
    OrderInfo(Parcel in) {
        goodsId = in.readString();
        customMsg = in.readString();
        cpOrder = in.readString();
        roleId = in.readString();
        serverId = in.readString();
        roleName = in.readString();
        serverName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsId);
        dest.writeString(customMsg);
        dest.writeString(cpOrder);
        dest.writeString(roleId);
        dest.writeString(serverId);
        dest.writeString(roleName);
        dest.writeString(serverName);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no content flags are reported.
        return 0;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getCustomMsg() {
        return customMsg;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public OrderInfo setGoodsId(String goodsId) {
        this.goodsId = goodsId;
        return this;
    }

    public OrderInfo setCustomMsg(String customMsg) {
        this.customMsg = customMsg;
        return this;
    }

    public OrderInfo setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
        return this;
    }

    public OrderInfo setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public OrderInfo setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public OrderInfo setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public OrderInfo setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }
}
