/*
 * Fetches subsidy lists, details and totals for the logged-in store, and confirms selected subsidy
 * amounts. The list and detail requests check their inputs first and return silently on bad input.
 * In that case no request is made and the subscriber is never called, so callers get no callback
 * at all. requestNetConfirm asks the user for confirmation in a dialog, then commit joins the
 * selected ids, posts them, and on success broadcasts a refresh over RxBus and clears the caller's
 * list.
 */
package com.nordenix.merchant.util.net;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nordenix.common.baseapp.AppManager;
import com.nordenix.common.baserx.RxBus;
import com.nordenix.common.baserx.RxSchedulers;
import com.nordenix.common.commonutils.ToastUitl;
import com.nordenix.merchant.R;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.activity.SubsidyActivity;
import com.nordenix.ntk_c.api.Api;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SubsidyBean;

import java.util.List;

public class SubsidyUtil {

    public static void getSubsidyList(int status, int pagestart, String typdId, SimpleSubscriber subscriber) {
        // The HAS_PAY status is not fetched here. getSubsidy3List covers that status through
        // getSubsidyMap.
        if (status == SubsidyActivity.Companion.getHAS_PAY())
            return;
        if (TextUtils.isEmpty(typdId))
            return;
        // Page size is fixed at 10, with pagestart as the offset.
        Api.getDefault(1).getSubsidyList(AccountManager.getInst().getStoreId(), status, typdId, 10,  pagestart)
                .compose(RxSchedulers.io_main())
                .subscribe(subscriber);
    }
    public static void getSubsidy3List(int pagestart, String typdId, SimpleSubscriber subscriber) {
        if (TextUtils.isEmpty(typdId))
            return;
        // Always requests the HAS_PAY status, through a different endpoint than getSubsidyList.
        Api.getDefault(1).getSubsidyMap(AccountManager.getInst().getStoreId(), SubsidyActivity.Companion.getHAS_PAY(), typdId, 10, pagestart)
                .compose(RxSchedulers.io_main())
                .subscribe(subscriber);
    }
    /**
     * @param subscriber
     */
    public static void getSubsidyDes(int pagestart, String accountno, SimpleSubscriber subscriber) {
        // An empty or null account number means no request and no callback.
        if (TextUtils.isEmpty(accountno))
            return;

        Api.getDefault(1).getSubsidyDes(AccountManager.getInst().getStoreId(), accountno, 10, pagestart)
                .compose(RxSchedulers.io_main())
                .subscribe(subscriber);
    }
    public static void getBounsSubsidyDes(int pagestart, String accountno, SimpleSubscriber subscriber) {
        if (TextUtils.isEmpty(accountno))
            return;

        // Same guard and paging as getSubsidyDes, but calls the bonus detail endpoint.
        Api.getDefault(1).getBounsSubsidyDes(AccountManager.getInst().getStoreId(), accountno, 10, pagestart)
                .compose(RxSchedulers.io_main())
                .subscribe(subscriber);
    }
    /**
     * @param selectData
     */
    public static void requestNetConfirm(final List<SubsidyBean> selectData) {

        // A null or empty selection only shows a toast asking the user to tick amounts.
        if (selectData != null && !selectData.isEmpty()) {
            // The dialog is built on AppManager's current activity. Cancelling just closes it, and
            // only the positive button leads to commit.
            new MaterialDialog.Builder(AppManager.getAppManager().currentActivity())
                    .content("是否提交金额确认?")
                    .negativeText("取消")
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            commit(selectData);
                        }
                    }).show();
        } else
            ToastUitl.showShort("请勾选要确认的金额!");
    }
    private static void commit(final List<SubsidyBean> selectData) {
        // Joins the ids with commas and no trailing comma. For example, ids 3, 7 and 9 give
        // "3,7,9", and a single id 5 gives "5".
        String subSidyId = "";
        for (int i = 0; i < selectData.size(); i++) {
            SubsidyBean subsidyBean = selectData.get(i);
            if (i == selectData.size() - 1)
                subSidyId += subsidyBean.getId();
            else
                subSidyId += subsidyBean.getId()+",";
        }
        Api.getDefault(1).confirmSubsidy(AccountManager.getInst().getStoreId(), subSidyId)
                .compose(RxSchedulers.<Object>io_main())
                .subscribe(new SimpleSubscriber<Object>() {

                    @Override
                    protected void _onNext(Object string) {
                        ToastUitl.showToastWithImg("金额确认成功", R.drawable.ic_success);
                        // The "refresh_subsidy" event lets subscribed screens reload. Clearing the
                        // list afterwards empties the caller's own selection, so it cannot be
                        // confirmed twice.
                        RxBus.getInstance().post("refresh_subsidy", "");
                        selectData.clear();
                    }

                    @Override
                    protected void _onError(String error) {
                        // Runs SimpleSubscriber's default error handling before showing the
                        // failure toast.
                        super._onError(error);
                        ToastUitl.showToastWithImg("金额确认失败", R.drawable.ic_warm);

                    }
                });
    }

    /**
     * @param subscriber
     * @describe 获取补贴总金额
     */
    public static void getSubsidyMoney(SimpleSubscriber subscriber) {

        // Has no input guard. It always requests the total for the current store id.
        Api.getDefault(1).getSubsidyMoney(AccountManager.getInst().getStoreId())
                .compose(RxSchedulers.io_main())
                .subscribe(subscriber);
    }
}
