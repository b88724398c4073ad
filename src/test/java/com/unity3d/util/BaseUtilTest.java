/*
 * Checks BaseUtil's device helpers under Robolectric. These cover reading the BD*.dat data files
 * from the app's assets or from the OBB zip, the network summary string, the notch check, the
 * device id fallback and clipboard copy. The OBB cases write a zip at the path getObbFullPath
 * gives, and each write replaces the previous zip.
 */
package com.unity3d.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class BaseUtilTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Test assets: BD0.dat = length 3 (little-endian) + "idx", BD1.dat = "0123456789".
    @Test
    public void bigDataFromAssets() {
        // The index file starts with a 4-byte little-endian length, then that many bytes. BD0
        // holds 3,0,0,0 then "idx", so the index is the 3 bytes "idx". The flag false reads from
        // assets.
        assertArrayEquals("idx".getBytes(), BaseUtil.GetBigDataIndexAndroid(activity, false));
        // Offset 2, length 3 over "0123456789" takes bytes 2 to 4: "234".
        assertEquals("234", new String(BaseUtil.ReadBigDataAndroid(2, 3, "BD1")));
        // Without cache the length is the buffer's size, so offset 7 with 2 bytes gives "78".
        assertEquals("78", new String(BaseUtil.ReadBigDataAndroidNoCache(7, new byte[2], "BD1")));
        // the index file's shared stream goes back to its start, for a read and for the index again
        assertEquals("idx", new String(BaseUtil.ReadBigDataAndroid(4, 3, "BD0")));
        assertArrayEquals("idx".getBytes(), BaseUtil.GetBigDataIndexAndroid(activity, false));
        // A missing asset gives an empty array, not null.
        assertEquals(0, BaseUtil.getAssets(activity, "missing.dat").length);
    }

    @Test
    public void bigDataFromObb() throws Exception {
        // Length field 2, then "ob": the OBB index is "ob".
        writeObb(new byte[] {2, 0, 0, 0, 'o', 'b'});
        assertArrayEquals("ob".getBytes(), BaseUtil.GetBigDataIndexAndroid(activity, true));
        // BD2 holds "abcdef"; offset 2, length 3 gives "cde".
        assertEquals("cde", new String(BaseUtil.ReadBigDataAndroid(2, 3, "BD2")));
        // a read past the end, or of a file the OBB lacks, gives the empty array (null without cache)
        assertEquals(0, BaseUtil.ReadBigDataAndroid(4, 3, "BD2").length);
        assertEquals(0, BaseUtil.ReadBigDataAndroid(0, 1, "BD9").length);
        assertNull(BaseUtil.ReadBigDataAndroidNoCache(0, new byte[1], "BD9"));
        // so does an index shorter than its length field says, or than the field itself
        writeObb(new byte[] {5, 0, 0, 0, 'o'});
        assertEquals(0, BaseUtil.GetBigDataIndexAndroid(activity, true).length);
        // Only 2 bytes, so not even the 4-byte length field is complete.
        writeObb(new byte[] {5, 0});
        assertEquals(0, BaseUtil.GetBigDataIndexAndroid(activity, true).length);
    }

    private void writeObb(byte[] index) throws Exception {
        File obb = new File(BaseUtil.getObbFullPath(activity));
        // mkdirs first, since the folder of the OBB path may not exist in Robolectric's storage.
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            zip.putNextEntry(new ZipEntry("assets/BD0.dat"));
            zip.write(index);
            zip.putNextEntry(new ZipEntry("assets/BD2.dat"));
            zip.write("abcdef".getBytes());
        }
    }

    @Test
    public void isConnectedNamesTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The arguments are detailed state, network type, subtype, availability and state; both
        // networks start disconnected.
        NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobileOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOff);
        // With neither network connected the result is "0|0".
        assertEquals("0|0", BaseUtil.isConnected(activity));

        // Wi-Fi radio on but not connected, LTE connected
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // Only mobile connected: the code and name follow TelephonyManager's network type, here
        // LTE.
        assertEquals("4|LTE", BaseUtil.isConnected(activity));

        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With Wi-Fi and mobile both connected, Wi-Fi is the one reported.
        assertEquals("5|WIFI", BaseUtil.isConnected(activity));
    }

    @Test
    public void notchDeviceIdAndCopy() {
        ShadowSystemProperties.override("ro.miui.notch", "1");
        // The overridden system property alone makes isHaveNotch true here.
        assertTrue(BaseUtil.isHaveNotch(activity));

        // no phone-state permission: no IMEI, so ANDROID_ID
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", BaseUtil.getDeviceId(activity));

        // The surrounding spaces are trimmed, so the clipboard gets "text".
        BaseUtil.copy(activity, " text ");
        // The main looper is idled so that any copy BaseUtil posts to it has run before the
        // clipboard is read.
        ShadowLooper.idleMainLooper();
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("text", cmb.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
