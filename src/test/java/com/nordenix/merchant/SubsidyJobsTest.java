/*
 * Walks the subsidy screens reached from the withdraw screen under Robolectric: per-type totals,
 * the three record tabs by state, paging and refresh, confirming checked amounts and the per-day
 * detail screens. Tests change records in the subsidies array of server.state() and compare screen
 * text built by row and day, so expected dates are relative to today; next waits for each activity
 * start before taking it.
 */
package com.nordenix.merchant;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nordenix.merchant.ui.activity.MainActivity;
import com.nordenix.merchant.ui.activity.SubsidyActivity;
import com.nordenix.merchant.ui.activity.SubsidyBounsDescActivity;
import com.nordenix.merchant.ui.activity.SubsidyOneYuanActivity;
import com.nordenix.merchant.ui.activity.WithdrawActivity;
import com.nordenix.merchant.ui.fragment.subsidy.Subsidy1Fragment;
import com.nordenix.merchant.ui.fragment.subsidy.Subsidy2Fragment;
import com.nordenix.merchant.ui.fragment.subsidy.Subsidy3Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubsidyJobsTest extends AppTestBase {
    @Test
    public void totalsOpenRecordsOfTheirType() {
        WithdrawActivity w = withdraw();
        // The withdraw screen shows the two totals: one-yuan 25.00 and bonus 34.00.
        assertTrue(texts(w.getWindow().getDecorView()).endsWith("提现\n一元购补贴\n￥25.00\n奖励补贴\n￥34.00\n"));
        w.findViewById(R.id.tv_bonus_subsidy).performClick();
        SubsidyActivity s = next(SubsidyActivity.class);
        // The bonus total opens the records screen with type id 2.
        assertEquals("2", s.getTypeid());
        assertEquals("返回\n奖励补贴\n", texts(s.findViewById(R.id.header)));
    }

    @Test
    public void recordsByStateInTabs() {
        SubsidyActivity s = records(withdraw(), R.id.tv_subsidyAmount);
        assertEquals("待确认\n打款中\n已打款\n", texts(s.findViewById(R.id.tabLayout)));
        // row(-1, "5.00") is the text of a record dated yesterday; pending records show newest
        // first, then the end-of-list footer.
        assertShows(row(-1, "5.00") + row(-2, "2.00") + row(-3, "3.00") + "没有更多了\n", list(s, Subsidy1Fragment.class));
        assertShows(row(-5, "4.00") + "没有更多了\n", list(s, Subsidy2Fragment.class));
        waitFor(() -> texts(list(s, Subsidy3Fragment.class)).endsWith("没有更多了\n"));
        String paid = texts(list(s, Subsidy3Fragment.class));
        // The paid tab is checked in pieces: records 35 and 36 days back, one 70 days back, and
        // none of 5.00.
        assertTrue(paid.contains(row(-35, "6.00") + row(-36, "2.00")) && paid.contains(row(-70, "3.00")) && !paid.contains("5.00"));
        page(s, Subsidy2Fragment.class).findViewById(R.id.tv_contact).performClick();
        // The contact button's dial intent is read from the app's started activities, not run.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
    }

    @Test // Paging and pull-to-refresh
    public void recordsPageToTheEndAndRefresh() {
        // Adds 22 copies of the first record with ids p0 to p21, dated 10 to 31 days back;
        // deepCopy leaves the original unchanged. With the 3 originals that makes 25 pending
        // records.
        for (int i = 0; i < 22; i++) {
            JsonObject s = server.state().getAsJsonArray("subsidies").get(0).getAsJsonObject().deepCopy();
            s.addProperty("id", "p" + i);
            s.addProperty("date", day(-10 - i));
            server.state().getAsJsonArray("subsidies").add(s);
        }
        SubsidyActivity s = records(withdraw(), R.id.tv_subsidyAmount);
        RecyclerView rv = list(s, Subsidy1Fragment.class);
        View p1 = page(s, Subsidy1Fragment.class);
        p1.findViewById(R.id.tvSelectAll).performClick();
        String selected = text(p1, R.id.tv_confirm_amount);
        // Select all before scrolling counts 10 days, so the first page holds 10 records.
        assertEquals("已选10天", selected.split("，")[0]);
        scrollUntil(rv, () -> texts(rv).endsWith("没有更多了\n"));
        // 25 records plus the footer row give 26 items.
        assertEquals(26, rv.getAdapter().getItemCount());
        assertEquals(selected, text(p1, R.id.tv_confirm_amount)); // the rows checked before the next pages stay selected
        assertTrue(texts(rv).endsWith(row(-31, "5.00") + "没有更多了\n"));
        for (JsonElement e : server.state().getAsJsonArray("subsidies"))
            if (e.getAsJsonObject().get("id").getAsString().startsWith("p")) e.getAsJsonObject().addProperty("status", "2");
        SwipeRefreshLayout swipe = page(s, Subsidy1Fragment.class).findViewById(R.id.swipeRefresh);
        // Calls the refresh listener directly, as a pull would, reading the private mListener
        // field through Robolectric's reflection helper.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // The refresh replaces the loaded pages rather than appending to them.
        assertShows(row(-1, "5.00") + row(-2, "2.00") + row(-3, "3.00") + "没有更多了\n", rv);
    }

    @Test
    public void confirmCheckedAmounts() {
        SubsidyActivity s = records(withdraw(), R.id.tv_subsidyAmount);
        View p1 = page(s, Subsidy1Fragment.class);
        // Rows 0 and 2 are the records 1 and 3 days back, 5.00 and 3.00, hence 2 days and 8.00;
        // their ids are 1 and 3.
        check(s, 0);
        check(s, 2);
        assertEquals("已选2天，合计￥8.00", text(p1, R.id.tv_confirm_amount));
        p1.findViewById(R.id.tv_confirm_amount).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertShows(row(-2, "2.00") + "没有更多了\n", list(s, Subsidy1Fragment.class));
        // Confirmed records move to status 2 and on to the second tab; record 2 stays at 1.
        assertEquals("2 1 2", status("1") + " " + status("2") + " " + status("3"));
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("金额确认成功"));
        assertEquals("已选0天，合计￥0.00", text(p1, R.id.tv_confirm_amount));
        assertShows(row(-1, "5.00") + row(-3, "3.00") + row(-5, "4.00") + "没有更多了\n", list(s, Subsidy2Fragment.class));
    }

    @Test // Selection rules: none, select all, uncheck, refused by the server
    public void confirmSelectionRules() {
        SubsidyActivity s = records(withdraw(), R.id.tv_subsidyAmount);
        View p1 = page(s, Subsidy1Fragment.class);
        // With nothing checked only a toast appears and no confirm dialog opens.
        p1.findViewById(R.id.tv_confirm_amount).performClick();
        assertEquals("请勾选要确认的金额!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        p1.findViewById(R.id.tvSelectAll).performClick();
        settle();
        // All three pending records: 5.00 + 2.00 + 3.00 = 10.00; unchecking row 0 then leaves 2.00
        // + 3.00 = 5.00.
        assertEquals("已选3天，合计￥10.00", text(p1, R.id.tv_confirm_amount));
        check(s, 0);
        assertEquals("已选2天，合计￥5.00", text(p1, R.id.tv_confirm_amount));
        // Records 2 and 3, the ones still checked, are marked confirmed on the server only, so the
        // confirm request finds nothing left to confirm.
        for (String id : new String[]{"2", "3"}) subsidy(id).addProperty("status", "2");
        // Counting before the click lets the wait below require two new toasts.
        int toasts = ShadowToast.shownToastCount();
        p1.findViewById(R.id.tv_confirm_amount).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertTrue(ShadowToast.showedToast("没有可确认的金额"));
        // The failure toast uses a custom view, so its text is read from that view; the selection
        // and record 1 stay as they were.
        assertEquals("金额确认失败\n", texts(ShadowToast.getLatestToast().getView()));
        assertEquals("已选2天，合计￥5.00", text(p1, R.id.tv_confirm_amount));
        assertEquals("1", status("1"));
    }

    @Test
    public void dayDetailOneYuanAndBonus() {
        WithdrawActivity w = withdraw();
        SubsidyActivity s = records(w, R.id.tv_subsidyAmount);
        // The first pending row's detail opens the one-yuan orders of that day.
        list(s, Subsidy1Fragment.class).getChildAt(0).findViewById(R.id.tv_desc).performClick();
        SubsidyOneYuanActivity one = next(SubsidyOneYuanActivity.class);
        assertShows("09:10:00\n一元购\n补贴 \n￥2.00\n可口可乐 500ml\n￥1.00\nx 1\n订单号：\nD000201\n"
                + "10:10:00\n一元购\n补贴 \n￥3.00\n可口可乐 500ml\n￥1.00\nx 2\n订单号：\nD000202\n没有更多了\n", one.findViewById(R.id.recyVi));
        s = records(w, R.id.tv_bonus_subsidy);
        ((RecyclerView) list(s, Subsidy3Fragment.class).getChildAt(0).findViewById(R.id.recyVi)).getChildAt(0).findViewById(R.id.tv_desc).performClick();
        SubsidyBounsDescActivity bonus = next(SubsidyBounsDescActivity.class);
        assertShows("11:20:00\n满减奖励\n补贴 \n￥6.00\nX 3件\n总额 \n￥31.00\n实付 \n￥24.00\n订单号：\nD000305\n没有更多了\n", bonus.findViewById(R.id.recyVi));
    }

    /**
     * Logs in and reaches the withdraw screen through tab index 2.
     */
    private static WithdrawActivity withdraw() {
        logIn(PHONE, PASSWORD);
        MainActivity main = next(MainActivity.class);
        ((TabHost) main.findViewById(R.id.fragment_tabhost)).getTabWidget().getChildAt(2).performClick();
        settle();
        main.findViewById(R.id.ptv_withdrawal).performClick();
        return next(WithdrawActivity.class);
    }

    private static SubsidyActivity records(WithdrawActivity w, int amount) {
        w.findViewById(amount).performClick();
        return next(SubsidyActivity.class);
    }

    /**
     * Waits until an activity start has been recorded, since it can come later than the click,
     * then takes it with startNext.
     */
    private static <T extends Activity> T next(Class<T> cls) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(cls);
    }

    /**
     * Finds the tab's fragment by class among those the activity holds; if none exists yet, the
     * test fails naming the class.
     */
    private static View page(SubsidyActivity s, Class<? extends Fragment> cls) {
        for (Fragment f : s.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls);
    }

    private static RecyclerView list(SubsidyActivity s, Class<? extends Fragment> cls) {
        return page(s, cls).findViewById(R.id.recyVi);
    }

    private static void check(SubsidyActivity s, int row) {
        list(s, Subsidy1Fragment.class).getChildAt(row).findViewById(R.id.checkbox).performClick();
        settle();
    }

    /**
     * If the text never matches, assertEquals runs once more so the failure shows expected and
     * actual text.
     */
    private static void assertShows(String expected, View v) {
        try {
            waitFor(() -> texts(v).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, texts(v));
        }
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Linear search by id; an unknown id fails the test.
     */
    private JsonObject subsidy(String id) {
        for (JsonElement e : server.state().getAsJsonArray("subsidies"))
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new AssertionError(id);
    }

    private String status(String id) {
        return subsidy(id).get("status").getAsString();
    }

    /**
     * Calendar rolls across month ends: day(-1) on March 1 gives the last day of February,
     * formatted yyyy-MM-dd.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String row(int offset, String amount) {
        return day(offset) + "\n￥" + amount + "\n明细\n";
    }
}
