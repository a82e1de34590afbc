package com.nordenix.ntk_c.bean;

import java.util.List;

/**
 * 订单详情。pay_online 为 true 时显示 paytype, 否则为门店支付。
 */
public class OrderDetailBean {

    private String orderid;
    private String orderstate;
    private String orderdate;
    private String takedate;
    private String sendType;
    private String address;
    private String addressee;
    private String phone;
    private String expressmoney;
    private String paymoney;
    private boolean pay_online;
    private String paytype;
    private List<DetailsBean> details;

    public String getOrderid() {
        return orderid;
    }

    public String getOrderstate() {
        return orderstate;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getTakedate() {
        return takedate;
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

    public boolean getPay_online() {
        return pay_online;
    }

    public String getPaytype() {
        return paytype;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public static class DetailsBean {
        private String productnum;
        private String productname;
        private String unit_name;
        private String productprice;
        private String unit_rate;

        public String getProductnum() {
            return productnum;
        }

        public String getProductname() {
            return productname;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public String getProductprice() {
            return productprice;
        }

        public String getUnit_rate() {
            return unit_rate;
        }
    }
}
