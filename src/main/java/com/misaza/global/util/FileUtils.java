/*
 * Offers java.io helpers: writing a stream to a path through a temporary file, reading a whole
 * file into memory, deriving parent paths, checking files, and creating directories and empty
 * files. createFile relies on getParentPath and createDirectory to make parent folders, and
 * writeFile relies on createFile for its temporary file. Errors are logged through AppLog.report
 * and turned into false or null results rather than thrown. It also holds a table from hex
 * signature strings to file extension names.
 */
package com.misaza.global.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class FileUtils {
    /**
     * Lookups are exact string matches, so a key must be built in the same uppercase hex form;
     * keys differ in length between entries.
     */
    public static final HashMap<String, String> signatureToExtension = new HashMap<String, String>();
    
    static {
        signatureToExtension.put("FFD8FFE1", "jpg");
        signatureToExtension.put("89504E47", "png");
        signatureToExtension.put("47494638", "gif");
        signatureToExtension.put("49492A00", "tif");
        signatureToExtension.put("424D",     "bmp");
        signatureToExtension.put("41433130", "dwg"); // CAD
        signatureToExtension.put("38425053", "psd");
        signatureToExtension.put("7B5C727466", "rtf");
        signatureToExtension.put("3C3F786D6C", "xml");
        signatureToExtension.put("68746D6C3E", "html");
        signatureToExtension.put("44656C69766572792D646174653A", "eml"); // 邮件
        signatureToExtension.put("D0CF11E0", "doc");
        signatureToExtension.put("5374616E64617264204A", "mdb");
        signatureToExtension.put("252150532D41646F6265", "ps");
        signatureToExtension.put("255044462D312E", "pdf");
        signatureToExtension.put("504B0304", "zip");
        signatureToExtension.put("52617221", "rar");
        signatureToExtension.put("57415645", "wav");
        signatureToExtension.put("41564920", "avi");
        signatureToExtension.put("2E524D46", "rm");
        signatureToExtension.put("000001BA", "mpg");
        signatureToExtension.put("000001B3", "mpg");
        signatureToExtension.put("6D6F6F76", "mov");
        signatureToExtension.put("3026B2758E66CF11", "asf");
        signatureToExtension.put("4D546864", "mid");
        signatureToExtension.put("1F8B08", "gz");
        signatureToExtension.put("", "");
    }

    /**
     * Writes to path + ".temp" and renames it onto path only after all data is copied, returning
     * true only if that rename succeeds; the input stream is closed here, so the caller must not
     * reuse it.
     */
    public static boolean writeFile(String path, InputStream is) {
        boolean success = false;

        OutputStream os = null;
        byte data[] = new byte[1024];
        int length = -1;

        try {
            File f = new File(path + ".temp");
            if ( !f.exists() )
                FileUtils.createFile(f.toString());

            // FileOutputStream truncates, so a temp file left from an earlier attempt is
            // overwritten rather than appended to.
            os = new FileOutputStream(f);
            while ( (length = is.read(data)) != -1 ) {
                os.write(data, 0, length);
            }
            os.flush();

            success = f.renameTo(new File(path));
        } catch ( Exception e ) {
            AppLog.report("FileUtils writeFile(...) err|" + e.toString());
        } finally {
            if ( os != null )
                try {
                    os.close();
                } catch ( Exception e ) {
                    AppLog.report("FileUtils writeFile(...) err|" + e.toString());
                }
            if ( is != null )
                try {
                    is.close();
                } catch ( Exception e ) {
                    AppLog.report("FileUtils writeFile(...) err|" + e.toString());
                }
        }

        return success;
    }

    /**
     * Returns the whole file, an empty array for an empty file, or null if it cannot be opened or
     * read.
     */
    public static byte[] readFileBytes(String path) {
        byte[] data = null;
        InputStream is = null;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        int length = -1;

        try {
            is = new FileInputStream(path);
            while ( (length = is.read(buffer)) != -1 ) {
                bos.write(buffer, 0, length);
            }

            data = bos.toByteArray();
        } catch ( Exception e ) {
            AppLog.report("FileUtils readFileByteArray(...) err|" + e.toString());
        } finally {
            try {
                bos.close();
                if ( is != null )
                    is.close();
            } catch ( Exception e ) {
                AppLog.report("FileUtils readFileByteArray(...) err|" + e.toString());
            }
        }

        return data;
    }

    /**
     * Returns everything before the last separator: "/a/b/c.txt" gives "/a/b", "c.txt" gives "",
     * and "/c.txt" also gives "" since the separator is at index 0. A path that
     * LinkTextUtil.isEmpty accepts is returned as is.
     */
    public static String getParentPath(String path) {
        String parentPath = path;

        if ( false == LinkTextUtil.isEmpty(path) ) {
            int position = path.lastIndexOf(File.separator);
            if ( position == -1 ) {
                parentPath = "";
            } else {
                parentPath = path.substring(0, position);
            }
        }

        return parentPath;
    }

    /**
     * True only for an existing regular file; directories and missing paths give false.
     */
    public static boolean isFile(String filePath) {
        boolean success = false;

        if ( false == LinkTextUtil.isEmpty(filePath) ) {
            File file = new File(filePath);
            if ( file.exists() && file.isFile() )
                success = true;
        }

        return success;
    }

    /**
     * Succeeds if the directory already exists or mkdirs creates it; a path occupied by a regular
     * file gives false.
     */
    public static boolean createDirectory(String path) {
        boolean success = false;

        if ( false == LinkTextUtil.isEmpty(path) ) {
            File file = new File(path);

            if ( file.exists() && file.isDirectory() ) {
                success = true;
            } else {
                if ( file.mkdirs() )
                    success = true;
            }
        }

        return success;
    }

    /**
     * Parents are made first because createNewFile throws when the directory is missing; returns
     * false if the file already exists, since createNewFile does not replace it.
     */
    public static boolean createFile(String path) {
        boolean success = false;

        if ( false == LinkTextUtil.isEmpty(path) ) {
            try {
                FileUtils.createDirectory(FileUtils.getParentPath(path));

                File file = new File(path);
                if ( file.createNewFile() )
                    success = true;
            } catch ( Exception e ) {
                AppLog.report("FileUtils makeFile(...) err|" + e.toString());
            }
        }

        return success;
    }
}
