package com.galrafen.beauty.model.model;

/**
 * Hooks called when a lazily loaded page becomes visible or hidden.
 */
public interface LazyLoad {

    public void onVisible();

    public void onInvisible();

}
