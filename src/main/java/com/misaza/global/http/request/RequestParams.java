/*
 * Holds form parameters as name/value pairs in insertion order and renders them as a UTF-8,
 * URL-encoded string, which CacheStore.post sends as the body.
 */
package com.misaza.global.http.request;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 请求参数，按加入顺序保存的名值对，以表单编码发送。
 */
public class RequestParams {
    private final List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

    /**
     * Replaces any value kept under the key; a null value stays null.
     */
    public void put(String key, Object value) {
        // Removes every earlier pair with this key: after add("a","x"), add("a","y") and
        // put("a",1), a single pair a=1 remains. add alone keeps duplicates.
        Iterator<BasicNameValuePair> iterator = pairs.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getName().equals(key)) {
                iterator.remove();
            }
        }
        add(key, value == null ? null : String.valueOf(value));
    }

    public void add(String key, String value) {
        pairs.add(new BasicNameValuePair(key, value));
    }

    public List<BasicNameValuePair> getPairs() {
        // Returns the live list, so changes made through it change what is sent.
        return pairs;
    }

    public void clear() {
        pairs.clear();
    }

    /** URL 编码的表单串 */
    public String getParamString() {
        // Joins the pairs with & in insertion order, encoding names and values as UTF-8.
        return URLEncodedUtils.format(pairs, "UTF-8");
    }

    @Override
    public String toString() {
        return getParamString();
    }
}
