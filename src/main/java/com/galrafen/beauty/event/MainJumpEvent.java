/*
 * Jump event aimed at MainActivity. createEvent uses MainActivity's simple class name as the
 * action and keeps the tab indexes as jumpIndex.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.ui.activity.MainActivity;

public class MainJumpEvent extends JumpEvent{

	public static final String ACTION_POST_THEME = "action_post_theme";

	public MainJumpEvent(String action) {
		super(action);
	}

	public int[] jumpIndex;
	private MainJumpEvent(String action, Object data) {
		super(action, data);
		// Only createEvent calls this, always with an int array, so the cast holds.
		jumpIndex = (int[])data;
	}

	/**
	 * @param tabIndex tab界面顺序 粗->细
	 */
	public static MainJumpEvent createEvent(int... tabIndex){
		return new MainJumpEvent(MainActivity.class.getSimpleName(), tabIndex);
	}

}
