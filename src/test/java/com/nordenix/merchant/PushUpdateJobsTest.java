/*
 * Tests how the app reacts to push broadcasts and how it offers, downloads and installs updates,
 * running the whole app inside the emulated Android runtime. Each test first sets up server state,
 * connectivity, foreground status or package signatures, then sends broadcasts or clicks views. It
 * then checks the resulting notifications, dialogs, toasts, started intents and log lines. push
 * delivers a broadcast the way the push library does and settles the main looper, so its effects
 * can be checked right after the call. Only the alias test swaps the Rx computation scheduler for
 * a TestScheduler, and resetHooks undoes that after every test.
 */
package com.nordenix.merchant;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.nordenix.common.commonutils.SPutil;
import com.nordenix.merchant.jpush.AliasCallBack;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.ui.activity.AboutUsActivity;
import com.nordenix.merchant.ui.activity.MainActivity;
import com.nordenix.merchant.ui.activity.OrderTabActivity;
import com.nordenix.merchant.ui.activity.SinceMatchOrderTabActivity;
import com.nordenix.merchant.util.ui.FieldConstants;
import com.nordenix.ntk_c.utils.Installation;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and app update. */
public class PushUpdateJobsTest extends AppTestBase {
    /**
     * Custom-message action of the push library; every push in these tests uses it except the
     * opened-notification case.
     */
    private static final String MESSAGE = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /**
     * JUnit builds a new instance for each test method, so these fields resolve against the
     * application of that test's run.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @After
    public void resetHooks() {
        // Without this reset the TestScheduler from aliasSetAfterLoginAndRetried would stay the
        // computation scheduler, and delayed work in later tests would never run.
        RxJavaHooks.reset();
    }

    /** After login the phone is set as alias through the push stand-in; a timeout (6002) is retried after 60 s; other codes clear the flag. */
    @Test
    public void aliasSetAfterLoginAndRetried() {
        TestScheduler clock = new TestScheduler();
        // Every computation task now waits on the virtual clock, so the 60 s retry runs only when
        // the test advances it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        NetworkInfo net = connectivity.getActiveNetworkInfo();
        // The current network is saved for later; with no active network, the alias call made
        // during login ends in the timeout branch.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AccountJobsTest.loggedInMain();
        // The first attempt must log the timeout and must not have logged success yet.
        assertTrue(logged("due to timeout") && !logged("success & tag = " + PHONE));
        // The network has to come back before the clock moves, or the retry that fires at 60
        // virtual seconds would time out again.
        shadowOf(connectivity).setActiveNetworkInfo(net);
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        settle();
        assertTrue(logged("success & tag = " + PHONE) && SPutil.getBoolean("set_alias_success", false));
        // A result code other than the timeout, passed straight to the callback, must reset the
        // flag. Reading it with default true proves false was stored, not just that the key is
        // absent.
        new AliasCallBack().gotResult(6011, PHONE, null);
        assertFalse(SPutil.getBoolean("set_alias_success", true));
    }

