// Stand-in for TuSDK's TuAvatarComponent: Album or camera, then the crop screen.
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.impl.components.album.TuAlbumListOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class TuAvatarComponent extends TuSdkComponent {
    private final TuComponentOption<TuAlbumListOption> option = new TuComponentOption<TuAlbumListOption>(new TuAlbumListOption());

    public TuAvatarComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public TuComponentOption<TuAlbumListOption> componentOption() {
        return option;
    }

    @Override
    public void showComponent() {
        show(option.albumListOption(), option.cameraOption(), option.editTurnAndCutOption());
    }
}
