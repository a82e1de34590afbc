/*
 * Drives the merchant app under Robolectric through its order screens and checks what they show
 * against the JSON state that `server` holds. Each test logs in through main(), opens a
 * MainActivity tab or a screen reached from one, and compares the texts and order ids on screen
 * with the ones orders() filters from that state. Tests change the state (an order's status, the
 * account's StoreId or self_send) before a reload, so the next answer differs or fails.
 * expectOrders scrolls a paged list until it holds the expected ids and the end-of-list text, so
 * paging is checked by the same assertion.
 */
package com.nordenix.merchant;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.nordenix.common.baserx.RxBus;
import com.nordenix.merchant.ui.activity.MainActivity;
import com.nordenix.merchant.ui.activity.OrderDetailActivity;
import com.nordenix.merchant.ui.activity.OrderTabActivity;
import com.nordenix.merchant.ui.activity.SettingsActivity;
import com.nordenix.merchant.ui.activity.SubsidyActivity;
import com.nordenix.merchant.ui.activity.WithdrawActivity;
import com.nordenix.merchant.ui.fragment.TabFragmentHost;
import com.roomorama.caldroid.CaldroidFragment;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Home counts, orders by status, orders by date and state, order detail, calling. */
public class OrderJobsTest extends AppTestBase {
    /**
     * Formatted once, when the class loads, in the default time zone and in the same yyyy-MM-dd
     * form that orders() matches as a prefix of each order's orderdate.
     */
    static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * 86400000 ms is 24 hours, so this is the calendar day before TODAY, in the same format.
     */
    static final String YESTERDAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));

    /**
     * Waits until the login flow has asked for a new activity, then builds that pending intent as
     * MainActivity.
     */
    static MainActivity main() {
        logIn(PHONE, PASSWORD);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(MainActivity.class);
    }

    /**
     * Clicks the tab widget's child i, settles, then finds the fragment by the tag of that tab;
     * the tag array maps 0, 1 and 2 to the Home, Orders and Manage tabs, so i outside 0..2 throws.
     */
    static View tab(MainActivity main, int i) {
        ((TabFragmentHost) main.findViewById(R.id.fragment_tabhost)).getTabWidget().getChildAt(i).performClick();
        settle();
        // The fragment's root view is returned so callers can look up ids inside that one tab
        // only.
        return main.getSupportFragmentManager().findFragmentByTag(new String[]{"首页", "订单", "管理"}[i]).getView();
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>";
     * SubsidyActivity's pager has the id view_pager while the other screens use viewPager, so the
     * id is chosen by the activity's class.
     */
    static View page(FragmentActivity a, int i) {
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + (a instanceof SubsidyActivity ? R.id.view_pager : R.id.viewPager) + ":" + i).getView();
    }

    static void pull(View root, int id) {
        // Calls the SwipeRefreshLayout's private listener directly, as a finished pull gesture
        // would, without touching its spinner; id must name a SwipeRefreshLayout that already has
        // a listener set.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(root.findViewById(id), "mListener").onRefresh();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String dialed() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // the result reads like "android.intent.action.DIAL tel:13911110001".
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i.getAction() + " " + i.getData();
    }

    /**
     * Reads the adapter's data, which holds every loaded page and not only the rows on screen, and
     * gets each item's id through its getOrderid method by reflection; with no adapter yet the
     * list is empty.
     */
    static List<String> ids(RecyclerView rv) {
        List<String> ids = new ArrayList<>();
        if (rv.getAdapter() != null)
            for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) ids.add(ReflectionHelpers.callInstanceMethod(o, "getOrderid"));
        return ids;
    }

    /** The stand-in's orders of a status (0: all) on a date ("" : any), in its order. */
    List<String> orders(int status, String date) {
        // Status 0 skips the status check, and since every string starts with "", an empty date
        // matches any order; a yyyy-MM-dd date matches any time on that day. Example: orders(1,
        // TODAY) gives the ids of today's status-1 orders in the order of the server's array.
        List<String> ids = new ArrayList<>();
        for (JsonElement e : server.state().getAsJsonArray("orders"))
            if ((status == 0 || e.getAsJsonObject().get("status").getAsInt() == status) && e.getAsJsonObject().get("orderdate").getAsString().startsWith(date))
                ids.add(e.getAsJsonObject().get("orderid").getAsString());
        return ids;
    }

    /** Scrolls to the end until paging ends and the list holds exactly the expected orders. */
    static void expectOrders(RecyclerView rv, List<String> expected) {
        // When the condition is never met, scrollUntil fails with an AssertionError; comparing the
        // id lists first makes that failure show the expected and actual ids, and if they are
        // equal the original error (end text never shown) is rethrown.
        try {
            scrollUntil(rv, () -> ids(rv).equals(expected) && texts(rv).contains("没有更多了"));
        } catch (AssertionError e) {
            assertEquals(expected, ids(rv));
            throw e;
        }
    }

    @Test
    public void homeShowsTodaysCountsAndReloads() {
        MainActivity main = main();
        View home = tab(main, 0);
        // The first 15 characters are three lines: the store name (6 characters with its newline),
        // the pending label (6) and the pending count "12\n" (3).
        assertEquals("示例便利店\n待处理订单\n12\n", texts(home).substring(0, 15));
        assertEquals("4 2 3", text(home, R.id.received_order_count_tv) + " " + text(home, R.id.canceled_order_count_tv) + " " + text(home, R.id.since_match_order_count_tv));
        // Three different ways to reload Home: returning to the tab, an RxBus "refresh_home" event
        // and a pull.
        Runnable[] reloads = {() -> tab(main, 0), () -> RxBus.getInstance().post("refresh_home", ""), () -> pull(home, R.id.swipeRefresh)};
        List<String> pending = orders(1, TODAY);
        for (int i = 0; i < reloads.length; i++) {
            // Before each reload one more of today's pending orders is set to status 4, so the
            // pending count shown must drop from 12 to 11, 10 and 9, i.e. 11 - i.
            server.order(pending.get(i)).addProperty("status", 4);
            reloads[i].run();
            String count = String.valueOf(11 - i);
            waitFor(() -> text(home, R.id.pending_order_count_tv).equals(count));
        }
        // With self_send 0 the since-match row must turn INVISIBLE after a pull, not GONE.
        server.state().getAsJsonObject("account").addProperty("self_send", 0);
        pull(home, R.id.swipeRefresh);
        waitFor(() -> home.findViewById(R.id.since_match_order_ll).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void homeCardsOpenOrdersByStatusWithPaging() {
        View home = tab(main(), 0);
        // cards and status are parallel: the i-th card must open OrderTabActivity on page i, and
        // that page must list every order of status[i].
        int[] cards = {R.id.pending_order_ll, R.id.received_order_ll, R.id.canceled_order_ll}, status = {1, 2, 4};
        for (int i = 0; i < 3; i++) {
            home.findViewById(cards[i]).performClick();
            OrderTabActivity tabs = startNext(OrderTabActivity.class);
            assertEquals(i, ((ViewPager) tabs.findViewById(R.id.viewPager)).getCurrentItem());
            RecyclerView rv = page(tabs, i).findViewById(R.id.recycler_view);
            expectOrders(rv, orders(status[i], ""));
            // Only the received page (i == 1) also checks the full text of its first row, after
            // scrolling back to the top.
            if (i == 1) {
                rv.scrollToPosition(0);
                settle();
                assertEquals("订单号：\nD000116\n地址送\n下单时间：\n" + TODAY + " 12:15\n收货人：\n陈静\n13911110005\n康师傅红烧牛肉面\nx2 桶\n￥4.50\n地址送运费\n￥3.00\n共2件商品，实付 ￥12.00\n",
                        texts(rv.getChildAt(0)));
            }
        }
    }

    @Test
    public void orderTabsShowErrorTipThenReloadAndEmptyTip() {
        View home = tab(main(), 0);
        // With StoreId 9999 the order requests fail, so all three pages, not just the opened one,
        // must show the failure tip with its reload button.
        server.state().getAsJsonObject("account").addProperty("StoreId", "9999");
        home.findViewById(R.id.canceled_order_ll).performClick();
        OrderTabActivity tabs = startNext(OrderTabActivity.class);
        for (int i = 0; i < 3; i++)
            assertEquals("加载失败\n重新加载\n", texts(page(tabs, i).findViewById(R.id.loadedTip)));
        server.state().getAsJsonObject("account").addProperty("StoreId", "2001");
        // Moving every status-4 order to status 3 empties the cancelled list, so reloading page 2
        // must end in the empty tip rather than rows.
        for (String id : orders(4, "")) server.order(id).addProperty("status", 3);
        page(tabs, 0).findViewById(R.id.common_tip_reload).performClick();
        page(tabs, 2).findViewById(R.id.common_tip_reload).performClick();
        expectOrders(page(tabs, 0).findViewById(R.id.recycler_view), orders(1, ""));
        waitFor(() -> texts(page(tabs, 2).findViewById(R.id.loadedTip)).equals("暂无订单\n"));
    }

    @Test
    public void ordersTabByDateAndStateShowsEachOrderOnce() {
        MainActivity main = main();
        View f = tab(main, 1);
        RecyclerView rv = f.findViewById(R.id.recycler_view);
        // The Orders tab starts filtered to today and to all states, hence orders(0, TODAY).
        assertEquals(TODAY, text(f, R.id.tv_filter_date));
        expectOrders(rv, orders(0, TODAY));
        // After a pull the first page (10 orders) must come back before paging on; the second
        // expectOrders checks that refresh plus paging shows each order once.
        pull(f, R.id.swipe_refresh);
        waitFor(() -> ids(rv).size() == 10);
        expectOrders(rv, orders(0, TODAY));
        f.findViewById(R.id.rl_filter_state).performClick();
        ListView states = f.findViewById(R.id.lv_select_state);
        // Each item click picks a state in the filter list by position; positions 1 and 2 are
        // checked against statuses 1 and 2.
        states.performItemClick(null, 1, 1);
        expectOrders(rv, orders(1, TODAY));
        f.findViewById(R.id.rl_filter_state).performClick();
        states.performItemClick(null, 2, 2);
        expectOrders(rv, orders(2, TODAY));
        f.findViewById(R.id.rl_filter_date).performClick();
        settle();
        CaldroidFragment cal = (CaldroidFragment) main.getSupportFragmentManager().findFragmentById(R.id.order_caldroid);
        List<String> days = new ArrayList<>();
        // The first pass reads the month Caldroid shows; only when YESTERDAY is not among its
        // dates does a later pass page back one month and read again.
        while (!days.contains(YESTERDAY)) {
            if (!days.isEmpty()) cal.getDateViewPager().setCurrentItem(cal.getDateViewPager().getCurrentItem() - 1); // 上个月
            settle();
            days.clear();
            // Caldroid keeps its month pages in a ring of four fragments, so the one on screen is
            // found at currentItem % 4; dates are formatted with date4j's YYYY-MM-DD to compare
            // with YESTERDAY.
            for (DateTime d : cal.getFragments().get(cal.getDateViewPager().getCurrentItem() % 4).getGridAdapter().getDatetimeList()) days.add(d.format("YYYY-MM-DD"));
        }
        GridView grid = cal.getFragments().get(cal.getDateViewPager().getCurrentItem() % 4).getGridView();
        int cell = days.indexOf(YESTERDAY);
        // A cell's index in the date list is its grid position, so this click selects yesterday.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        // Changing the date keeps the state chosen before it.
        assertEquals("已接订单 " + YESTERDAY, text(f, R.id.tv_filter_state) + " " + text(f, R.id.tv_filter_date));
        expectOrders(rv, orders(2, YESTERDAY));
        f.findViewById(R.id.rl_filter_state).performClick();
        states.performItemClick(null, 3, 3);
        // Position 3 of the state list finds no order for yesterday.
        waitFor(() -> ids(rv).isEmpty()); // none cancelled yesterday
        // Back with the state list open must only close the list and leave MainActivity running.
        f.findViewById(R.id.rl_filter_state).performClick();
        main.onBackPressed();
        assertEquals(View.GONE, f.findViewById(R.id.ll_select_state).getVisibility());
        assertFalse(main.isFinishing());
    }

    /** After failures: a failed page or pull stops the spinner, and the next pull starts the list again; so does a return to the tab. */
    @Test
    public void ordersTabRecoversAfterFailedRequests() {
        MainActivity main = main();
        View f = tab(main, 1);
        RecyclerView rv = f.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipe = f.findViewById(R.id.swipe_refresh);
        // The first page of 10 must be loaded, so that scrolling to position 10 asks for the next
        // page while StoreId 9999 makes it fail.
        waitFor(() -> ids(rv).size() == 10);
        server.state().getAsJsonObject("account").addProperty("StoreId", "9999");
        rv.scrollToPosition(10);
        settle();
        // The spinner is forced on so the failing pull must be seen to turn it off.
        swipe.setRefreshing(true);
        pull(f, R.id.swipe_refresh);
        settle();
        assertFalse(swipe.isRefreshing());
        server.state().getAsJsonObject("account").addProperty("StoreId", "2001");
        // With StoreId restored, a pull must start the list again from page one and page on to the
        // end with each order once.
        pull(f, R.id.swipe_refresh);
        expectOrders(rv, orders(0, TODAY));
        // Leaving the tab and coming back gives the same full list.
        tab(main, 0);
        expectOrders(tab(main, 1).findViewById(R.id.recycler_view), orders(0, TODAY));
    }

    /** Answers that arrive after their screen has gone (Home left for another tab, the order tabs closed) are dropped. */
    @Test
    public void answersAfterTheScreenHasGoneAreDropped() {
        MainActivity main = main();
        View home = tab(main, 0);
        home.findViewById(R.id.pending_order_ll).performClick();
        // Takes the OrderTabActivity intent without starting it, so the activity can be built and
        // destroyed by hand below.
        Intent tabs = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        List<Throwable> crashes = new ArrayList<>(); // what would stop the app on a device
        // Exceptions thrown on this thread are collected instead of stopping the run.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The pull, the tab switch and the destruction of the order tabs all happen while this
            // thread holds the server object's monitor; settle runs after it is released, when
            // Home has been left and the tabs are gone.
            synchronized (server) {
                pull(home, R.id.swipeRefresh);
                tab(main, 1);
                Robolectric.buildActivity(OrderTabActivity.class, tabs).setup().pause().stop().destroy();
            }
            settle();
        } finally {
            // Restored in finally, so a failure cannot leave the collector installed for later
            // tests.
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void orderRowOpensItsDetail() {
        RecyclerView rv = tab(main(), 1).findViewById(R.id.recycler_view);
        // Waits for at least two rows because the second one is opened.
        waitFor(() -> rv.getChildCount() > 1);
        rv.getChildAt(1).findViewById(R.id.main).performClick();
        OrderDetailActivity detail = startNext(OrderDetailActivity.class);
        assertEquals("返回\n订单详情\n订单编号\nD000111\n订单状态\n未接单\n下单时间\n" + TODAY + " 13:10:00\n配送方式\n闪电送\n收货人\n杨磊\n联系电话\n13911110006\n"
                        + "收货地址\n幸福路21号\n康师傅红烧牛肉面\nx3 桶\n￥4.50\n农夫山泉\nx1 瓶\n￥2.00\n闪电送运费\n￥5.00\n共4件商品，合计 ￥20.50\n支付方式\n门店支付\n实付金额\n￥20.50\n",
                texts(detail.getWindow().getDecorView()));
    }

    @Test
    public void sendTypeDecidesPickupTimeOrAddress() {
        RecyclerView rv = tab(main(), 1).findViewById(R.id.recycler_view);
        waitFor(() -> rv.getChildCount() > 0);
        // Expected time-or-address text of rows 0 to 4: pickup orders show a pickup time, the
        // others their address.
        String[] rows = {"取货时间：" + TODAY, "收货地址：幸福路21号", "取货时间：" + TODAY, "收货地址：幸福路31号", "收货地址：幸福路26号"};
        for (int i = rows.length - 1; i >= 0; i--) {
            rv.scrollToPosition(i);
            settle();
            assertEquals(rows[i], text(rv.findViewHolderForAdapterPosition(i).itemView, R.id.tv_order_time));
        }
        // Row 0 is a pickup order, so its detail must show the pickup time and hide the address
        // and freight rows.
        rv.getChildAt(0).findViewById(R.id.main).performClick();
        View detail = startNext(OrderDetailActivity.class).getWindow().getDecorView();
        assertEquals("自提 " + TODAY + " 微信支付", text(detail, R.id.peisong_type) + " " + text(detail, R.id.pickup_time_tv) + " " + text(detail, R.id.payment_type_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pickup_time_ll).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.shipping_address_ll).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.order_item_freight_view).getVisibility());
    }

    @Test
    public void phoneNumbersOpenTheDialer() {
        MainActivity main = main();
        tab(main, 0).findViewById(R.id.pending_order_ll).performClick();
        OrderTabActivity tabs = startNext(OrderTabActivity.class);
        RecyclerView rv = page(tabs, 0).findViewById(R.id.recycler_view);
        waitFor(() -> rv.getChildCount() > 0);
        // Both the list row's number and the detail's receiver row must start a DIAL intent for
        // the same number.
        rv.getChildAt(0).findViewById(R.id.order_item_telephonenumber).performClick();
        assertEquals("android.intent.action.DIAL tel:13911110001", dialed());
        rv.getChildAt(0).findViewById(R.id.order_item_id_view).performClick();
        OrderDetailActivity detail = startNext(OrderDetailActivity.class);
        detail.findViewById(R.id.order_receiver_telephone_ll).performClick();
        assertEquals("android.intent.action.DIAL tel:13911110001", dialed());
        View manage = tab(main, 2);
        manage.findViewById(R.id.ptv_withdrawal).performClick();
        startNext(WithdrawActivity.class).findViewById(R.id.tv_subsidyAmount).performClick();
        SubsidyActivity subsidy = startNext(SubsidyActivity.class);
        // Each of the three subsidy pages has its own contact view, and each must dial the same
        // number.
        for (int i = 0; i < 3; i++) {
            page(subsidy, i).findViewById(R.id.tv_contact).performClick();
            assertEquals("android.intent.action.DIAL tel:400-123-4567", dialed());
        }
        manage.findViewById(R.id.tv_setting).performClick();
        View settings = startNext(SettingsActivity.class).getWindow().getDecorView();
        settings.findViewById(R.id.rl_customer_telephone).performClick();
        // The settings screen dials whatever number it shows, trimmed.
        assertEquals("android.intent.action.DIAL tel:" + text(settings, R.id.tv_phone_number).trim(), dialed());
    }
}
