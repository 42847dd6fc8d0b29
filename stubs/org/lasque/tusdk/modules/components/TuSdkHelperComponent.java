// Stand-in for TuSDK's TuSdkHelperComponent: presents TuFragments in the modal host activity.
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;

public class TuSdkHelperComponent {
    protected final Activity activity;
    private boolean autoDismiss;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public void presentModalNavigationActivity(TuFragment fragment) {
        presentModalNavigationActivity(fragment, true);
    }

    public void presentModalNavigationActivity(TuFragment fragment, boolean animated) {
        TuFragmentActivity.present(activity, fragment);
    }

    /** Whether a component closes its host once it reported its result. */
    public TuSdkHelperComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    protected boolean isAutoDismissWhenCompleted() {
        return autoDismiss;
    }
}
