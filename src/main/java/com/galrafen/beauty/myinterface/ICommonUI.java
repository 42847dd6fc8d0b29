/*
 * Callbacks a screen implements to reset, show empty data and refresh.
 */
package com.galrafen.beauty.myinterface;

public interface ICommonUI {
    /**初始化状态*/
    void reset();

    /**需要显示数据为null的ui*/
    void onDataIsEmpty();

    void refresh();
}
