// Stand-in for TuSDK's camera option: which camera screen class to create; the rest tunes the real camera UI, which the system camera replaces.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;

public class TuCameraOption {
    private Class<?> componentClazz = TuCameraFragment.class;

    /** A TuCameraFragment subclass to show. */
    public void setComponentClazz(Class<?> clazz) {
        componentClazz = clazz;
    }

    /** A new camera screen of the configured class. */
    public TuCameraFragment fragment() {
        try {
            return (TuCameraFragment) componentClazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + componentClazz, e);
        }
    }

    public void setSaveToTemp(boolean saveToTemp) {
    }

    public void setSaveToAlbum(boolean saveToAlbum) {
    }

    public void setEnableFilters(boolean enableFilters) {
    }

    public void setDisplayAlbumPoster(boolean display) {
    }

    public void setEnableLongTouchCapture(boolean enable) {
    }

    public void setOutputSize(TuSdkSize size) {
    }

    public void setCameraViewRatio(float ratio) {
    }

    public void setAvPostion(CameraConfigs.CameraFacing facing) {
    }

    public void setAvPostion(int facing) {
    }

    public void setAutoReleaseAfterCaptured(boolean release) {
    }
}
