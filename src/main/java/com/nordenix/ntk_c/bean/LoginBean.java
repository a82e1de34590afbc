/*
 * Gson model of the device currently logged in, as returned by checkCurrentLoginDev.
 */
package com.nordenix.ntk_c.bean;

/**
 * 当前登录设备: 安装 id 和设备信息。
 */
public class LoginBean {

    private String uuid;
    private String dev_info;

    public String getUuid() {
        return uuid;
    }

    public String getDev_info() {
        return dev_info;
    }
}
