/*
 * Resizes a target view to the aspect ratio of the image Fresco finally loads. One side of the
 * view's layout params is kept, the other is derived from the image size, and then a new layout is
 * requested.
 */
package com.galrafen.beauty.callback;

import android.graphics.drawable.Animatable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

public class DraweeControlListener extends BaseControllerListener<ImageInfo>{

    private View tarView;
    private static final String TAG="DraweeControlListener";
    public enum WrapType{
        WRAP_WIDTH,
        WRAP_HEIGHT
    }

    /**
     * By default the width is kept and the height is derived.
     */
    private WrapType wrapType=WrapType.WRAP_HEIGHT;

    public DraweeControlListener(View tarView){
        this.tarView=tarView;
    }

    public DraweeControlListener(View tarView,WrapType wrapType){
        this.tarView=tarView;
        this.wrapType=wrapType;
    }

    public void setWrapType(WrapType wrapType){
        this.wrapType=wrapType;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if(imageInfo!=null){
            ViewGroup.LayoutParams lp=tarView.getLayoutParams();
            if(lp!=null){
                int imgW=imageInfo.getWidth();
                int imgH=imageInfo.getHeight();
                // Zero-size images and null layout params leave the view unchanged.
                if(imgW>0&&imgH>0){
                    switch (wrapType){
                        case WRAP_HEIGHT:
                            // Example: width 300 with a 600x400 image gives height 300*400/600 =
                            // 200; integer division drops any remainder.
                            lp.height=lp.width*imgH/imgW;
                            break;
                        case WRAP_WIDTH:
                            // Example: height 200 with a 600x400 image gives width 200*600/400 =
                            // 300.
                            lp.width=lp.height*imgW/imgH;
                            break;
                    }
                    Log.i(TAG,String.format("lp.width=%d, lp.height=%d, imgW=%d, imgH=%d",lp.width,lp.height,imgW,imgH));
                    tarView.requestLayout();
                }
            }
        }
    }
}
