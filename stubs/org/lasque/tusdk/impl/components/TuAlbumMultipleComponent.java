// Stand-in for TuSDK's TuAlbumMultipleComponent: Album or camera, with the app's own album and camera screen classes.
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.impl.components.album.TuAlbumMultipleListOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumMultipleComponent extends TuSdkComponent {
    private final TuComponentOption<TuAlbumMultipleListOption> option = new TuComponentOption<TuAlbumMultipleListOption>(new TuAlbumMultipleListOption());

    public TuAlbumMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuComponentOption<TuAlbumMultipleListOption> componentOption() {
        return option;
    }

    @Override
    public void showComponent() {
        show(option.albumListOption(), option.cameraOption(), null);
    }
}
