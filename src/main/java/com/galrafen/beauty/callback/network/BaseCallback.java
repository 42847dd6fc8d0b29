/*
 * Turns an HTTP reply into a Resp and routes it to one of four outcomes: parsed data, parse error,
 * server error or network error. parseNetworkResponse runs first, sorts the reply by HTTP code and
 * the Resp result field, and keeps the parse output in lastParsedResult. onResponse then reads
 * that sorting and calls the matching handler. Each error handler shows a default message through
 * ErrorHandleUtil and then calls onFailed.
 */
package com.galrafen.beauty.callback.network;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.obdero.callback.NetErrorHandler;
import com.obdero.callback.ParseErrorHandler;
import com.galrafen.beauty.component.network.errhandler.ErrorHandleUtil;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.Controller_user;
import com.galrafen.beauty.loader.parser.Parser;
import com.galrafen.beauty.loader.resp.Resp;
import com.zhy.http.okhttp.callback.Callback;

import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;

public abstract class BaseCallback<RESULT> extends Callback<Resp> implements Parser<RESULT>, NetErrorHandler, ParseErrorHandler {

    private Context context;
    /**
     * Written by parseNetworkResponse and read by onResponse; stays null unless the result was "1"
     * and parse succeeded.
     */
    private RESULT lastParsedResult;

    public BaseCallback() {
    }

    public BaseCallback(Context context) {
        this.context = context;
    }

    /**
     * Hook called last by each of the three error handlers, after the default handling.
     */
    protected void onFailed() {
    }

    @Override
    public RESULT parse(Resp resp) {
        // The default yields null, so onDataParsed gets null unless a subclass overrides this.
        return null;
    }

    @Override
    public void onDataParsed(RESULT data) {
        //子类重写以处理从服务器回来的数据
    }

    @Override
    public void onDataParsedError(String falseData) {
        //数据解析异常
        ErrorHandleUtil.defaultParseErrorHandle(context);
        onFailed();
    }

    /**
     * 是否自动处理登录状态失效
     * 子类可通过重写该方法以处理特列
     */
    protected boolean handleLoginStateLost() {
        return true;
    }

    @Override
    public void onRespError(String err, String data) {
        //服务器连通, 并返回了错误信息
        if (handleLoginStateLost()) {
            // Only the message text is checked: "no right" in any case, or text containing the
            // word for login, means the session is lost.
            if (data != null && ("no right".equalsIgnoreCase(data) || data.contains("登录"))) {//登录态失效
                Controller_user.userLogout();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    // A finishing activity or a non-Activity context skips the login page, but the
                    // user is still logged out.
                    if (!activity.isFinishing()) {//判断是否需要跳转到登录页
                        Controller_skipPage.toLogin();
                    }
                }
            } else {
                ErrorHandleUtil.defaultResponseErrorHandle(context, data);
            }
        } else {
            ErrorHandleUtil.defaultResponseErrorHandle(context, data);
        }
        onFailed();
    }

    public void onHttpResponse(Response response, Resp resp, int id) {
        //子类重写以处理http返回
    }

    @Override
    public void onNetError(Throwable throwable) {
        //网络错误
        ErrorHandleUtil.defaultNetErrorHandle(context);
        onFailed();
    }

    public final Resp parseNetworkResponse(Response response, int id) throws Exception {
        // Cleared first so a result from an earlier reply is never handed to onDataParsed.
        lastParsedResult = null;
        Resp resp;
        if (HttpURLConnection.HTTP_OK == response.code()) { //处理连接成功的情况
            String responseStr = response.body().string();
            resp = Resp.parse(responseStr);
            // A body Resp.parse cannot read becomes "err_parsed", keeping the raw text in data.
            if (resp == null) {
                resp = new Resp();
                resp.result = "err_parsed";
                resp.data = responseStr;
            } else if ("1".equals(resp.result)) {
                try {
                    // A throwing parse turns the reply into "err_parsed" and leaves
                    // lastParsedResult null.
                    lastParsedResult = parse(resp); //预解析
                } catch (Exception e) {
                    e.printStackTrace();
                    resp.result = "err_parsed";
                }
            } else {
                resp.result = "err_resp";
            }
        } else {
            // Any non-200 code, e.g. 500, becomes "err_net" without reading the body.
            resp = new Resp();
            resp.result = "err_net";
        }
        resp.tag = response;
        return resp;
    }

    public final void onResponse(Resp resp, int id) {
        //将http response交给子类处理
        if (resp.tag instanceof Response) {
            // Runs before the outcome handlers, so subclasses see the response even on error
            // replies.
            onHttpResponse((Response) resp.tag, resp, id);
        }
        //处理网络请求
        if (!"1".equals(resp.result)) {
            Log.i("haha", String.format(" onResponse resp.result=%s", resp.result));
        }
        // After parseNetworkResponse only "1" reaches the default branch; "err_resp" passes
        // resp.msg, so the login check looks at the server message.
        switch (resp.result) {
            case "err_net":
                //网络错误
                onNetError(null);
                break;
            case "err_parsed":
                //数据解析异常
                onDataParsedError(resp.data);
                break;
            case "err_resp":
                //服务器错误
                onRespError(resp.result, resp.msg);
                break;
            default:
                //成功获取服务器返回数据
                onDataParsed(lastParsedResult);
        }
    }


    @Override
    public final void onError(Call call, Exception e, int id) {
        // Library failures go to the same handler as a non-200 status, here with the exception.
        onNetError(e);
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
