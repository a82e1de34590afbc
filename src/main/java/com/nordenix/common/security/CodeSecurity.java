/*
 * Exposes a static DES encode entry point that passes its input straight to
 * DESBase64Util.encodeInfo.
 */
package com.nordenix.common.security;

public class CodeSecurity {

    /**
     * DES加密
     */
    public static final String desEncode(String desData){
        return DESBase64Util.encodeInfo(desData);
    }

}
