/*
 * Version info record; isForce counts every is_force value except "0", null included, as forced.
 */
package com.nordenix.ntk_c.bean;

public class AppVersionInfo {
    public String url;
    public String is_force;
    public String version;
    public String version_sign;
    public String log_desc;
    public boolean isForce() {
        return !("0".equals(is_force));
    }
}
