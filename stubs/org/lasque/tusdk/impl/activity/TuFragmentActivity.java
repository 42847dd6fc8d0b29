// Stand-in for TuSDK's modal host activity: shows TuFragments (built in code) and passes them the results of the system picker and camera.
package org.lasque.tusdk.impl.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TuFragmentActivity extends Activity {
    private static final int CONTAINER = 0x00ff7101;
    private static TuFragment pending;

    /** Opens a new host showing fragment. */
    public static void present(Context from, TuFragment fragment) {
        pending = fragment;
        Intent intent = new Intent(from, TuFragmentActivity.class);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
        if (savedInstanceState != null) return;
        if (pending == null) {
            finish();
            return;
        }
        getFragmentManager().beginTransaction().add(CONTAINER, pending).commit();
        pending = null;
    }

    private Fragment top() {
        return getFragmentManager().findFragmentById(CONTAINER);
    }

    @Override
    public void onBackPressed() {
        Fragment f = top();
        if (f instanceof TuFragment && ((TuFragment) f).onBackPressed()) return;
        if (getFragmentManager().getBackStackEntryCount() > 0) getFragmentManager().popBackStack();
        else finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment f = top();
        if (f instanceof TuFragment) ((TuFragment) f).onHostResult(requestCode, resultCode, data);
    }
}
