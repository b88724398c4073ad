/*
 * Stores SDK values in the private "HGSDK" preferences and in encrypted files under the app's
 * files directory. Preference values go through DesCodec with the entry key as the second
 * argument, and file contents use the file name the same way, so a value can be read back only
 * under the name it was stored with. The secure-string methods prefix keys with "g" and keep both
 * a preference copy and a file copy; the file is read only when the preference copy is blank.
 */
package com.misaza.global.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.misaza.global.endpoints.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class StorageHelper {

    /**
     * This path is resolved under getFilesDir by writeFile and readFile, not under external
     * storage.
     */
    private static final String prefDir = "/" + StoragePaths.Paths.sdkName + "/data/sharedpref";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("HGSDK", Context.MODE_PRIVATE);
    }

    public static String getSecureString(Context context, String key) {
        key = "g" + key;
        String cached = null;
        cached = StorageHelper.getEncryptedPref(context, key);
        if (LinkTextUtil.isBlank(cached)) {
            cached = StorageHelper.readFileCopy(context, key);
        }
        return cached;
    }

    public static void saveSecureString(Context context, String key, String val) {
        key = "g" + key;
        putEncryptedPref(context, key, val);
        saveFileCopy(context, key, val);
    }

    /**
     * commit writes synchronously and returns whether it succeeded; any exception gives false.
     */
    public synchronized static boolean putInt(Context context, String key, int val) {
        try {
            return getPrefs(context).edit().putInt(key, val).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false unless external storage is mounted, even though the file itself goes under the
     * internal files directory. The file is named by DesCodec.md5Hex of fileName, and any old copy
     * is deleted first, so null content just removes the file and returns true.
     */
    public synchronized static boolean writeFile(Context context, String dirFromStorage, String fileName, String content) {
        String externalRoot = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().toString() : null;
        if (externalRoot == null) {
            return false;
        }

        File dir = new File(context.getFilesDir(), dirFromStorage);
        // Continues when dir is not a plain file or was deleted; if a plain file is in the way and
        // cannot be deleted, the write fails.
        if (!dir.isFile() || dir.delete()) {
            if (!dir.exists() || dir.isFile()) {
                if (!dir.mkdirs()) {
                    return false;
                }
            }
            File dataFile = new File(dir, DesCodec.md5Hex(fileName.getBytes()));

            if (dataFile.exists()) {
                dataFile.delete();
            }

            if (content == null) {
                return true;
            }

            try {
                OutputStream fos = new FileOutputStream(dataFile);
                fos.write(DesCodec.encryptAndSign(content, fileName).getBytes());
                fos.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return false;
    }

    public synchronized static int getInt(Context context, String key, int defaultInt) {
        try {
            return getPrefs(context).getInt(key, defaultInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultInt;
    }

    /**
     * Blanks both copies rather than removing them, and also resets the ispay and isPoint integers
     * to 0.
     */
    public static void clearSecure(Context context, String key) {
        key = "g" + key;
        putEncryptedPref(context, key, "");
        saveFileCopy(context, key, "");
        putInt(context, "ispay", 0);
        putInt(context, "isPoint", 0);
    }

    /**
     * A null value removes the key, returning false if the key was absent. Other values are stored
     * as DesCodec.encryptAndSign(value, key).
     */
    public synchronized static boolean putEncryptedPref(Context context, String key, String value) {
        try {
            SharedPreferences prefs = StorageHelper.getPrefs(context);
            if (value != null) {
                return prefs.edit().putString(key, DesCodec.encryptAndSign(value, key)).commit();
            }

            if (prefs.contains(key)) {
                return prefs.edit().remove(key).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns null when the key is missing or decryption throws.
     */
    public synchronized static String getEncryptedPref(Context context, String key) {
        String strValue = null;
        try {
            String stored = getPrefs(context).getString(key, null);
            if (stored != null) {
                strValue = DesCodec.decryptAndVerify(stored, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strValue;
    }

    public static boolean saveFileCopy(Context context, String fileName, String content) {
        return StorageHelper.writeFile(context, prefDir, fileName, content);
    }

    /**
     * Reads only readable files smaller than 2097152 bytes (2 MiB). A single read call may return
     * fewer bytes than requested, and then the buffer is trimmed to what was read. Any failure
     * returns null.
     */
    public synchronized static String readFile(Context context, String dirPath, String fileName) {
        File dir = new File(context.getFilesDir(), dirPath);
        File inFile = new File(dir, DesCodec.md5Hex(fileName.getBytes()));
        if (inFile.exists() && inFile.isFile() && inFile.canRead() && inFile.length() < 2097152) {
            try {
                byte[] buff = new byte[(int) inFile.length()];
                FileInputStream fis = new FileInputStream(inFile);
                int read = fis.read(buff, 0, buff.length);
                fis.close();
                if (read != buff.length) {
                    byte[] newBuff = new byte[read];
                    System.arraycopy(buff, 0, newBuff, 0, read);
                    buff = newBuff;
                }
                String fileContent = new String(buff);
                String strValue = new String(DesCodec.decryptAndVerify(fileContent, fileName));
                return strValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Removes the key exactly as given, with no "g" prefix, and leaves any file copy in place.
     */
    public synchronized static boolean removePref(Context context, String key) {
        try {
            return getPrefs(context).edit().remove(key).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static String readFileCopy(Context context, String fileName) {
        return StorageHelper.readFile(context, prefDir, fileName);
    }


    /**
     * A null or empty prefix returns every entry. Otherwise a new map of matching keys is
     * returned; for example the prefix "f.b." keeps "f.b.x" and drops "gf.b.x".
     */
    public static Map<String, ?> getPrefsWithPrefix(Context context, String prefix) {
        Map<String, ?> all = getPrefs(context).getAll();
        if (prefix == null || prefix.length() < 1) {
            return all;
        }
        Map<String, Object> matchings = new HashMap<String, Object>();
        for (String key : all.keySet()) {
            if (key.startsWith(prefix))
                matchings.put(key, all.get(key));
        }
        return matchings;
    }
}
