/*
 * Request callback that posts a preset event object on the default EventBus once the response data
 * has been handled, so subscribers can react to a finished request without holding this callback.
 * The constructors mirror MyRequestCallBack's and add the event; setEvent can swap it before the
 * response arrives.
 */
package com.galrafen.beauty.myclass;

import de.greenrobot.event.EventBus;

public class EventBusReqCallback extends MyRequestCallBack<String> {
    private Object event;

    public EventBusReqCallback(Object event) {
        super();
        this.event = event;
    }

    public EventBusReqCallback(BaseActivity activity, Object event) {
        super(activity);
        this.event = event;
    }

    public EventBusReqCallback(BaseActivity activity, boolean isShowLoadingView, boolean isCancel, boolean showSuccessTips, Object event) {
        super(activity, isShowLoadingView, isCancel, showSuccessTips);
        this.event = event;
    }

    public EventBusReqCallback(BaseActivity activity, boolean isShowLoadingView, boolean isCancel, Object event) {
        super(activity, isShowLoadingView, isCancel);
        this.event = event;
    }

    public EventBusReqCallback(BaseActivity activity, boolean isCancel, Object event) {
        super(activity, isCancel);
        this.event = event;
    }

    public EventBusReqCallback(boolean isShowLoadingView, BaseActivity activity, Object event) {
        super(isShowLoadingView, activity);
        this.event = event;
    }

    public void setEvent(Object event) {
        this.event = event;
    }

    public Object getEvent() {
        return event;
    }

    @Override
    public void parseData(String retData) throws Exception {
        // super.parseData runs first, and if it throws, no event is posted. With handleResultData
        // on, onSuccess reaches this only for result "1", so failed requests post nothing.
        super.parseData(retData);
        // A null event means the request finishes without any post.
        if (event != null)
            EventBus.getDefault().post(event);
    }
}
