/*
 * Exercises the Manage tab's promotion screens and the gift-certificate scanner, checking the
 * screens and the JSON state that `server` keeps. camera renders a QR code of a given text into a
 * PNG and names it in the zxing.camera.image system property for the scan screen to read;
 * cameraOff clears it after each test. The helpers chain: promotions() logs in and opens the
 * promotion list, products() opens the enrolled products of its fourth promotion, adding() opens
 * the add screen from there, and search() runs a name search on it. enrolled and certificate read
 * back what the server stored, while takeA4 and putBack blank and restore that fourth promotion so
 * that requests between the two calls fail.
 */
package com.nordenix.merchant;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.activity.AddSalesProductActivity;
import com.nordenix.merchant.ui.activity.ApplyForActivity;
import com.nordenix.merchant.ui.activity.LoginActivity;
import com.nordenix.merchant.ui.activity.MainActivity;
import com.nordenix.merchant.ui.activity.ProductInfoActivity;
import com.nordenix.merchant.ui.activity.ProductsActivity;
import com.nordenix.merchant.ui.activity.SalesPromotionActivity;
import com.nordenix.merchant.ui.activity.ScanCaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gift-certificate scan, promotions, enrolled products, adding products and their quantities. */
public class PromotionJobsTest extends ManageJobsBase {

