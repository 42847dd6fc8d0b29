/*
 * Contract every guide in this package implements: show it, dismiss it.
 */
package com.galrafen.beauty.component.guide;

/**
 * 所有的引导类都要实现该接口
 */
public interface Guide {
    void show();
    void dismiss();
}
