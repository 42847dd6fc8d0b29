// Stand-in for TuSDK's TuAlbumComponent: Album or camera.
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.impl.components.album.TuAlbumListOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAlbumComponent extends TuSdkComponent {
    private final TuComponentOption<TuAlbumListOption> option = new TuComponentOption<TuAlbumListOption>(new TuAlbumListOption());

    public TuAlbumComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuComponentOption<TuAlbumListOption> componentOption() {
        return option;
    }

    @Override
    public void showComponent() {
        show(option.albumListOption(), option.cameraOption(), null);
    }
}
