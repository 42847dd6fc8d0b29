/*
 * Search-more event whose own type field hides the inherited one; TYPE_ACTIVITY_FINISH is 0.
 */
package com.galrafen.beauty.event;

/**
 * 搜索更多事件
 */
public class SearchMoreEvent extends BaseEvent {

    public static final int TYPE_ACTIVITY_FINISH = 0;
    public int type;

    public SearchMoreEvent(int type) {
        this.type = type;
    }
}
