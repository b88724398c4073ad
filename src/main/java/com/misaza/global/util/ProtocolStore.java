/*
 * Keeps a protocol time in the private "protocols" preferences file. hasProtocolTime is true once
 * saveProtocolTime has stored any non-null value, even an empty one.
 */
package com.misaza.global.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtocolStore {
    public static void saveProtocolTime(Context context, String time) {
        SharedPreferences sp = context.getSharedPreferences("protocols", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("protocolsTime", time);
        // commit writes to storage before it returns.
        edit.commit();
    }

    public static boolean hasProtocolTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("protocols", Context.MODE_PRIVATE);
        String protocolsTime = sp.getString("protocolsTime", null);
        return protocolsTime != null;
    }
}
