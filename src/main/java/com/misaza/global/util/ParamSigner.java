package com.misaza.global.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONObject;

public class ParamSigner {

    public static String sign(Map<String, Object> paramMap) throws Exception {

        List<String> sortedKeys = new ArrayList<String>(paramMap.keySet());
        JSONObject jo = new JSONObject();
        Collections.sort(sortedKeys);
        for (Map.Entry<String, Object> entity : paramMap.entrySet()) {
            String key = entity.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            } else {
                Object value = entity.getValue();
                jo.put(key, value);
            }
        }
        String jsonString = jo.toString();

        String base64Encoded = new String(Base64.encodeBase64(jsonString.getBytes("UTF-8")));

        String base64Result;

        if (base64Encoded.length() > 51) {
            char[] s = swapChars(base64Encoded.toCharArray(), 1, 33, 10, 42, 18, 50, 19, 51);
            base64Result = new String(s);
        } else {
            base64Result = base64Encoded;
        }

        return base64Result;
    }


    private static char[] swapChars(char[] tmparr, int... pairs) {
        char tmp;
        int a, b;
        for (int i = 1; i < pairs.length; i += 2) {
            a = pairs[i - 1];
            b = pairs[i];
            tmp = tmparr[a];
            tmparr[a] = tmparr[b];
            tmparr[b] = tmp;
        }
        return tmparr;
    }

}
