/*
 * Holds HTTP settings produced by its Builder: a context, a timeout, a header map and a cache
 * directory. build applies defaults and then copies the builder's values, so the config does not
 * share its header map with the builder. SdkHttpClient reads the package-private fields when it is
 * configured.
 */
package com.misaza.global.http;

import android.content.Context;

import com.misaza.global.util.Directories;
import com.misaza.global.util.LinkTextUtil;
import com.misaza.global.util.Preconditions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 客户端配置类（Builder 模式构建）。
 * 包含 Android Context、缓存目录、超时时间、请求头。
 * 通过 {@link Builder} 配置后，调用 {@link SdkHttpClient#configure(HttpConfig)} 应用。
 */
public final class HttpConfig {
    final Context context;
    final int     timeout;
    final Map<String, String> headers;
    final String  cacheDir;

    private HttpConfig(Builder builder) {
        // A fresh map filled from the builder, so headers added to the builder after build do not
        // reach this config.
        this.headers = new HashMap<>();
        this.context = builder.context;
        this.timeout = builder.timeout;
        this.headers.putAll(builder.headers);
        this.cacheDir = builder.cacheDir;
    }

    public static class Builder {
        Context context;
        int timeout;
        final Map<String, String> headers;
        String cacheDir;

        public Builder(Context context) {
            this.headers = new HashMap<>();
            // Rejects a null context through Preconditions.
            this.context = Preconditions.requireNonNull(context, "mContext");
        }

        private void applyDefaults() {
            // The timeout is reset to 10000 ms here on every build, whatever the builder held.
            this.timeout = 10000;
            // Only an empty or null cache directory is replaced, with the SDK cache directory plus
            // a trailing separator.
            if (LinkTextUtil.isEmpty(this.cacheDir)) {
                this.cacheDir = Directories.sdkCacheDir(this.context) + File.separator;
            }
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public HttpConfig build() {
            // Defaults must be in place before the constructor copies the builder's fields.
            applyDefaults();
            return new HttpConfig(this);
        }
    }
}
