/*
 * Drives the merchant app's account flows under Robolectric against the local merchant server
 * started by AppTestBase. It covers guide and splash routing, login checks, one device per
 * account, settings, password change, logout, the double-Back exit, AccountManager fallbacks, Hawk
 * expiry and SimpleSubscriber's branches. Most tests launch screens with open or follow the app's
 * own startActivity calls with startNext. They pump the main looper with settle or waitFor, then
 * assert on views, toasts, dialogs and server.state(), the server's JSON record of account and
 * device. forgetProcess clears the app's singletons to imitate a process restart between starts.
 */
package com.nordenix.merchant;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nordenix.common.baserx.ServerException;
import com.nordenix.common.commonutils.HawkUtil;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.service.LocationListener;
import com.nordenix.merchant.ui.activity.AboutUsActivity;
import com.nordenix.merchant.ui.activity.ChangePasswordActivity;
import com.nordenix.merchant.ui.activity.GuideActivity;
import com.nordenix.merchant.ui.activity.LoginActivity;
import com.nordenix.merchant.ui.activity.MainActivity;
import com.nordenix.merchant.ui.activity.SettingsActivity;
import com.nordenix.merchant.ui.activity.SplashActivity;
import com.nordenix.merchant.ui.fragment.TabFragmentHost;
import com.nordenix.merchant.util.net.CacheUtil;
import com.nordenix.ntk_c.api.SimpleResponse;
import com.nordenix.ntk_c.api.SimpleSubscriber;
import com.nordenix.ntk_c.bean.UserBean;
import com.nordenix.ntk_c.utils.Installation;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** First run, log in, one device per account, settings, change password, log out, exit. */
public class AccountJobsTest extends AppTestBase {

