/*
 * Declares the merchant server's endpoints as Retrofit calls and builds cached instances of them.
 * getDefault picks a base URL, copies a shared OkHttpClient, adds a header interceptor when an id
 * is given, and stores the resulting proxy under a key of base URL plus id so later calls with the
 * same pair reuse it. Every endpoint is a POST returning an RxJava Observable of SimpleResponse;
 * all but one send form-encoded fields, rejectOrder sends multipart parts. Nothing goes over the
 * network until the Observable is subscribed.
 */
package com.nordenix.ntk_c.api;

import com.nordenix.ntk_c.bean.AppVersionInfo;
import com.nordenix.ntk_c.bean.BillingDetailsBean;
import com.nordenix.ntk_c.bean.BounsSubsidyDes;
import com.nordenix.ntk_c.bean.LoginBean;
import com.nordenix.ntk_c.bean.OrderBean;
import com.nordenix.ntk_c.bean.OrderDetailBean;
import com.nordenix.ntk_c.bean.SalesProductBean;
import com.nordenix.ntk_c.bean.SalesPromotionBean;
import com.nordenix.ntk_c.bean.SinceMatchOrderBean;
import com.nordenix.ntk_c.bean.Subside3Bean;
import com.nordenix.ntk_c.bean.SubsidyBean;
import com.nordenix.ntk_c.bean.SubsidyDes;
import com.nordenix.ntk_c.bean.SubsidyMoney;
import com.nordenix.ntk_c.bean.UserBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import rx.Observable;

/**
 * 商户服务器接口。getDefault(hostType) 按 hostType 选 UrlConstants 里的地址:
 * 1 -> BASE_URL, 4 -> WB_BASE_URL(上传)。带 id 时每个请求都加请求头 X-Id(店铺/配送员/用户 id)。
 */
public interface Api {

    String HEADER_ID = "X-Id";
    /**
     * Interface fields are implicitly public static final, so this one map is shared by every
     * caller; getDefault reads and writes it only inside synchronized (CACHE) and never removes
     * entries.
     */
    Map<String, Api> CACHE = new HashMap<>();
    /**
     * Base client; newBuilder copies share its connection pool and dispatcher across all cached
     * instances.
     */
    OkHttpClient CLIENT = new OkHttpClient();

    static Api getDefault(int hostType) {
        // Equivalent to a null id: no header interceptor, and the cache key ends in "|null".
        return getDefault(hostType, null);
    }

    static Api getDefault(int hostType, final String id) {
        // Only 4 selects the upload URL; every other hostType, not just 1, uses BASE_URL. The URL
        // is read on each call, so after EnvirConfig.setEnvir changes it a new key and a new
        // instance result.
        String baseUrl = hostType == 4 ? UrlConstants.WB_BASE_URL : UrlConstants.BASE_URL;
        String key = baseUrl + "|" + id;
        // Holding the lock across get and put means concurrent first calls for one key build a
        // single instance.
        synchronized (CACHE) {
            Api api = CACHE.get(key);
            if (api == null) {
                // The interceptor goes onto this copy only, leaving CLIENT itself without it.
                OkHttpClient.Builder clientBuilder = CLIENT.newBuilder();
                if (id != null)
                    clientBuilder.addInterceptor(new Interceptor() {
                        // Runs for every request of this instance; header() replaces any X-Id
                        // already present.
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request().newBuilder().header(HEADER_ID, id).build();
                            return chain.proceed(request);
                        }
                    });
                // Gson maps each JSON body to SimpleResponse and its data type; the RxJava adapter
                // runs the call on the subscribing thread, once per subscription. Retrofit rejects
                // a base URL not ending in '/'.
                api = new Retrofit.Builder().baseUrl(baseUrl).client(clientBuilder.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .build().create(Api.class);
                CACHE.put(key, api);
            }
            return api;
        }
    }

    /**
     * Fields go in an application/x-www-form-urlencoded body, and the path is relative to the base
     * URL, e.g. BASE_URL + "login" for hostType 1.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<SimpleResponse<UserBean>> login(@Field("username") String username, @Field("password") String password,
                                               @Field("uuid") String uuid, @Field("dev_info") String dev_info, @Field("type") int type);

    /**
     * Retrofit leaves out any field whose value is null, so a null retailerid is simply not sent.
     */
    @FormUrlEncoded
    @POST("getGiftCertificate")
    Observable<SimpleResponse<Object>> getGiftCertificate(@Field("present_no") String present_no, @Field("retailerid") String retailerid);

