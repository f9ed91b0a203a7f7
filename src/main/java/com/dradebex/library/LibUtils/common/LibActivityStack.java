package com.dradebex.library.LibUtils.common;

import android.app.Activity;

import java.util.Stack;

/**
 * Activities of a multi-step flow register here so the last step can close them all.
 */
public class LibActivityStack {

    private static LibActivityStack mInstance;
    private final Stack<Activity> mActivities = new Stack<>();

    public static synchronized LibActivityStack getInstance() {
        if (mInstance == null) {
            mInstance = new LibActivityStack();
        }
        return mInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The registered instance, or null when it is not in the stack.
     */
    public Activity findActivity(Activity activity) {
        return mActivities.contains(activity) ? activity : null;
    }

    public void finishAllActivity() {
        for (Activity activity : mActivities) {
            if (activity != null && !activity.isFinishing()) activity.finish();
        }
        mActivities.clear();
    }
}
