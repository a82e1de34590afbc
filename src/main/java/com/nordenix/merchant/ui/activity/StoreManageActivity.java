/*
 * Lets the merchant open or close the store and switch same-city self delivery on or off, and
 * shows business hours and address, starting from a UserBean passed to open(). Each switch sends a
 * request, and on success posts "event_shop_change". The handler registered in onCreate then
 * reloads the account from the server, stores it through AccountManager.login and redraws the
 * screen from it. Redraws use setCheckedNoEvent, so refreshing a switch never fires the listener
 * that would send another request.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.nordenix.common.baserx.RxSchedulers;
import com.nordenix.merchant.R;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.ui.widgets.PreferenceItem;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.Api;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.UserBean;

import rx.functions.Action1;

public class StoreManageActivity extends BaseActivity {

    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.shop_state_swtich)
    SwitchButton shopStateSwtich;
    @BindView(R.id.pi_business_hour)
    PreferenceItem piBusinessHour;
    @BindView(R.id.shop_match_swtich)
    SwitchButton shopMatchSwtich;
    @BindView(R.id.store_match_ll)
    LinearLayout storeMatchLl;
    @BindView(R.id.tv_store_address)
    TextView tvStoreAddress;
    /**
     * Starts as the intent's bean and may be null; each reload replaces it, so the business-hour
     * screen receives the latest copy.
     */
    private UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store_manage);
        ButterKnife.bind(this);
        // Views are filled from the bean before Listener() attaches the switch listeners, so the
        // initial state sends no request.
        loadExtras();
        initView();
        initData();
        Listener();
        // Any successful switch request posts this event, and the reload it triggers brings the
        // screen in line with the server.
        mRxManager.on("event_shop_change", new Action1<String>() {
            @Override
            public void call(String s) {
                getBusinessTime();
            }
        });
    }

    private void Listener() {
        shopStateSwtich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stateSwtich("1");
                } else {
                    stateSwtich("0");
                }
            }
        });
        shopMatchSwtich.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    matchSwtich("1");
                } else {
                    matchSwtich("0");
                }
            }
        });
    }

    private void initView() {
        header.title(getString(R.string.store_manage)).autoCancel(this);
    }

    private void loadExtras() {
        user = (UserBean) getIntent().getSerializableExtra("user_bean");
    }

    private void initData() {
        if (user != null) {
            updateInfo(user);
        }
    }

    /**
     * Only the value 1 counts as on: shopstatus 1 checks the store switch, support_selfsend 1
     * shows the self-delivery row, and self_send 1 checks its switch. A 0 or any other value means
     * off or hidden.
     */
    private void updateInfo(UserBean user) {
        if (user.getShopstatus() == 1) {
            shopStateSwtich.setCheckedNoEvent(true);
        } else {
            shopStateSwtich.setCheckedNoEvent(false);
        }
        if (user.getSupport_selfsend() == 1) {
            storeMatchLl.setVisibility(View.VISIBLE);
        } else {
            storeMatchLl.setVisibility(View.GONE);
        }

        if (user.getSelf_send() == 1) {
            shopMatchSwtich.setCheckedNoEvent(true);
        } else {
            shopMatchSwtich.setCheckedNoEvent(false);
        }
        piBusinessHour.setSummary(user.getOpenCloseTime());
        tvStoreAddress.setText(user.getShop_Adderss());
    }


    @OnClick(R.id.pi_business_hour)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pi_business_hour:
                // Passes the current user, which is null if the intent carried none and no reload
                // has finished yet.
                BusinessHourActivity.open(this, user);
                break;
        }
    }

    //同城配送
    private void matchSwtich(final String value) {
        // The first argument is always "1", and the switch's new value goes second.
        AccountUtil.sinceMatch("1", value, new SimpleSubscriber(mContext, true) {
            @Override
            protected void _onNext(Object o) {
                // Posted once the server has the new state, so the reload this starts agrees with the switch.
                mRxManager.post("event_shop_change", "");
                if (value.equals("1")) {
                    ToastUtil.show(getString(R.string.zipei));
                } else {
                    ToastUtil.show(getString(R.string.not_zipei));
                }
            }
        });
    }

    //店铺状态
    private void stateSwtich(final String status) {
        AccountUtil.switchStore(status, new SimpleSubscriber(mContext, true) {
            @Override
            protected void _onNext(Object o) {
                mRxManager.post("event_shop_change", "");
                if (status.equals("1")) {
                    ToastUtil.show(getString(R.string.have_set_up_shop));
                } else {
                    ToastUtil.show(getString(R.string.have_put_up_shop));
                }
            }
        });
    }

    public static void open(Context context, UserBean user) {
        Intent intent = new Intent(context, StoreManageActivity.class);
        intent.putExtra("user_bean", user);
        context.startActivity(intent);
    }

    public void getBusinessTime() {
        // io_main delivers the response on the main thread, which lets updateInfo touch views
        // directly.
        Api.getDefault(1).expressIndexConfig(AccountManager.getInst().getUserId()).compose(RxSchedulers.io_main())
                .subscribe(new SimpleSubscriber<UserBean>(this, false) {

                    @Override
                    protected void _onNext(UserBean userBean) {
                        // The fresh bean becomes the stored account before the screen is redrawn
                        // from it.
                        AccountManager.getInst().login(userBean);

                        if (userBean != null) {
                            user=userBean;
                            updateInfo(userBean);
                        }
                    }
                });
    }
}
