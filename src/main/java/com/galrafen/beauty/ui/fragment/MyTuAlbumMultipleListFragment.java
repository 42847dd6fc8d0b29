/*
 * Subclasses the TuSdk multiple album list so that the navigator's left button and the back press
 * each post a RefreshThemeEvent of TYPE_publish with a null theme. The post happens before the
 * base behavior runs.
 */
package com.galrafen.beauty.ui.fragment;

import com.galrafen.beauty.event.RefreshThemeEvent;

import org.greenrobot.eventbus.EventBus;
import org.lasque.tusdk.core.view.widget.TuSdkNavigatorBar;
import org.lasque.tusdk.impl.components.album.TuAlbumMultipleListFragment;

public class MyTuAlbumMultipleListFragment extends TuAlbumMultipleListFragment {
	@Override
	public void navigatorBarLeftAction(TuSdkNavigatorBar.NavigatorBarButtonInterface navigatorBarButtonInterface) {
		EventBus.getDefault().post(new RefreshThemeEvent(null, RefreshThemeEvent.TYPE_publish));
		super.navigatorBarLeftAction(navigatorBarButtonInterface);

	}

	@Override
	public boolean onBackPressed() {
		// The event goes out before the base back handling returns its consumed flag.
		EventBus.getDefault().post(new RefreshThemeEvent(null, RefreshThemeEvent.TYPE_publish));
		return super.onBackPressed();
	}
}
