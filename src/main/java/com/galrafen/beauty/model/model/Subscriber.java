package com.galrafen.beauty.model.model;

/**
 * 订阅有一个需要随着自己的显示/隐藏或者界面的创建与销毁而变化的功能
 */
public interface Subscriber {
    // 订阅
    void regist();

    // 取消订阅
    void unregist();
}
