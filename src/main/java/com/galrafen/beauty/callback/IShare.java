/*
 * Callback that receives a share request identified by an int type.
 */
package com.galrafen.beauty.callback;

public interface IShare {
    void onShare(int type);
}
