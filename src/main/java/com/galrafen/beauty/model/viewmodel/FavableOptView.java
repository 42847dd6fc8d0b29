package com.galrafen.beauty.model.viewmodel;

/**
 * Handles the favourite and share buttons of a view.
 */
public interface FavableOptView {
    public void onFavClick();
    public void onShareClick();
}
