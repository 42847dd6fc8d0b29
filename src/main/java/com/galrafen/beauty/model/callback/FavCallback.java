package com.galrafen.beauty.model.callback;

import com.galrafen.beauty.model.model.Favorable;

/**
 * Reports the end of a favourite action with its new state.
 */
public interface FavCallback {
    public void onFavComplete(Favorable fav, boolean isFav);
}
