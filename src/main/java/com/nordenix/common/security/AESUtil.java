package com.nordenix.common.security;

/**
 * Static holder for an IV string and a key string; it has no methods.
 */
public class AESUtil {
    // The initialization vector
    private static String iv = "0102030405060708";

    // The key
    private static String key = "AES_KEY_PLACEHO0";
}
