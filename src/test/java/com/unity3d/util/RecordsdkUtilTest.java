/*
 * Checks that a create-order event from RecordsdkUtil reaches RecordSDK with event id 20011. Each
 * of the eleven arguments must land under its field name in call order. The sdk_channel field must
 * hold the three init values joined by slashes, "gp/7/70". The device id must come from
 * ANDROID_ID.
 */
package com.unity3d.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import com.yingxiong.recordsdk.RecordSDK;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordsdkUtilTest {

    @Test
    public void eventReachesRecordSdkWithSharedFields() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        RecordsdkUtil.init(activity, "gp", "7", "70");
        RecordsdkUtil.createOrder("p1", "gem", "2024-01-01", "o9", "s1", "r1", "u1", "ac", "rk", "gp", "7");

        List<Map<String, String>> records = RecordSDK.getInstance().records;
        // Only the newest record is checked, so any record logged earlier, for instance by init,
        // does not matter.
        Map<String, String> r = records.get(records.size() - 1);
        assertEquals("20011", r.get("event_id"));
        assertEquals("创建订单", r.get("event_name"));
        String[] keys = {"product_id", "product_type", "order_create_time", "game_order_id", "server_id", "role_id",
                "user_id", "app_channel_id", "role_key", "channel_name", "channel_id"};
        String[] values = {"p1", "gem", "2024-01-01", "o9", "s1", "r1", "u1", "ac", "rk", "gp", "7"};
        for (int i = 0; i < keys.length; i++) {
            // The expected value doubles as the failure message, naming the field that went wrong.
            assertEquals(keys[i], values[i], r.get(keys[i]));
        }
        assertEquals("gp/7/70", r.get("sdk_channel"));
        assertEquals("dev42", RecordsdkUtil.getDeviceId());
    }
}
