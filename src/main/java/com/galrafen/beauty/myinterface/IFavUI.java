/*
 * Callbacks a UI implements to react to share and favourite clicks.
 */
package com.galrafen.beauty.myinterface;

public interface IFavUI{
    void onShareClick();
    void onFavClick();
}
