/*
 * Groups a total amount and a datetime string with a list of SubsidyBean entries. All three start
 * null and are returned as stored, with the list handed back by reference.
 */
package com.nordenix.ntk_c.bean;

import java.util.List;

public class Subside3Bean {

    private String sum_money;
    private String datetime;
    private List<SubsidyBean> list;

    public String getSum_money() {
        return sum_money;
    }

    public void setSum_money(String sum_money) {
        this.sum_money = sum_money;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public List<SubsidyBean> getList() {
        return list;
    }

    public void setList(List<SubsidyBean> list) {
        this.list = list;
    }
}
