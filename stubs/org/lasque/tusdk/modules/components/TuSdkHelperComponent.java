// Stand-in for the TuSDK photo SDK's helper that presents a fragment as a modal screen.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens no screen, unlike the SDK; it only calls onPresented.
     */
    public void presentModalNavigationActivity(TuFragment fragment, boolean animated) {
        fragment.onPresented(activity);
    }
}