    /** The guide's three pages and permission request, its last page leads to Login, then never again. */
    @Test
    public void firstRunShowsGuideOnceThenLogin() {
        // With fresh storage, Splash must ask for GuideActivity, or startNext fails.
        Robolectric.buildActivity(SplashActivity.class).setup();
        GuideActivity guide = startNext(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // containsAll lets the guide request more permissions than these two.
        assertTrue(Arrays.asList(shadowOf(guide).getLastRequestedPermission().requestedPermissions)
                .containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)));
        // A tap on the first page must leave the guide open; only a tap on the third page, index
        // 2, finishes it.
        tap(guide);
        assertFalse(guide.isFinishing());
        pager.setCurrentItem(2);
        tap(guide);
        assertTrue(guide.isFinishing());
        startNext(LoginActivity.class);
        // A second Splash launch, with stored state kept, goes straight to Login, so the guide is
        // not offered again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        startNext(LoginActivity.class);
    }

    /** Log in from the start, the server records this device, the next start opens Main, Login keeps the phone. */
    @Test
    public void logInOpensMainAndNextStartSkipsLogin() {
        // Marking the guide as shown in advance makes Splash route to Login instead of the guide.
        CacheUtil.markGuideShown();
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = startNext(LoginActivity.class);
        enter(login, PHONE, PASSWORD);
        startNext(MainActivity.class);
        assertTrue(login.isFinishing());
        // The device uuid the server recorded must equal this installation's Installation id.
        assertEquals(Installation.id(RuntimeEnvironment.getApplication()), server.state().getAsJsonObject("device").get("uuid").getAsString());
        assertEquals("101", AccountManager.getInst().getUserId());
        // After the singletons are cleared, Splash must find the stored login and open Main
        // without Login.
        forgetProcess();
        Robolectric.buildActivity(SplashActivity.class).setup();
        startNext(MainActivity.class);
        // Login opened afterwards shows the phone prefilled from storage.
        assertEquals(PHONE, ((TextView) open(LoginActivity.class).findViewById(R.id.mobile_phone)).getText().toString());
    }

    /** Rules: empty phone, bad phone, empty password refused in that order without a request; wrong password shows the server's message. */
    @Test
    public void loginChecksInputThenShowsServerError() {
        LoginActivity login = open(LoginActivity.class);
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        loginShows("", "", "请输入手机号码");
        // Ten digits fail the length rule, and 12800138000 has 2 as its second digit, outside 3 to
        // 9. Both get the format message even when a password is given.
        loginShows("1380013800", "", "请输入正确的手机号码!");
        loginShows("12800138000", PASSWORD, "请输入正确的手机号码!");
        loginShows(PHONE, "", "请输入密码");
        // The four refusals sent nothing to the server, so no device is recorded.
        assertTrue(server.state().get("device").isJsonNull());
        // A wrong password passes every local check, so the text shown is the server's message.
        loginShows(PHONE, "654321", "手机号或密码错误");
        assertFalse(AccountManager.getInst().isLogin());
    }

    /** Another device logged in, so Main's start logs out with a fixed dialog naming it; OK opens Login and closes the rest. */
    @Test
    public void loginOnAnotherDeviceLogsOutAtStart() throws Exception {
        MainActivity first = loggedInMain();
        // Acts as a second phone logging into the same account with uuid "other", so the server's
        // device record now names that phone.
        post("login", "username=" + PHONE + "&password=" + PASSWORD + "&uuid=other&dev_info=HUAWEI%20P30&type=1");
        MainActivity main = open(MainActivity.class);
        MaterialDialog dialog = (MaterialDialog) dialogWith("您的号码已在HUAWEI P30设备登录");
        assertFalse(AccountManager.getInst().isLogin());
        // The dialog cannot be cancelled with Back or an outside touch, so OK is the only way on.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        startNext(LoginActivity.class);
        // Both the first Main and the new one finish, so OK closes every open screen, not only the
        // top one.
        assertTrue(main.isFinishing() && first.isFinishing());
    }

    /** Manage's setting opens Settings with the masked mobile; About shows the version. */
    @Test
    public void settingsShowMaskedMobileAndVersion() {
        SettingsActivity settings = openSettings(loggedInMain());
        // PHONE 13800138000 with its fourth to seventh digits replaced reads 138****8000.
        assertEquals("138****8000", ((TextView) settings.findViewById(R.id.tv_account_id)).getText().toString());
        settings.findViewById(R.id.about_us).performClick();
        AboutUsActivity about = startNext(AboutUsActivity.class);
        assertEquals("当前版本：1.3.01", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    /** Settings -> change password; the server takes the new one and it logs in afterwards. */
    @Test
    public void changePasswordThenLogInWithTheNewOne() {
        SettingsActivity settings = openSettings(loggedInMain());
        settings.findViewById(R.id.rl_change_password).performClick();
        ChangePasswordActivity change = startNext(ChangePasswordActivity.class);
        changePassword(change, PASSWORD, "654321", "654321");
        // The screen closes only after the server answers, so the test waits instead of asserting
        // at once.
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", server.state().getAsJsonObject("account").get("password").getAsString());
        // After logout the old password is refused, and the new one leads to Main.
        AccountManager.getInst().logout();
        loginShows(PHONE, PASSWORD, "手机号或密码错误");
        loggedInMain("654321");
    }

    /** Rules: old password (cached), equal entries, length, in that order; then the server's own old-password check. */
    @Test
    public void changePasswordChecks() {
        // logIn leaves the password cached; the screen's own old-password check compares against
        // it.
        logIn(PHONE, PASSWORD);
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        // The wrong old password is reported although the new entries also differ, so the
        // old-password check runs first.
        assertEquals("原密码错误", changePassword(change, "111111", "654321", "654322"));
        assertEquals("两次输入的新密码不一致", changePassword(change, PASSWORD, "654321", "654322"));
        // Five characters: equal entries, but below the six-character minimum.
        assertEquals("新密码不能少于6位", changePassword(change, PASSWORD, "12345", "12345"));
        // Changing the server's stored password without telling the app makes the cached check
        // pass while the server's own check fails.
        server.state().getAsJsonObject("account").addProperty("password", "999999");
        changePassword(change, PASSWORD, "654321", "654321");
        // The server's refusal arrives asynchronously, so the test waits for its toast.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        assertEquals("999999", server.state().getAsJsonObject("account").get("password").getAsString());
    }

    /** Settings' log out: the server forgets the device, user, password and alias go, location stops, Login opens. */
    @Test
    public void logOutFromSettings() {
        MainActivity main = loggedInMain();
        // Location is started here so that logout's stop can be observed below.
        LocationListener.getInst().startLocation();
        SettingsActivity settings = openSettings(main);
        // Clearing the log leaves only lines written by the logout for the search below.
        ShadowLog.clear();
        settings.findViewById(R.id.tv_log_out).performClick();
        assertTrue(settings.isFinishing());
        // Robolectric does not return activity results by itself, so Settings' result is handed to
        // Main here, as the system would do on return.
        shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        settle();
        // The server may drop the device key or set it to JSON null; both count as forgotten.
        assertTrue(server.state().get("device") == null || server.state().get("device").isJsonNull());
        assertFalse(AccountManager.getInst().isLogin());
        // Once logged out, the cached password reads as the fallback "0".
        assertEquals("0", AccountManager.getInst().getCachePassword());
        assertTrue(ShadowLog.getLogsForTag("merchant").stream().anyMatch(l -> l.msg.endsWith("success & tag = ")));
        // Reads the private client field of the application's location service to check that
        // location tracking stopped.
        assertFalse(ReflectionHelpers.<com.baidu.location.LocationClient>getField(
                ((com.nordenix.merchant.app.MyApplication) RuntimeEnvironment.getApplication()).mLocationService, "client").isStarted());
        LoginActivity login = startNext(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.mobile_phone)).getText().toString());
    }

    /** One Back shows the tip, a second after more than 2 s only shows it again, one within 2 s closes Main. */
    @Test
    public void backTwiceExits() throws Exception {
        MainActivity main = loggedInMain();
        // The first Back only shows the exit tip.
        main.onBackPressed();
        settle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 600 ms of settle plus 2000 ms of sleep puts the second press more than 2 s after the
        // first, so it only repeats the tip.
        Thread.sleep(2000);
        // Resetting toasts makes the next assertion see a fresh tip, not the first one.
        ShadowToast.reset();
        main.onBackPressed();
        settle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // This press follows the previous one at once, inside 2 s, so Main finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** AccountManager: fixed values when logged out; the mobile masked at 4..7 only when longer than 6. */
    @Test
    public void accountFallbacksAndMasking() {
        AccountManager am = AccountManager.getInst();
        // Fallbacks in getter order: user id, phone, mobile, name, store id, express id and cached
        // password.
        assertEquals(Arrays.asList("0", "", "", "演示店铺", "0", "0", "0"), Arrays.asList(am.getUserId(), am.getUserPhone(), am.getUserMobile(),
                am.getTrue_name(), am.getStoreId(), am.getSelfsend_expressid(), am.getCachePassword()));
        UserBean user = new UserBean();
        // An empty bean logs the account in. The bean is then changed in place, and the getter
        // must reflect each change.
        am.login(user);
        // "13812345678" becomes "138****5678", and "1234567" (7 characters) becomes "123****".
        // "123456" (6 characters) stays unmasked.
        for (String[] m : new String[][]{{"13812345678", "138****5678"}, {"1234567", "123****"}, {"123456", "123456"}}) {
            user.setUserMobile(m[0]);
            assertEquals(m[1], am.getUserMobile());
        }
    }

    /** HawkUtil: login keeps the phone 3 days and the user 7 days; an expired entry reads as absent on the next start. */
    @Test
    public void storedLoginExpires() {
        loggedInMain();
        // One day is 86,400,000 ms.
        long now = System.currentTimeMillis(), day = 86400000L;
        // Each expiry stamp must be within one minute of now plus 3 or 7 days.
        assertEquals(now + 3 * day, (long) Hawk.get("account_phone_expire_time"), 60000d);
        assertEquals(now + 7 * day, (long) Hawk.get("account_current_user_expire_time"), 60000d);
        // Setting both stamps 1 ms in the past makes them expired on the next start.
        Hawk.put("account_current_user_expire_time", now - 1);
        Hawk.put("account_phone_expire_time", now - 1);
        forgetProcess();
        assertFalse(AccountManager.getInst().isLogin());
        assertEquals("", ((TextView) open(LoginActivity.class).findViewById(R.id.mobile_phone)).getText().toString());
    }

    /** SimpleSubscriber: each response state and each failure reaches _onNext, _onError or its toast; a cached copy stands in on failure. */
    @Test
    public void subscriberBranches() {
        List<String> seen = new ArrayList<>();
        SimpleSubscriber<String> plain = recorder(seen, null);
        // Each pair gives the state and a message, and the same text goes into data, so state "1"
        // delivers "d" to _onNext. Six of the nine responses reach the recorder; the other three
        // only show the toasts checked below.
        for (String[] r : new String[][]{{"1", "d"}, {"0", null}, {"0", "坏"}, {"2", "x"}, {"3", null}, {"3", "过期"}, {"4", null}, {"5", null}, {"9", null}}) {
            SimpleResponse<String> response = new SimpleResponse<>();
            response.state = r[0];
            response.msg = r[1];
            response.data = r[1];
            plain.onNext(response);
        }
        assertTrue(ShadowToast.showedCustomToast("请先登录", R.id.common_toast_text) && ShadowToast.showedToast("获取验证码失败,请稍后重试")
                && ShadowToast.showedToast("商户已配货,订单不能取消,请刷新页面"));
        // A ServerException passes its own message through, and a plain IOException with a network
        // present reports a network error.
        plain.onError(new ServerException("服务器忙"));
        plain.onError(new java.io.IOException());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network, the same IOException reports the network as unavailable instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        plain.onError(new java.io.IOException());
        assertEquals(Arrays.asList("next d", "error 数据请求失败", "error 坏", "error x", "error 过期", "error 数据请求失败",
                "error 服务器忙", "error 网络错误，请稍后重试", "error 网络不可用，请检查网络设置"), seen);
        // The network is restored so the cached case sees the ordinary network-error path.
        shadowOf(cm).setActiveNetworkInfo(net);
        seen.clear();
        // With a cache key, a successful response is written to Hawk under that key
        // asynchronously, hence the wait.
        SimpleSubscriber<String> cached = recorder(seen, "cache_key");
        SimpleResponse<String> ok = new SimpleResponse<>();
        ok.state = "1";
        ok.data = "d";
        cached.onNext(ok);
        waitFor(() -> HawkUtil.get("cache_key") != null);
        // On failure the cached "d" is delivered to _onNext a second time, while the network-error
        // toast still shows.
        cached.onError(new java.io.IOException());
        waitFor(() -> seen.size() == 2);
        assertEquals(Arrays.asList("next d", "next d"), seen);
        assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    private static SimpleSubscriber<String> recorder(List<String> seen, String cacheKey) {
        // Records each outcome as "next …" or "error …" in the shared list; false and cacheKey are
        // passed straight to SimpleSubscriber's constructor.
        return new SimpleSubscriber<String>(RuntimeEnvironment.getApplication(), false, cacheKey) {
            @Override
            protected void _onNext(String data) {
                seen.add("next " + data);
            }

            @Override
            protected void _onError(String message) {
                seen.add("error " + message);
            }
        };
    }

    static MainActivity loggedInMain() {
        return loggedInMain(PASSWORD);
    }

    static MainActivity loggedInMain(String password) {
        logIn(PHONE, password);
        // logIn only clicks, and the answer comes from another thread, so the test waits until the
        // app has asked for the next activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(MainActivity.class);
    }

    static SettingsActivity openSettings(MainActivity main) {
        ((TabFragmentHost) main.findViewById(R.id.fragment_tabhost)).getTabWidget().getChildAt(2).performClick();
        settle();
        main.findViewById(R.id.tv_setting).performClick();
        return startNext(SettingsActivity.class);
    }

    private static void enter(LoginActivity login, String phone, String password) {
        ((TextView) login.findViewById(R.id.mobile_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
    }

    private static void loginShows(String phone, String password, String message) {
        LoginActivity login = open(LoginActivity.class);
        enter(login, phone, password);
        // The message may appear on the login screen itself or in a dialog that is showing; either
        // ends the wait, and waitFor fails after 10 s otherwise.
        waitFor(() -> texts(login.getWindow().getDecorView()).contains(message) || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
    }

    private static String changePassword(ChangePasswordActivity change, String old, String password, String again) {
        ((TextView) change.findViewById(R.id.et_old_password)).setText(old);
        ((TextView) change.findViewById(R.id.et_new_password)).setText(password);
        ((TextView) change.findViewById(R.id.et_new_password_again)).setText(again);
        change.findViewById(R.id.button).performClick();
        settle();
        // Returns the latest toast, which may be left over from an earlier call if this click
        // showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void tap(Activity activity) {
        long t = android.os.SystemClock.uptimeMillis();
        // A down event and an up event 50 ms apart at one point form a tap, sent through the
        // activity's own dispatchTouchEvent.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        settle();
    }

    static Dialog dialogWith(String text) {
        // A one-element array lets the lambda store the match, since captured locals must be
        // effectively final.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** A request to the server stand-in as another client (another phone) would send it. */
    static void post(String path, String form) throws Exception {
        // Reads the same system property and default as AppTestBase, so the request reaches the
        // same server the app uses.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("merchant.server", "http://127.0.0.1:8089/") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test; the response body is closed unread.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
