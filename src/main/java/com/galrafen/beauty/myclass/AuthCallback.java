package com.galrafen.beauty.myclass;

/**
 * Reports a login result: a nickname and head image, a failure, or a cancel.
 */
public interface AuthCallback {
    public void onSuccess(String nickname, String headimg);
    public void onFailed(int stringId, String msg);
    public void onCancel();
}
