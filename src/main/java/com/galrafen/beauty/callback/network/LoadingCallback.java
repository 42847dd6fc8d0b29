/*
 * Shows the activity's loading dialog when a request starts and dismisses it when it ends, leaving
 * parsing and error handling to BaseCallback.
 */
package com.galrafen.beauty.callback.network;

import com.galrafen.beauty.baseclass.BaseActivity;

import okhttp3.Request;

/**
 * 显示加载动画Dialog的Callback
 */
public abstract class LoadingCallback<RESULT> extends BaseCallback<RESULT> {

    private BaseActivity activity;

    public LoadingCallback(BaseActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        // A null activity skips the dialog and leaves the context null.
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
