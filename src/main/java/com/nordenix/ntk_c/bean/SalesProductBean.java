/*
 * Serializable record of one sales product, kept as plain string fields with matching getters and
 * setters. No accessor converts, validates or defaults a value. Every field, including
 * numeric-looking ones such as price and the counts, stays a String and is null until set. Callers
 * must parse numbers themselves and handle null.
 */
package com.nordenix.ntk_c.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes earlier serialized instances fail to deserialize.
 */
public class SalesProductBean implements Serializable{

    /**
     * Held as a String, not a number, so comparisons on it are textual.
     */
    private String productid;
    /**
     * Both price fields are strings; any arithmetic needs an explicit parse that tolerates null or
     * malformed text.
     */
    private String price;
    private String true_num;
    private String v_num;
    private String status;
    private String name;
    private String img_url;
    private String product_code;
    /**
     * These type fields come in id and name pairs, which are set independently; nothing here keeps
     * an id and its name in step.
     */
    private String product_typeid;
    private String newtypeid;
    private String newtoptypeid;
    private String newtypeidname;
    private String newtoptypeidname;
    private String barcode;
    private String offline_price;
    /**
     * The sarp fields are stored and returned unchanged, with no checking of their status or count
     * values.
     */
    private String sarpstatus;
    private String sarpproductnum;
    private String sarpproductnum_sur;
    private String sarpstatus_fail;

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTrue_num() {
        return true_num;
    }

    public void setTrue_num(String true_num) {
        this.true_num = true_num;
    }

    public String getV_num() {
        return v_num;
    }

    public void setV_num(String v_num) {
        this.v_num = v_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getProduct_typeid() {
        return product_typeid;
    }

    public void setProduct_typeid(String product_typeid) {
        this.product_typeid = product_typeid;
    }

    public String getNewtypeid() {
        return newtypeid;
    }

    public void setNewtypeid(String newtypeid) {
        this.newtypeid = newtypeid;
    }

    public String getNewtoptypeid() {
        return newtoptypeid;
    }

    public void setNewtoptypeid(String newtoptypeid) {
        this.newtoptypeid = newtoptypeid;
    }

    public String getNewtypeidname() {
        return newtypeidname;
    }

    public void setNewtypeidname(String newtypeidname) {
        this.newtypeidname = newtypeidname;
    }

    public String getNewtoptypeidname() {
        return newtoptypeidname;
    }

    public void setNewtoptypeidname(String newtoptypeidname) {
        this.newtoptypeidname = newtoptypeidname;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getOffline_price() {
        return offline_price;
    }

    public void setOffline_price(String offline_price) {
        this.offline_price = offline_price;
    }

    public String getSarpstatus() {
        return sarpstatus;
    }

    public void setSarpstatus(String sarpstatus) {
        this.sarpstatus = sarpstatus;
    }

    public String getSarpproductnum() {
        return sarpproductnum;
    }

    public void setSarpproductnum(String sarpproductnum) {
        this.sarpproductnum = sarpproductnum;
    }

    public String getSarpproductnum_sur() {
        return sarpproductnum_sur;
    }

    public void setSarpproductnum_sur(String sarpproductnum_sur) {
        this.sarpproductnum_sur = sarpproductnum_sur;
    }

    public String getSarpstatus_fail() {
        return sarpstatus_fail;
    }

    public void setSarpstatus_fail(String sarpstatus_fail) {
        this.sarpstatus_fail = sarpstatus_fail;
    }
}
