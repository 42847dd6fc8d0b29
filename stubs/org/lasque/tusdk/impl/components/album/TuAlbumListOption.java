// Stand-in for TuSDK's album list option.
package org.lasque.tusdk.impl.components.album;

public class TuAlbumListOption {
    Class<?> componentClazz = TuAlbumMultipleListFragment.class;

    /** The stand-in's album screen never skips to a photo list. */
    public void setDisableAutoSkipToPhotoList(boolean disable) {
    }

    /** A new album screen of the configured class. */
    public TuAlbumMultipleListFragment fragment() {
        try {
            return (TuAlbumMultipleListFragment) componentClazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + componentClazz, e);
        }
    }
}
