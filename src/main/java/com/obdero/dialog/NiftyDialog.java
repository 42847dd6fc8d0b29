package com.obdero.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing a layout of the caller's (its title, message and buttons are looked up with
 * findViewById), at a given window size, that comes in with an animation effect.
 */
public class NiftyDialog extends Dialog {

    /**
     * How the layout comes in: sliding from the bottom or the top, falling in from large, or
     * fading in.
     */
    public enum Effectstype {
        SlideBottom, Slidetop, Fall, Fadein
    }

    private final View dialogView;
    private Effectstype effect = Effectstype.Fadein;

    /**
     * @param layoutId   the layout shown; its views are found right after construction
     * @param isBgShadow whether the screen behind is dimmed
     * @param width      window width in pixels
     * @param height     window height in pixels
     */
    public NiftyDialog(Context context, int layoutId, boolean isBgShadow, int width, int height) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogView = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(dialogView);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(width, height);
        if (isBgShadow) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public NiftyDialog withEffect(Effectstype effect) {
        this.effect = effect;
        return this;
    }

    /**
     * The root view of the layout.
     */
    public View getDialogView() {
        return dialogView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        float h = dialogView.getResources().getDisplayMetrics().heightPixels;
        Animator in;
        switch (effect) {
            case SlideBottom:
                in = ObjectAnimator.ofFloat(dialogView, "translationY", h, 0);
                break;
            case Slidetop:
                in = ObjectAnimator.ofFloat(dialogView, "translationY", -h, 0);
                break;
            case Fall:
                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(dialogView, "scaleX", 2, 1),
                        ObjectAnimator.ofFloat(dialogView, "scaleY", 2, 1),
                        ObjectAnimator.ofFloat(dialogView, "alpha", 0, 1));
                in = set;
                break;
            default:
                in = ObjectAnimator.ofFloat(dialogView, "alpha", 0, 1);
                break;
        }
        in.setDuration(300);
        in.start();
    }
}
