// Stand-in for the option set of TuSDK's album/avatar components.
package org.lasque.tusdk.impl.components;

import org.lasque.tusdk.impl.components.album.TuAlbumListOption;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;

public class TuComponentOption<L extends TuAlbumListOption> {
    private final L albumListOption;
    private final TuCameraOption cameraOption = new TuCameraOption();
    private final TuEditTurnAndCutOption editTurnAndCutOption = new TuEditTurnAndCutOption();

    TuComponentOption(L albumListOption) {
        this.albumListOption = albumListOption;
    }

    public L albumListOption() {
        return albumListOption;
    }

    public TuCameraOption cameraOption() {
        return cameraOption;
    }

    public TuEditTurnAndCutOption editTurnAndCutOption() {
        return editTurnAndCutOption;
    }
}
