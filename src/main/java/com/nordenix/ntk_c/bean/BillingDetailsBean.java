/*
 * Read-only Gson model of a billing reply: one total plus per-order rows, each value kept as the
 * server's raw string.
 */
package com.nordenix.ntk_c.bean;

import java.util.List;

/**
 * 账单明细: 当天总额和每笔订单。
 */
public class BillingDetailsBean {

    private String total_amount;
    /**
     * Null when the reply has no info key; Gson does not put an empty list here.
     */
    private List<InfoBean> info;

    public String getTotal_amount() {
        return total_amount;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String orderid;
        private String money;
        private String createtime;

        public String getOrderid() {
            return orderid;
        }

        public String getMoney() {
            return money;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
