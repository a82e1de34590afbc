/*
 * Holds string constants used as event names for refreshing and checking subsidy data.
 */
package com.nordenix.merchant.app;

public class EventName {
    /**
     * 刷新补贴
     */
    public static final String REFRESH_SUBSIDY = "refresh_subsidy";

    /**
     * 检查补贴
     */
    public static final String SUBSIDY_CHECK = "subsidy_check";

}
