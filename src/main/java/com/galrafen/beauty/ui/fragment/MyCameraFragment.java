/*
 * Subclasses the TuSdk camera fragment so that the close button, the back press and view
 * destruction each post a RefreshThemeEvent. The event has type TYPE_publish and a null theme and
 * goes to the default EventBus.
 */
package com.galrafen.beauty.ui.fragment;

import com.galrafen.beauty.event.RefreshThemeEvent;

import org.greenrobot.eventbus.EventBus;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

public class MyCameraFragment extends TuCameraFragment {

	@Override
	protected void handleCloseButton() {
		super.handleCloseButton();
		EventBus.getDefault().post(new RefreshThemeEvent(null, RefreshThemeEvent.TYPE_publish));

	}

	@Override
	public boolean onBackPressed() {
		EventBus.getDefault().post(new RefreshThemeEvent(null, RefreshThemeEvent.TYPE_publish));
		return super.onBackPressed();
	}

	@Override
	public void onDestroyView() {
		// The event is posted before super.onDestroyView, while the views still exist.
		EventBus.getDefault().post(new RefreshThemeEvent(null, RefreshThemeEvent.TYPE_publish));
		super.onDestroyView();
	}
}
