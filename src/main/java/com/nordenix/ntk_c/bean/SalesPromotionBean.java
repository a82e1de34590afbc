/*
 * Serializable record of a sales promotion. Most fields pass through plain getters and setters.
 * The two trade date getters differ: they return a reformatted display date rather than the stored
 * text. An empty or null date gives null instead. getTrade_beginOrigin is the only way back to the
 * raw begin string, and no such raw getter exists for the end date.
 */
package com.nordenix.ntk_c.bean;

import android.text.TextUtils;

import com.nordenix.merchant.util.ui.DateFormatUtil;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing the fields invalidates earlier serialized
 * instances.
 */
public class SalesPromotionBean implements Serializable{

    private String activity_id;
    private String retailers_id;
    private String retailers_store_no;
    /**
     * Stored exactly as set; only the getters reformat it, so setters must be given the raw form
     * DateFormatUtil.StringToTimestamp parses.
     */
    private String trade_begin;
    private String trade_end;
    private String topprice;
    private String percent;
    private String status;
    private String activity_img;
    private String activity_name;
    /**
     * An int rather than a String, so it reads as 0 until set.
     */
    private int activity_expire_range;
    /**
     * Both lists are kept by reference and may be null; getters return the same list object that
     * was set.
     */
    private List<String> activity_description;
    private List<String> activity_img_detail;


    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getRetailers_id() {
        return retailers_id;
    }

    public void setRetailers_id(String retailers_id) {
        this.retailers_id = retailers_id;
    }

    public String getRetailers_store_no() {
        return retailers_store_no;
    }

    public void setRetailers_store_no(String retailers_store_no) {
        this.retailers_store_no = retailers_store_no;
    }

    public String getTrade_begin() {
        // Null or empty input returns null rather than "", so callers must null-check before
        // display.
        if (TextUtils.isEmpty(trade_begin)) {
            return null;
        }
        // Two steps: the raw string is parsed to a timestamp, then that timestamp is formatted for
        // display.
        return DateFormatUtil.formatActivityDate(DateFormatUtil.StringToTimestamp(trade_begin));


    }

    /**
     * Returns the unformatted text, for callers that must send or compare the value as originally
     * received.
     */
    public String getTrade_beginOrigin() {
        return trade_begin;
    }

    public void setTrade_begin(String trade_begin) {
        this.trade_begin = trade_begin;
    }

    /**
     * Same null-on-empty rule and two-step formatting as the begin date.
     */
    public String getTrade_end() {
        if (TextUtils.isEmpty(trade_end)) {
            return null;
        }
        return DateFormatUtil.formatActivityDate(DateFormatUtil.StringToTimestamp(trade_end));
    }

    public void setTrade_end(String trade_end) {
        this.trade_end = trade_end;
    }

    public String getTopprice() {
        return topprice;
    }

    public void setTopprice(String topprice) {
        this.topprice = topprice;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActivity_img() {
        return activity_img;
    }

    public void setActivity_img(String activity_img) {
        this.activity_img = activity_img;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public int getActivity_expire_range() {
        return activity_expire_range;
    }

    public void setActivity_expire_range(int activity_expire_range) {
        this.activity_expire_range = activity_expire_range;
    }

    public List<String> getActivity_description() {
        return activity_description;
    }

    public void setActivity_description(List<String> activity_description) {
        this.activity_description = activity_description;
    }

    public List<String> getActivity_img_detail() {
        return activity_img_detail;
    }

    public void setActivity_img_detail(List<String> activity_img_detail) {
        this.activity_img_detail = activity_img_detail;
    }
}
