/*
 * Saves the login cookies from each login reply, with the loading dialog and outcome handling
 * taken from LoadingCallback.
 */
package com.galrafen.beauty.callback.network;

import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.resp.Resp;

import java.util.List;

import okhttp3.Response;

public class LoginCallback<RESULT> extends LoadingCallback<RESULT>{

    public LoginCallback(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onHttpResponse(Response response, Resp resp, int id) {
        super.onHttpResponse(response, resp, id);
        // BaseCallback calls this before the outcome handlers, so cookies are saved even on an
        // error reply.
        List<String> cookie = response.headers("Set-Cookie");
        Interactor_user_local.saveLoginCookies(cookie);
    }
}
