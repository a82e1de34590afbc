/*
 * Extends the list order with payment fields and a second item list, details, which is parsed
 * apart from the inherited detail.
 */
package com.nordenix.ntk_c.bean;

import java.util.List;

/**
 * 订单详情。pay_online 为 true 时显示 paytype, 否则为门店支付。
 */
public class OrderDetailBean extends OrderBean {

    /**
     * Stays false when the key is absent.
     */
    private boolean pay_online;
    private String paytype;
    private List<DetailsBean> details;

    public boolean getPay_online() {
        return pay_online;
    }

    public String getPaytype() {
        return paytype;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public static class DetailsBean extends OrderBean.DetailBean {
    }
}
