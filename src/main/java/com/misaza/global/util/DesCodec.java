/*
 * Provides the DES encrypt-and-sign envelope and its inverse: encryptAndSign encrypts under a key
 * built from the password, signs ciphertext, password and separator with MD5, and joins the Base64
 * and hex text; decryptAndVerify splits that string, recomputes the digest and decrypts only on a
 * match. Failures come back as null from the DES helpers and decryptAndVerify, and as an empty
 * string from md5Hex.
 */
package com.misaza.global.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCodec {
    static String HASH_ALGORITHM = "MD5";
    static String CIPHER_ALGORITHM = "DES";
    static String SEPARATOR = "A/=B";
    /**
     * Decrypts bytes offset..offset+len with the first 8 bytes of key and decodes the result as
     * UTF-8; returns null if any step throws.
     */
    public static String desDecrypt(byte[] encryptedBytes,int offset,int len,String key)
    {
        byte[] bytesrc = null;
        String decryptedData = null;
        try {
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
             SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(CIPHER_ALGORITHM);
            SecretKey securekey = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, securekey);
            bytesrc = cipher.doFinal(encryptedBytes,offset,len);
            decryptedData = new String(bytesrc, "utf-8");
        } catch(Exception e) {
            e.printStackTrace();
        }
        return decryptedData;
    }
    public static String md5Hex(byte[]... list){
        MessageDigest hash = null;
        try {
            hash = MessageDigest.getInstance(HASH_ALGORITHM);
            hash.reset();
            for (byte[] b :list){
                hash.update(b);
            }
            return DesCodec.toHex(hash.digest());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }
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


    // returns the Base64 of the encrypted data, the separator character, the MD5 hex and "=="
    public static String encryptAndSign(String data, String password) {

        // Must use the same key expression as decryptAndVerify, or verified data will not decrypt.
        byte[] dataE = DesCodec.desEncrypt(data,HASH_ALGORITHM+ password + SEPARATOR + CIPHER_ALGORITHM);
        String md5hex = DesCodec.md5Hex( dataE,password.getBytes(),SEPARATOR.getBytes());
        String signBase64 =  Base64.encodeToString(dataE, Base64.NO_PADDING | Base64.NO_WRAP);
        return signBase64 +  SEPARATOR.charAt(1) +  md5hex +  "==";
    }


    public static String decryptAndVerify(String encryptData, String password) {

        // The last '/' is the separator because the MD5 hex after it never contains '/', while the
        // Base64 text before it may.
        int pos = encryptData.lastIndexOf(SEPARATOR.charAt(1));
        // Rejects a missing separator (-1), an empty Base64 part (0), and a separator inside the
        // final two characters, which are the fixed "==" suffix.
        if ( pos <=0 || pos >= encryptData.length()-2 ) {
            return null;
        }

        // For "xyz/0A1B==" the digest text is "0A1B" and the Base64 part is "xyz".
        String md5 = encryptData.substring(pos + 1, encryptData.length()-2);
        String base64 = encryptData.substring(0,pos);
        byte dataE[] = Base64.decode(base64,Base64.NO_PADDING | Base64.NO_WRAP);
        String md5hex = DesCodec.md5Hex(dataE,password.getBytes(),SEPARATOR.getBytes());

        // The comparison is case-sensitive; it matches because encryptAndSign and md5Hex both
        // produce uppercase hex.
        if (md5.equals(md5hex)){
            return DesCodec.desDecrypt(dataE,0,dataE.length,HASH_ALGORITHM+ password + SEPARATOR + CIPHER_ALGORITHM);
        }
        return null;
    }

    /**
     * Pads bytes below 0x10 with a leading zero, so 0x05 gives "05" and 0x3C gives "3C" after
     * uppercasing.
     */
    public static String toHex(byte[] buf) {
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (byte b : buf)
        {
            if( (b&0xf0) != 0 ){
                sb.append(Integer.toHexString(b & 0xFF));
            }else{
                sb.append("0").append(Integer.toHexString(b & 0x0F));
            }
        }
        return sb.toString().toUpperCase();
    }
}
