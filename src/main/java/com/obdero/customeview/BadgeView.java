package com.obdero.customeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdero.util.Util_device;

/**
 * A red badge (a dot, or a count when text is set) pinned to the top right corner of a target
 * view. Show and hide it with setVisibility.
 */
public class BadgeView extends TextView {
    private int width = -1, height = -1;

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextSize(10);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        setBackground(bg);
    }

    /**
     * width and height are the badge's size in pixels.
     */
    public BadgeView(Context context, int width, int height) {
        this(context);
        this.width = width;
        this.height = height;
    }

    /**
     * Puts the badge over the target's top right corner. A target that is not inside a
     * FrameLayout is first wrapped in one that takes its place and layout params.
     */
    public void setTargetView(View target) {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        if (target == null || !(target.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
        } else {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, lp);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
        setRedPoint();
    }

    /**
     * A small dot (8dp, or the size given to the constructor) in the corner.
     */
    public void setRedPoint() {
        setRedPoint(0, 0);
    }

    /**
     * A dot moved topDp down and rightDp in from the target's top right corner.
     */
    public void setRedPoint(int topDp, int rightDp) {
        setText("");
        int dot = Util_device.dp2px(getContext(), 8);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width > 0 ? width : dot, height > 0 ? height : dot,
                Gravity.TOP | Gravity.RIGHT);
        lp.topMargin = Util_device.dp2px(getContext(), topDp);
        lp.rightMargin = Util_device.dp2px(getContext(), rightDp);
        setLayoutParams(lp);
    }

    /**
     * The dot of a message row: a little smaller and centred on the right of the target.
     */
    public void setRedPointMessage() {
        setText("");
        int dot = Util_device.dp2px(getContext(), 6);
        setLayoutParams(new FrameLayout.LayoutParams(width > 0 ? width : dot, height > 0 ? height : dot,
                Gravity.CENTER_VERTICAL | Gravity.RIGHT));
    }
}
