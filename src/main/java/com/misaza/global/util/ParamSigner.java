/*
 * Encodes a parameter map as a JSON object and Base64-encodes its UTF-8 bytes. For results longer
 * than 51 characters it then swaps four fixed pairs of character positions.
 */
package com.misaza.global.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class ParamSigner {

    /**
     * A null key throws NullPointerException. Entries are added in the map's own iteration order,
     * and JSONObject decides the key order of the output.
     */
    public static String sign(Map<String, Object> paramMap) throws Exception {

        List<String> sortedKeys = new ArrayList<String>(paramMap.keySet());
        JSONObject json = new JSONObject();
        Collections.sort(sortedKeys);
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            String key = entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            } else {
                Object value = entry.getValue();
                json.put(key, value);
            }
        }
        String jsonString = json.toString();

        String base64Encoded = new String(Base64.encodeBase64(jsonString.getBytes("UTF-8")));

        String base64Result;

        // The length check makes sure index 51, the highest position swapped, exists; shorter
        // strings are returned unchanged.
        if (base64Encoded.length() > 51) {
            base64Result = new String(swapChars(base64Encoded.toCharArray(), 1, 33, 10, 42, 18, 50, 19, 51));
        } else {
            base64Result = base64Encoded;
        }

        return base64Result;
    }


    /**
     * Reads pairs as consecutive index pairs and swaps each pair in place; for example (1,33)
     * exchanges chars[1] and chars[33]. A trailing odd value is ignored.
     */
    private static char[] swapChars(char[] chars, int... pairs) {
        char tmp;
        int a, b;
        for (int i = 1; i < pairs.length; i += 2) {
            a = pairs[i - 1];
            b = pairs[i];
            tmp = chars[a];
            chars[a] = chars[b];
            chars[b] = tmp;
        }
        return chars;
    }

}
