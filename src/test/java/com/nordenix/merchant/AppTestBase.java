package com.nordenix.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenix.common.baseapp.AppManager;
import com.nordenix.common.baserx.RxBus;
import com.nordenix.merchant.manager.AccountManager;
import com.nordenix.merchant.manager.MyLocationManager;
import com.nordenix.merchant.service.LocationListener;
import com.nordenix.merchant.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import merchant.stub.MerchantServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the merchant server stand-in, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    protected MerchantServer server;

    @Before
    public void startServer() throws Exception {
        // the app reads the same setting (EnvirConfig); its port is the stand-in's
        server = MerchantServer.start(java.net.URI.create(System.getProperty("merchant.server", "http://127.0.0.1:8089/")).getPort());
        server.reset();
    }

    /** The app's singletons outlive a test in Robolectric's sandbox: a new process starts without them. */
    @After
    public void forgetProcess() {
        settle(); // answers still on their way belong to this test, not the next
        for (Class<?> c : new Class<?>[]{AccountManager.class, AppManager.class, RxBus.class})
            ReflectionHelpers.setStaticField(c, c == AccountManager.class ? "sInst" : "sInstance", null);
        ReflectionHelpers.setStaticField(MyLocationManager.class, "inst", null);
        ReflectionHelpers.setStaticField(LocationListener.class, "listenerinst", null);
        // ButterKnife holds further clicks until the main looper runs once more after a click
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Lets the main looper run, with the io threads' answers, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not reached in time");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Scrolls the list to its end, which asks for its next page, until the condition holds. */
    public static void scrollUntil(RecyclerView rv, BooleanSupplier condition) {
        waitFor(() -> {
            if (rv.getAdapter() != null) rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            return condition.getAsBoolean();
        });
    }

    /** Lets pending requests finish and the main looper run. */
    public static void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Starts the activity the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName()))
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        T activity = Robolectric.buildActivity(cls).setup().get();
        settle();
        return activity;
    }

    /** Logs in through the login screen as the merchant would; the app then asks for MainActivity. */
    public static LoginActivity logIn(String phone, String password) {
        LoginActivity login = open(LoginActivity.class);
        ((TextView) login.findViewById(R.id.mobile_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        return login;
    }

    /** Every text shown in the view tree, one line each. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
    }
}
