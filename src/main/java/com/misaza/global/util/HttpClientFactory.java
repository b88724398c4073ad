package com.misaza.global.util;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

public class HttpClientFactory {
    private static final int TIMEOUT = 10000;

    public static HttpClient createClient(Context context) {
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(TIMEOUT)
                .setSocketTimeout(TIMEOUT)
                .build();
        return HttpClientBuilder.create().setDefaultRequestConfig(config).build();
    }
}
