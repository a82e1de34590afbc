/*
 * Shared string constants for other classes: NotificationUtil uses ORDER_ID as the key for the
 * order id extra, and the numeric strings below are order status codes. The rest are event and
 * field names.
 */
package com.nordenix.merchant.util.ui;

/**
 * Only static constants; every value is a plain string, including the order statuses, so they
 * compare with equals rather than as numbers.
 */
public class FieldConstants {
    //存放用户信息
    public static final String USER_BEAN = "user_bean";
    //刷新首页
    public static final String REFRESH_HOME = "refresh_home";
    /**
     * Each key's value must stay distinct from every other key here, since two constants with the
     * same string would match each other wherever they are compared.
     */
    public static final String SALES_PROMOTION_BEAN = "sales_promotion_bean";
    public static final String SALES_PRODUCT_BEAN = "sales_product_bean";
    //订单编号
    public static final String ORDER_ID = "order_id";
    //订单状态
    public static final String ORDER_STATUS = "order_status";
    /**
     * Key for a list position.
     */
    public static final String POSITION = "position";
    //商品条码
    public static final String PRODUCT_BARCODE = "product_barcode";
    //进入方式
    public static final String ENTER_WAY = "enter_way";
    //缓存密码
    public static final String CACHE_PASSWORD = "cache_password";
    //账户手机号
    public static final String ACCOUNT_PHONE = "account_phone";
    //发货订单 待配送
    public static final String DISTRIBUTION = "8";
    //拒单订单
    public static final String REFUSE_ORDER = "9";
    //待接单订单
    public static final String WAITING_LIST = "5";
    //已完成订单
    public static final String COMPLETE_ORDER = "13";

    //选中的tab位置
    public static final String CLICK_TAB = "click_tab";

    //广播事件
    //修改商品店铺是否上架
    public static final String EVENT_SHOP_CHANGE = "event_shop_change";
    //登录之后刷新
    public static final String EVENT_SIGN = "event_sign";
    //扫描次数
    public static final String ADD_PRODUCT_COUNT = "add_product_count";
    //刷新订单列表状态
    public static final String EVENT_ORDER_STATUS = "event_order_status";
    //拒绝之后刷新
    public static final String EVENT_REFUSE = "event_refuse";
    //抢单成功之后刷新
    public static final String EVENT_GRAB = "event_grab";
    //状态栏
    public static final String EVENT_STATUSBAR = "event_statusbar";

    //修改商品的时候刷新列表
    public static final String EVENT_SALES_PRODUCT_UPDATE = "event_sales_product_update";
    /**
     * Event name kept separate from EVENT_SALES_PRODUCT_UPDATE by its own string value.
     */
    public static final String EVENT_SALES_APPLY = "event_sales_apply";
    /**
     * Key without the event_ prefix, though it sits among the event names.
     */
    public static final String DELETE_PRODUCT = "delete_product";

    //极光推送的广播
    public static final String SET_JPUSH_ALIAS = "set_jpush_alias";
    //别名设置成功
    public static final String SET_ALIAS_SUCCES = "set_alias_success";
}
