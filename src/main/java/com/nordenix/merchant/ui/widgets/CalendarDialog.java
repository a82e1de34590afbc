/*
 * A cancelable dialog with a month calendar that lets the user pick a date from now onward and
 * reports it to a listener on confirm. The view is built in getDefaultView, which finds the
 * calendar and both buttons; initData then selects the given default date, or now when it is null,
 * and sets now as the earliest date. onDateSelected tracks the latest tap in mSelectDate, and the
 * confirm button hands that date to the listener before dismissing, while cancel dismisses without
 * calling it.
 */
package com.nordenix.merchant.ui.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.nordenix.merchant.R;

import java.util.Calendar;
import java.util.Date;

public class CalendarDialog extends BaseDialog implements OnDateSelectedListener {

    private final Context mContext;
    private View mConfirm;
    private View mCancal;
    private onDateListener mOnDateListener;
    private MaterialCalendarView widget;
    private Date mSelectDate;
    private Date mSelectDefaultDate;

    public CalendarDialog(Context context, Date selectDefaultDate) {
        super(context);
        this.mContext = context;
        this.mSelectDefaultDate = selectDefaultDate;
        getDialog().setCancelable(true);
        // initData uses widget, which only initView sets from getDefaultView, so that view must
        // already have been built by the time the constructor reaches this call.
        initData();
    }

    public interface onDateListener {
        void onDateChange(Date date);
    }

    private void initData() {
        Calendar instance = Calendar.getInstance();
        widget.setShowOtherDates(MaterialCalendarView.SHOW_OUT_OF_RANGE);
        widget.setOnDateChangedListener(this);
        // The current date and time serves both as the fallback selection and as the lower bound,
        // so earlier days cannot be picked.
        final Date minDate = new Date();
        Date beginDay = new Date(minDate.getTime());
        if (mSelectDefaultDate == null) {
            widget.setSelectedDate(beginDay);
            mSelectDate = beginDay;
        } else {
            widget.setSelectedDate(mSelectDefaultDate);
            mSelectDate = mSelectDefaultDate;
        }
        widget.state().edit()
                .setMinimumDate(beginDay)
                .commit();
    }

    @Override
    protected View getDefaultView(Context context) {
        View view = View.inflate(context, R.layout.dialog_calendar, null);
        initView(view);
        mCancal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDateListener != null) {
                    mOnDateListener.onDateChange(mSelectDate);
                }
                dismiss();
            }
        });
        return view;
    }

    private void initView(View view) {
        widget = view.findViewById(R.id.calendarView);
        mCancal = view.findViewById(R.id.tv_cancel);
        mConfirm = view.findViewById(R.id.tv_confirm);
    }

    public void setOnDateListener(onDateListener onDateListener) {
        this.mOnDateListener = onDateListener;
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        // Records the tapped day whatever the selected flag says, so confirm always passes the
        // last day touched, or the initial date if none was.
        mSelectDate = date.getDate();
    }
}
