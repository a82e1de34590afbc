/*
 * Shared base for screens: onCreate registers the activity with AppManager and creates an
 * RxManager, and onDestroy reverses both after shutting down the view model. Subclasses call
 * setModel() after super.onCreate. setModel passes the activity and its RxManager into
 * createModel, and BaseFragment reuses the same createModel with its own RxManager.
 */
package com.nordenix.merchant.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.nordenix.common.baseapp.AppManager;
import com.nordenix.common.baserx.RxManager;
import com.nordenix.ntk_c.viewmodel.ViewModel;

import java.lang.reflect.ParameterizedType;

/**
 * Activity基类：mContext、mRxManager、AppManager入栈出栈；setModel()按泛型参数创建ViewModel。
 * setContentView与ButterKnife.bind由子类自己调用。
 */
public abstract class BaseActivity<VM extends ViewModel> extends AppCompatActivity {

    protected Activity mContext;
    protected RxManager mRxManager;
    protected VM mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mRxManager = new RxManager();
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * 创建泛型参数对应的ViewModel并启动
     */
    protected void setModel() {
        // Needs mRxManager, so call it only after onCreate has run.
        mModel = createModel(this, this, mRxManager);
    }

    /** 按 owner 类的泛型参数创建 ViewModel（activity 与 fragment 共用） */
    @SuppressWarnings("unchecked")
    public static <VM extends ViewModel> VM createModel(Object owner, BaseActivity context, RxManager rxManager) {
        // Reads the first type argument of the owner's direct superclass, so the owner must
        // directly extend BaseActivity<X> or BaseFragment<X> with a concrete X. A deeper subclass
        // gets a plain Class here, and the cast fails.
        Class<VM> clazz = (Class<VM>) ((ParameterizedType) owner.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        VM model;
        try {
            // X needs an accessible no-argument constructor; any failure is rethrown unchecked.
            model = clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        model.mContext = context;
        model.mRxManager = rxManager;
        // Context and RxManager are set first so that onStart can already use them.
        model.onStart();
        return model;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.onDestory();
        }
        mRxManager.clear();
        AppManager.getAppManager().removeActivity(this);
    }
}
