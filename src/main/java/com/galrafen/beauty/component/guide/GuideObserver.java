/*
 * Callback pair a guide fires after it is shown and after it is dismissed.
 */
package com.galrafen.beauty.component.guide;

/**
 * 引导观察类
 */
public interface GuideObserver {
    void onShow();
    void onDismiss();
}
