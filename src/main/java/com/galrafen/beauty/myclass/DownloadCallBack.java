/*
 * Download callback that, on success, logs the downloaded file and closes the loading dialog when
 * one was requested; the constructors only pass their arguments on to MyRequestCallBack.
 */
package com.galrafen.beauty.myclass;

import com.galrafen.beauty.util.Util_log;

import java.io.File;

public class DownloadCallBack extends MyRequestCallBack<File> {
    protected DownloadCallBack() {
    }

    protected DownloadCallBack(BaseActivity activity) {
        super(activity);
    }

    public DownloadCallBack(BaseActivity activity, boolean isShowLoadingView, boolean isCancel) {
        super(activity, isShowLoadingView, isCancel);
    }

    protected DownloadCallBack(BaseActivity activity, boolean isCancel) {
        super(activity, isCancel);
    }

    public DownloadCallBack(boolean isShowLoadingView, BaseActivity activity) {
        super(isShowLoadingView, activity);
    }

    @Override
    public void onSuccess(File result) {
        Util_log.json(String.format("%s", result));
        // MyRequestCallBack.onFinished also dismisses the dialog whenever an activity is set; this
        // closes it as soon as the file arrives.
        if (isShowLoadingView && activity != null)
            activity.dismissLoadingDialog();
    }
}
