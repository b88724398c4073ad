/*
 * Builds request signatures and hex digests. sign sorts the parameter keys, drops "sign", joins
 * the rest as key=value& pairs, appends the secret and returns the MD5 hex of that string.
 * signPairs first turns alternating key and value arguments into such a map. digest hashes byte
 * arrays, strings and other objects with a named algorithm, SHA-256 by default.
 */
package com.misaza.global.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {
    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    public static String sign(String secret, Map<String, Object> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        // Dropping "sign" lets a map that already holds its signature be signed again with the
        // same result.
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        String val;
        for (int i = 0; i < keys.size(); ++i) {
            String key = keys.get(i);
            // Values go through String.valueOf, so a null value is signed as "null".
            val = String.valueOf(params.get(key));
            if (key != null && key.length() > 0) {
                sb.append(key).append("=").append(val).append('&');
            }
        }
        // Example: {b=2, a=1, sign=x} with secret s hashes the string "a=1&b=2&s".
        sb.append(secret);
        return SignUtil.digest("MD5", sb.toString());
    }

    public static String digest(String algorithm, Object... params) {
        String result = null;
        try {
            // Null params, or an algorithm name the platform does not know, give a null result.
            if (params != null) {
                if (algorithm == null || algorithm.length() == 0) {
                    algorithm = "SHA-256";
                }
                MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
                for (Object param : params) {
                    if (param instanceof byte[]) {
                        messageDigest.update((byte[]) param);
                    } else if (param instanceof String) {
                        messageDigest.update(((String) param).getBytes());
                    } else if (param != null) {
                        // Null entries are skipped. Strings and other values are turned into bytes
                        // with the platform default charset.
                        messageDigest.update(String.valueOf(param).getBytes());
                    }
                }
                result = toHex(messageDigest.digest());
            }
        } catch (NoSuchAlgorithmException ignored) {
        }
        return result;
    }

    /**
     * 格式: key1,val1,key2,val2...
     */
    public static String signPairs(String secret, String... params) {
        HashMap<String, Object> pairs = new HashMap<String, Object>();
        // Steps through the value indexes. A trailing key with no value is dropped, as is any pair
        // with a null key or value. Example: ("a","1","b") gives {a=1}.
        for (int i = 1; i < params.length; i += 2) {
            if (params[i] != null && params[i - 1] != null) {
                pairs.put(params[i - 1], params[i]);
            }
        }
        return sign(secret, pairs);
    }

    public static String toHex(byte[] bytes) {
        return encodeHex(bytes, HEX_CHARS);
    }

    private static String encodeHex(byte[] data, char[] hexDigits) {
        final int l = data.length;
        final char[] out = new char[l << 1];

        int j = 0;
        for (byte aData : data) {
            // Masking before the shift keeps the sign bit out of the index, so each byte maps to
            // two digits from 0 to f.
            out[j++] = hexDigits[(0xF0 & aData) >> 4];
            out[j++] = hexDigits[0x0F & aData];
        }
        return new String(out);
    }
}
