/*
 * Hands the raw data string of a successful reply to onDataParsed and shows the activity's loading
 * dialog around the request, as LoadingCallback does.
 */
package com.galrafen.beauty.callback.network;

import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.loader.resp.Resp;

import okhttp3.Request;

public abstract class StringCallback extends BaseCallback<String> {

    private BaseActivity activity;

    /**
     * Without an activity no dialog is shown and the context stays null unless setContext is
     * called.
     */
    public StringCallback(){}

    public StringCallback(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }


    @Override
    public String parse(Resp resp) {
        // No conversion: resp.data is delivered as is, null included.
        return resp.data;
    }

    @Override
    public void onDataParsed(String data) {
        super.onDataParsed(data);
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (activity != null) {
            activity.showLoadingDialog(true);
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
    }
}
