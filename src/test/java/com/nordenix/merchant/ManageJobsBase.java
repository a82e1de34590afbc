package com.nordenix.merchant;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.nordenix.merchant.ui.activity.MainActivity;
import com.nordenix.merchant.ui.fragment.TabFragmentHost;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the Manage-tab jobs: log in, open a tab, tap list rows, dialogs and calendars. */
public abstract class ManageJobsBase extends AppTestBase {

    /** Logs in through the login screen and starts MainActivity as the app asks. */
    protected static MainActivity loggedIn() {
        logIn(PHONE, PASSWORD);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return startNext(MainActivity.class);
    }

    protected static void tab(MainActivity main, int index) {
        ((TabFragmentHost) main.findViewById(R.id.fragment_tabhost)).getTabWidget().getChildAt(index).performClick();
        settle();
    }

    /** Taps a view and lets the main looper run, as between two taps of a user. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at an adapter position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle();
    }

    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a view and returns the toast that tap showed, or null. */
    protected static String tapForToast(View view) {
        ShadowToast.reset();
        tap(view);
        return toast();
    }

    protected static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps the day in the open CalendarDialog and its confirm button. */
    protected static void pickDay(int daysFromToday) {
        settle();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        Dialog d = ShadowDialog.getLatestDialog();
        for (CheckedTextView v : all(d.getWindow().getDecorView(), CheckedTextView.class, new ArrayList<>()))
            if (CalendarDay.from(c).equals(ReflectionHelpers.callInstanceMethod(v, "getDate")) && v.getVisibility() == View.VISIBLE) {
                tap(v);
                break;
            }
        d.findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    protected static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    protected JsonObject account() {
        return server.state().getAsJsonObject("account");
    }
}
