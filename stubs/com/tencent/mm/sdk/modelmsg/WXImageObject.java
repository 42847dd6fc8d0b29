// Plain stand-in for the old WeChat SDK: an image to share.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public Bitmap image;

    public WXImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
