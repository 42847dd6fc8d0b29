/*
 * Shows a pull-to-refresh header image that changes as the list is dragged and then animates
 * during a refresh. The first instance built looks up the drag frames by drawable name and stores
 * them in a static array that every later instance reuses. While the header is being pulled, the
 * pull percent selects one of those frames. When the refresh begins, the image is swapped for an
 * animation and started. When the refresh completes, the animation is stopped, and a reset shows
 * the first drag frame again.
 */
package com.galrafen.beauty.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galrafen.beauty.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class SeeListHeader extends ImageView implements PtrUIHandler{
	
	public static final int DRAG_ANIM_PREFIX_START = 15;
	public static final int DRAG_ANIM_PREFIX_END = 43;
	
	/**
	 * One drawable id per drag frame, in frame order. It is static, so it is filled only once for
	 * all instances.
	 */
	private static int dragAnimResIds[];

	public SeeListHeader(Context context) {
		super(context);
		init();
	}

	public SeeListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SeeListHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	private void init() {
        // Resolve the drag animation frames once and share them across instances
        if (null == dragAnimResIds) {
            String packName = getContext().getPackageName();
            // (43 - 15) + 1 = 29 frames, numbered 15 to 43 inclusive.
            dragAnimResIds = new int[(DRAG_ANIM_PREFIX_END - DRAG_ANIM_PREFIX_START) + 1];
            for (int i = 0; i < dragAnimResIds.length; i++) {
                String name = "idle_arrow_000";
                // Appends the frame number as a decimal. For example, i = 0 gives
                // "idle_arrow_00015" and i = 28 gives "idle_arrow_00043".
                name += i + DRAG_ANIM_PREFIX_START;
                dragAnimResIds[i] = getResources().getIdentifier(name, "drawable", packName);
            }
        }
    }
	
	private void setDragAnim(float percent) {
        int last = dragAnimResIds.length - 1;
        // Turns a 0..1 fraction into a frame index, truncating and clamping at the last frame.
        // With 29 frames, last = 28: 0.5 gives 14, and 1.5 gives 28.
        int afIdx = (int) Math.min(last, last * percent);
        // A negative percent would give a negative index, so it is raised to frame 0.
        if (afIdx < 0) {
            afIdx = 0;
        }
        Drawable drawable = getResources().getDrawable(dragAnimResIds[afIdx]);
        setImageDrawable(drawable);
    }

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		setDragAnim(0);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		// Replaces the drag frame with the refresh animation. This must happen before getDrawable,
		// because the cast below reads that drawable.
		setImageResource(R.drawable.list_head_refresh);
	    try {
            final AnimationDrawable drawable = (AnimationDrawable) getDrawable();
            drawable.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
        Drawable img = getDrawable();
        // Stops the refresh animation but leaves its current frame showing until onUIReset puts
        // back drag frame 0.
        if (img instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable)img;
            ad.stop();
        }
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, 
			PtrIndicator ptrIndicator) {
		float currentPercent = ptrIndicator.getCurrentPercent();
		// Frames follow the pull only in the prepare status. Halving the percent means a pull at
		// 100% shows frame 14, and frame 28 is reached only at 200%.
		if (PtrFrameLayout.PTR_STATUS_PREPARE == status) {
            setDragAnim(currentPercent / 2);
            // Resets scale and rotation to identity on every prepare move.
            setScaleX(1.0f);
            setScaleY(1.0f);
            setRotation(0);
        }
	}

}
