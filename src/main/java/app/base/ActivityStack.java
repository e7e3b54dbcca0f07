/*
 * Keeps every open activity in one static list so they can all be finished at once; screens add
 * themselves on create and remove themselves on destroy.
 */
package app.base;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The open screens, kept by BaseActivity from onCreate to onDestroy.
 */
public class ActivityStack {

    private static final ArrayList<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen.
     */
    public static void release() {
        // Iterating over a copy keeps the loop valid even if a removal reaches the list while the
        // screens are finishing.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
