package com.galrafen.beauty.view;

/**
 * Callback for when the current item's position has changed.
 */
public interface RecyclerPositionListener {
	/** 当前item的位置发生了变化 */
	public void onPositionChanged() ;
}
