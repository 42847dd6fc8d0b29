package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.WishTheme;

/**
 * 刷新愿望主题事件
 */
public class RefreshThemeEvent {
	public static final int TYPE_publish = 1;
	public static final int TYPE_isFollow = 2;
	public static final int TYPE_anonymous = 3; // 是否匿名
	public static final int TYPE_delete = 4;


	public RefreshThemeEvent(String action, WishTheme wishTheme, int type) {
		this.action = action;
		this.type = type;
		this.wishTheme = wishTheme;
	}

	/**
	 * This form leaves type 0, outside the TYPE_ codes 1 to 4.
	 */
	public RefreshThemeEvent(WishTheme wishTheme) {
		this.wishTheme = wishTheme;
	}

	public RefreshThemeEvent(WishTheme wishTheme, int type) {
		this.wishTheme = wishTheme;
		this.type = type;
	}

	/**
	 * Public and mutable even though getters exist.
	 */
	/** Who posted the event, so a screen can skip its own changes; may be null. */
	public String action;
	public WishTheme wishTheme;
	public int type;


	public WishTheme getWishTheme() {
		return wishTheme;
	}

	public int getType() {
		return type;
	}

}
