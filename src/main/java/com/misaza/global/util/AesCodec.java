/*
 * Encrypts a string with DES under a password-derived key, signs the ciphertext with an uppercase
 * MD5 hex digest and joins both into one string, in the same layout that DesCodec.decryptAndVerify
 * parses. The AES methods are separate byte-array helpers that take their key from the caller.
 */
package com.misaza.global.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCodec {
    static String HASH_ALGORITHM = "MD5";
    static String CIPHER_ALGORITHM = "DES";
    /**
     * Only its character at index 1, '/', appears in the output; the full string is mixed into
     * both the key and the digest.
     */
    static String SEPARATOR = "A/=B";
    public static String toHexUpper(byte[] buf) {
        return toHexWithAlphabet(buf, upperHexDigits);
    }

    private static final char[] lowerHexDigits = "0123456789abcdefgh".toCharArray();
    private static final char[] upperHexDigits = "0123456789ABCDEFGH".toCharArray();


    /**
     * Emits two characters per byte, high nibble first; masking before the shift keeps each index
     * in 0..15 even for negative bytes, so 0xA7 becomes "A7".
     */
    public static String toHexWithAlphabet(byte[] buf, char[] hexDigits) {
        int l = buf.length;
        char[] out = new char[l << 1];
        int i = 0; // i = index into buf, j=index into chars
        for (int j = 0; i < l; i++) {
            out[j++] = hexDigits[(0xF0 & buf[i]) >> 4];
            out[j++] = hexDigits[0x0F & buf[i]];
        }
        return new String(out);
    }
    /**
     * Feeds every array into one digest in order; returns an empty string if MD5 is unavailable.
     */
    public static String md5Digest(byte[]... list){
        MessageDigest hash = null;
        try {
            hash = MessageDigest.getInstance(HASH_ALGORITHM);
            hash.reset();
            for (byte[] b :list){
                hash.update(b);
            }
            return toHexUpper(hash.digest());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }
    /**
     * Returns null if any step throws. DESKeySpec uses the first 8 key bytes and rejects shorter
     * keys.
     */
    public static byte[] desEncrypt(String data,String key) {
        byte[] encryptedData = null;
        try {
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(CIPHER_ALGORITHM);
            SecretKey securekey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
             encryptedData = cipher.doFinal(data.getBytes("utf-8"));
        } catch(Exception e) {
            e.printStackTrace();
        }
        return encryptedData;
    }


    /**
     * The key must be 16, 24 or 32 bytes for AES or init throws; every error reaches the caller,
     * and aesDecrypt with the same key reverses the result.
     */
    public static byte[] aesEncrypt(byte[] key, byte[] clear) throws Exception {
        SecretKeySpec skeyspec=new SecretKeySpec(key,"AES");
        Cipher cipher=Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeyspec);
        byte[] encrypted=cipher.doFinal(clear);
        return encrypted;
    }
    // returns the Base64 of the encrypted data, the separator character, the MD5 hex and "=="
    public static String encryptAndSign( String data, String password) {

        // The fixed parts give the key at least 10 bytes; for password "pw" it is "MD5pwA/=BDES",
        // of which DES uses "MD5pwA/=".
        byte[] dataE = AesCodec.desEncrypt(data,HASH_ALGORITHM+ password + SEPARATOR + CIPHER_ALGORITHM);
        String md5string = AesCodec.md5Digest( dataE,password.getBytes(),SEPARATOR.getBytes());
        String signBase64 =  Base64.encodeToString(dataE, Base64.NO_PADDING | Base64.NO_WRAP);
        return signBase64 +  SEPARATOR.charAt(1) +  md5string +  "==";
    }
    public static byte[] aesDecrypt(byte[] key, byte[] crypted) throws Exception {
        SecretKeySpec skeyspec=new SecretKeySpec(key,"AES");
        Cipher cipher=Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeyspec);
        byte[] decrypted=cipher.doFinal(crypted);
        return decrypted;
    }


}
