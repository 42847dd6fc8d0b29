/*
 * Bundles a title, text, a url and a Bitmap with an int shareType; this class defines no constants
 * for shareType.
 */
package com.galrafen.beauty.myevent;

import android.graphics.Bitmap;

public class ShareEvent {

    public int shareType;

    public String title;
    public String content;
    public String url;
    public Bitmap bitmap;



    public ShareEvent(int shareType, String title, String content, String url, Bitmap bitmap) {
        this.shareType = shareType;
        this.title = title;
        this.content = content;
        this.url = url;
        this.bitmap = bitmap;
    }
}
