/*
 * Encrypts a UTF-8 string with DES in ECB mode and PKCS5 padding under a fixed key, returning the
 * ciphertext as single-line Base64.
 */
package com.nordenix.common.security;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES（ECB/PKCS5Padding）加密后Base64编码
 */
public class DESBase64Util {

    // 密钥（8字节）
    private static final String KEY = "DES_KEY8";

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private DESBase64Util() {
    }

    public static String encodeInfo(String data) {
        try {
            // DESKeySpec takes the first 8 bytes of the key bytes.
            DESKeySpec keySpec = new DESKeySpec(KEY.getBytes(UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
            // NO_WRAP keeps the Base64 output on one line with no line breaks.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, with the cause attached.
            throw new IllegalStateException("DES encode failed", e);
        }
    }
}
