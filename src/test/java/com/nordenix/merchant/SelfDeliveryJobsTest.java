/*
 * Tests the courier's self-delivery flow through the running app and the test server: the board's
 * four tabs, grabbing, rejecting with photos, signing by distance, and location reports. Tests
 * grant location permissions, set the device's fix and its geocoded name with place, and open the
 * board from Home's first tab. They then click list rows and check toasts, dialogs, and the
 * server's order and "locations" records. The package-visible static helpers build on
 * OrderJobsTest's main, tab, page and ids. row, dialog and toast wait for the UI before reading
 * it. Media supplies the media-store call that the camera path goes through.
 */
package com.nordenix.merchant;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.nordenix.merchant.app.MyApplication;
import com.nordenix.merchant.manager.MyLocationManager;
import com.nordenix.merchant.ui.activity.RejectOrderActivity;
import com.nordenix.merchant.ui.activity.SinceMatchOrderTabActivity;
import com.nordenix.merchant.ui.widgets.pop.SelectPicPopHelper;
import com.nordenix.merchant.util.common.FileUtil;
import com.nordenix.ntk_c.api.UrlConstants;
import com.nordenix.ntk_c.utils.DistanceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-delivery board, grab, reject with photos, sign within 200 m, location reporting. */
public class SelfDeliveryJobsTest extends AppTestBase {

