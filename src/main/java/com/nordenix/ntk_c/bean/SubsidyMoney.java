/*
 * Gson model of one subsidy total from getSubsidyMoney, with name, amount and type id as strings.
 */
package com.nordenix.ntk_c.bean;

/**
 * 一种补贴的总额。
 */
public class SubsidyMoney {

    private String name;
    private String money;
    /**
     * A String, matching the type_id field that getSubsidyList sends.
     */
    private String type_id;

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getType_id() {
        return type_id;
    }
}
