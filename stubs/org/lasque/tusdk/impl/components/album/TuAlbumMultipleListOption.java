// Stand-in for TuSDK's multiple-album list option: the app's own album screen class.
package org.lasque.tusdk.impl.components.album;

public class TuAlbumMultipleListOption extends TuAlbumListOption {
    /** A TuAlbumMultipleListFragment subclass to show. */
    public void setComponentClazz(Class<?> clazz) {
        componentClazz = clazz;
    }

    /** Grid columns of the real photo list; the stand-in shows no grid. */
    public void setPhotoColumnNumber(int number) {
    }
}
