/*
 * Receives responses from the WeChat SDK and hands them to callbacks queued in static lists by
 * addCallback and addAuthCallback. The SDK delivers intents through onCreate or onNewIntent;
 * handleIntent routes them to onResp. An auth response notifies and then clears the auth list, a
 * share response does the same for the share list, and the activity finishes after any response.
 */
package com.galrafen.beauty.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galrafen.beauty.callback.AuthCallback;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_third;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    /**
     * Static so callbacks queued before the activity exists survive until a response arrives; each
     * list is emptied after one dispatch, so a callback fires at most once.
     */
    private static List<ShareCallback> callbackList = new ArrayList<ShareCallback>();
    private static List<AuthCallback> authCallbackList = new ArrayList<AuthCallback>();

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = Util_third.createWXApi(this);
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so later getIntent calls see the newest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Util_log.d("SeeShare", String.format("SeeShare errCode=%d, errStr=%s", resp.errCode, resp.errStr));
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp easyWechatResp = (SendAuth.Resp) resp;
			String code = easyWechatResp.code;
			int errCode = easyWechatResp.errCode;
			for (AuthCallback callback : authCallbackList) {
                // ERR_OK passes the authorization code as the first value and an empty string as
                // the second; cancel calls onCancel; any other code goes to onFailed with the
                // SDK's error text.
                switch (errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        callback.onCancel();
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        callback.onSuccess(code, "");
                        break;
                    default:
                        callback.onFailed(errCode, easyWechatResp.errStr);
                        break;
                }
			}

            authCallbackList.clear();
			
		} else if (resp instanceof SendMessageToWX.Resp) {
            for (ShareCallback callback : callbackList) {
                // Share results are reduced to 1 for success, 0 for cancel and -1 for any other
                // error code.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        callback.onComplete(0);
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        callback.onComplete(1);
                        break;
                    default:
                        callback.onComplete(-1);
                        break;
                }
            }

            callbackList.clear();
        }
		
		// Finishes for every response type, including ones that match neither branch.
		finish();
	}
	
	public static void addCallback(ShareCallback callback) {
		callbackList.add(callback);
	}

    public static void addAuthCallback(AuthCallback callback) {
        authCallbackList.add(callback);
    }

}
