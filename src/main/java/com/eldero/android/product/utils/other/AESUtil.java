/*
 * Offers symmetric AES string helpers that share one cipher factory. Encrypt turns UTF-8 text into
 * Base64 and throws on any failure. Decrypt reverses the process and reports any failure as null.
 */
package com.eldero.android.product.utils.other;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding 加解密，密钥为 key 的 UTF-8 字节，密文用 Base64（不换行）表示。
 */
public class AESUtil {

    public static String Encrypt(String sSrc, String sKey) throws Exception {
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, sKey).doFinal(sSrc.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** 解密，失败返回 null */
    public static String Decrypt(String sSrc, String sKey) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, sKey).doFinal(Base64.decode(sSrc, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode, String sKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key bytes are used as they are, so the key string must encode to 16, 24 or 32 bytes.
        // Any other length makes init throw, which Decrypt turns into null.
        cipher.init(mode, new SecretKeySpec(sKey.getBytes("UTF-8"), "AES"));
        return cipher;
    }
}
