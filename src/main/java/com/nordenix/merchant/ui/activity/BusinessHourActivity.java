/*
 * Lets a merchant view and edit the shop's opening and closing times. The UserBean passed by
 * open() is read from the intent in onCreate and shown in two labels. Tapping either row shows a
 * TimeSelectorPopwindow, and its listener checks the picked time against the other end of the
 * range before setBusinessTime sends it through AccountUtil. A successful save rewrites the label
 * and posts "event_shop_change", which the listener registered in onCreate answers by reloading
 * the account with getBusinessTime. Close times that fall past midnight carry the "(次日)" suffix,
 * and the open-time check reads that suffix back from the close label.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordenix.common.baserx.RxSchedulers;
import com.nordenix.common.commonutils.TimeUtil;
import com.nordenix.merchant.R;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.ui.widgets.TimeSelectorPopwindow;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.Api;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.UserBean;
import com.nordenix.ntk_c.utils.BooleanUtil;

import java.util.Date;

import rx.functions.Action1;

public class BusinessHourActivity extends BaseActivity {
    @BindView(R.id.iv_open_write)
    ImageView ivOpenWrite;
    @BindView(R.id.iv_close_write)
    ImageView ivCloseWrite;
    @BindView(R.id.rl_open_hour)
    RelativeLayout rlOpenHour;
    @BindView(R.id.rl_close_hour)
    RelativeLayout rlCloseHour;
    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.tv_open_shop_hour)
    TextView tvOpenShopHour;
    @BindView(R.id.tv_close_shop_hour)
    TextView tvCloseShopHour;

    /**
     * Account data holding the open and close times. It is set from the intent extra and replaced
     * after each reload, and the close-row picker reads it for its default and for validation.
     */
    private UserBean user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_hour);
        ButterKnife.bind(this);
        // loadExtras has to run before initData, since initData renders from the user it fills in.
        loadExtras();
        initView();
        initData();

        // Any post of this event, including the one setBusinessTime makes after a save, triggers a
        // reload so the user field matches the saved times.
        mRxManager.on("event_shop_change", new Action1<String>() {
            @Override
            public void call(String s) {
                getBusinessTime();
            }
        });
    }


    /**
     * Fetches the account through Api.expressIndexConfig for the current user id, working on an IO
     * thread and delivering on the main thread, then hands the result to AccountManager.login.
     * Only the user field changes; the labels are not redrawn here.
     */
    public void getBusinessTime() {
        Api.getDefault(1).expressIndexConfig(AccountManager.getInst().getUserId())
                .compose(RxSchedulers.<UserBean>io_main())
                .subscribe(new SimpleSubscriber<UserBean>(this, false) {
                    @Override
                    protected void _onNext(UserBean user) {
                        AccountManager.getInst().login(user);
                        // A null response leaves the previous user in place.
                        if (user != null) {
                            BusinessHourActivity.this.user = user;
                        }
                    }
                });
    }

    private void initData() {
        // With no extra, both labels keep their layout text.
        if (user != null) {
            tvOpenShopHour.setText(user.getOpen_time());
            // When BooleanUtil.isTheSameDay reports the two times apart, the close label gets the
            // next-day suffix. This is the same text the open-row check later parses.
            if (BooleanUtil.isTheSameDay(user.getOpen_time(), user.getClose_time())) {
                tvCloseShopHour.setText(user.getClose_time());
            } else {
                tvCloseShopHour.setText(user.getClose_time() + "(次日)");

            }
        }

    }


    private void initView() {
        header.title(getString(R.string.business_hour))
                .autoCancel(this);
    }


    private void loadExtras() {
        user = (UserBean) getIntent().getSerializableExtra("user_bean");
    }

    /**
     * 接口
     *
     * @param type 营业开始时间是2,营业结束时间是3
     * @param value 修改的时间值
     */
    private void setBusinessTime(String type, String value){
        // Passes an empty suffix, so setBusinessTime shows the close value without a next-day
        // mark.
        setBusinessTime(type,value,"");
    }
    /**
     * Sends the type and time through AccountUtil.sinceMatch with a subscriber that shows
     * progress. Only on success does it toast, update the matching label and broadcast the change.
     * timeType is appended only to close labels, e.g. "02:00" with "(次日)" shows "02:00(次日)".
     */
    private void  setBusinessTime(String type, String value, String timeType) {
        AccountUtil.sinceMatch(type,value , new SimpleSubscriber(mContext, true) {

            @Override
            protected void _onNext(Object o) {
                ToastUtil.show(R.string.change_success);
                
                if (type.equals("2")) {
                    tvOpenShopHour.setText(value);

                } else if (type.equals("3")) {
                    if(TextUtils.isEmpty(timeType)){
                        tvCloseShopHour.setText(value);
                    }else{
                        tvCloseShopHour.setText(value+timeType);
                    }
                }
                // onCreate listens for this same event name, so a save is followed by a re-fetch
                // that brings the user field in line with the server.
                mRxManager.post("event_shop_change", "");
            }
        });
    }

    /**
     * Starts the screen with the given account as the "user_bean" extra. loadExtras casts it back
     * from getSerializableExtra, so the object must survive serialization.
     */
    public static void open(Context context, UserBean user) {
        Intent intent = new Intent(context, BusinessHourActivity.class);
        intent.putExtra("user_bean", user);
        context.startActivity(intent);

    }


    @OnClick({R.id.rl_open_hour, R.id.rl_close_hour})
    public void onViewClicked(View view) {
        // Each row first marks itself editable and disables the other row, so only one pencil icon
        // shows while a picker is open.
        switch (view.getId()) {
            case R.id.rl_open_hour:
                ivCloseWrite.setVisibility(View.INVISIBLE);
                tvCloseShopHour.setEnabled(false);

                ivOpenWrite.setVisibility(View.VISIBLE);
                tvOpenShopHour.setEnabled(true);

                String opentTime;
                // Without a saved open time, the picker starts at the current time in HH:mm form.
                if(TextUtils.isEmpty(user.getOpen_time())){
                    opentTime = TimeUtil.getStringByFormat(new Date(), "HH:mm");
                }else{
                    opentTime = user.getOpen_time();
                }

                TimeSelectorPopwindow openTimeSelectorPopwindow = new TimeSelectorPopwindow(this, "1", opentTime,0);
                openTimeSelectorPopwindow.showAtLocation(main, Gravity.BOTTOM, 0, 0);
                openTimeSelectorPopwindow.setTimeListener(new TimeSelectorPopwindow.OnTimeListener() {
                    @Override
                    public void onClick(String day,String hour, String minute) {
                        ivOpenWrite.setVisibility(View.INVISIBLE);
                        tvOpenShopHour.setEnabled(false);
                        Log.e("dafdaf", day+hour +minute);
                        // Built as picked, e.g. hour "09" and minute "30" give "09:30"; parseInt
                        // assumes both parts are numeric.
                        String openTime = hour + ":" +
                                minute;
                        int openHour = Integer.parseInt(hour);
                        int openMinute = Integer.parseInt(minute);
                        // The close label is read rather than the user field, so a close time
                        // saved in this session counts. The label must start with an HH:mm value
                        // or parseInt throws.
                        String closeTime = tvCloseShopHour.getText().toString();
                        if(!TextUtils.isEmpty(closeTime)){
                            int closeHour = Integer.parseInt(closeTime.split(":")[0]);
                            // For an overnight close, the open time must not be earlier than the
                            // close time on the clock. Close "02:00(次日)" splits into hour 2 and
                            // minute text "00(次日)", which is cut to "00". Open 22:30 (22 > 2) is
                            // saved, while open 01:15 (1 < 2) shows time_prompt1. With equal
                            // hours, the open minute must be at least the close minute.
                            if(closeTime.contains("次日")){
                                int closeMinute = Integer.parseInt(closeTime.split(":")[1].substring(0, 2));
                                if(openHour > closeHour){
                                    setBusinessTime("2", openTime);
                                }else if(openHour == closeHour){
                                    if(openMinute < closeMinute){
                                        ToastUtil.show(R.string.time_prompt1);
                                    }else{
                                        setBusinessTime("2", openTime);

                                    }
                                }else{
                                    ToastUtil.show(R.string.time_prompt1);

                                }

                            }else{
                                // For a same-day close, the open time must be strictly earlier.
                                // With close "18:00", open 09:00 is saved, while open 18:00 or
                                // 19:00 shows time_prompt2.
                                int closeMinute = Integer.parseInt(closeTime.split(":")[1]);
                                if(openHour > closeHour){
                                    ToastUtil.show(R.string.time_prompt2);
                                }else if(openHour == closeHour){
                                    if(openMinute < closeMinute){
                                        setBusinessTime("2", openTime);
                                    }else{
                                        ToastUtil.show(R.string.time_prompt2);

                                    }
                                }else{
                                    setBusinessTime("2", openTime);

                                }

                            }
                        } else {
                            // No close time is set yet, so any open time is accepted.
                            setBusinessTime("2", openTime);
                        }
                    }
                });
                // Dismissing the picker without choosing only resets the edit state.
                openTimeSelectorPopwindow.setCancelListener(new TimeSelectorPopwindow.CancelListener() {
                    @Override
                    public void onClick() {
                        ivOpenWrite.setVisibility(View.INVISIBLE);
                        tvOpenShopHour.setEnabled(false);
                    }
                });
                break;
            case R.id.rl_close_hour:
                ivOpenWrite.setVisibility(View.INVISIBLE);
                tvOpenShopHour.setEnabled(false);

                ivCloseWrite.setVisibility(View.VISIBLE);
                tvCloseShopHour.setEnabled(true);
                int currentDayItem;
                // The picker's last argument is 0 when isTheSameDay puts the stored times on one
                // day and 1 otherwise.
                if (BooleanUtil.isTheSameDay(user.getOpen_time(), user.getClose_time())) {
                    currentDayItem = 0;
                } else {
                    currentDayItem = 1;
                }

                String closeTime;
                if(TextUtils.isEmpty(user.getClose_time())){
                    closeTime = TimeUtil.getStringByFormat(new Date(), "HH:mm");
                }else{
                    closeTime = user.getClose_time();
                }

                TimeSelectorPopwindow closeTimeSelectorPopwindow = new TimeSelectorPopwindow(this, "0", closeTime, currentDayItem);
                closeTimeSelectorPopwindow.showAtLocation(main, Gravity.BOTTOM, 0, 0);
                closeTimeSelectorPopwindow.setTimeListener(new TimeSelectorPopwindow.OnTimeListener() {
                    @Override
                    public void onClick(String day, String hour, String minute) {
                        ivCloseWrite.setVisibility(View.INVISIBLE);
                        tvCloseShopHour.setEnabled(false);
                        Log.e("dafdaf", day + hour + minute);
                        String closeTime = hour + ":" +
                                minute;
                        int closeHour = Integer.parseInt(hour);
                        int closeMinute = Integer.parseInt(minute);
                        // This check uses the user field, which the change event refreshes after
                        // an open time is saved. The value must be HH:mm or parseInt throws.
                        String opentTime = user.getOpen_time();
                        // A next-day close must not be later than the open time on the clock, and
                        // equal times are allowed. Open 22:00 with a next-day close of 02:00 gives
                        // 22 > 2 and saves "02:00(次日)". A next-day close of 23:00 gives 22 < 23
                        // and shows time_prompt1. Open 08:30 with a next-day close of 08:30 is
                        // accepted as a full 24-hour span.
                        if (day.equals("次日")) {
                            if (!TextUtils.isEmpty(opentTime)) {
                                int openHour = Integer.parseInt(opentTime.split(":")[0]);
                                int openMinute = Integer.parseInt(opentTime.split(":")[1]);
                                if (openHour > closeHour) {
                                    setBusinessTime("3", closeTime, "(次日)");

                                } else if (openHour == closeHour) {
                                    if (openMinute >= closeMinute) {
                                        setBusinessTime("3", closeTime, "(次日)");

                                    } else {
                                        ToastUtil.show(R.string.time_prompt1);
                                    }
                                } else {
                                    ToastUtil.show(R.string.time_prompt1);

                                }
                            }else{
                                setBusinessTime("3", closeTime, "(次日)");
                            }


                        } else {
                            // A same-day close must be strictly later than the open time. With
                            // open 09:00, 18:00 is saved, while 08:00 or 09:00 shows time_prompt2.
                            if (!TextUtils.isEmpty(opentTime)) {
                                int openHour = Integer.parseInt(opentTime.split(":")[0]);
                                int openMinute = Integer.parseInt(opentTime.split(":")[1]);
                                if (openHour > closeHour) {
                                    ToastUtil.show(R.string.time_prompt2);
                                } else if (openHour == closeHour) {
                                    if (openMinute < closeMinute) {
                                        setBusinessTime("3", closeTime);
                                    } else {
                                        ToastUtil.show(R.string.time_prompt2);

                                    }
                                } else {
                                    setBusinessTime("3", closeTime);
                                }
                            }else{
                                // Without an open time, any same-day close is saved.
                                setBusinessTime("3", closeTime);
                            }

                        }

                    }
                });
                closeTimeSelectorPopwindow.setCancelListener(new TimeSelectorPopwindow.CancelListener() {
                    @Override
                    public void onClick() {
                        ivCloseWrite.setVisibility(View.INVISIBLE);
                        tvCloseShopHour.setEnabled(false);
                    }
                });
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // super runs first, which finishes the activity by default; after that both rows return to
        // their read-only look.
        super.onBackPressed();
        ivOpenWrite.setVisibility(View.INVISIBLE);
        tvOpenShopHour.setEnabled(false);
        ivCloseWrite.setVisibility(View.INVISIBLE);
        tvCloseShopHour.setEnabled(false);
    }
}
