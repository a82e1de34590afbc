/*
 * Hosts three bottom tabs, built from three parallel arrays in which index i gives a tab's
 * fragment class, icon and label. onCreate makes the status bar translucent before setContentView,
 * builds the tabs, asks the server for a newer version and calls AccountUtil.checkSSO. A tab click
 * switches the tab and posts "click_tab" with the tab's index. Fragments register through
 * setFragmentCallback, so a Back press is first offered to the current tab's fragment, and only
 * then does leaving need two presses within two seconds.
 */
package com.nordenix.merchant.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nordenix.merchant.R;
import com.nordenix.merchant.jpush.UpdateDialog;
import com.nordenix.merchant.ui.fragment.HomeFragment;
import com.nordenix.merchant.ui.fragment.ManageFragment;
import com.nordenix.merchant.ui.fragment.OrderFragment;
import com.nordenix.merchant.ui.fragment.TabFragmentHost;
import com.nordenix.merchant.util.impl.ITabActivity;
import com.nordenix.merchant.util.impl.ITabFragment;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.StatusBarUtils;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.AppVersionInfo;
import com.nordenix.ntk_c.utils.VersionUtil;

public class MainActivity extends BaseActivity implements ITabActivity, View.OnClickListener {

    /**
     * Static, so the last Back time is shared by every MainActivity instance in the process. The
     * starting value 0 makes the first press always show the tip.
     */
    private static long mFirstBackTime = 0;

    private LayoutInflater layoutInflater;

    /**
     * The three arrays must keep the same length and order, because initFragment loops over
     * fragmentArray.length and indexes the other two with the same i.
     */
    private final Class fragmentArray[] = {HomeFragment.class, OrderFragment.class, ManageFragment.class};

    private int mImageViewArray[] = {R.drawable.tab_home, R.drawable.tab_order, R.drawable.tab_mine};

    private String mTextviewArray[] = {"首页", "订单", "管理"};

    private TabFragmentHost mTabHost;

    private SparseArray<ITabFragment> mFragmentArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initStatusbar();
        setContentView(R.layout.activity_main);

        initView();
        checkUpdate();
        AccountUtil.checkSSO();
    }

    //初始化状态栏
    private void initStatusbar() {
        StatusBarUtils.setTranslucent(mContext, 0);
    }

    private void checkUpdate(){
        // Sends the installed versionCode. A non-null reply opens UpdateDialog, and a null reply
        // does nothing.
        int versionCode = VersionUtil.getAppVersionCode(mContext);
        AccountUtil.CheckUpdateApp(versionCode, new SimpleSubscriber<AppVersionInfo>(mContext,false) {
            @Override
            protected void _onNext(AppVersionInfo appVersionInfo) {
                if(appVersionInfo!=null)//去更新
                    new UpdateDialog(mContext,appVersionInfo).show();
            }
        });
    }

    private void initView() {
        mTabHost = findViewById(R.id.fragment_tabhost);

        layoutInflater = LayoutInflater.from(this);

        initFragment();

    }

    private void initFragment() {
        // setup must run before any addTab call; fl_content is the container the tab fragments are
        // placed in.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.fl_content);

        int count = fragmentArray.length;
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
            mTabHost.getTabWidget().setDividerDrawable(null);
            //设置id
            View tabView = mTabHost.getTabWidget().getChildAt(i);
            tabView.setId(i);
            tabView.setOnClickListener(this);
        }
    }

    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.item_tab_view, null);

        ImageView imageView = view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);

        return view;
    }

    @Override
    public void setFragmentCallback(int id, ITabFragment fragment) {
        // The map is created lazily. onBackPressed looks entries up by getCurrentTab, so a
        // fragment must register with its own tab index to receive Back presses.
        if (mFragmentArray == null) mFragmentArray = new SparseArray<>();
        mFragmentArray.put(id, fragment);
    }

    public static void open(Activity activity){
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    public void onClick(View v) {
        setCurrentTab(v.getId());
        mRxManager.post("click_tab", v.getId() );
    }

    public void setCurrentTab(int id) {
        mTabHost.setCurrentTab(id);
    }

    @Override
    public void onBackPressed() {
        if (mFragmentArray != null && mFragmentArray.size() > 0) {
            int id = mTabHost.getCurrentTab();
            if ((mFragmentArray.get(id)) != null) {
                // A fragment returns true to consume the press, which skips the exit logic.
                if (mFragmentArray.get(id).onBackPressed()) return;
            }
        }
        // Example: a press at t=10000 shows the tip and records 10000. A press at 11500 exits,
        // because 12000 is not below 11500. A press at 13000 instead shows the tip again. The time
        // is recorded after every press, including the one that exits.
        if (mFirstBackTime + 2000 < System.currentTimeMillis()) {
            ToastUtil.show(R.string.tip_back_pressed);
        } else {
            super.onBackPressed();
        }
        mFirstBackTime = System.currentTimeMillis();
    }
}