    /**
     * storeid is an int here, while most other store endpoints take it as a String.
     */
    @FormUrlEncoded
    @POST("getBillingDetails")
    Observable<SimpleResponse<BillingDetailsBean>> getBillingDetails(@Field("storeid") int storeId, @Field("date") String date);

    /**
     * Sends uuid, dev_info and type as login does, plus apptype, with no credentials.
     */
    @FormUrlEncoded
    @POST("logOut")
    Observable<SimpleResponse<String>> logOut(@Field("apptype") int apptype, @Field("uuid") String uuid,
                                              @Field("dev_info") String dev_info, @Field("type") int type);

    @FormUrlEncoded
    @POST("changePassword")
    Observable<SimpleResponse<Object>> changePassword(@Field("userid") int userId, @Field("old_pwd") String old_pwd, @Field("new_pwd") String new_pwd);

    /**
     * status is sent as text, not as an int.
     */
    @FormUrlEncoded
    @POST("switchStore")
    Observable<SimpleResponse<Object>> switchStore(@Field("storeid") String storeId, @Field("status") String status);

    @FormUrlEncoded
    @POST("sinceMatch")
    Observable<SimpleResponse<Object>> sinceMatch(@Field("storeid") String storeId, @Field("code") String code, @Field("service_type") String service_type);

    /**
     * All three fields are ints; the reply's data is AppVersionInfo.
     */
    @FormUrlEncoded
    @POST("checkUpdate")
    Observable<SimpleResponse<AppVersionInfo>> checkUpdate(@Field("apptype") int apptype, @Field("platform") int platform, @Field("version_code") int versionCode);

    /**
     * Carries no store id field, so an X-Id header, when set through getDefault, is the only id on
     * the request.
     */
    @FormUrlEncoded
    @POST("sendLocation")
    Observable<SimpleResponse<Object>> sendLocation(@Field("lng") String lng, @Field("lat") String lat);

    @FormUrlEncoded
    @POST("getSalesPromotion")
    Observable<SimpleResponse<List<SalesPromotionBean>>> getSalesPromotion(@Field("storeid") String storeId);

    @FormUrlEncoded
    @POST("applyForActivity")
    Observable<SimpleResponse<Object>> applyForActivity(@Field("storeid") String storeId, @Field("activity_id") String activity_id,
                                                        @Field("trade_begin") String trade_begin, @Field("trade_end") String trade_end);

    /**
     * Two overloads post to the same path; this one omits product_name and barcode, which the next
     * one adds. Paging here uses page_len and page_index.
     */
    @FormUrlEncoded
    @POST("getSalesProducts")
    Observable<SimpleResponse<List<SalesProductBean>>> getSalesProducts(@Field("storeid") String storeId, @Field("atype") String atype,
                                                                        @Field("activity_id") String activity_id, @Field("page_len") int page_len, @Field("page_index") int page_index);

    /**
     * Field order on the wire follows the parameters, but the server receives named fields, so
     * order does not change meaning.
     */
    @FormUrlEncoded
    @POST("getSalesProducts")
    Observable<SimpleResponse<List<SalesProductBean>>> getSalesProducts(@Field("storeid") String storeId, @Field("product_name") String product_name,
                                                                        @Field("barcode") String barcode, @Field("atype") String atype, @Field("activity_id") String activity_id,
                                                                        @Field("page_len") int page_len, @Field("page_index") int page_index);

    /**
     * Singular path, distinct from getSalesProducts; ishowallpro is sent as an int.
     */
    @FormUrlEncoded
    @POST("getSalesProduct")
    Observable<SimpleResponse<SalesProductBean>> getSalesProduct(@Field("storeid") String storeId, @Field("productid") String productid,
                                                                 @Field("ishowallpro") int ishowallpro, @Field("activity_id") String activity_id);

    @FormUrlEncoded
    @POST("updateSalesProduct")
    Observable<SimpleResponse<Object>> updateSalesProduct(@Field("storeid") String storeId, @Field("activity_id") String activity_id,
                                                          @Field("productid") String productid, @Field("promotion_count") int promotion_count);

