/*
 * Posts a fixed list of EventBus events after a successful parse, on top of the loading dialog
 * from LoadingCallback.
 */
package com.galrafen.beauty.callback.network;

import com.galrafen.beauty.baseclass.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 返回数据解析成功后抛出eventBus事件
 */
public class EventBusReqCallback<RESULT> extends LoadingCallback<RESULT> {

    /**
     * Posted in insertion order; a duplicate is posted once per entry.
     */
    private List<Object> eventList = new ArrayList<>();

    public EventBusReqCallback(BaseActivity activity) {
        super(activity);
    }

    public EventBusReqCallback(BaseActivity activity, Object... events) {
        super(activity);
        // A null varargs array adds nothing.
        if (events != null) {
            for (Object event : events) {
                eventList.add(event);
            }
        }
    }

    @Override
    public void onDataParsed(RESULT data) {
        super.onDataParsed(data);
        // Posting happens only on the success path, not on errors.
        for (Object event : eventList) {
            EventBus.getDefault().post(event);
        }
    }

    public boolean addEvent(Object event) {
        return eventList.add(event);
    }

    public boolean removeEvent(Object event) {
        return eventList.remove(event);
    }

}
