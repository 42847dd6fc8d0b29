/*
 * Extends the camera fragment so that closing it, by its close button or by back, posts a
 * publish-type RefreshThemeEvent with no data.
 */
package com.galrafen.beauty.controller.activity;

import com.galrafen.beauty.myevent.RefreshThemeEvent;

import de.greenrobot.event.EventBus;

import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

public class MyCameraFragment extends TuCameraFragment {

    @Override
    protected void handleCloseButton() {
        super.handleCloseButton();
        EventBus.getDefault().post(new RefreshThemeEvent(null, RefreshThemeEvent.TYPE_publish));
    }

    @Override
    public boolean onBackPressed() {
        // Posted before super, so it goes out whatever the base returns.
        EventBus.getDefault().post(new RefreshThemeEvent(null, RefreshThemeEvent.TYPE_publish));
        return super.onBackPressed();
    }
}
