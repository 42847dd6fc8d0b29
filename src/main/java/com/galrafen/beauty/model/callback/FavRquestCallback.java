package com.galrafen.beauty.model.callback;

import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.EventBusReqCallback;

public class FavRquestCallback extends EventBusReqCallback {
    public FavRquestCallback(BaseActivity activity, Object postObj) {
        // Fixes the three EventBusReqCallback flags to false, true, false. Only the activity and
        // postObj vary.
        super(activity, false, true, false, postObj);
    }
}
