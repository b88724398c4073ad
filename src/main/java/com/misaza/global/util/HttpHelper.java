/*
 * Sends signed API requests through SdkHttpClient and also offers plain GET downloads. Every
 * public request method passes through requestWithOptions, requestWithFreshStore and
 * requestWithFlags to doRequest, with request type 1 and memory caching on. doRequest sets up the
 * client on first use, rewrites the parameters into a signed envelope, builds RequestSettings, and
 * wraps the typed callback in a ResultWrapper. commonParams holds device and app fields that init
 * fills and that every signed payload includes. openStream and httpGetString form a separate path
 * that fetches a URL with retries and reads the body as text.
 */
package com.misaza.global.util;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.misaza.global.account.AccountManager;
import com.misaza.global.endpoints.StoragePaths;
import com.misaza.global.http.SdkHttpClient;
import com.misaza.global.http.HttpConfig;
import com.misaza.global.http.RequestSettings;
import com.misaza.global.http.RequestOptions;
import com.misaza.global.http.ResponseCallback;
import com.misaza.global.http.TypedResponseCallback;
import com.misaza.global.http.request.RequestHandle;
import com.misaza.global.http.request.RequestParams;
import com.misaza.global.login.CommonResponse;
import com.misaza.global.widget.fancybuttons.LocaleUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

public class HttpHelper {
    /**
     * Device and app fields merged into every signed payload; the map stays empty until init runs,
     * and it is public and shared.
     */
    public static final Map<String, String> commonParams = new HashMap<String, String>();
    /**
     * Set by init so that ensureInit does not configure the client a second time.
     */
    private static boolean initialized = false;

    /**
     * Order matters here. ensureInit must run before signRequest so that commonParams is already
     * filled, and signRequest rewrites params in place before they reach the client. When
     * requestOptions is null the settings are marked not explicit, and none of the cache, retry or
     * directory setters are called.
     */
    private static <T extends CommonResponse> RequestHandle doRequest(int requestType, Context context, String url, RequestParams params, TypedResponseCallback<T> callback, RequestOptions requestOptions, boolean memCaching, boolean freshStore) {
        ensureInit(context);
        signRequest(context, url, params, callback, memCaching);
        RequestSettings settings = new RequestSettings();
        settings.memoryCache = memCaching;
        settings.requestType = requestType;
        settings.freshStore = freshStore;
        if (requestOptions != null) {
            settings.setExplicit(true);
            settings.setCacheEnabled(requestOptions.isCacheEnabled());
            settings.setRetryEnabled(requestOptions.isRetryEnabled());
            settings.setCacheDir(requestOptions.getCacheDir());
        } else {
            settings.setExplicit(false);
        }
        // A null callback is passed on as null by wrapCallback.
        return SdkHttpClient.getInstance().doRequest(url, params, settings, wrapCallback(context, callback));
    }

    public static <T extends CommonResponse> RequestHandle requestWithCallback(Context context, String url, RequestParams params, TypedResponseCallback<T> callback) {
        return HttpHelper.requestWithOptions(context, url, params, callback, null);
    }

    public static <T extends CommonResponse> RequestHandle requestWithOptions(Context context, String url, RequestParams params, TypedResponseCallback<T> callback, RequestOptions requestOptions) {
        return requestWithFreshStore(context, url, params, callback, requestOptions, false);
    }

    public static <T extends CommonResponse> RequestHandle requestWithFreshStore(Context context, String url, RequestParams params, TypedResponseCallback<T> callback, RequestOptions requestOptions, boolean freshStore) {
        return requestWithFlags(context, url, params, callback, requestOptions, true, freshStore);
    }

    private static <T extends CommonResponse> RequestHandle requestWithFlags(Context context, String url, RequestParams params, TypedResponseCallback<T> callback, RequestOptions requestOptions, boolean memCaching, boolean freshStore) {
        return doRequest(1, context, url, params, callback, requestOptions, memCaching, freshStore);
    }

    /**
     * Creates the response model up front with newModel; ResultWrapper gives this same object back
     * to the client through its own newModel. Throws IllegalStateException if newModel returns
     * null.
     */
    private static <T extends CommonResponse> ResponseCallback<CommonResponse> wrapCallback(Context context, TypedResponseCallback<T> callback) {
        if (callback == null) {
            return null;
        }
        T response = callback.newModel();
        Preconditions.requireNonNull(response, "ResponseResultObject");
        return new ResultWrapper(response, callback);
    }

    /**
     * Makes up to attempts GET requests and returns the body stream of the first 200 response. It
     * sleeps 2000 ms after each failed try, including the last one, so 3 failures take at least 6
     * seconds. Returns null if every try fails, if attempts is 0 or less, or if no client could be
     * created; the caller must close the stream.
     */
    public static InputStream openStream(Context context, String url, int attempts) {
        InputStream in = null;
        HttpClient client = HttpClientFactory.createClient(context);
        if (client != null) {
            HttpGet get = new HttpGet(url);
            HttpRequestHelper.prepareRequest(get);
            for (int i = 0; i < attempts; i++) {
                try {
                    HttpResponse response = client.execute(get);
                    int status = response.getStatusLine().getStatusCode();
                    AppLog.report("status == " + status);
                    if (status == HttpStatus.SC_OK) {
                        in = response.getEntity().getContent();
                        break;
                    }
                } catch (IOException e) {
                    AppLog.report(e.toString());
                }
                SystemClock.sleep(2000);
            }
        }
        return in;
    }

