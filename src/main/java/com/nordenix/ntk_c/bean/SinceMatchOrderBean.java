/*
 * Gson model of a delivery order: the OrderBean fields without takedate, plus complete_date and
 * coordinates, all as strings, with its own empty line-item subclass.
 */
package com.nordenix.ntk_c.bean;

import java.util.List;

/**
 * 自配送订单。orderstate: 5 待抢单, 8 配送中, 9 拒收, 13 已完成。
 */
public class SinceMatchOrderBean {

    private String orderid;
    /**
     * Text, so compare with the listed codes as strings, e.g. "5".
     */
    private String orderstate;
    private String orderdate;
    private String complete_date;
    private String sendType;
    private String address;
    private String addressee;
    private String phone;
    private String expressmoney;
    private String paymoney;
    /**
     * JSON keys must be spelled longItude and latItude for Gson to fill these; parse to double
     * before DistanceUtil.getDistance, which takes longitude first.
     */
    private String longItude;
    private String latItude;
    private List<DetailBean> detail;

    public String getOrderid() {
        return orderid;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getComplete_date() {
        return complete_date;
    }

    public String getSendType() {
        return sendType;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressee() {
        return addressee;
    }

    public String getPhone() {
        return phone;
    }

    public String getExpressmoney() {
        return expressmoney;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public String getLongItude() {
        return longItude;
    }

    public String getLatItude() {
        return latItude;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    /**
     * Adds no members to OrderBean.DetailBean.
     */
    public static class DetailBean extends OrderBean.DetailBean {
    }
}
