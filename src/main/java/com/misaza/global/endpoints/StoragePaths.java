/*
 * Builds the SDK's directory path strings under external storage once, when the nested Paths class
 * is first initialized.
 */
package com.misaza.global.endpoints;

import android.os.Environment;

import java.io.File;

/**
 * SDK 存储路径常量。
 * 包含 SDK 根目录、日志目录和数据目录。
 */
public class StoragePaths {

    /**
     * All values are fixed at class initialization; logDir, dataDir and sdkName are non-final and
     * can be reassigned later, but sdkRoot cannot.
     */
    public static final class Paths {
        /** SDK 根目录 */
        public static final String sdkRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "hgsdk" + File.separator;

        /** 日志目录 */
        public static String logDir = Paths.sdkRoot + File.separator + "log" + File.separator;

        /** 数据目录 */
        public static String dataDir = Paths.sdkRoot + File.separator + "data" + File.separator;

        /** SDK 名称 */
        public static String sdkName = "hgsdk";
    }

}
