/*
 * Builds the SDK's cache path under the app's cache directory; the folder itself is not created
 * here.
 */
package com.misaza.global.util;

import android.content.Context;

import com.misaza.global.endpoints.StoragePaths;

import java.io.File;

public class Directories {

    /** SDK 的缓存目录，位于应用缓存目录下 */
    public static String sdkCacheDir(Context context) {
        return new File(context.getCacheDir(), StoragePaths.Paths.sdkName).getAbsolutePath();
    }
}
