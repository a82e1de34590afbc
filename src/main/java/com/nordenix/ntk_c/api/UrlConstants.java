/*
 * Mutable static holders for base URLs and a config id, each null until assigned.
 */
package com.nordenix.ntk_c.api;

public class UrlConstants {
    public static String BASE_URL;
    public static String STATISTICS_URL;
    public static String WB_BASE_URL;
    public static String CONFIGID;
    public static String BOUNS_MARKET_BASE_URL;
}
