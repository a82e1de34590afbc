/*
 * Static wrappers for order requests, each composed with RxSchedulers.io_main() and subscribed
 * with the caller's subscriber. Store-side lists use the store id from AccountManager.
 * Delivery-side calls pass the self-delivery express id to Api.getDefault. rejectOrder passes 4
 * instead of 1 and sends a map of RequestBody parts.
 */
package com.nordenix.merchant.util.net;

import com.nordenix.common.baserx.RxSchedulers;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.ntk_c.api.Api;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.OrderBean;
import com.nordenix.ntk_c.bean.OrderDetailBean;
import com.nordenix.ntk_c.bean.SinceMatchOrderBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class OrderUtil {
    /**
     * @param status  订单状态
     * @param startpos
     * @param date
     * @param simpleSubscriber
     */
    public static void getOrderList(int status, int startpos, String date, SimpleSubscriber<List<OrderBean>> simpleSubscriber) {
        // Page size is fixed at 10 and startpos is the offset, so the second page starts at
        // startpos 10 if the caller advances by the page size.
        Api.getDefault(1).getOrderList(AccountManager.getInst().getStoreId(), status, 10, startpos, date)
                .compose(RxSchedulers.<List<OrderBean>>io_main())
                .subscribe(simpleSubscriber);
    }
    /**
     * @param orderno
     * @param simpleSubscriber
     */
    public static void getOrderDetail(String orderno, SimpleSubscriber<OrderDetailBean> simpleSubscriber) {
        // Identified only by the order number. No store or delivery id is sent.
        Api.getDefault(1).getOrderDetail(orderno)
                .compose(RxSchedulers.<OrderDetailBean>io_main())
                .subscribe(simpleSubscriber);
    }

    /**
     * @param startpos
     * @param subscriber
     */
    public static void getExpressOrderList(String servicetype, String begintime, String longitude, String latitude, int pagelen, int startpos, SimpleSubscriber<List<SinceMatchOrderBean>> subscriber) {
        String deliveStoreId = AccountManager.getInst().getSelfsend_expressid();
        // Unlike getOrderList, the caller chooses the page size here.
        Api.getDefault(1, deliveStoreId).getExpressOrderList(servicetype, begintime, longitude, latitude, pagelen, startpos)
                .compose(RxSchedulers.<List<SinceMatchOrderBean>>io_main())
                .subscribe(subscriber);
    }
    /**
     * @param orderid
     * @param subscriber
     * @describe 更改配送信息状态
     */
    public static void updateOrderStatus(String orderid, String status, SimpleSubscriber subscriber) {
        String deliveStoreId = AccountManager.getInst().getSelfsend_expressid();
        // The new status string is sent as given for the order.
        Api.getDefault(1, deliveStoreId).updateOrderStatus(orderid, status)
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(subscriber);
    }
    /**
     * @param orderid
     * @param subscriber
     * @describe 抢单
     */
    public static void robOrder(String orderid, SimpleSubscriber<Integer> subscriber) {
        String deliveStoreId = AccountManager.getInst().getSelfsend_expressid();
        Api.getDefault(1, deliveStoreId).expressRobOrder(orderid)
                .compose(RxSchedulers.<Integer>io_main())
                .subscribe(subscriber);
    }

    /**
     * @param map
     * @param subscriber
     */
    public static void rejectOrder(Map<String, RequestBody> map, SimpleSubscriber subscriber) {
        String deliveStoreId = AccountManager.getInst().getSelfsend_expressid();
        // The multipart map comes from the caller. The first getDefault argument is 4 rather than
        // the 1 used everywhere else in this file.
        Api.getDefault(4, deliveStoreId).rejectOrder(map).compose(RxSchedulers.<Object>io_main())
                .subscribe(subscriber);
    }
}
