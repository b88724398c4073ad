// Stand-in for the record SDK: keeps each event with the channel it was inited with, and logs it.
package com.yingxiong.recordsdk;

import android.content.Context;
import android.util.Log;

import com.yingxiong.common.ConfigSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordSDK {
    private static final String TAG = "RecordSDK";
    private static final RecordSDK sInstance = new RecordSDK();

    /** Kept events: a copy of each event map, plus "sdk_channel" = channelName/channelId/appChannelId. */
    public final List<Map<String, String>> records = new ArrayList<Map<String, String>>();
    private String mChannel;

    public static RecordSDK getInstance() {
        return sInstance;
    }

    public void init(Context context, String channelName, String channelId, String appChannelId) {
        mChannel = channelName + "/" + channelId + "/" + appChannelId;
        ConfigSDK.instance().init(context);
    }

    public synchronized void toRecordAction(Map<String, String> value) {
        Map<String, String> record = new HashMap<String, String>(value);
        record.put("sdk_channel", mChannel);
        records.add(record);
        Log.i(TAG, record.toString());
    }
}
