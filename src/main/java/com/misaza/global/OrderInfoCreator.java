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
     * newArray forwards here; size is the array length Android asks for.
     */
    public OrderInfo[] newOrderInfoArray(int size) {
        return new OrderInfo[size];
    }

    @Override
    public OrderInfo[] newArray(int size) {
        return newOrderInfoArray(size);
    }
}
