/*
 * Pairs a WishTheme with a type code from 1 to 4 and, optionally, an action inherited from
 * BaseEvent.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.model.bean.WishTheme;

/**
 * 刷新专题
 */

public class RefreshThemeEvent extends BaseEvent<WishTheme> {

    public static final int TYPE_publish = 1;
    public static final int TYPE_isFollow = 2;
    public static final int TYPE_anonymous = 3;
    public static final int TYPE_delete = 4;

    private final int type;
    private WishTheme wishTheme;

    /**
     * Leaves the inherited action null. The theme goes into wishTheme rather than the inherited
     * data field, which both constructors leave null.
     */
    public RefreshThemeEvent(WishTheme wishTheme, int type) {
        this.wishTheme = wishTheme;
        this.type = type;
    }

    public RefreshThemeEvent(String action, WishTheme wishTheme, int type) {
        super(action);
        this.type = type;
        this.wishTheme = wishTheme;
    }

    public WishTheme getWishTheme() {
        return wishTheme;
    }

    public int getType() {
        return type;
    }
}
