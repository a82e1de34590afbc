/*
 * Gson model of one subsidy detail row from getSubsidyDes; fields are raw strings with getters
 * only.
 */
package com.nordenix.ntk_c.bean;

/**
 * 一元购补贴明细(一天内的每笔订单)。
 */
public class SubsidyDes {

    private String order_complete_date;
    private String activity_name;
    /**
     * subsidy, price and product_num are text; parse them before summing or multiplying.
     */
    private String subsidy;
    private String product_name;
    private String price;
    private String product_num;
    private String orderid;

    public String getOrder_complete_date() {
        return order_complete_date;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getPrice() {
        return price;
    }

    public String getProduct_num() {
        return product_num;
    }

    public String getOrderid() {
        return orderid;
    }
}
