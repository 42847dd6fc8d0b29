/*
 * No-op GuideObserver, so callers override only the callback they need.
 */
package com.galrafen.beauty.component.guide;

/**
 * 简单的引导观察者
 */

public class SimpleGuideObserver implements GuideObserver{
    @Override
    public void onShow() {

    }

    @Override
    public void onDismiss() {

    }
}
