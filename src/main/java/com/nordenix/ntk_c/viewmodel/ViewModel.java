/*
 * Base view model that holds an activity, an RxManager and a VMListener, all in public fields, and
 * clears the RxManager on destroy.
 */
package com.nordenix.ntk_c.viewmodel;

import com.nordenix.common.baserx.RxManager;
import com.nordenix.merchant.ui.activity.BaseActivity;

/**
 * viewModel基类
 *
 */

public class ViewModel {

    public static final int DEFAULT = 0x1212;
    public static final int REFRESH = 0x1313;
    public static final int LOADMORE = 0x1414;

    public BaseActivity mContext;
    public RxManager mRxManager;
    public VMListener mVMListener;

    public boolean isErr = false;


    public void onStart(){}

    /**
     * mRxManager is never assigned here, so it stays null unless another class sets it, and this
     * call then does nothing.
     */
    public void onDestory(){
        if(mRxManager != null)
            mRxManager.clear();
    }

    /**
     * 押入控制监听，viewmodel操作所有需要控制的事件都放在监听里
     * @param listener VMListener
     */
    public void setVMListener(VMListener listener){
        mVMListener = listener;
    }
}
