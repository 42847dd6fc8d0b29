/*
 * Contract for showing and dismissing a loading indicator.
 */
package com.galrafen.beauty.myinterface;

public interface ILoadingUI {
    void showLoading();

    void dismissLoading();
}
