/*
 * Tracks open Activities in one process-wide stack: callers push on create and remove on destroy,
 * and the top entry serves as the current Activity. It can finish every tracked Activity at once
 * and tell whether the app's process is in the foreground.
 */
package com.nordenix.common.baseapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity栈管理：BaseActivity在onCreate入栈、onDestroy出栈
 */
public class AppManager {

    private static AppManager sInstance;

    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public static synchronized AppManager getAppManager() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 栈顶Activity，栈空时为null
     */
    public Activity currentActivity() {
        // The top is the last Activity added.
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Copies the stack and clears it before finishing, so the loop does not see any changes
        // that finish() causes to the stack.
        List<Activity> activities = new ArrayList<>(mActivityStack);
        mActivityStack.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }

    /**
     * 本应用进程是否在前台
     */
    public boolean isRunningForeground(Context context) {
        // Looks for the process named after the app package and reports foreground only for
        // IMPORTANCE_FOREGROUND.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // No process list from the system, or no matching entry, gives false.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (context.getPackageName().equals(info.processName)) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