    /**
     * Only apptype is sent; the data holds the uuid and dev_info of the current login.
     */
    @FormUrlEncoded
    @POST("checkCurrentLoginDev")
    Observable<SimpleResponse<LoginBean>> checkCurrentLoginDev(@Field("apptype") int apptype);

    /**
     * Paging here uses startpos instead of page_index; status is an int, date is free text.
     */
    @FormUrlEncoded
    @POST("getOrderList")
    Observable<SimpleResponse<List<OrderBean>>> getOrderList(@Field("storeid") String storeId, @Field("status") int status,
                                                             @Field("page_len") int pageLen, @Field("startpos") int startpos, @Field("date") String date);

    @FormUrlEncoded
    @POST("getOrderDetail")
    Observable<SimpleResponse<OrderDetailBean>> getOrderDetail(@Field("orderno") String orderno);

    /**
     * Coordinates are sent as strings, longitude first, with startpos paging like getOrderList.
     */
    @FormUrlEncoded
    @POST("getExpressOrderList")
    Observable<SimpleResponse<List<SinceMatchOrderBean>>> getExpressOrderList(@Field("servicetype") String servicetype, @Field("begintime") String begintime,
                                                                              @Field("longitude") String longitude, @Field("latitude") String latitude,
                                                                              @Field("page_len") int pagelen, @Field("startpos") int startpos);

    @FormUrlEncoded
    @POST("updateOrderStatus")
    Observable<SimpleResponse<Object>> updateOrderStatus(@Field("orderid") String orderid, @Field("status") String status);

    /**
     * Unlike most actions, data is an Integer rather than Object.
     */
    @FormUrlEncoded
    @POST("expressRobOrder")
    Observable<SimpleResponse<Integer>> expressRobOrder(@Field("orderid") String orderid);

    /**
     * Each map entry becomes one part named by its key, with the RequestBody's own content type;
     * Retrofit rejects a null map.
     */
    @Multipart
    @POST("rejectOrder")
    Observable<SimpleResponse<Object>> rejectOrder(@PartMap Map<String, RequestBody> map);

    /**
     * Paging here uses pagestart; type_id is a String, matching SubsidyMoney.getType_id.
     */
    @FormUrlEncoded
    @POST("getSubsidyList")
    Observable<SimpleResponse<List<SubsidyBean>>> getSubsidyList(@Field("storeid") String storeId, @Field("status") int status, @Field("type_id") String typeId,
                                                                 @Field("page_len") int pageLen, @Field("pagestart") int pagestart);

    /**
     * Same fields as getSubsidyList, but the elements parse as Subside3Bean.
     */
    @FormUrlEncoded
    @POST("getSubsidyMap")
    Observable<SimpleResponse<List<Subside3Bean>>> getSubsidyMap(@Field("storeid") String storeId, @Field("status") int status, @Field("type_id") String typeId,
                                                                 @Field("page_len") int pageLen, @Field("pagestart") int pagestart);

    /**
     * Keyed by accountno rather than type_id; getBounsSubsidyDes takes the same fields and returns
     * BounsSubsidyDes rows.
     */
    @FormUrlEncoded
    @POST("getSubsidyDes")
    Observable<SimpleResponse<List<SubsidyDes>>> getSubsidyDes(@Field("storeid") String storeId, @Field("accountno") String accountno,
                                                               @Field("page_len") int pageLen, @Field("pagestart") int pagestart);

    @FormUrlEncoded
    @POST("getBounsSubsidyDes")
    Observable<SimpleResponse<List<BounsSubsidyDes>>> getBounsSubsidyDes(@Field("storeid") String storeId, @Field("accountno") String accountno,
                                                                         @Field("page_len") int pageLen, @Field("pagestart") int pagestart);

    /**
     * ids is one form field, so several ids must already be joined into one string by the caller.
     */
    @FormUrlEncoded
    @POST("confirmSubsidy")
    Observable<SimpleResponse<Object>> confirmSubsidy(@Field("storeid") String storeId, @Field("ids") String subsidyIds);

    @FormUrlEncoded
    @POST("getSubsidyMoney")
    Observable<SimpleResponse<List<SubsidyMoney>>> getSubsidyMoney(@Field("storeid") String storeId);

    /**
     * userid is a String here but an int in changePassword.
     */
    @FormUrlEncoded
    @POST("expressIndexConfig")
    Observable<SimpleResponse<UserBean>> expressIndexConfig(@Field("userid") String userId);
}
