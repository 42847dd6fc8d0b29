/*
 * Callback that receives the favorable item and its new favorite state.
 */
package com.galrafen.beauty.callback;

import com.galrafen.beauty.model.model.Favorable;

/**
 * 收藏按钮点击收藏/取消完成时调用
 */
public interface FavCallback {
	void onFavComplete(Favorable favorable,boolean isFav);
}
