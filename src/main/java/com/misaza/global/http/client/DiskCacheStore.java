/*
 * Replaces the in-memory map with files: each URL is stored in a file named after its MD5, inside
 * the cache directory of the request's options, and is read back as UTF-8. Because the directory
 * comes from each request's options, a save and a later load for the same URL meet only when both
 * use the same cache directory.
 */
package com.misaza.global.http.client;

import com.misaza.global.http.RequestOptions;
import com.misaza.global.util.FileUtils;
import com.misaza.global.util.Md5Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * 与 {@link CacheStore} 相同，但把响应保存为 options.getCacheDir() 目录下的文件。
 */
public class DiskCacheStore extends CacheStore {

    @Override
    String load(String url, RequestOptions options) {
        byte[] data = FileUtils.readFileBytes(options.getCacheDir() + File.separator + Md5Util.md5(url));
        // A null read counts as a miss, which CacheStore reports through onFailure.
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    @Override
    void save(String url, String body, RequestOptions options) {
        FileUtils.writeFile(options.getCacheDir() + File.separator + Md5Util.md5(url),
                new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
    }
}