    /**
     * Unix time in whole seconds; for example 1500 ms gives "1".
     */
    public static String currentTimestamp() {
        return String.valueOf((System.currentTimeMillis() / 1000));
    }

    /**
     * Joins all lines with no separators, so "a\nb" becomes "ab". Returns null if reading throws,
     * and always tries to close both the reader and the stream.
     */
    private static String readStream(InputStream in) {
        String strResult = null;
        if (in != null) {
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                strResult = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return strResult;
    }

    /**
     * Configures the shared client with the SDK data directory as its cache directory, then fills
     * commonParams with fresh device values.
     */
    public static void init(Context context) {
        HttpConfig.Builder builder = new HttpConfig.Builder(context);
        builder.setCacheDir(StoragePaths.Paths.dataDir);
        SdkHttpClient.getInstance().configure(builder.build());
        initialized = true;
        fillDeviceParams(context);
    }

    /**
     * Replaces the caller's parameters with four fields: pcode, data, timestamp and sign. The
     * non-empty original values, gid, projectId and commonParams are merged in that order, so on a
     * duplicate key the later value wins and commonParams overrides a caller value of the same
     * name. ParamSigner encodes the merged map into data, and sign covers pcode, data and
     * timestamp using the product key.
     */
    private static void signRequest(Context context, String url, RequestParams params, TypedResponseCallback callback, boolean memCaching) {
        Map signParams = new HashMap();
        Iterator<BasicNameValuePair> iterator = params.getPairs().iterator();
        while (iterator.hasNext()) {
            BasicNameValuePair pair = iterator.next();
            String key = pair.getName();
            String value = pair.getValue();
            if (value != null && value.length() > 0) {
                signParams.put(key, value);
            }
        }
        AccountManager accountManager = AccountManager.getInstance();
        signParams.put("gid", accountManager.getGameId());
        signParams.put("projectId", accountManager.getProjectId());
        signParams.putAll(commonParams);
        AppLog.report("signParams:" + signParams.toString());
        // Cleared only after the values are copied out, because this same object is refilled and
        // sent.
        params.clear();
        String data = "";
        try {
            // If encoding throws, the error is printed, data stays empty, and the request is still
            // sent.
            data = ParamSigner.sign(signParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String timestamp = currentTimestamp();
        params.add("pcode", accountManager.getProductCode());
        params.add("data", data);
        params.add("timestamp", timestamp);
        String productkey = accountManager.getProductKey();

        String signString =
                SignUtil.signPairs(productkey, new String[]{
                        "pcode", accountManager.getProductCode(),
                        "data", data,
                        "timestamp", timestamp
                });
        params.add("sign", signString);
    }

    public static void setCacheEnabled(Context context, boolean cacheEnabled) {
        SdkHttpClient.getInstance().initStores(context, cacheEnabled);
    }

    /**
     * Returns the whole body as one string, or null if every attempt failed or reading threw.
     */
    public static String httpGetString(Context context, String url, int attempts) {
        try {
            AppLog.report("get方式url:" + url);
            InputStream in = openStream(context, url, attempts);
            if (in != null) {
                return readStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Configures the client only when init has not run here, a context is given, and the client
     * has not been configured elsewhere.
     */
    private static void ensureInit(Context context) {
        if (!initialized && context != null && !SdkHttpClient.getInstance().isConfigured()) {
            init(context);
        }
    }

    /**
     * svc, svn, plat and oriDev are fixed values. The rest are read from the device when this
     * runs, so later changes such as network type show up only after init runs again.
     */
    private static void fillDeviceParams(Context context) {
        commonParams.put("pk", LocaleUtils.getPackageName(context));
        commonParams.put("vc", String.valueOf(LocaleUtils.getVersionCode(context)));
        commonParams.put("vn", LocaleUtils.getVersionName(context));
        commonParams.put("svc", String.valueOf(14));
        commonParams.put("svn", "1.2.2");
        commonParams.put("plat", String.valueOf(0));
        commonParams.put("dn", LocaleUtils.getDeviceName(context));
        commonParams.put("imei", LocaleUtils.getImei(context));
        commonParams.put("imsi", LocaleUtils.getImsi(context));
        commonParams.put("lang", LocaleUtils.getLanguage(context));
        commonParams.put("ov", Build.VERSION.RELEASE);
        commonParams.put("osh", String.valueOf(LocaleUtils.getScreenHeight(context)));
        commonParams.put("osw", String.valueOf(LocaleUtils.getScreenWidth(context)));
        commonParams.put("nt", String.valueOf(NetworkUtil.getNetworkType(context)));
        commonParams.put("oriDev", "0");
    }

}
