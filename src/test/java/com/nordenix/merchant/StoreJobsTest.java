/*
 * Drives the Manage tab and the store, business-hour and billing screens it opens under
 * Robolectric, editing the JSON behind account() and server.order before reloads and reading it
 * back after changes. Each test logs in, selects tab index 2 and follows each tap with startNext
 * to get the screen that tap started; waitFor and settle let replies land before anything is read.
 */
package com.nordenix.merchant;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nordenix.merchant.ui.activity.BillingDetailsActivity;
import com.nordenix.merchant.ui.activity.BusinessHourActivity;
import com.nordenix.merchant.ui.activity.MainActivity;
import com.nordenix.merchant.ui.activity.OrderDetailActivity;
import com.nordenix.merchant.ui.activity.StoreManageActivity;
import com.nordenix.merchant.ui.widgets.PreferenceItem;
import com.nordenix.merchant.ui.widgets.wheelview.WheelView;
import com.roomorama.caldroid.CaldroidFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

import hirondelle.date4j.DateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Manage tab, opening/closing the store, self-delivery, business hours, billing details. */
public class StoreJobsTest extends ManageJobsBase {

    /**
     * Compares by the resource id the drawable came from, as Robolectric's shadow records it, so
     * the two state icons are told apart without comparing bitmaps.
     */
    private static int stateIcon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.user_state)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Tab index 2 holds the store-manage row; startNext returns the screen its tap started.
     */
    private StoreManageActivity storeManage(MainActivity main) {
        tab(main, 2);
        tap(main.findViewById(R.id.ptv_store_manage));
        return startNext(StoreManageActivity.class);
    }

    /** Sets the picker's wheels as the merchant scrolls them and confirms; returns the toast shown. */
    private static String pickTime(Activity screen, int row, int day, int hour, int minute) {
        // The row tap must come first, since the picker is read from the latest popup window.
        // Indices are day offset, hour and minute: (1, 2, 30) shows as 02:30(次日), and day 0 keeps
        // the same day.
        tap(screen.findViewById(row));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.widget_wheel_day)).setCurrentItem(day);
        ((WheelView) picker.findViewById(R.id.widget_wheel_hour)).setCurrentItem(hour);
        ((WheelView) picker.findViewById(R.id.widget_wheel_minute)).setCurrentItem(minute);
        // Without the reset, a pick that shows no toast would return the text of an earlier pick's
        // toast.
        ShadowToast.reset();
        tap(picker.findViewById(R.id.widget_time_confirm));
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void manageTabShowsShopAndTodayAndReloadsOnReselect() {
        MainActivity main = loggedIn();
        tab(main, 2);
        // With (?s) the second alternative eats everything from 店铺管理 to the end, and the first
        // drops a leading 设置 line, leaving only the header: name, masked phone, income and order
        // count.
        assertEquals("示例便利店\n138****8000\n146.50\n今日收入(元)\n4\n今日订单\n",
                texts(main.findViewById(R.id.user_name).getRootView()).replaceAll("(?s)^设置\n|店铺管理.*", ""));
        assertEquals(R.drawable.in_the_business, stateIcon(main));
        // Reselecting the tab reloads the account, so the edited shopstatus shows on the icon.
        account().addProperty("shopstatus", 0);
        tab(main, 2);
        assertEquals(R.drawable.in_the_rest, stateIcon(main));
    }

    @Test
    public void switchesSendTheChosenStateAndKeepIt() {
        MainActivity main = loggedIn();
        StoreManageActivity store = storeManage(main);
        CompoundButton open = store.findViewById(R.id.shop_state_swtich), self = store.findViewById(R.id.shop_match_swtich);
        assertTrue(open.isChecked() && self.isChecked());
        assertEquals(View.VISIBLE, store.findViewById(R.id.store_match_ll).getVisibility());

        tap(open);
        // settle lets the request finish after its toast, before the stored state is read.
        waitFor(() -> "店铺已打烊".equals(toast()));
        settle();
        assertFalse(open.isChecked());
        assertEquals(0, account().get("shopstatus").getAsInt());
        assertEquals(R.drawable.in_the_rest, stateIcon(main));

        tap(open);
        waitFor(() -> "店铺已开始营业".equals(toast()));
        tap(self);
        // The toast can come before the switches redraw, so all three conditions are awaited
        // together.
        waitFor(() -> "已关闭自配送".equals(toast()) && open.isChecked() && !self.isChecked());
        settle();
        assertTrue(open.isChecked() && !self.isChecked());
        assertEquals(1, account().get("shopstatus").getAsInt());
        assertEquals(0, account().get("self_send").getAsInt());
        assertEquals(R.drawable.in_the_business, stateIcon(main));

        // The tap turns self-delivery back on (self_send 1); the reload after it sees
        // support_selfsend 0 and hides the row.
        account().addProperty("support_selfsend", 0);
        tap(self);
        waitFor(() -> View.GONE == store.findViewById(R.id.store_match_ll).getVisibility());
        assertEquals(1, account().get("self_send").getAsInt());

        // a reload that finds another state redraws the switch and sends nothing
        account().addProperty("self_send", 0);
        ShadowToast.reset();
        // This bus event is what makes the screen reload the account.
        com.nordenix.common.baserx.RxBus.getInstance().post("event_shop_change", "");
        waitFor(() -> !self.isChecked());
        settle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertEquals(0, account().get("self_send").getAsInt());
    }

    @Test
    public void businessHoursSetWithThePickerShowOnStoreManage() {
        StoreManageActivity store = storeManage(loggedIn());
        PreferenceItem hoursRow = store.findViewById(R.id.pi_business_hour);
        assertEquals("08:00 - 22:00", hoursRow.getSummary());
        tap(hoursRow);
        BusinessHourActivity hours = startNext(BusinessHourActivity.class);
        assertEquals("08:00", text(hours, R.id.tv_open_shop_hour));
        assertEquals("22:00", text(hours, R.id.tv_close_shop_hour));

        // The account stores only 02:30; the next-day mark comes from the day wheel and also
        // reaches the store-manage summary.
        assertEquals("修改成功", pickTime(hours, R.id.rl_close_hour, 1, 2, 30));
        assertEquals("02:30(次日)", text(hours, R.id.tv_close_shop_hour));
        assertEquals("02:30", account().get("close_time").getAsString());
        assertEquals("08:00 - 02:30(次日)", hoursRow.getSummary());
    }

    @Test
    public void businessHourRules() {
        StoreManageActivity store = storeManage(loggedIn());
        tap(store.findViewById(R.id.pi_business_hour));
        BusinessHourActivity hours = startNext(BusinessHourActivity.class);
        String sameDay = "打烊时间必须晚于开店时间", nextDay = "次日打烊时间不能晚于开店时间";
        // From 08:00-22:00, opens of 23:00 and 22:00 are refused, so a same-day close must be
        // strictly later; refused picks change nothing, so 21:59 is still checked against close
        // 22:00.
        assertEquals(sameDay, pickTime(hours, R.id.rl_open_hour, 0, 23, 0));
        assertEquals(sameDay, pickTime(hours, R.id.rl_open_hour, 0, 22, 0));
        assertEquals("修改成功", pickTime(hours, R.id.rl_open_hour, 0, 21, 59));
        // With open 21:59, a next-day close may equal the open (21:59 passes) but not pass it
        // (22:00 fails).
        assertEquals(nextDay, pickTime(hours, R.id.rl_close_hour, 1, 22, 0));
        assertEquals(sameDay, pickTime(hours, R.id.rl_close_hour, 0, 21, 59));
        assertEquals("修改成功", pickTime(hours, R.id.rl_close_hour, 1, 21, 59));
        assertEquals("21:59(次日)", text(hours, R.id.tv_close_shop_hour));
        // With the close at 21:59 next day, opens of 21:58 and 20:00 fail, while 23:00 passes.
        assertEquals(nextDay, pickTime(hours, R.id.rl_open_hour, 0, 21, 58));
        assertEquals(nextDay, pickTime(hours, R.id.rl_open_hour, 0, 20, 0));
        assertEquals("修改成功", pickTime(hours, R.id.rl_open_hour, 0, 23, 0));
        assertEquals("修改成功", pickTime(hours, R.id.rl_close_hour, 0, 23, 30));
        assertEquals("23:00", account().get("open_time").getAsString());
        assertEquals("23:30", account().get("close_time").getAsString());
        assertEquals("23:00 - 23:30", ((PreferenceItem) store.findViewById(R.id.pi_business_hour)).getSummary());
    }

    @Test
    public void billingDetailsOfAPickedDayOpenTheOrder() {
        MainActivity main = loggedIn();
        tab(main, 2);
        tap(main.findViewById(R.id.ptv_billing_details));
        BillingDetailsActivity bills = startNext(BillingDetailsActivity.class);
        RecyclerView list = bills.findViewById(R.id.recycler_view);
        assertTrue(texts(list).startsWith("合计：￥146.50\n订单号：\nD000116\n12.00\n"));

        tap(bills.findViewById(R.id.tv_filter_date));
        CaldroidFragment calendar = (CaldroidFragment) bills.getSupportFragmentManager().findFragmentById(R.id.order_caldroid);
        ViewPager pager = all(calendar.getView(), ViewPager.class, new ArrayList<>()).get(0);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar months start at 0 and date4j months at 1: January is 0 in Calendar and 1 in
        // DateTime.
        DateTime yesterday = DateTime.forDateOnly(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // At most two passes: the first clicks yesterday in the shown month; if the picker is
        // still visible, yesterday was not found there, so the second pass goes back one month.
        for (int tries = 0; bills.findViewById(R.id.ll_select_date).getVisibility() == View.VISIBLE && tries < 2; tries++) {
            if (tries == 1) calendar.prevMonth();
            settle();
            // Caldroid keeps four month fragments behind the pager, so the shown month's grid is
            // the one at the current pager item modulo 4.
            GridView month = calendar.getFragments().get(pager.getCurrentItem() % 4).getGridView();
            for (int i = 0; i < month.getAdapter().getCount(); i++)
                if (yesterday.isSameDayAs((DateTime) month.getAdapter().getItem(i))) month.performItemClick(month.getChildAt(i), i, i);
            settle();
        }
        assertEquals(View.GONE, bills.findViewById(R.id.ll_select_date).getVisibility());
        assertEquals(yesterday.format("YYYY-MM-DD"), text(bills, R.id.tv_filter_date));
        assertTrue(texts(list).startsWith("合计：￥78.50\n订单号：\nD000119\n40.50\n"));

        // Row index 2 is the second order after the total row, D000118.
        tap(row(list, 2).findViewById(R.id.main));
        assertTrue(texts(startNext(OrderDetailActivity.class).getWindow().getDecorView()).contains("订单编号\nD000118\n"));

        // the same day with no takings left: its rows go too
        for (String id : new String[]{"D000117", "D000118", "D000119"}) server.order(id).addProperty("status", 4);
        OrderJobsTest.pull(bills.getWindow().getDecorView(), R.id.swipe);
        waitFor(() -> texts(list).equals("合计：￥0.00\n"));
    }
}
