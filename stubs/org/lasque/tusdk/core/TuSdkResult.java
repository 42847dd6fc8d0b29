// Stand-in for TuSDK's TuSdkResult: the image a component produced.
package org.lasque.tusdk.core;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;

public class TuSdkResult {
    /** The image's record; path is its local file. */
    public ImageSqlInfo imageSqlInfo;
    /** The image file. */
    public File imageFile;

    @Override
    public String toString() {
        return "TuSdkResult{imageFile=" + imageFile + ", imageSqlInfo=" + imageSqlInfo + "}";
    }
}
