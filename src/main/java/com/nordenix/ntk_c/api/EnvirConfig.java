/*
 * Points both server base URLs at the merchant.server system property, or a local default, with
 * uploads under its wb/ path.
 */
package com.nordenix.ntk_c.api;

/**
 * 环境配置: 正式和测试环境都用同一个服务器地址, 取自系统属性 merchant.server。
 */
public class EnvirConfig {

    public static void setEnvir(boolean isRelease) {
        String server = System.getProperty("merchant.server", "http://127.0.0.1:8089/");
        // The value must end in '/' for Retrofit and for "wb/" to form a path segment.
        UrlConstants.BASE_URL = server;
        //上传(拒收图片)
        UrlConstants.WB_BASE_URL = server + "wb/";
    }
}
