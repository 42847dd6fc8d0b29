/*
 * A Dialog whose window background is a BitmapDrawable built from Util_bitmap.fastblur. It is
 * given the activity's decor view, a new 1080 by 1920 ARGB_8888 bitmap and 30, and all of this
 * work happens once in the constructor.
 */
package com.obdero.customeview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.obdero.util.Util_bitmap;

public class BlurDialog extends Dialog {
    public BlurDialog(Activity context) {
        super(context);
        View view = context.getWindow().getDecorView();
        Canvas canvas = new Canvas();
        Bitmap background = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(canvas);

        //Set the blurred bitmap as window background
        getWindow().setBackgroundDrawable(new BitmapDrawable(Util_bitmap.fastblur(view, background, 30)));
    }
}
