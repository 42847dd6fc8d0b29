/*
 * Resizes a target view once Fresco reports the final image, keeping the image's aspect ratio.
 * With WRAP_HEIGHT, the default, the current layout width is kept and the height recalculated;
 * with WRAP_WIDTH the height is kept and the width recalculated.
 */
package com.galrafen.beauty.myclass;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 图片加载完成后，按图片宽高比例调整目标View的宽或高
 */
public class DraweeControlListener extends BaseControllerListener<ImageInfo> {

    private static final String TAG = "DraweeControlListener";
    private View tarView;
    private WrapType wrapType = WrapType.WRAP_HEIGHT;

    public DraweeControlListener(View tarView) {
        this.tarView = tarView;
    }

    public DraweeControlListener(View tarView, WrapType wrapType) {
        this.tarView = tarView;
        this.wrapType = wrapType;
    }

    public void setWrapType(WrapType wrapType) {
        this.wrapType = wrapType;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo,
                                Animatable animatable) {
        // Without image info or layout params there is nothing to scale from, so the view is left
        // unchanged.
        if (imageInfo == null)
            return;
        ViewGroup.LayoutParams lp = tarView.getLayoutParams();
        if (lp == null)
            return;
        int imgW = imageInfo.getWidth();
        int imgH = imageInfo.getHeight();
        switch (wrapType) {
            case WRAP_WIDTH:
                // Example: height 300 and a 400x200 image give width 300*400/200 = 600;
                // multiplying before dividing keeps integer rounding small.
                lp.width = lp.height * imgW / imgH;// 按高度计算宽度
                break;
            case WRAP_HEIGHT:
                // Example: width 720 and a 1080x1920 image give height 720*1920/1080 = 1280.
                lp.height = lp.width * imgH / imgW;
                break;
            default:
                break;
        }
        // The params object was changed in place, so a new layout pass is needed for the size to
        // apply.
        tarView.requestLayout();
    }

    public enum WrapType {
        WRAP_WIDTH, WRAP_HEIGHT
    }
}
