/*
 * Bottom time picker for business hours, built from WheelViews with text adapters: a day wheel, an
 * hour wheel of 24 items and a minute wheel of 60. The constructor sets the adapters first, then
 * the starting positions from dayItem and currentTime. Confirm reports the day label and the
 * zero-padded hour and minute. Every other way of closing ends in onDismiss, which calls the
 * cancel listener only when confirm was not pressed.
 */
package com.nordenix.merchant.ui.widgets;

import android.app.Activity;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenix.merchant.R;
import com.nordenix.merchant.ui.widgets.wheelview.WheelView;
import com.nordenix.merchant.ui.widgets.wheelview.adapter.WheelViewAdapter;

/**
 * 营业时间选择: 时、分两个滚轮; 关店时间 (type "0") 另有 当日/次日 滚轮.
 * 确定回调 OnTimeListener (时、分为两位数字); 取消或点外部关闭回调 CancelListener.
 */
public class TimeSelectorPopwindow extends PopupWindow {

    /**
     * Indexes 0 and 1 match the dayItem values and the day wheel positions.
     */
    private static final String[] DAYS = {"当日", "次日"};

    private final WheelView mWheelDay;
    private final WheelView mWheelHour;
    private final WheelView mWheelMinute;
    private OnTimeListener mTimeListener;
    private CancelListener mCancelListener;
    private boolean mConfirmed;

    /**
     * @param type        "1" 开店时间, "0" 关店时间
     * @param currentTime 初始时间 "HH:mm"
     * @param dayItem     初始日期项: 0 当日, 1 次日
     */
    public TimeSelectorPopwindow(Activity activity, String type, String currentTime, int dayItem) {
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.widget_time_selector, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Outside touches dismiss the popup, which also ends in the dismiss listener below.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = view.findViewById(R.id.widget_time_title);
        // Only "1" gets the opening title; any other type value gets the closing title.
        title.setText("1".equals(type) ? R.string.widget_open_time : R.string.widget_close_time);

        mWheelDay = view.findViewById(R.id.widget_wheel_day);
        mWheelHour = view.findViewById(R.id.widget_wheel_hour);
        mWheelMinute = view.findViewById(R.id.widget_wheel_minute);
        mWheelDay.setViewAdapter(new TextWheelAdapter(DAYS));
        mWheelHour.setViewAdapter(new TextWheelAdapter(numbers(24)));
        mWheelMinute.setViewAdapter(new TextWheelAdapter(numbers(60)));
        // 开店时间没有 次日
        mWheelDay.setVisibility("0".equals(type) ? View.VISIBLE : View.GONE);
        // Adapters are set before the positions because setViewAdapter resets the current item to
        // 0.
        mWheelDay.setCurrentItem(dayItem);
        // "09:30" gives hour 9 and minute 30. Values past the end are clamped by setCurrentItem,
        // so 25 becomes 23, while input without a colon or with non-digits throws here.
        String[] hm = currentTime.split(":");
        mWheelHour.setCurrentItem(Integer.parseInt(hm[0].trim()));
        mWheelMinute.setCurrentItem(Integer.parseInt(hm[1].trim()));

        view.findViewById(R.id.widget_time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.widget_time_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss, because dismiss runs the dismiss listener, and that listener
                // must already see the confirmation.
                mConfirmed = true;
                dismiss();
                if (mTimeListener != null) {
                    // The day label is read from the day wheel even when that wheel is hidden, in
                    // which case it is the label at dayItem. Hour 7 is sent as "07".
                    mTimeListener.onClick(DAYS[mWheelDay.getCurrentItem()],
                            String.format("%02d", mWheelHour.getCurrentItem()),
                            String.format("%02d", mWheelMinute.getCurrentItem()));
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!mConfirmed && mCancelListener != null) {
                    mCancelListener.onClick();
                }
            }
        });
    }

    /**
     * Zero-padded labels from "00" up to count - 1, so numbers(24) ends at "23" and each item
     * index equals the number shown.
     */
    private static String[] numbers(int count) {
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            items[i] = String.format("%02d", i);
        }
        return items;
    }

    public void setTimeListener(OnTimeListener l) {
        mTimeListener = l;
    }

    public void setCancelListener(CancelListener l) {
        mCancelListener = l;
    }

    public interface OnTimeListener {
        void onClick(String day, String hour, String minute);
    }

    public interface CancelListener {
        void onClick();
    }

    /**
     * 文字滚轮项
     */
    private static class TextWheelAdapter implements WheelViewAdapter {
        private final String[] mItems;
        private final DataSetObservable mObservable = new DataSetObservable();

        TextWheelAdapter(String[] items) {
            mItems = items;
        }

        @Override
        public int getItemsCount() {
            return mItems.length;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // A TextView passed in is reused; WheelView always passes null, so each call builds a
            // new one.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : newText(parent);
            tv.setText(mItems[index]);
            return tv;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            // Blank rows fill the positions before the first item or after the last one, so the
            // wheel keeps five equal rows.
            TextView tv = convertView instanceof TextView ? (TextView) convertView : newText(parent);
            tv.setText("");
            return tv;
        }

        private TextView newText(ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setTextColor(parent.getResources().getColor(R.color.widget_text_dark));
            return tv;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }
    }
}
