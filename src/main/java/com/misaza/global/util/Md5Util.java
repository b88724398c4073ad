/*
 * Computes MD5 digests as 32-character lowercase hex strings, from a byte array or from a string's
 * bytes in the platform default charset. A failure returns an empty string instead of throwing.
 */
package com.misaza.global.util;

import java.security.MessageDigest;

public final class Md5Util {

    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    /**
     * A null string makes getBytes throw. That exception is caught, so the result is an empty
     * string.
     */
    public static String md5(String string) {
        String md5 = "";
        try {
            md5 = md5(string.getBytes());
        } catch (Exception e) {
        }
        return md5;
    }

    /**
     * MD5校验
     */
    public static String md5(byte[] source) {
        // Stays empty when the input is null or the digest cannot be computed.
        String s = "";
        if (source != null) {
            try {

                // 返回实现指定摘要算法的 对象
                MessageDigest md = MessageDigest.getInstance("MD5");
                // 更新
                md.update(source);

                byte tmp[] = md.digest();
                // 每个字节用 16 进制表示的话，使用两个字符，
                // 表示成 16 进制需要 32 个字符
                char str[] = new char[16 * 2];
                // 表示转换结果中对应的字符位置
                int k = 0;
                for (int i = 0; i < 16; i++) {
                    // 从第一个字节开始，对 MD5 的每一个字节转换成 16 进制字符的转换
                    byte byte0 = tmp[i];
                    // 取字节中高 4 位的数字转换
                    str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                    // 取字节中低 4 位的数字转换
                    str[k++] = hexDigits[byte0 & 0xf];
                }
                s = new String(str);
            } catch (Exception e) {
            }
        }
        return s;
    }
}
