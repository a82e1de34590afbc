/*
 * Holds string key constants, each prefixed "extra_", for a withdraw value and for a subsidy's
 * type name, type id and date description; only SUBSIDY_NAME carries @NotNull.
 */
package com.nordenix.merchant.app;

import org.jetbrains.annotations.NotNull;

public class Extras {

    /**
     * 提现
     */
    public static final String WITHDRAW = "extra_withdraw";
    /**
     * 补贴类型名
     */
    @NotNull
    public static final String SUBSIDY_NAME = "extra_subsidy_name";

    /**
     * 补贴类型id
     */
    public static final String SUBSIDY_TYPEID = "extra_subsidy_typeid";
    /**
     * 时间描述
     */
    public static final String SUBSIDY_DESC_DATE = "extra_subsidy_desc_date";

}
