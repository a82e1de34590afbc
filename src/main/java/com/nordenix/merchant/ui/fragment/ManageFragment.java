/*
 * Shows the "me" tab: the user's avatar, name and mobile, today's payment amount and order count,
 * and whether the shop is open. It first draws the cached UserBean from AccountManager. It then
 * fetches the index config on creation, on a click_tab event for position 2 and on
 * event_shop_change, storing each reply in AccountManager and redrawing when the reply is
 * non-null. Its buttons open settings, store management, sales activities and withdrawal. A logout
 * result from settings logs out on the server, then clears local state and opens the login screen.
 */
package com.nordenix.merchant.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.nordenix.common.baserx.RxSchedulers;
import com.nordenix.merchant.R;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.service.LocationListener;
import com.nordenix.merchant.ui.activity.LoginActivity;
import com.nordenix.merchant.ui.activity.SalesPromotionActivity;
import com.nordenix.merchant.ui.activity.SettingsActivity;
import com.nordenix.merchant.ui.activity.StoreManageActivity;
import com.nordenix.merchant.ui.activity.WithdrawActivity;
import com.nordenix.merchant.util.impl.ITabActivity;
import com.nordenix.merchant.util.impl.ITabFragment;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.FormatUtil;
import com.nordenix.ntk_c.api.Api;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.UserBean;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.functions.Action1;

/**
 * 我的
 */
public class ManageFragment extends BaseFragment implements ITabFragment {
    @BindView(R.id.statusBar)
    View statusBar;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.user_image_circularImage)
    CircleImageView userImageCircularImage;
    @BindView(R.id.user_state)
    ImageView userState;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_mobile)
    TextView userMobile;
    @BindView(R.id.today_payment_amount)
    TextView todayPaymentAmount;
    @BindView(R.id.today_receive_order)
    TextView todayReceiveOrder;
    Unbinder unbinder;
    /**
     * Last known user: cached at start, then replaced by each non-null reply.
     * StoreManageActivity.open receives it as is, so it can still be null when no one is logged in
     * and no reply has come.
     */
    private UserBean user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage, null);
        unbinder = ButterKnife.bind(this, view);
        statusBar.setBackgroundColor(Color.TRANSPARENT);
        initData();
        getAmountQuantity();

        mRxManager.<Integer>on("click_tab", new Action1<Integer>() {
            @Override
            public void call(Integer position) {
                if (position == 2) {
                    getAmountQuantity();
                }
            }
        });

        mRxManager.<String>on("event_shop_change", new Action1<String>() {
            @Override
            public void call(String s) {
                getAmountQuantity();
            }
        });
        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers as tab 2 with the host, the same index the click_tab handler reacts to.
        if (context instanceof ITabActivity) {
            ((ITabActivity) context).setFragmentCallback(2, this);
        }
    }

    private void getAmountQuantity() {
        Api.getDefault(1).expressIndexConfig(AccountManager.getInst().getUserId())
                .compose(RxSchedulers.<UserBean>io_main())
                // The answer is dropped once the view is gone (mRxManager is cleared with it).
                .subscribe(mRxManager.add(new SimpleSubscriber<UserBean>(getContext(), false) {
                    @Override
                    protected void _onNext(UserBean config) {
                        // Unlike HomeFragment, the reply is stored through login without checking
                        // isLogin, and a null reply is passed on too.
                        AccountManager.getInst().login(config);
                        if (config != null) {
                            user = config;
                            updateInfo(config);
                        }
                    }
                }));
    }

    /**
     * Shows cached data at once, so the screen is filled before the network reply arrives. With no
     * user, only the not-logged-in name is shown and the state icon is hidden.
     */
    private void initData() {
        user = AccountManager.getInst().getUser();
        if (user != null) {
            updateInfo(user);
        } else {
            userState.setVisibility(View.INVISIBLE);
            userName.setText(getString(R.string.not_login));
        }
    }

    /**
     * The mobile number comes from AccountManager, not from config. todayMoney goes through
     * Double.parseDouble, which throws on a value that is not a number, before FormatUtil formats
     * it.
     */
    private void updateInfo(UserBean config) {
        Glide.with(getActivity()).load(config.getIcon()).placeholder(R.drawable.logo).error(R.drawable.logo).into(userImageCircularImage);
        userState.setVisibility(View.VISIBLE);
        userName.setText(config.getTruename());
        userMobile.setText(AccountManager.getInst().getUserMobile());
        todayPaymentAmount.setText(FormatUtil.getFormatStr(Double.parseDouble(config.getTodayMoney())));
        todayReceiveOrder.setText(config.getTodayOrder());
        // Shop status 1 shows the in-business icon, and any other value shows the resting icon.
        if (config.getShopstatus() == 1) {
            userState.setImageResource(R.drawable.in_the_business);
        } else {
            userState.setImageResource(R.drawable.in_the_rest);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_setting, R.id.ptv_store_manage, R.id.ptv_sales_activity, R.id.ptv_withdrawal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_setting:
                // REQUEST_SETTINGS pairs with onActivityResult, where RESULT_LOGOUT from settings
                // means log out.
                startActivityForResult(new Intent(getActivity(), SettingsActivity.class), SettingsActivity.REQUEST_SETTINGS);
                break;
            case R.id.ptv_store_manage:
                StoreManageActivity.open(getContext(), user);
                break;
            case R.id.ptv_sales_activity:
                startActivity(new Intent(getActivity(), SalesPromotionActivity.class));
                break;
            case R.id.ptv_withdrawal:
                startActivity(new Intent(getActivity(), WithdrawActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SettingsActivity.REQUEST_SETTINGS: //退出
                if (resultCode == SettingsActivity.RESULT_LOGOUT) {
                    LogOut();
                }
                break;
        }
    }

    /**
     * Local state is cleared only after the server confirms the logout. Location updates stop, the
     * account is cleared, the login screen opens and the host activity finishes, so Back does not
     * return to it.
     */
    private void LogOut() {
        AccountUtil.logOut(new SimpleSubscriber<String>(getContext(), true) {
            @Override
            protected void _onNext(String s) {
                LocationListener.getInst().stopLocation();
                AccountManager.getInst().logout();
                startActivity(new Intent(getContext(), LoginActivity.class));
                getActivity().finish();
            }
        });
    }


    /**
     * Always false, so this fragment never consumes the back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