    /** New-order and express pushes refresh Home and post their notifications (knock -> order tabs, express -> self-delivery board). */
    @Test
    public void orderPushesRefreshHomeAndNotify() {
        MainActivity main = AccountJobsTest.loggedInMain();
        // Home starts with 12 pending orders from the server fixture; waiting here makes the later
        // 13 a result of the push alone.
        waitFor(() -> "12".equals(text(main, R.id.pending_order_count_tv)));
        // A deep copy of D000112 under a new id adds one pending order without changing the
        // original row.
        JsonObject order = server.order("D000112").deepCopy();
        order.addProperty("orderid", "D000123");
        server.state().getAsJsonArray("orders").add(order);
        push(MESSAGE, "{\"type\":\"neworder\",\"id\":\"D000123\"}", "您有新的订单");
        waitFor(() -> "13".equals(text(main, R.id.pending_order_count_tv)));
        // Notification id 0 is the new-order one, the first notification posted in this test.
        Notification n = shadowOf(notifications).getNotification(0);
        assertEquals("您有新的订单", shadowOf(n).getContentText());
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.knock), n.sound);
        assertEquals(OrderTabActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        push(MESSAGE, "{\"type\":\"express\",\"id\":\"E100001\"}", "您有新的配送单");
        // Two notifications exist after the express push; the express one is picked as whichever
        // is not n, so list order does not matter.
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        assertEquals(2, all.size());
        Notification express = all.get(0) == n ? all.get(1) : all.get(0);
        assertEquals("您有新的配送单", shadowOf(express).getContentText());
        // The last saved intent of the pending intent is the one that opens when the notification
        // is tapped.
        Intent open = last(shadowOf(express.contentIntent).getSavedIntents());
        assertEquals(SinceMatchOrderTabActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("E100001", open.getStringExtra(FieldConstants.ORDER_ID));
        // A second express push with another id must not rewrite the first notification's extra,
        // so each express notification keeps its own order id.
        push(MESSAGE, "{\"type\":\"express\",\"id\":\"E100002\"}", "您有新的配送单");
        assertEquals("E100001", last(shadowOf(express.contentIntent).getSavedIntents()).getStringExtra(FieldConstants.ORDER_ID));
    }

    /** Rules: no new-order notification when logged out, a bad EXTRA is dropped, other actions are only logged. */
    @Test
    public void pushBranches() {
        // No login has happened in this test, so a new-order push must post nothing.
        push(MESSAGE, "{\"type\":\"neworder\",\"id\":\"D000101\"}", "新订单");
        // Malformed JSON in the extra, then no extra at all, must both be dropped without a
        // notification.
        push(MESSAGE, "{type:", "坏消息");
        push(MESSAGE, null, "无内容");
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"type\":\"express\",\"id\":\"E100001\"}", "已打开");
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.contains("用户点击打开了通知")));
    }

    /** By push: our own uuid is ignored; another device's logs out with the dialog, plus a notification when in the background. */
    @Test
    public void ssoPushLogsOut() {
        MainActivity main = AccountJobsTest.loggedInMain();
        // In the foreground, an sso push carrying this installation's own id must leave the login
        // in place.
        foreground(true);
        push(MESSAGE, "{\"type\":\"sso\",\"uuid\":\"" + Installation.id(app) + "\"}", "");
        assertTrue(AccountManager.getInst().isLogin());
        // In the background, a different uuid logs out. The dialog names the dev_info device, and
        // notification id 1 is posted with a fixed text that opens Main.
        foreground(false);
        push(MESSAGE, "{\"type\":\"sso\",\"uuid\":\"other\",\"dev_info\":\"HUAWEI P30\"}", "");
        AccountJobsTest.dialogWith("您的号码已在HUAWEI P30设备登录");
        assertFalse(AccountManager.getInst().isLogin());
        Notification n = shadowOf(notifications).getNotification(1);
        assertEquals("您的号码已在其他设备登录,请点击查看", shadowOf(n).getContentText());
        assertEquals(main.getClass().getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** From Main's start: the dialog offers 1.1.0; 更新 downloads the server's package with progress and hands it to the installer when signed as this app. */
    @Test
    public void updateAtStartDownloadsAndInstalls() throws Exception {
        // Archive signatures are registered for the download path before Main starts, because
        // Main's start check is what leads to the download.
        File apk = signedDownload(true);
        AccountJobsTest.loggedInMain();
        Dialog dialog = AccountJobsTest.dialogWith("新版本：1.1.0");
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("修复已知问题"));
        // ll_next is visible, so this non-forced dialog can be put off.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_next).getVisibility());
        dialog.findViewById(R.id.tv_update).performClick();
        // The progress dialog opened by the 更新 click is the latest shown dialog.
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a file uri of the saved package, and its bytes must equal the file
        // the test server serves.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/update.apk")), Files.readAllBytes(apk.toPath()));
        // The download finished at 100 and the progress dialog closed before the installer
        // started.
        assertEquals(100, progress.getCurrentProgress());
        assertFalse(progress.isShowing());
    }

    /** From About, forced: no "later", not cancelable; a package not signed as this app is refused with 更新失败. */
    @Test
    public void forcedUpdateFromAboutRefusesUnsignedPackage() {
        // is_force "1" makes the server report a forced update.
        server.state().getAsJsonObject("app_version").addProperty("is_force", "1");
        signedDownload(false);
        AboutUsActivity about = openAbout();
        about.findViewById(R.id.ll_update).performClick();
        // Main's start dialog is shown first, so About's dialog is the second one with a tv_update
        // view.
        waitFor(() -> updateDialogs().size() == 2);
        Dialog dialog = updateDialogs().get(1);
        // A forced dialog hides ll_next and cannot be cancelled.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_next).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.tv_update).performClick();
        // A package signed with a different key is refused: the toast appears and no installer
        // activity is started.
        waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Rules: no newer version -> no dialog, About says latest; no network -> 更新 only asks for a connection; a failed download can be closed. */
    @Test
    public void updateWithoutNewVersionOrNetwork() {
        // The version file now points to a name whose download fails, which the wait for 下载失败
        // later depends on.
        server.state().getAsJsonObject("app_version").addProperty("file", "missing.apk");
        AboutUsActivity about = openAbout();
        // Index 0 is the update dialog from Main's start; openAbout waits for it before opening
        // About.
        Dialog dialog = updateDialogs().get(0);
        NetworkInfo net = connectivity.getActiveNetworkInfo();
        // With no active network, 更新 only shows the connect toast and the update dialog stays
        // open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.tv_update).performClick();
        assertEquals("请连接网络...", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(net);
        dialog.findViewById(R.id.tv_update).performClick();
        // The failed download turns the progress dialog into a cancellable one; cancelling it
        // leaves the update dialog open, and tv_next then closes it.
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> "下载失败".equals(progress.getContentView().getText().toString()));
        assertTrue(shadowOf(progress).isCancelable());
        progress.cancel();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_next).performClick();
        assertFalse(dialog.isShowing());
        // With version_code 10 the server's version no longer counts as newer. About only toasts
        // "当前已是最新版本", and the count of update dialogs stays at 1.
        server.state().getAsJsonObject("app_version").addProperty("version_code", 10);
        about.findViewById(R.id.ll_update).performClick();
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, updateDialogs().size());
    }

    // ---- helpers

    private AboutUsActivity openAbout() {
        MainActivity main = AccountJobsTest.loggedInMain();
        // Main's start dialog must already be shown before About opens, so the dialogs keep a
        // fixed order for the indexes callers use.
        waitFor(() -> updateDialogs().size() == 1);
        AccountJobsTest.openSettings(main).findViewById(R.id.about_us).performClick();
        return startNext(AboutUsActivity.class);
    }

    /**
     * Update dialogs are the shown dialogs that contain a tv_update view, kept in the order they
     * were shown.
     */
    private static List<Dialog> updateDialogs() {
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.tv_update) != null) found.add(d);
        return found;
    }

    /** The app is signed with one key; the package the update will be saved as reads as signed with it or with another. */
    private File signedDownload(boolean sameKey) {
        // The file the update is saved to, under the app's external "download" files directory.
        File apk = new File(app.getExternalFilesDir("download"), "update.apk");
        // Gives the installed package a single signature to compare against.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("c0ffee")};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{new Signature(sameKey ? "c0ffee" : "badbad")};
        // Registers the archive info for that exact path, so when the app reads the package info
        // of the downloaded file it sees the signature chosen by sameKey.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        return apk;
    }

    private void push(String action, String extra, String title) {
        // The category is the app's package name; an extra or title is added only when it is
        // non-null, so null tests the case where the extra is missing.
        Intent intent = new Intent(action).addCategory(app.getPackageName());
        if (extra != null) intent.putExtra("cn.jpush.android.EXTRA", extra);
        if (title != null) intent.putExtra("cn.jpush.android.TITLE", title);
        app.sendBroadcast(intent);
        // settle runs the receiver's queued main-looper work before the caller makes its checks.
        settle();
    }

    private void foreground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = app.getPackageName();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The process list holds only this app, at foreground or cached importance; the foreground
        // check in the sso test reads this list.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    private static boolean logged(String text) {
        // Matches any log line under the "merchant" tag that contains the text.
        return ShadowLog.getLogsForTag("merchant").stream().anyMatch(l -> l.msg.contains(text));
    }

    private static String text(MainActivity main, int id) {
        TextView view = main.findViewById(id);
        // Returns null while the view is absent, so the wait in orderPushesRefreshHomeAndNotify
        // keeps polling instead of throwing.
        return view == null ? null : view.getText().toString();
    }

    private static Intent last(Intent[] intents) {
        // The newest saved intent; an empty array would throw.
        return intents[intents.length - 1];
    }
}
