package com.misaza.global;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for OrderInfo, rebuilding each order from a Parcel.
 */
final class OrderInfoCreator implements Parcelable.Creator<OrderInfo> {

    @Override
    public OrderInfo createFromParcel(Parcel parcel) {
        return new OrderInfo(parcel);
    }

    /**
     * newArray forwards here; i is the array length Android asks for.
     */
    public OrderInfo[] newOrderInfoArray(int i) {
        return new OrderInfo[i];
    }

    @Override
    public OrderInfo[] newArray(int i) {
        return newOrderInfoArray(i);
    }
}
