/*
 * Animation listener with empty start and repeat hooks that only logs when an animation ends;
 * subclasses override the events they need.
 */
package com.galrafen.beauty.callback;

import android.util.Log;
import android.view.animation.Animation;

public class SimpleAnimationListener implements Animation.AnimationListener{

	private static final String TAG = SimpleAnimationListener.class.getSimpleName();

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Log.d(TAG,"onAnimationEnd");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
