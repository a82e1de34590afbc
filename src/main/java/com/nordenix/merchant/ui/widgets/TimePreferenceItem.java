/*
 * A preference row whose click opens a calendar dialog instead of launching a target. The chosen
 * day is kept for the next dialog, written into the summary as yyyy-MM-dd and passed to an
 * optional listener, so getTime returns that same summary text. getDayBeginTimestamp gives the
 * start of today shifted by a configurable number of days.
 */
package com.nordenix.merchant.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nordenix.common.commonutils.TimeUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Description: preference item with time
 */
public class TimePreferenceItem extends PreferenceItem {

    public interface OnDateSetListener {
        void onDateSet(TimePreferenceItem preferenceItem, String date);
    }

    private Date mSelectDate = null;

    public TimePreferenceItem(Context context) {
        super(context);
        initListener();
    }

    public TimePreferenceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public TimePreferenceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListener();
    }

    private void initListener() {
        // Field initialisers run after the parent constructor, so mOnClickListener already exists
        // here. Setting it replaces the target listener that the parent installed.
        setOnClickListener(mOnClickListener);
    }

    public void setOnDateSetListener(OnDateSetListener l) {
        mOnDateSetListener = l;
    }

    public String getTime() {
        String tureTime = getSummary();
        if (!TextUtils.isEmpty(tureTime)) {
        }
        return tureTime;
    }

    private void showDateDialog() {
        showCalendarDialog();
    }

    private void showCalendarDialog() {
        // The last picked date, or null on the first open, is handed to the dialog.
        CalendarDialog calendarDialog = new CalendarDialog(getContext(),
                mSelectDate);
        calendarDialog.show();
        calendarDialog.setOnDateListener(new CalendarDialog.onDateListener() {
            @Override
            public void onDateChange(Date selectDate) {
                mSelectDate = selectDate;

                Date today = new Date();
                if (mBeginDayOffset == 1) {
                }
                if (today.getTime() + mBeginDayOffset * 24 * 60 * 60 * 1000 < selectDate.getTime()) {
                }

                // Formatted and stored before the listener runs, so a listener that reads getTime
                // sees the new value.
                String time = TimeUtil.getStringByFormat(selectDate, "yyyy-MM-dd");
                setSummary(time);
                if (mOnDateSetListener != null) {
                    mOnDateSetListener.onDateSet(TimePreferenceItem.this, time);
                }
            }
        });
    }

    public Timestamp getDayBeginTimestamp() {
        Date date = new Date();

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        // Subtracts the current hour, minute and second, then adds whole days. At 14:30:15.250
        // with offset 1 this gives tomorrow at 00:00:00.250, because milliseconds are not removed.
        date = new Date(date.getTime() - gc.get(GregorianCalendar.HOUR_OF_DAY) * 60 * 60 * 1000 - gc.get(GregorianCalendar.MINUTE) * 60 * 1000 - gc.get(GregorianCalendar.SECOND) * 1000 + mBeginDayOffset * 24 * 60 * 60 * 1000);
        return new Timestamp(date.getTime());
    }

    public void setBeginDayOffset(int dayOffset) {
        mBeginDayOffset = dayOffset;
    }

    public void setDateRange(int day) {
        // Stores one less than the given count, never below 0: 3 becomes 2, and 0 stays 0.
        mRangeDay = Math.max(0, day - 1);
    }

    private OnDateSetListener mOnDateSetListener;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showDateDialog();
        }
    };

    // 可选择开始日期相对今天的偏移天数
    private int mBeginDayOffset = 0;
    // 可选择结束日期与开始日期之间的差值天数
    private int mRangeDay = 3;

}
