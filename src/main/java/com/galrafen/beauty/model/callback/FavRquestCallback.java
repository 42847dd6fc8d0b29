package com.galrafen.beauty.model.callback;

import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;

import de.greenrobot.event.EventBus;

/**
 * The old line's event callback: after the data is parsed, postObj is posted on EventBus 2, where
 * the old screens listen.
 */
public class FavRquestCallback extends MyRequestCallBack<String> {
    private Object postObj;

    public FavRquestCallback(BaseActivity activity, Object postObj) {
        // Fixes the three flags to false, true, false. Only the activity and postObj vary.
        super(activity, false, true, false);
        this.postObj = postObj;
    }

    @Override
    public void parseData(String retData) throws Exception {
        super.parseData(retData);
        if (postObj != null)
            EventBus.getDefault().post(postObj);
    }
}
