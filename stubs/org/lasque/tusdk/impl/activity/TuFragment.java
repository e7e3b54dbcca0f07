// Stand-in for the TuSDK photo SDK's fragment. There is no screen: a presented fragment only
// starts its work.
package org.lasque.tusdk.impl.activity;

import android.app.Activity;

public class TuFragment {

    public void onPresented(Activity activity) {
    }

    /** The stand-in shows no progress hub. */
    public void hubDismissRightNow() {
    }

    /** The stand-in shows no screen to close. */
    public void dismissActivityWithAnim() {
    }
}
