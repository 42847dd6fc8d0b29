/*
 * Dialog that, while shown, paints a blurred copy of one view into another. show attaches the blur
 * before the dialog appears, and dismiss removes it afterwards. In between, a draw listener on the
 * source view's tree blurs again on each draw so the copy follows changes. Both views must be set,
 * through the constructor or the setters, before show.
 */
package com.galrafen.beauty.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.galrafen.beauty.R;
import com.galrafen.beauty.util.Util_view;

public class BlurDialog extends Dialog {
    /**
     * Radius passed on each blur call; setBlurRadius changes it.
     */
    private int blurRadius = 10;
    private View blurFromView;
    private View blurToView;
    private ViewTreeObserver.OnDrawListener drawListener;

    public BlurDialog(Context context) {
        super(context, R.style.AppTheme_Transparent);
    }

    public BlurDialog(Context context, View blurFromView, View blurToView) {
        this(context);
        this.blurFromView = blurFromView;
        this.blurToView = blurToView;
    }

    public void setBlurFromView(View blurFromView) {
        this.blurFromView = blurFromView;
    }

    public void setBlurToView(View blurToView) {
        this.blurToView = blurToView;
    }

    /**
     * 设置模糊半径
     */
    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    @Override
    public void show() {
        blurAttatch();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        blurDetach();
    }

    private void blurAttatch() {
        // If either view is missing there is nothing to blur, and the dialog shows without any
        // blur.
        if (blurFromView == null || blurToView == null) {
            return;
        }

        // The drawing cache is turned on, then one blur runs straight away so the target is filled
        // before any draw event fires.
        blurFromView.setDrawingCacheEnabled(true);
        Util_view.blurToView(blurFromView, blurToView, blurRadius);

        // The listener is created only once and then reused, so blurDetach can remove this same
        // instance.
        if (drawListener == null) {
            drawListener = new ViewTreeObserver.OnDrawListener() {
                @Override
                public void onDraw() {
                    Util_view.blurToView(blurFromView, blurToView, blurRadius);
                }
            };
        }

        blurFromView.getViewTreeObserver().addOnDrawListener(drawListener);
    }

    private void blurDetach() {
        if (blurFromView == null) {
            return;
        }

        if (drawListener != null) {
            blurFromView.getViewTreeObserver().removeOnDrawListener(drawListener);
        }
        blurFromView.setDrawingCacheEnabled(false);
    }
}