    /** Puts a QR code of the text in front of the camera stand-in. */
    private static void camera(String text) throws Exception {
        // A 240 by 240 module matrix; each set module becomes a black pixel (0) and each clear one
        // white (0xffffff), written out as PNG.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 240; y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        // A new temporary file per call, deleted when the JVM exits; only its path is passed on,
        // through the system property.
        File file = File.createTempFile("camera", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty("zxing.camera.image", file.getPath());
    }

    @After
    public void cameraOff() {
        // Cleared after every test so a later scan cannot read an image left by an earlier test.
        System.clearProperty("zxing.camera.image");
    }

    private static String gift(String presentNo) {
        // The scanned payload is the present_no followed by "@501", Base64-encoded; for example
        // gift("G1001") encodes the bytes of "G1001@501".
        return Base64.getEncoder().encodeToString((presentNo + "@501").getBytes());
    }

    private int certificate(String presentNo) {
        // Returns the state of the first certificate whose present_no matches, or 0 when none
        // does; the tests expect 1 before use and -2 after an accepted scan.
        for (JsonElement c : server.state().getAsJsonArray("certificates"))
            if (c.getAsJsonObject().get("present_no").getAsString().equals(presentNo)) return c.getAsJsonObject().get("state").getAsInt();
        return 0;
    }

    /** Enrolled count of a product in promotion A4, or 0. */
    private int enrolled(String productid) {
        // Index 3 is the promotion whose row products() taps and that takeA4 removes; a product
        // not enrolled counts 0.
        for (JsonElement p : server.state().getAsJsonArray("promotions").get(3).getAsJsonObject().getAsJsonArray("products"))
            if (p.getAsJsonObject().get("productid").getAsString().equals(productid)) return p.getAsJsonObject().get("count").getAsInt();
        return 0;
    }

    private static void waitForDialog(String text) {
        // A dialog must exist and contain the text; a toast or an earlier dialog without it keeps
        // waiting.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains(text));
    }

    private static RecyclerView promotions() {
        MainActivity main = loggedIn();
        tab(main, 2);
        // Tapping the sales-activity entry of the Manage tab starts SalesPromotionActivity, whose
        // list is returned.
        tap(main.findViewById(R.id.ptv_sales_activity));
        return startNext(SalesPromotionActivity.class).findViewById(R.id.recycler_view);
    }

    private static ProductsActivity products() {
        // Row 3 of the list is the same promotion as index 3 of the server's promotions array.
        tap(row(promotions(), 3).findViewById(R.id.main));
        return startNext(ProductsActivity.class);
    }

    private static AddSalesProductActivity adding(ProductsActivity products) {
        // The first child of the header's right container is the button that opens the add screen.
        tap(((ViewGroup) products.findViewById(R.id.widget_header_right)).getChildAt(0));
        return startNext(AddSalesProductActivity.class);
    }

    /** Searches by name with the keyboard's search key. */
    private static RecyclerView search(AddSalesProductActivity add, String name) {
        TextView search = add.findViewById(R.id.et_search);
        search.setText(name);
        // Sending IME_ACTION_SEARCH runs the search as the keyboard's search key would; setText
        // alone does not.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        return add.findViewById(R.id.search_recycler_view);
    }

    /** Searches by name and taps the first result. */
    private static void searchAndTap(AddSalesProductActivity add, String name) {
        // The extra settle lets the answer to the tap arrive, so the caller's next confirm or
        // toast check sees its dialog or message.
        tap(row(search(add, name), 0));
        settle();
    }

    /** Promotion A4 is gone from the stand-in until put back, so its requests fail. */
    private JsonObject takeA4() {
        JsonObject a4 = server.state().getAsJsonArray("promotions").get(3).getAsJsonObject();
        // Setting an empty object rather than removing keeps every other promotion at its index,
        // and putBack restores the same object, with any changes made to it, in place.
        server.state().getAsJsonArray("promotions").set(3, new JsonObject());
        return a4;
    }

    private void putBack(JsonObject a4) {
        server.state().getAsJsonArray("promotions").set(3, a4);
    }

    private static String count(RecyclerView added, int position) {
        // Goes through row(), so the row is scrolled into view before its count is read.
        return ((TextView) row(added, position).findViewById(R.id.tv_count)).getText().toString();
    }

    @Test
    public void giftCertificateScannedFromHome() throws Exception {
        MainActivity main = loggedIn();
        camera(gift("G1001"));
        ViewGroup left = main.findViewById(R.id.widget_header_left);
        // The scan button is the last child of the header's left container.
        tap(left.getChildAt(left.getChildCount() - 1));
        ScanCaptureActivity scanner = startNext(ScanCaptureActivity.class);
        waitForDialog("礼品券验证成功");
        // An accepted certificate is stored with state -2 before the dialog is confirmed.
        assertEquals(-2, certificate("G1001"));
        confirm();
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void giftCertificateStatesAndLoggedOut() throws Exception {
        MainActivity main = loggedIn();
        // codes and messages are parallel: each code must produce its own message dialog, and
        // confirming it must close the scanner.
        String[] codes = {"G9999", "G1003", "G1004", "G1005", "G1006", "G1007", "G1008"};
        String[] messages = {"礼品券不存在", "礼品券已被使用", "礼品券已过期", "礼品券不属于本店", "礼品券尚未生效", "礼品券与用户不匹配", "礼品券已作废"};
        for (int i = 0; i < codes.length; i++) {
            camera(gift(codes[i]));
            ScanCaptureActivity.open(main, ScanCaptureActivity.fromHomeFragment);
            ScanCaptureActivity scanner = startNext(ScanCaptureActivity.class);
            waitForDialog(messages[i]);
            confirm();
            assertTrue(messages[i], scanner.isFinishing());
        }
        // a code that is not Base64, or holds no '@', is a failed scan
        for (String code : new String[]{"6920152400012", Base64.getEncoder().encodeToString("G1001".getBytes())}) {
            camera(code);
            ScanCaptureActivity.open(main, ScanCaptureActivity.fromHomeFragment);
            ScanCaptureActivity scanner = startNext(ScanCaptureActivity.class);
            // These codes never reach a dialog: a toast appears and the scanner closes.
            assertEquals("扫码失败,请重试", toast());
            assertTrue(scanner.isFinishing());
        }
        // After logout a scan must send the user to LoginActivity and leave the certificate
        // unused, at state 1.
        AccountManager.getInst().logout();
        camera(gift("G1002"));
        ScanCaptureActivity.open(main, ScanCaptureActivity.fromHomeFragment);
        startNext(ScanCaptureActivity.class);
        startNext(LoginActivity.class);
        assertEquals(1, certificate("G1002"));
    }

    @Test
    public void promotionsByStatusAndApplyingWithADateRange() {
        RecyclerView list = promotions();
        // Rows show name, status and, for open promotions, their kind or time; row 3 is the
        // running promotion products() opens.
        assertEquals("新店开业特惠\n不可参加\n", texts(row(list, 0)));
        assertEquals("常年会员价\n可申请\n长期活动\n", texts(row(list, 2)));
        assertTrue(texts(row(list, 3)).startsWith("夏日饮品节\n进行中\n活动时间："));
        assertEquals("春节年货节\n已过期\n", texts(row(list, 4)));
        tap(row(list, 0).findViewById(R.id.main));
        // Tapping a row that cannot be joined must start no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("周末限时抢购\n可申请\n限时活动\n", texts(row(list, 1)));
        tap(row(list, 1).findViewById(R.id.main));
        ApplyForActivity apply = startNext(ApplyForActivity.class);
        assertTrue(texts(apply.getWindow().getDecorView()).contains("活动期间商品按促销价销售。\n\n每件商品参加数量不少于20件。\n"));

        // Applying with no dates is refused with a toast.
        tap(apply.findViewById(R.id.bt_apply_for));
        assertEquals("活动时间不能为空", toast());
        tap(apply.findViewById(R.id.pi_start_time));
        // pickDay(3) sets the start three days ahead; an end of one day ahead is then refused and
        // stays unset, so applying still reports empty time.
        pickDay(3);
        tap(apply.findViewById(R.id.pi_end_time));
        pickDay(1);
        assertEquals("活动结束时间必须大于等于活动开始时间", toast());
        tap(apply.findViewById(R.id.bt_apply_for));
        assertEquals("活动时间不能为空", toast());
        tap(apply.findViewById(R.id.pi_end_time));
        // An end of five days is accepted; a start of six days after it is refused and the start
        // stays at three, so the range sent is days 3 to 5.
        pickDay(5);
        tap(apply.findViewById(R.id.pi_start_time));
        pickDay(6);
        assertEquals("活动结束时间必须大于等于活动开始时间", toast());
        tap(apply.findViewById(R.id.bt_apply_for));
        waitFor(() -> "提交成功".equals(toast()));
        assertTrue(apply.isFinishing());

        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), shown = new SimpleDateFormat("yyyy.MM.dd");
        Calendar begin = Calendar.getInstance(), end = Calendar.getInstance();
        begin.add(Calendar.DAY_OF_MONTH, 3);
        end.add(Calendar.DAY_OF_MONTH, 5);
        // The server stores the new status as "2" and the begin as midnight of the start day.
        assertEquals("2", server.state().getAsJsonArray("promotions").get(1).getAsJsonObject().get("status").getAsString());
        assertEquals(day.format(begin.getTime()) + " 00:00:00", server.state().getAsJsonArray("promotions").get(1).getAsJsonObject().get("trade_begin").getAsString());
        settle();
        // The list shows the range as yyyy.MM.dd, matching begin (+3) and end (+5) computed above.
        assertEquals("周末限时抢购\n进行中\n活动时间：" + shown.format(begin.getTime()) + " 至 " + shown.format(end.getTime()) + "\n", texts(row(list, 1)));

        // A long-term promotion sends no dates: the server gives it the platform's end.
        tap(row(list, 2).findViewById(R.id.main));
        ApplyForActivity longTerm = startNext(ApplyForActivity.class);
        // This promotion's apply screen needs no date to submit.
        tap(longTerm.findViewById(R.id.bt_apply_for));
        waitFor(longTerm::isFinishing);
        settle();
        begin = Calendar.getInstance();
        end = Calendar.getInstance();
        // The list must then show today to 365 days ahead.
        end.add(Calendar.DAY_OF_MONTH, 365);
        assertEquals("常年会员价\n进行中\n活动时间：" + shown.format(begin.getTime()) + " 至 " + shown.format(end.getTime()) + "\n", texts(row(list, 2)));
    }

    @Test
    public void enrolledProductsOfARunningPromotion() {
        RecyclerView list = products().findViewById(R.id.recycler_view);
        // Each row reads status, name, enrolled count, remaining count and price; the third row
        // shows 0 remaining.
        assertEquals("活动中\n可口可乐 500ml\n活动数量：30\n剩余数量：\n26\n￥3.50\n", texts(row(list, 0)));
        assertEquals("待审核\n农夫山泉 550ml\n活动数量：20\n剩余数量：\n20\n￥2.00\n", texts(row(list, 1)));
        assertEquals("已下架\n奥利奥饼干\n活动数量：25\n剩余数量：\n0\n￥12.00\n", texts(row(list, 2)));
        tap(row(list, 0).findViewById(R.id.main));
        ProductInfoActivity info = startNext(ProductInfoActivity.class);
        // The detail shows both the promotion price and the original price, the listed and
        // remaining quantities.
        assertTrue(texts(info.getWindow().getDecorView()).contains("编辑\n商品名称\n可口可乐 500ml\n活动价\n￥2.50\n原价\n￥3.50\n分类\n饮料 / 碳酸饮料\n"
                + "商品编码\nKL500\n条形码\n6901234567892\n库存\n120\n活动数量\n30\n已上架量：60\n剩余量：\n26\n"));
    }

    // Paging: a page that fails, then a pull to refresh whose first page is followed by the others
    @Test
    public void enrolledProductsPageOnAfterAFailedPageAndARefresh() {
        JsonArray enrolments = server.state().getAsJsonArray("promotions").get(3).getAsJsonObject().getAsJsonArray("products");
        // Copies of the first three enrolments bring the list to 13, more than one page.
        for (int i = 0; i < 10; i++)
            enrolments.add(enrolments.get(i % 3).deepCopy());
        ProductsActivity products = products();
        RecyclerView list = products.findViewById(R.id.recycler_view);
        JsonObject a4 = takeA4();
        // With A4 blanked, scrolling to position 10 asks for the next page, which fails with the
        // promotion-missing toast.
        list.scrollToPosition(10);
        waitFor(() -> "活动不存在".equals(toast()));
        putBack(a4);
        // After restoring A4, a pull must start again from page one, and paging to the end text
        // must give all 13 items, none lost or doubled.
        OrderJobsTest.pull(products.getWindow().getDecorView(), R.id.swipeRefresh);
        settle();
        scrollUntil(list, () -> texts(list).contains("没有更多了"));
        assertEquals(13, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void productsAddedByNameAndByBarcode() throws Exception {
        JsonArray catalogue = server.state().getAsJsonArray("products");
        // Eleven copies of catalogue item 6, with ids Q0 to Q10, plus the original give twelve
        // results for the name search.
        for (int i = 0; i < 11; i++) { // twelve cans: two pages of the name search
            JsonObject can = catalogue.get(6).getAsJsonObject().deepCopy();
            can.addProperty("productid", "Q" + i);
            catalogue.add(can);
        }
        ProductsActivity products = products();
        AddSalesProductActivity add = adding(products);
        RecyclerView found = search(add, "罐装");
        // Scrolls until both pages of results are loaded.
        scrollUntil(found, () -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() == 12);
        JsonObject a4 = takeA4();
        // With A4 blanked the tapped product's add is refused after its confirmation.
        tap(row(found, 0));
        confirm();
        putBack(a4);
        // The search is repeated after A4 is back; the first result is then enrolled at 20.
        searchAndTap(add, "罐装");
        assertTrue(dialogText().contains("是否确认参加本次活动"));
        confirm();
        assertEquals(20, enrolled("P07"));
        RecyclerView added = add.findViewById(R.id.recycler_view);
        // The refused add must not leave a row in the added list.
        assertEquals(1, added.getAdapter().getItemCount()); // not the add the server refused
        assertEquals("可口可乐 330ml 罐装\n线上可售：45\n￥2.80\n20\n", texts(row(added, 0)));

        camera("6920152400012");
        tap(add.findViewById(R.id.tv_sweep_yard));
        ScanCaptureActivity scanner = startNext(ScanCaptureActivity.class);
        assertTrue(scanner.isFinishing());
        // A 13-digit code is shown in groups of four digits, and the cancel label changes to the
        // rescan label.
        assertEquals("6920-1524-0001-2", ((TextView) add.findViewById(R.id.et_search)).getText().toString());
        assertEquals("重扫", ((TextView) add.findViewById(R.id.tv_cancel)).getText().toString());
        // The scan's result list has the scanned product first; adding it enrolls P02 at 20.
        tap(row(add.findViewById(R.id.search_recycler_view), 0));
        confirm();
        assertEquals(20, enrolled("P02"));
        assertEquals("康师傅红烧牛肉面\n线上可售：40\n￥4.50\n20\n", texts(row(added, 1)));

        // a name search after the scan lists its own results; an eight-digit code reads in two groups
        assertEquals("农夫山泉 550ml", ((TextView) row(search(add, "农夫"), 0).findViewById(R.id.tv_sales_product_name)).getText().toString());
        // An eight-digit code is shown as two groups of four.
        camera("69012345");
        tap(add.findViewById(R.id.tv_sweep_yard));
        startNext(ScanCaptureActivity.class);
        assertEquals("6901-2345", ((TextView) add.findViewById(R.id.et_search)).getText().toString());

        tap(add.findViewById(R.id.back));
        settle();
        RecyclerView list = products.findViewById(R.id.recycler_view);
        // Back on the products list, the two new enrolments follow the three earlier ones, so P02
        // is at position 4.
        assertTrue(texts(row(list, 4)).contains("康师傅红烧牛肉面\n活动数量：20\n"));
    }

    @Test
    public void addedProductCountsChangeOnTheTappedRow() {
        AddSalesProductActivity add = adding(products());
        // Adds P07 and then P02, each at the minimum of 20, as rows 0 and 1.
        for (String name : new String[]{"罐装", "牛肉面"}) {
            searchAndTap(add, name);
            confirm();
        }
        RecyclerView added = add.findViewById(R.id.recycler_view);
        tap(row(added, 0).findViewById(R.id.imv_add));
        // The row's plus is sent to the server before the count changes on screen, hence the wait
        // and settle.
        waitFor(() -> enrolled("P07") == 21);
        settle();
        assertEquals("21", count(added, 0));

        tap(row(added, 0).findViewById(R.id.tv_count));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sales_product_total_et)).setText("30");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor(() -> enrolled("P07") == 30);
        settle();
        assertEquals("30", count(added, 0));
        assertEquals("20", count(added, 1));

        // a step refused here or by the server leaves every +/- button usable
        assertEquals("活动商品数量,不可少于20", tapForToast(row(added, 1).findViewById(R.id.imv_remove)));
        // With A4 blanked, plus fails on the server with the product-missing toast.
        JsonObject a4 = takeA4();
        tap(row(added, 0).findViewById(R.id.imv_add));
        waitFor(() -> "商品不存在".equals(toast()));
        putBack(a4);
        // After both refusals each row's plus and minus must still be enabled.
        for (int i = 0; i < 2; i++)
            assertTrue(row(added, i).findViewById(R.id.imv_remove).isEnabled() && row(added, i).findViewById(R.id.imv_add).isEnabled());

        tap(row(added, 0).findViewById(R.id.imv_remove));
        waitFor(() -> enrolled("P07") == 29);
        settle();
        assertEquals("29", count(added, 0));

        // plus on both rows before the first answer: each row takes its own count
        synchronized (server) {
            tap(row(added, 0).findViewById(R.id.imv_add));
            tap(row(added, 1).findViewById(R.id.imv_add));
        }
        waitFor(() -> enrolled("P07") == 30 && enrolled("P02") == 21);
        settle();
        assertEquals("30 21", count(added, 0) + " " + count(added, 1));
    }

    @Test
    public void addAndCountRules() {
        AddSalesProductActivity add = adding(products());
        // Cleared so the first toast read comes from the first search's tap.
        ShadowToast.reset();
        // Three products are refused with their own toasts before any confirmation dialog; the
        // fourth, P02, is added at 20.
        searchAndTap(add, "牛奶");
        assertEquals("上架量小于20,请先修改", toast());
        searchAndTap(add, "香烟");
        assertEquals("烟类不可参加此活动", toast());
        searchAndTap(add, "500ml");
        assertEquals("此商品已添加", toast());
        searchAndTap(add, "牛肉面");
        confirm();
        RecyclerView added = add.findViewById(R.id.recycler_view);

        // P02's listed quantity is 40, so 20 and 40 are its bounds here.
        String least = "活动商品数量,不可少于20", most = "不可超过上架量";
        assertEquals(least, tapForToast(row(added, 0).findViewById(R.id.imv_remove)));
        tap(row(added, 0).findViewById(R.id.tv_count));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TextView typed = dialog.findViewById(R.id.sales_product_total_et);
        // The dialog's own minus at 20 is refused like the row's.
        assertEquals(least, tapForToast(dialog.findViewById(R.id.imv_remove)));
        typed.setText("19");
        assertEquals(least, tapForToast(dialog.findViewById(R.id.tv_confirm)));
        // An empty field gets its own message rather than the minimum one.
        typed.setText("");
        assertEquals("请输入商品数量", tapForToast(dialog.findViewById(R.id.tv_confirm)));
        // 41 is over the listed 40; 40 is accepted and stored.
        typed.setText("41");
        assertEquals(most, tapForToast(dialog.findViewById(R.id.tv_confirm)));
        typed.setText("40");
        tap(dialog.findViewById(R.id.tv_confirm));
        waitFor(() -> enrolled("P02") == 40);
        settle();
        // Plus at 40 is refused on the device and the server keeps 40.
        assertEquals(most, tapForToast(row(added, 0).findViewById(R.id.imv_add)));
        assertEquals(40, enrolled("P02"));

        tap(row(added, 0).findViewById(R.id.tv_count));
        assertEquals(most, tapForToast(ShadowDialog.getLatestDialog().findViewById(R.id.imv_add)));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sales_product_total_et)).setText("0");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(dialogText().contains("是否删除该商品,不参加本次活动"));
        confirm();
        assertEquals(0, enrolled("P02"));
        assertEquals(0, added.getAdapter().getItemCount());
    }

    @Test
    public void productInfoEditsTheCountAndDeletes() {
        ProductsActivity products = products();
        RecyclerView list = products.findViewById(R.id.recycler_view);
        tap(row(list, 0).findViewById(R.id.main));
        ProductInfoActivity info = startNext(ProductInfoActivity.class);
        TextView label = info.findViewById(R.id.tv_right), total = info.findViewById(R.id.sales_product_total_tv);
        // In edit mode the right label turns to the done label, and plus changes only the shown
        // total: 30 plus two steps gives 32.
        tap(label);
        assertEquals("完成", label.getText().toString());
        tap(info.findViewById(R.id.imv_add));
        tap(info.findViewById(R.id.imv_add));
        assertEquals("32", total.getText().toString());
        tap(total);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sales_product_total_et)).setText("40");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("40", total.getText().toString());
        // The typed 40 is shown but not sent until the done label is tapped.
        assertEquals(30, enrolled("P01"));
        tap(label);
        // Saving sends 40, shows a success toast, closes the screen, and the list row shows the
        // new count.
        waitFor(() -> "修改成功".equals(toast()));
        assertTrue(info.isFinishing());
        assertEquals(40, enrolled("P01"));
        settle();
        assertTrue(texts(row(list, 0)).contains("活动数量：40\n"));

        tap(row(list, 1).findViewById(R.id.main));
        ProductInfoActivity info2 = startNext(ProductInfoActivity.class);
        // The second row's product offers delete rather than edit.
        assertEquals("删除", ((TextView) info2.findViewById(R.id.tv_right)).getText().toString());
        tap(info2.findViewById(R.id.tv_right));
        // Confirming the delete removes P03 from the server and its row from the list.
        confirm();
        assertEquals("删除成功", toast());
        assertTrue(info2.isFinishing());
        assertEquals(0, enrolled("P03"));
        settle();
        assertFalse(texts(list).contains("农夫山泉"));
    }
}
