/*
 * Adapts an RxJava subscriber to the app's SimpleResponse envelope. onStart can show a loading
 * view. onNext sends success data to the subclass's _onNext and routes other result codes to
 * _onError or a fixed toast. onError and onCompleted cancel the loading view. With a cache key,
 * successful data is also stored through HawkUtil. On a failed request, the cached value (or null
 * if the read fails) is replayed through _onNext, and the error appears as a plain toast instead
 * of going through _onError.
 */
package com.nordenix.ntk_c.api;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.Toast;

import com.chad.library.R;
import com.nordenix.common.baserx.ServerException;
import com.nordenix.common.commonutils.HawkUtil;
import com.nordenix.common.commonutils.NetWorkUtils;
import com.nordenix.common.commonutils.ToastUitl;
import com.nordenix.common.commonwidget.LoadingView;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.util.common.LogUtil;

import rx.Subscriber;

public abstract class SimpleSubscriber<T> extends Subscriber<SimpleResponse<T>> {
    private Context mContext;
    /**
     * Read in onStart to build and show mDialog, and again in onError and onCompleted to cancel
     * it, so it should not change between those calls.
     */
    private boolean showDialog = true;
    /**
     * True only when a non-empty cache key reached the four-argument constructor; it switches on
     * both the write of fresh data and the offline fallback.
     */
    private boolean isPostCache = false;
    private LoadingView mDialog;
    private String cacheKey;
    private String msg;
    private boolean showOnstart;
    /**
     * When set, onStart can start its spinner, and closeRefresh stops it in both onNext and
     * onError.
     */
    private SwipeRefreshLayout RefreshLayout;

    /**
     * Leaves isPostCache false, so nothing is cached or replayed.
     */
    public SimpleSubscriber(Context context, String msg, boolean showDialog) {
        this.mContext = context;
        this.msg = msg;
        this.showDialog = showDialog;
    }

    //手动控制diaolog
    public void showDialog() {
        // Affects display only if called before onStart, which is where the flag decides whether
        // to show the view.
        this.showDialog = true;
    }

    public void hideDialog() {
        this.showDialog = false;
    }

    public SimpleSubscriber(Context context, String msg, boolean showDialog, String cacheKey) {
        this.mContext = context;
        this.showDialog = showDialog;
        // A null or empty key disables caching; for example, "" gives isPostCache false.
        isPostCache = !TextUtils.isEmpty(cacheKey);
        this.cacheKey = cacheKey;
        this.msg = msg;
    }

    public SimpleSubscriber(Context context, boolean showDialog, String cacheKey) {
        // Fills in the shared loading text from application resources.
        this(context, MyApplication.getAppContext().getString(R.string.loading), showDialog, cacheKey);
    }

    public SimpleSubscriber(Context context) {
        this(context, MyApplication.getAppContext().getString(R.string.loading), true);
    }

    public SimpleSubscriber(Context context, boolean showDialog) {
        this(context, MyApplication.getAppContext().getString(R.string.loading), showDialog);
    }

    public SimpleSubscriber() {
        // Null context and showDialog false, so onStart never builds a LoadingView.
        this(null, null, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        if (showDialog) {
            // Keeps one LoadingView per subscriber, so a repeated onStart shows the same view
            // again instead of creating another.
            if(mDialog==null)
                mDialog = new LoadingView(mContext).show();
            mDialog.show();
        }
        if (showOnstart && RefreshLayout != null)
            RefreshLayout.setRefreshing(true);

    }


    @Override
    public void onNext(SimpleResponse simpleRespose) {
        // Stops the spinner before any branch, whatever the result code.
        closeRefresh();
        // Branches are tried in order, so a response matching several predicates takes the first;
        // success wins over every error check.
        if (simpleRespose.isSuccess()) {
            // Unchecked cast, because the override takes the raw SimpleResponse type.
            _onNext((T) simpleRespose.data);
            // cache for 30 days (in seconds)
            if (isPostCache)
                HawkUtil.putAsync(cacheKey, simpleRespose.data, 2592000);
        } else if (simpleRespose.isCodeErr()) {
            // Falls back to the resource text on null or empty msg; the isErr branch below falls
            // back only on null, so an empty msg there is passed on as "".
            _onError(TextUtils.isEmpty(simpleRespose.msg) ? MyApplication.getStr(com.nordenix.merchant.R.string.data_request_err) : simpleRespose.msg);
        } else if (simpleRespose.isErr()) {
            _onError(simpleRespose.msg == null ? MyApplication.getStr(com.nordenix.merchant.R.string.data_request_err) : simpleRespose.msg);
        } else if (simpleRespose.needLogin()) {//需要登陆
            String message = simpleRespose.msg == null ? "请先登录" : simpleRespose.msg;
            // The warning-icon toast is used only when msg was null or equals the default text;
            // any other login message goes to _onError.
            if ("请先登录".equals(message))
                ToastUitl.showToastWithImg(message, com.nordenix.merchant.R.drawable.ic_warm);
            else
                _onError(message);
        } else if (simpleRespose.requestMsgCodeFailure()) {//验证码获取失败
            ToastUitl.showShort("获取验证码失败,请稍后重试");
        } else if (simpleRespose.disableCancal()) {//不能取消订单
            ToastUitl.showShort("商户已配货,订单不能取消,请刷新页面");
        } else {
            // Codes matching none of the predicates get a literal fallback message when msg is
            // null.
            _onError(simpleRespose.msg == null ? "数据请求失败" : simpleRespose.msg);
        }
    }

    protected abstract void _onNext(T data);

    /**
     * Default error display; subclasses override it to react on screen as well.
     */
    protected void _onError(String message) {
        ToastUitl.showSafeShort(message);
    }

    private void closeRefresh() {
        if (RefreshLayout != null)
            RefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    RefreshLayout.setRefreshing(false);
                }
            });
    }

    @Override
    public void onError(Throwable e) {
        closeRefresh();
        LogUtil.exception(e);
        if (showDialog)
            mDialog.cancel();
        if (isPostCache)//离线缓存
            HawkUtil.getAsync(cacheKey, new Subscriber<T>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    _onNext(null);
                }

                @Override
                public void onNext(T t) {
                    _onNext(t); //缓存
                }
            });
        // Checked in order: no connection first, then a ServerException's own message, else the
        // generic network error. With caching on, the text is a plain toast, because _onNext is
        // already being fed the cached data.
        if (!NetWorkUtils.isNetConnected(MyApplication.getAppContext())) {
            String err = MyApplication.getAppContext().getString(com.nordenix.merchant.R.string.no_net);
            if (isPostCache)
                Toast.makeText(MyApplication.getAppContext(), err, Toast.LENGTH_SHORT).show();
            else
                _onError(err);
        } else if (e instanceof ServerException) {
            if (isPostCache)
                Toast.makeText(MyApplication.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            else
                _onError(e.getMessage());
        } else {
            String err = MyApplication.getAppContext().getString(com.nordenix.merchant.R.string.net_error);
            if (isPostCache)
                Toast.makeText(MyApplication.getAppContext(), err, Toast.LENGTH_SHORT).show();
            else
                _onError(err);
        }
    }

    @Override
    public void onCompleted() {
        // Closes only the dialog; the spinner was already stopped in onNext.
        if (showDialog)
            mDialog.cancel();
    }
}
