/*
 * Silent start-up dialog with no layout of its own. When arguments arrive it shows loading and
 * sends the init request carrying the MD5 of the app's signing certificate, and
 * IndexConfigCallback handles the reply. applySwitches copies each login switch from a
 * ControlConfigResponse into AccountManager, where other dialogs read them to hide rows.
 * registerDevice sends a device registration unless the stored register flag is already 1.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.misaza.global.account.AccountManager;
import com.misaza.global.endpoints.Endpoints;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.login.ControlConfigResponse;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.util.HttpHelper;
import com.misaza.global.util.StorageHelper;

import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 初始化弹窗（静默弹窗）
 */
public class IndexDialog extends BaseDialog {

    /**
     * Copies of the last switches applied, package-private so other classes in this package can
     * read them.
     */
    boolean fbEnabled;
    boolean qkEnabled;
    boolean googleEnabled;
    boolean weChatEnabled;
    boolean twitterEnabled;



    /**
     * Hex-encodes the MD5 digest of data in lowercase, padding each byte to two digits. Byte 0x0A
     * gives "a" from toHexString and becomes "0a". Byte -1 is masked by 0xFF to 255 and gives
     * "ff". So 16 digest bytes always yield 32 characters. If MD5 is unavailable, the exception is
     * printed and nothing has been appended.
     */
    public static String md5Hex(byte[] data) {
        StringBuffer str = new StringBuffer();
        try {
            java.security.MessageDigest md =
                    java.security.MessageDigest.getInstance("MD5");
            md.reset();
            md.update(data);
            byte[] temp = md.digest();
            for (int i = 0; i < temp.length; i++) {
                if (Integer.toHexString(0xFF & temp[i]).length() == 1) {
                    str.append("0").append(Integer.toHexString(0xFF & temp[i]));
                } else {
                    str.append(Integer.toHexString(0xFF & temp[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return str.toString();
    }

    public IndexDialog(Activity activity) {
        super(activity);
    }

    void applySwitches(ControlConfigResponse config) {
        //fb开关
        if (config.getFbLogin() == 0) {
            fbEnabled = false;
        } else {
            fbEnabled = true;
        }
        AccountManager.getInstance().withFbLoginEnabled(fbEnabled);

        //google开关
        if (config.getGoogleLogin() == 0) {
            googleEnabled = false;
        } else {
            googleEnabled = true;
        }
        AccountManager.getInstance().withGoogleLoginEnabled(googleEnabled);

        //qk开关
        if (config.getQkLogin() == 0) {
            qkEnabled = false;
        } else {
            qkEnabled = true;
        }
        AccountManager.getInstance().withQkLoginEnabled(qkEnabled);

        // 微信开关
        if (config.getWeChatLogin() == 0) {
            weChatEnabled = false;
        } else {
            weChatEnabled = true;
        }
        AccountManager.getInstance().withWeChatLoginEnabled(weChatEnabled);
        //twitter
        if (config.getTwitterLogin() == 0) {
            twitterEnabled = false;
        } else {
            twitterEnabled = true;
        }
        AccountManager.getInstance().withTwitterLoginEnabled(twitterEnabled);
    }

    /**
     * 初始化接口
     */
    private void requestInit(String smd5) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("smd5", smd5);
        HttpHelper.requestWithCallback(activity,Endpoints.Api.INIT.getUrl(), params, new IndexConfigCallback(this));
    }

    /**
     * 注册设备信息
     */
    final void registerDevice() {
        try {
            // Skipped only when the stored register value is 1. Any other value, including the
            // default 0 when the key is unset, sends the request.
            if (StorageHelper.getInt(activity,"register",0)!=1){
                RequestParams params = new RequestParams();
                HttpHelper.requestWithCallback(activity,Endpoints.Api.DEVICE_REGISTER.getUrl(), params, new RegisterCallback(this));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initViews() {
        // no ops
    }

    @Override
    public void readArguments(Map<String, Object> args) {
        super.readArguments(args);
        // The init request is sent from readArguments, so it goes out each time arguments are
        // delivered to this dialog.
        requestInit(getSignatureMd5());
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 rather than a layout resource, matching the empty initViews.
        return 0;
    }

    public String getSignatureMd5() {
        String md5Sign = null;
        try {
            Signature[] signs = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Only the first signing certificate is hashed. If the package lookup fails, an empty
            // string is sent as smd5. The hash is also written to logcat.
            Signature sign = signs[0];
            md5Sign = IndexDialog.md5Hex(sign.toByteArray());
            Log.d("HgSDK:", "getSignMd5Str: " + md5Sign);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            md5Sign = "";
        }
        return md5Sign;
    }
}
