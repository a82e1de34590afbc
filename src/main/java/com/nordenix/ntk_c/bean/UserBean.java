/*
 * Serializable record of a shop user and shop. It holds identity, contact, bank, order-count and
 * money fields, mostly as strings with plain accessors. The opening-hours accessors do more work.
 * The open and close getters trim stored times to hour and minute. getOpenCloseTime joins them
 * into one display range, with a next-day suffix when BooleanUtil.isTheSameDay reports false for
 * the pair.
 */
package com.nordenix.ntk_c.bean;

import android.text.TextUtils;

import com.nordenix.ntk_c.utils.BooleanUtil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields invalidates earlier serialized
 * instances.
 */
public class UserBean implements Serializable{

    /**
     * Several fields start with a capital letter; their accessors use the capitalised names
     * directly, so renaming a field means updating its getter and setter too.
     */
    private String Id;
    private String Truename;
    private String UserMobile;
    private String Sex;
    private String address;
    private String Email;
    private String CreateTime;
    private String Status;
    private String UserPassword;
    private String StoreId;
    private String send_mode;
    private String account_number;
    private String account_name;
    private String deposit_bank;
    private String undoOrder;
    private String receiveOrder;
    private String cancelOrder;
    private String todayMoney;
    private String todayOrder;
    private String yesterdayMoney;
    private String yesterdayOrder;
    private String shopname; //店铺名称
    /**
     * These four ints read as 0 until set, unlike the string fields, which are null.
     */
    private int shopstatus;
    private int appoper;
    private int self_send;
    private int support_selfsend;

    /**
     * The order date strings are stored and returned unchanged, with no parsing or formatting.
     */
    private String undoOrderDate;
    private String receiveOrderDate;
    private String cancelOrderDate;

    private String icon;
    private String selfsendOrder;
    private String selfsendOrderDate;
    private String selfsend_expressid;
    //营业时间
    private String open_time;
    /**
     * Stored raw, like open_time; only its getter trims it.
     */
    private String close_time;

    private String shop_Adderss;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

    public String getUserMobile() {
        return UserMobile;
    }

    public void setUserMobile(String userMobile) {
        UserMobile = userMobile;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getUserPassword() {
        return UserPassword;
    }

    public void setUserPassword(String userPassword) {
        UserPassword = userPassword;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getSend_mode() {
        return send_mode;
    }

    public void setSend_mode(String send_mode) {
        this.send_mode = send_mode;
    }

    public String getAccount_number() {
        return account_number;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getDeposit_bank() {
        return deposit_bank;
    }

    public void setDeposit_bank(String deposit_bank) {
        this.deposit_bank = deposit_bank;
    }

    public String getUndoOrder() {
        return undoOrder;
    }

    public void setUndoOrder(String undoOrder) {
        this.undoOrder = undoOrder;
    }

    public String getReceiveOrder() {
        return receiveOrder;
    }

    public void setReceiveOrder(String receiveOrder) {
        this.receiveOrder = receiveOrder;
    }

    public String getCancelOrder() {
        return cancelOrder;
    }

    public void setCancelOrder(String cancelOrder) {
        this.cancelOrder = cancelOrder;
    }

    public String getTodayMoney() {
        return todayMoney;
    }

    public void setTodayMoney(String todayMoney) {
        this.todayMoney = todayMoney;
    }

    public String getTodayOrder() {
        return todayOrder;
    }

    public void setTodayOrder(String todayOrder) {
        this.todayOrder = todayOrder;
    }

    public String getYesterdayMoney() {
        return yesterdayMoney;
    }

    public void setYesterdayMoney(String yesterdayMoney) {
        this.yesterdayMoney = yesterdayMoney;
    }

    public String getYesterdayOrder() {
        return yesterdayOrder;
    }

    public void setYesterdayOrder(String yesterdayOrder) {
        this.yesterdayOrder = yesterdayOrder;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public int getShopstatus() {
        return shopstatus;
    }

    public void setShopstatus(int shopstatus) {
        this.shopstatus = shopstatus;
    }

    public int getAppoper() {
        return appoper;
    }

    public void setAppoper(int appoper) {
        this.appoper = appoper;
    }

    public int getSelf_send() {
        return self_send;
    }

    public void setSelf_send(int self_send) {
        this.self_send = self_send;
    }

    public int getSupport_selfsend() {
        return support_selfsend;
    }

    public void setSupport_selfsend(int support_selfsend) {
        this.support_selfsend = support_selfsend;
    }

    public String getUndoOrderDate() {
        return undoOrderDate;
    }

    public void setUndoOrderDate(String undoOrderDate) {
        this.undoOrderDate = undoOrderDate;
    }

    public String getReceiveOrderDate() {
        return receiveOrderDate;
    }

    public void setReceiveOrderDate(String receiveOrderDate) {
        this.receiveOrderDate = receiveOrderDate;
    }

    public String getCancelOrderDate() {
        return cancelOrderDate;
    }

    public void setCancelOrderDate(String cancelOrderDate) {
        this.cancelOrderDate = cancelOrderDate;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelfsendOrder() {
        return selfsendOrder;
    }

    public void setSelfsendOrder(String selfsendOrder) {
        this.selfsendOrder = selfsendOrder;
    }

    public String getSelfsendOrderDate() {
        return selfsendOrderDate;
    }

    public void setSelfsendOrderDate(String selfsendOrderDate) {
        this.selfsendOrderDate = selfsendOrderDate;
    }

    public String getSelfsend_expressid() {
        return selfsend_expressid;
    }

    public void setSelfsend_expressid(String selfsend_expressid) {
        this.selfsend_expressid = selfsend_expressid;
    }

    /**
     * Returns "" rather than null when unset, so callers can display it without a null check.
     */
    public String getOpen_time() {
        String s = "";
        // Keeps the first two colon-separated parts, e.g. "09:30:00" gives "09:30". The stored
        // text must contain at least one colon, since index 1 is read.
        if (!TextUtils.isEmpty(open_time))
            s = open_time.split(":")[0] + ":" + open_time.split(":")[1];
        return s;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    /**
     * Same trimming and empty-string rule as getOpen_time, e.g. "22:00:00" gives "22:00".
     */
    public String getClose_time() {
        String s = "";
        if (!TextUtils.isEmpty(close_time))
            s = close_time.split(":")[0] + ":" + close_time.split(":")[1];
        return s;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    /**
     * Builds the display range from the trimmed times, e.g. open "09:00:00" and close "22:00:00"
     * give "09:00 - 22:00", or "09:00 - 22:00(次日)" when isTheSameDay returns false.
     */
    public String getOpenCloseTime() {
        String s = "";
        // Both times must be present; if either is missing, the result stays "".
        if (!TextUtils.isEmpty(getOpen_time()) && !TextUtils.isEmpty(getClose_time())) {
            // Receives the already-trimmed hour:minute strings, not the raw stored values.
            if (BooleanUtil.isTheSameDay(getOpen_time(), getClose_time()))
                s = getOpen_time() + " - " + getClose_time();
            else
                s = getOpen_time() + " - " + getClose_time() + "(次日)";
        }
        // Either "" or a range string, never null.
        return s;
    }

    public String getShop_Adderss() {
        // Returned exactly as stored.
        return shop_Adderss;
    }

    public void setShop_Adderss(String shop_Adderss) {
        this.shop_Adderss = shop_Adderss;
    }
}