    /** The device's media store: Android has it scan the file a camera is to write. */
    public static class Media extends ContentProvider {
        /**
         * Whatever the method, the answer carries EXTRA_STREAM set to a file uri built from the
         * path in arg.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        /**
         * The other provider operations do nothing and return null or 0.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    static void grantLocation() {
        // Grants both coarse and fine location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The device is at lng/lat; the geocoder names the place (null: no address found). */
    static void place(double lng, double lat, String name) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lng);
        l.setLatitude(lat);
        l.setTime(System.currentTimeMillis());
        // The GPS fix is stamped with the current time and set as the last known location.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        // Reaches into the app's location service for its client and the client's mGeocoder, then
        // programs what that geocoder returns. A null name gives an empty list, meaning no address
        // was found.
        Object client = ReflectionHelpers.getField(MyApplication.getInst().mLocationService, "client");
        shadowOf((Geocoder) ReflectionHelpers.getField(client, "mGeocoder")).setFromLocation(name == null ? Collections.<Address>emptyList() : Collections.singletonList(a));
    }

    static SinceMatchOrderTabActivity board() {
        // Opens the board from the since_match_order_ll entry on Home's first tab and returns the
        // started activity.
        OrderJobsTest.tab(OrderJobsTest.main(), 0).findViewById(R.id.since_match_order_ll).performClick();
        return startNext(SinceMatchOrderTabActivity.class);
    }

    static RecyclerView list(SinceMatchOrderTabActivity board, int tab) {
        return OrderJobsTest.page(board, tab).findViewById(R.id.recycler_view);
    }

    static List<String> ids(RecyclerView rv) {
        return OrderJobsTest.ids(rv);
    }

    static View row(RecyclerView rv, int i) {
        // Waits until the adapter has an item at i, then scrolls and settles so that position gets
        // a bound view holder before it is read.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > i);
        rv.scrollToPosition(i);
        settle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    static void dialog(String text) {
        try {
            // Waits for the exact text; on timeout it asserts equality again, so the failure shows
            // the expected text next to the actual one.
            waitFor(() -> dialogText().equals(text));
        } catch (AssertionError e) {
            assertEquals(text, dialogText());
        }
    }

    static void toast(String text) {
        // Accepts a plain-text toast, or a custom toast view whose texts equal the text plus a
        // trailing newline. Resetting afterwards stops the next call from matching this same
        // toast.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) || ShadowToast.getLatestToast() != null
                && ShadowToast.getLatestToast().getView() != null && texts(ShadowToast.getLatestToast().getView()).equals(text + "\n"));
        ShadowToast.reset();
    }

    /** Picks a photo from the gallery (or the camera) for the reject screen's slot i, through the crop. */
    static void addPhoto(RejectOrderActivity reject, int slot, boolean camera) throws IOException {
        // Clicking the slot's add view opens a popup; the gallery or camera entry in it then
        // starts a picker for a result.
        row(reject.findViewById(R.id.recycler_view), slot).findViewById(R.id.iv_add_pic).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(camera ? R.id.tv_take_photo : R.id.tv_pick_photo).performClick();
        Intent pick = shadowOf(reject).getNextStartedActivityForResult().intent;
        assertEquals(camera ? "android.media.action.IMAGE_CAPTURE" : Intent.ACTION_PICK, pick.getAction());
        if (camera) // the system restarts the app's process while the camera is in front
            ReflectionHelpers.setStaticField(SelectPicPopHelper.class, "tempUri", null);
        // The picker result is a content uri ending in the slot number.
        shadowOf(reject).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + slot)));
        // A crop screen follows. On the camera path its input must equal the camera's
        // EXTRA_OUTPUT, even after tempUri was cleared.
        Intent crop = shadowOf(reject).getNextStartedActivityForResult().intent;
        assertEquals("com.soundcloud.android.crop.CropImageActivity", crop.getComponent().getClassName());
        if (camera)
            assertEquals(pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // Writes 100 + slot zero bytes to the crop temp file, so each photo has its own size: slot
        // 1 gives 101 bytes, which rejectSendsReasonAndPhotos checks.
        try (FileOutputStream out = new FileOutputStream(FileUtil.getImgCropTmpFile())) {
            out.write(new byte[100 + slot]);
        }
        shadowOf(reject).receiveResult(crop, Activity.RESULT_OK, new Intent());
        settle();
    }

    @Test
    public void boardListsCourierOrdersAndReportsLocation() {
        grantLocation();
        place(116.4045, 39.9152, "和平街");
        SinceMatchOrderTabActivity board = board();
        // Expected order ids for each of the four tabs, in list order.
        List<List<String>> tabs = Arrays.asList(Arrays.asList("E100001", "E100002", "E100003"), Arrays.asList("E100004"),
                Arrays.asList("E100005"), Arrays.asList("E100006", "E100007"));
        for (int i = 0; i < 4; i++) {
            RecyclerView rv = list(board, i);
            waitFor(() -> rv.getAdapter() != null);
            assertEquals(tabs.get(i), ids(rv));
        }
        assertTrue(texts(row(list(board, 2), 0)).contains("和平街05号"));
        // The first location record is cut before its time field so the check does not depend on
        // the clock: courier 3001 at the fix set by place.
        assertEquals("[{\"courier\":\"3001\",\"lng\":\"116.4045\",\"lat\":\"39.9152\"", server.state().get("locations").toString().split(",\"time")[0]);
    }

    @Test
    public void boardWithoutLocationPermissionShowsTheDialog() {
        // Without location permission, the board shows the permission dialog and reports no
        // location.
        board();
        assertTrue(dialogText().contains("当前页面缺少必要权限"));
        assertEquals(0, server.state().getAsJsonArray("locations").size());
    }

    @Test
    public void grabTakesTheOrderAndReloadsTabs() {
        grantLocation();
        SinceMatchOrderTabActivity board = board();
        // Grabbing E100001 sets it to state 8 under courier 3001. The reload moves it to tab 1
        // ahead of E100004 and leaves tab 0 with E100002 and E100003.
        row(list(board, 0), 0).findViewById(R.id.tv_menu_order_grab).performClick();
        toast("抢单成功");
        assertEquals("8 3001", server.order("E100001").get("orderstate").getAsString() + " " + server.order("E100001").get("courier").getAsString());
        waitFor(() -> ids(list(board, 1)).equals(Arrays.asList("E100001", "E100004")) && ids(list(board, 0)).equals(Arrays.asList("E100002", "E100003")));
    }

    @Test
    public void grabAnswersShowTheirTextsAndKeepTheButton() {
        grantLocation();
        SinceMatchOrderTabActivity board = board();
        RecyclerView rv = list(board, 0);
        // With the courier's own order E100004 marked sendType "2", grabbing row 0 gets the
        // "有未完成的闪电送订单" answer.
        server.order("E100004").addProperty("sendType", "2");
        row(rv, 0).findViewById(R.id.tv_menu_order_grab).performClick();
        toast("有未完成的闪电送订单");
        // An order already at state 8 gets "订单已被接", and one removed from the server's express list
        // gets "抢单失败".
        server.order("E100002").addProperty("orderstate", "8");
        row(rv, 1).findViewById(R.id.tv_menu_order_grab).performClick();
        toast("订单已被接");
        server.state().getAsJsonArray("express").remove(server.order("E100003"));
        row(rv, 2).findViewById(R.id.tv_menu_order_grab).performClick();
        toast("抢单失败");
        // After three refused answers, row 0's grab button must still be enabled and visible, and
        // grabbing again succeeds once sendType is "1".
        server.order("E100004").addProperty("sendType", "1");
        View grab = row(rv, 0).findViewById(R.id.tv_menu_order_grab);
        assertTrue(grab.isEnabled() && grab.getVisibility() == View.VISIBLE);
        grab.performClick();
        toast("抢单成功");
        assertEquals("8", server.order("E100001").get("orderstate").getAsString());
    }

    @Test
    public void rejectSendsReasonAndPhotos() throws IOException {
        grantLocation();
        // The camera path needs camera permission, mounted external storage and a provider
        // registered under the "media" authority.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, "media");
        SinceMatchOrderTabActivity board = board();
        // Row 0 of tab 1 is E100004, the order this test rejects.
        row(list(board, 1), 0).findViewById(R.id.tv_menu_order_reject).performClick();
        RejectOrderActivity reject = startNext(RejectOrderActivity.class);
        addPhoto(reject, 0, false);
        addPhoto(reject, 1, true);
        RecyclerView photos = reject.findViewById(R.id.recycler_view);
        // Deleting the first photo leaves two rows, and the single photo sent is the 101-byte
        // camera one.
        row(photos, 0).findViewById(R.id.iv_delete_pic).performClick();
        settle();
        assertEquals(2, photos.getAdapter().getItemCount());
        reject.findViewById(R.id.tv_commit).performClick();
        waitFor(reject::isFinishing);
        JsonObject order = server.order("E100004");
        // With no reason chosen the server records "破损、丢失", state 9, and one photo of 101 bytes.
        assertEquals("9 破损、丢失 1 101", order.get("orderstate").getAsString() + " " + order.get("reject_reason").getAsString() + " "
                + order.getAsJsonArray("reject_photos").size() + " " + order.getAsJsonArray("reject_photos").get(0).getAsJsonObject().get("size"));
        // The rejected order moves to tab 2, ahead of E100005.
        waitFor(() -> ids(list(board, 2)).equals(Arrays.asList("E100004", "E100005")));
    }

    @Test
    public void photoListHoldsThreeAndAFailedCommitCanBeRetried() throws IOException {
        grantLocation();
        SinceMatchOrderTabActivity board = board();
        row(list(board, 1), 0).findViewById(R.id.tv_menu_order_reject).performClick();
        RejectOrderActivity reject = startNext(RejectOrderActivity.class);
        RecyclerView photos = reject.findViewById(R.id.recycler_view);
        for (int i = 0; i < 3; i++) addPhoto(reject, i, false);
        assertEquals(3, photos.getAdapter().getItemCount());
        // With three photos, clicking a photo's add view opens no new popup (the latest popup
        // stays hidden), and its delete view is visible.
        for (int i = 0; i < 3; i++) {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertFalse(shown.isShowing());
            row(photos, i).findViewById(R.id.iv_add_pic).performClick();
            assertFalse(shown.isShowing());
            assertEquals(View.VISIBLE, row(photos, i).findViewById(R.id.iv_delete_pic).getVisibility());
        }
        String upload = UrlConstants.WB_BASE_URL;
        // Port 1 on the same host makes the upload fail; the screen stays open with "拒收失败", and
        // restoring the URL lets the same screen commit again.
        UrlConstants.WB_BASE_URL = "http://" + URI.create(upload).getHost() + ":1/";
        reject.findViewById(R.id.tv_commit).performClick();
        toast("拒收失败");
        assertFalse(reject.isFinishing());
        UrlConstants.WB_BASE_URL = upload;
        // Choosing the return-goods option changes the sent reason to "退换货"; all three photos are
        // sent.
        reject.findViewById(R.id.radio_return_goods).performClick();
        reject.findViewById(R.id.tv_commit).performClick();
        waitFor(reject::isFinishing);
        JsonObject order = server.order("E100004");
        assertEquals("9 退换货 3", order.get("orderstate").getAsString() + " " + order.get("reject_reason").getAsString() + " " + order.getAsJsonArray("reject_photos").size());
    }

    @Test
    public void signNeedsToBeWithin200Metres() {
        grantLocation();
        // This fix is too far from the receiver address, so signing first asks to re-locate.
        place(116.410, 39.920, "远处");
        SinceMatchOrderTabActivity board = board();
        row(list(board, 1), 0).findViewById(R.id.tv_menu_order_sign).performClick();
        dialog("距离收货地址超过200米，请到达后重新定位\n取消\n重新定位\n");
        place(116.4045, 39.9152, "和平街04号");
        // After moving the device, idling the main looper for 5 s delivers the new fix before 重新定位
        // is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        dialog("已到达收货地址附近，确定签收该订单吗？\n取消\n确定签收\n");
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        toast("签收成功");
        // Signing sets state 13, and the order moves to tab 3 ahead of E100006 and E100007.
        assertEquals("13", server.order("E100004").get("orderstate").getAsString());
        waitFor(() -> ids(list(board, 3)).equals(Arrays.asList("E100004", "E100006", "E100007")));
        // with nothing left to deliver, the position is no longer reported
        int reported = server.state().getAsJsonArray("locations").size();
        // A new fix plus the same idle and settle that would normally send a report must add no
        // record.
        place(116.4046, 39.9153, "和平街");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        settle();
        assertEquals(reported, server.state().getAsJsonArray("locations").size());
    }

    @Test
    public void aFixIsStoredAndSentOnlyWithAnAddress() {
        grantLocation();
        // A fix without an address is kept by MyLocationManager but not sent to the server.
        place(116.401, 39.911, null);
        board();
        assertEquals("116.401 39.911", MyLocationManager.getInst().getLongitude() + " " + MyLocationManager.getInst().getLatitude());
        assertEquals(0, server.state().getAsJsonArray("locations").size());
        // Once the geocoder names the place, the next update within 5 s sends exactly one record
        // with the new longitude.
        place(116.402, 39.912, "和平街");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> server.state().getAsJsonArray("locations").size() == 1);
        assertEquals("116.402", server.state().getAsJsonArray("locations").get(0).getAsJsonObject().get("lng").getAsString());
    }

    @Test
    public void distanceIsInMetresLongitudeFirst() {
        // Arguments are longitude then latitude: one degree of latitude at a fixed longitude gives
        // 111319.49 m.
        assertEquals(111319.49, DistanceUtil.getDistance(116.4, 39.0, 116.4, 40.0), 0.01);
        // 0.001° of longitude at latitude 39.915 gives 111319.49 × 0.001 × cos(39.915°) ≈ 111.32 ×
        // 0.767 ≈ 85.38 m.
        assertEquals(85.38, DistanceUtil.getDistance(116.404, 39.915, 116.405, 39.915), 0.01);
    }
}
