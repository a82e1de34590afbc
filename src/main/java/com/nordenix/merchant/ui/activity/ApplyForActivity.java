/*
 * Shows one sales promotion passed in through the launching intent and lets the merchant apply to
 * join it. open() puts the promotion in the intent, and onCreate reads it back in loadExtras
 * before drawing it in initView, because initView reads salesPromotionBean. When the promotion's
 * activity_expire_range is 1, the screen also asks for a start day and an end day. Two calendar
 * dialogs pick them and keep the start no later than the end, and the apply button reads them back
 * from the two items' summaries. A successful request closes the screen and posts an event named
 * event_sales_apply.
 */
package com.nordenix.merchant.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordenix.common.commonutils.TimeUtil;
import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.CalendarDialog;
import com.nordenix.merchant.ui.widgets.HeaderLayout;
import com.nordenix.merchant.ui.widgets.ImageCycleView;
import com.nordenix.merchant.ui.widgets.PreferenceItem;
import com.nordenix.merchant.util.net.AccountUtil;
import com.nordenix.merchant.util.ui.PixelUtil;
import com.nordenix.merchant.util.ui.ToastUtil;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.SalesPromotionBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApplyForActivity extends BaseActivity{

    @BindView(R.id.header)
    HeaderLayout header;
    @BindView(R.id.banner)
    ImageCycleView banner;
    @BindView(R.id.activity_instruction)
    TextView activityInstruction;
    @BindView(R.id.pi_start_time)
    PreferenceItem piStartTime;
    @BindView(R.id.pi_end_time)
    PreferenceItem piEndTime;
    @BindView(R.id.activity_time)
    LinearLayout activityTime;
    @BindView(R.id.bt_apply_for)
    Button btApplyFor;
    /**
     * Set once from the intent extra; if the screen was started without one it stays null and
     * initView draws nothing from it.
     */
    private SalesPromotionBean salesPromotionBean;
    /**
     * Day strings sent with the request. They are assigned only when the apply button is pressed
     * on a promotion whose range flag is 1, so for other promotions they keep their default null.
     */
    private String trade_begin,trade_end;
    /**
     * Last day picked in either calendar dialog, shared by both so each dialog opens on it; it is
     * updated even when the pick is then refused for breaking the start-before-end order.
     */
    private Date mSelectDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for);
        ButterKnife.bind(this);
        loadExtras();
        initView();
    }

    private void loadExtras() {
        salesPromotionBean=(SalesPromotionBean) getIntent().getSerializableExtra("sales_promotion_bean");
    }

    private void initView() {
        header.title(getString(R.string.apply_for_activity)).autoCancel(this);
        banner.setIndicatorPadding(PixelUtil.dp2px(16));
        if (salesPromotionBean!=null){
            ArrayList<ImageCycleView.ImageInfo> bannerList = new ArrayList<>();
            // With no detail images the banner still gets one entry with an empty address, so
            // loadData is never handed an empty list.
            if (salesPromotionBean.getActivity_img_detail() != null && !salesPromotionBean.getActivity_img_detail().isEmpty()) {
                for (String icon : salesPromotionBean.getActivity_img_detail()) {
                    bannerList.add(new ImageCycleView.ImageInfo(icon));
                }
            } else {
                bannerList.add(new ImageCycleView.ImageInfo(""));
            }
            banner.loadData(bannerList);
            List<String> descriptions = salesPromotionBean.getActivity_description();
            // Joins the description items with a blank line between them: [A, B, C] becomes A,
            // blank line, B, blank line, C. An empty item at the front leaves description empty,
            // so the next item is taken as the first.
            String description="";
            for (String item : descriptions) {
                if (description.equals("")) {
                    description = item;
                    continue;
                }
                description += "\n\n" + item;
            }
            activityInstruction.setText(description);
            // Only a range flag of 1 shows the start and end rows; any other value hides them, and
            // the apply button then skips the date check.
            if (salesPromotionBean.getActivity_expire_range()==1){
                activityTime.setVisibility(View.VISIBLE);
            }else{
                activityTime.setVisibility(View.GONE);
            }
        }
    }


    @OnClick({R.id.pi_start_time, R.id.pi_end_time, R.id.bt_apply_for})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pi_start_time:
                CalendarDialog startCalendarDialog=new CalendarDialog(mContext,mSelectDate);
                startCalendarDialog.show();
                startCalendarDialog.setOnDateListener(new CalendarDialog.onDateListener() {
                    @Override
                    public void onDateChange(Date selectDate) {
                        mSelectDate=selectDate;
                        // Both days are compared as yyyy-MM-dd strings parsed back into millis, so
                        // the time of day is dropped and an equal start and end pass the >= test.
                        String time=TimeUtil.getStringByFormat(selectDate,"yyyy-MM-dd");
                        String endTimeStr=piEndTime.getSummary();
                        if (!TextUtils.isEmpty(endTimeStr)){
                            long startTime=TimeUtil.getDatelongMills("yyyy-MM-dd", time);
                            long endTime=TimeUtil.getDatelongMills("yyyy-MM-dd", endTimeStr);
                            if (endTime >= startTime){
                                piStartTime.setSummary(time);
                            }else {
                                // A start later than the chosen end is refused: the summary keeps
                                // its old value and a toast reports that the end must not come
                                // before the start.
                                ToastUtil.show("活动结束时间必须大于等于活动开始时间");
                            }
                        }else {
                            // No end chosen yet, so any start is accepted.
                            piStartTime.setSummary(time);
                        }
                    }
                });
                break;
            case R.id.pi_end_time:
                CalendarDialog endCalendarDialog=new CalendarDialog(mContext,mSelectDate);
                endCalendarDialog.show();
                endCalendarDialog.setOnDateListener(new CalendarDialog.onDateListener() {
                    @Override
                    public void onDateChange(Date selectDate) {
                        mSelectDate=selectDate;
                        String time=TimeUtil.getStringByFormat(selectDate,"yyyy-MM-dd");
                        String startTimeStr=piStartTime.getSummary();
                        // Mirrors the start dialog: the new end is kept only if it falls on or
                        // after the start already shown, and with no start yet any end is
                        // accepted.
                        if (!TextUtils.isEmpty(startTimeStr)){
                            long endTime=TimeUtil.getDatelongMills("yyyy-MM-dd", time);
                            long startTime=TimeUtil.getDatelongMills("yyyy-MM-dd", startTimeStr);
                            if (endTime >= startTime){
                                piEndTime.setSummary(time);
                            }else {
                                ToastUtil.show("活动结束时间必须大于等于活动开始时间");
                            }
                        }else {
                            piEndTime.setSummary(time);
                        }
                    }
                });
                break;
            case R.id.bt_apply_for:
                // Dates are required only for range flag 1. Both summaries must be non-empty, or a
                // toast asks for the activity time and nothing is sent.
                if (salesPromotionBean.getActivity_expire_range()==1){
                    trade_begin=piStartTime.getSummary();
                    trade_end=piEndTime.getSummary();
                    if (!TextUtils.isEmpty(trade_begin)&&!TextUtils.isEmpty(trade_end)){
                        applyForActivity();
                    }else {
                        ToastUtil.show("活动时间不能为空");
                    }
                }else {
                    // Other promotions are applied for without dates.
                    applyForActivity();
                }
                break;
        }
    }

    private void applyForActivity() {
        // Sends the promotion id with the two day strings. On success it shows the submit toast,
        // finishes the screen and posts event_sales_apply with an empty payload through
        // mRxManager; any other outcome is left to SimpleSubscriber.
        AccountUtil.applyForActivity(salesPromotionBean.getActivity_id(), trade_begin, trade_end, new SimpleSubscriber(mContext,true) {
            @Override
            protected void _onNext(Object o) {
                ToastUtil.show(R.string.submit_success);
                finish();
                mRxManager.post("event_sales_apply","");
            }
        });
    }

    /**
     * Entry point for this screen. The promotion travels as a Serializable extra under the same
     * key that loadExtras reads, so the two keys must stay equal.
     */
    public static void open(Context context,SalesPromotionBean salesPromotionBean) {
        Intent intent = new Intent(context, ApplyForActivity.class);
        intent.putExtra("sales_promotion_bean",salesPromotionBean);
        context.startActivity(intent);
    }



}
