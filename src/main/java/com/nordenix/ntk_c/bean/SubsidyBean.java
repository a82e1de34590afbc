/*
 * Gson model of one subsidy day plus a mutable selection flag.
 */
package com.nordenix.ntk_c.bean;

/**
 * 一天的补贴记录。checked 只在本地记录是否勾选。
 */
public class SubsidyBean {

    private String id;
    private String date;
    private String total_amount;
    /**
     * False after parsing unless the JSON has a checked key; setChecked is its only writer here.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
