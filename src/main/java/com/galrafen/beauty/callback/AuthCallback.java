/*
 * Reports an authorization result: token and id, an error code and message, or cancellation.
 */
package com.galrafen.beauty.callback;

public interface AuthCallback {
	void onSuccess(String token,String id);
	void onFailed(int errorCode,String msg);
	void onCancel();
}
