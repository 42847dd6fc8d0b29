/*
 * Observer told when a page of data loads, separately for local and server sources, with the
 * target page number.
 */
package com.galrafen.beauty.callback;

public interface LoadedObserver<T> {

    void onLocalPageLoaded(T t, int tarPage);

    void onServerPageLoaded(T t, int tarPage);

}
