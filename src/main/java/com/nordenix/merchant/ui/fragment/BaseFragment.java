/*
 * Fragment counterpart of BaseActivity: it keeps the attach context, one RxManager per fragment
 * instance, and a view model built by BaseActivity.createModel.
 */
package com.nordenix.merchant.ui.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nordenix.common.baserx.RxManager;
import com.nordenix.merchant.ui.activity.BaseActivity;
import com.nordenix.ntk_c.viewmodel.ViewModel;


/**
 * Fragment基类：mContext、mRxManager（视图销毁时取消订阅）；setModel()按泛型参数创建ViewModel
 */
public abstract class BaseFragment<VM extends ViewModel> extends Fragment {

    protected Context mContext;
    protected RxManager mRxManager = new RxManager();
    protected VM mModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * 创建泛型参数对应的ViewModel并启动
     */
    protected void setModel() {
        // The host activity must be a BaseActivity. The model shares this fragment's RxManager, so
        // the model's subscriptions are also cleared when the view is destroyed.
        mModel = BaseActivity.createModel(this, (BaseActivity) getActivity(), mRxManager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView/onStart里的订阅在这里取消，重建视图时重新订阅
        mRxManager.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.onDestory();
        }
    }
}
