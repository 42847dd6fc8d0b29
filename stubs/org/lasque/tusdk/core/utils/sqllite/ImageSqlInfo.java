// Stand-in for TuSDK's ImageSqlInfo: where an image is stored.
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {
    public String path;

    @Override
    public String toString() {
        return "ImageSqlInfo{path=" + path + "}";
    }
}
