/*
 * Gson model of one bonus-subsidy detail row; dates, counts and amounts are raw strings with
 * getters only, so values come solely from parsing.
 */
package com.nordenix.ntk_c.bean;

/**
 * 奖励补贴明细(一天内的每笔订单)。
 */
public class BounsSubsidyDes {

    /**
     * DateFormatUtil.StringToTimestamp can turn this text into milliseconds, giving 0 when it
     * matches neither pattern.
     */
    private String complete_date;
    private String title;
    private String discountmoney;
    private String productnum;
    private String totalmoney;
    private String paymoney;
    private String orderid;

    public String getComplete_date() {
        return complete_date;
    }

    public String getTitle() {
        return title;
    }

    public String getDiscountmoney() {
        return discountmoney;
    }

    public String getProductnum() {
        return productnum;
    }

    public String getTotalmoney() {
        return totalmoney;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public String getOrderid() {
        return orderid;
    }
}
