// Stand-in for the TuSDK photo SDK's component: a flow that hands its result to a delegate.
// The stand-ins have no screens, so there is nothing to dismiss.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public abstract class TuSdkComponent {

    public interface TuSdkComponentDelegate {
        void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment);
    }

    protected final Activity activity;
    protected final TuSdkComponentDelegate delegate;

    protected TuSdkComponent(Activity activity, TuSdkComponentDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    public TuSdkComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        return this;
    }

    public abstract void showComponent();
}
