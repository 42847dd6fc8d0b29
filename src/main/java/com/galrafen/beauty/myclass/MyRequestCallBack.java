/*
 * Maps two request libraries, xUtils' ProgressCallback and the okhttp-utils BaseCallback, onto one
 * set of steps. onStarted shows an optional loading dialog. onSuccess reads the result/msg/data
 * JSON envelope and hands data to parseData. Failures go to onError and then errorLogic, and
 * onFinished dismisses the dialog. Business errors travel through onError as a Throwable whose
 * message is the result code and message joined by the separator, which onError splits apart
 * again. errorLogic handles the not-logged-in case by clearing the user and all cookies,
 * optionally opening the login page; other messages are toasted.
 */
package com.galrafen.beauty.myclass;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONObject;
import org.lasque.tusdk.core.http.HttpResponseException;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.cookie.DbCookieStore;

import okhttp3.Request;

/**
 * 描述：
 * <p>
 * 处理Http请求回调函数接口，具体功能如下：
 * <p>
 * 1、可通过构造参数<code>isShowLoadingView</code>来决定在请求前后是否显示和隐藏加载进度框；
 * <p>
 * 2、处理了网络异常和自定义解析错误之间的关系；
 * <p>
 * 3、继承且重写onSuccess方法后必须在该方法内最终调用父类onSuccess方法；
 * <p>
 * 4、全局处理了所有与服务端交互后的返回结果，解析了<code>result</code>、<code>msg</code>和<code>data</code>，将<code>data</code>作为参数传递给子类重写的同名方法<code>parseData</code>；
 * <p>
 * 5、该功能需将发送网络请求所在的Activity对象在构造函数中作为参数传递；
 */
public abstract class MyRequestCallBack<ResultType> extends BaseCallback<String> implements Callback.ProgressCallback<ResultType> {
    /**
     * Joins result code and message into one Throwable message; for example "0&&&no right" splits
     * back into "0" and "no right".
     */
    private String separator = "&&&";

    protected BaseActivity activity;
    /**
     * 是否显示网络请求Dialog
     */
    protected boolean isShowLoadingView = false;
    /**
     * Loading 框是否能取消
     */
    protected boolean isCancel = true;
    /**
     * 请求成功后是否显示接口调用提示语
     */
    protected boolean showSuccessTips = true;
    /**
     * 是否处理返回数据全局逻辑(当 resultCode = 1 时回调 parseData 方法)
     */
    protected boolean handleResultData = true;

    /**
     * 是否当原因为 未登录 时, 处理该逻辑
     */
    protected boolean handleLoginState = true;

    protected MyRequestCallBack() {
        super();
    }

    protected MyRequestCallBack(BaseActivity activity) {
        this();
        this.activity = activity;
    }

    /**
     * The other constructors chain here. The three-argument form passes showSuccessTips as false,
     * so the field's default true survives only for the no-argument and activity-only
     * constructors.
     */
    public MyRequestCallBack(BaseActivity activity, boolean isShowLoadingView, boolean isCancel, boolean showSuccessTips) {
        this(activity);
        this.isShowLoadingView = isShowLoadingView;
        this.isCancel = isCancel;
        this.showSuccessTips = showSuccessTips;
    }

    public MyRequestCallBack(BaseActivity activity, boolean isShowLoadingView, boolean isCancel) {
        this(activity, isShowLoadingView, isCancel, false);
    }

    protected MyRequestCallBack(BaseActivity activity, boolean isCancel) {
        // This form always shows the loading view.
        this(activity, true, isCancel);
    }

    /**
     * Callback 构造方法
     *
     * @param isShowLoadingView 是否显示加载提示框
     * @param activity          上下文对象
     */
    public MyRequestCallBack(boolean isShowLoadingView, BaseActivity activity) {
        this(activity, isShowLoadingView, true);
    }

    /**
     * 设置 是否显示 加载提示框
     */
    public void setIsShowLoadingView(boolean isShowLoadingView) {
        this.isShowLoadingView = isShowLoadingView;
    }

    /**
     * 设置 是否处理返回数据全局逻辑
     */
    public void setHandleResultData(boolean handleResultData) {
        this.handleResultData = handleResultData;
    }

    /**
     * 设置 是否处理 未登录 逻辑
     */
    public void setHandleLoginState(boolean handleLoginState) {
        this.handleLoginState = handleLoginState;
    }

    /**
     * 网络请求开始后调用，子类重写时必须在第一行调用父类的onStarted方法
     */
    @Override
    public void onStarted() {
        // The dialog needs both an activity and isShowLoadingView.
        if (null != activity && isShowLoadingView)
            activity.showLoadingDialog(isCancel);
    }

    /**
     * 下载中回调
     *
     * @param total      下载文件的总字节数
     * @param current    当前下载的字节数
     * @param isDownload true - 代表正在进行下载任务； false - 代表正在进行上传任务
     */
    @Override
    public void onLoading(long total, long current, boolean isDownload) {

    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    /**
     * 网络请求结束后（不管是请求出错还是请求成功都会执行）调用
     */
    @Override
    public void onFinished() {
        // Dismisses whenever an activity is set, whether or not isShowLoadingView was on.
        if (null != activity)
            activity.dismissLoadingDialog();
    }

    /**
     * 设置 加载框是否可以取消
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    /**
     * 设置 成功后是否显示接口调用提示语
     */
    public void setShowSuccessTips(boolean showSuccessTips) {
        this.showSuccessTips = showSuccessTips;
    }

    /**
     * 请求失败时的处理：网络异常提示网络错误，其它按 "结果码&&&错误信息" 交给 errorLogic 处理
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        if (null != ex)
            ex.printStackTrace();
        try {
            // Network-level failures get one generic network-error toast, shown only with an
            // activity, and never reach errorLogic.
            if (ex instanceof HttpException
                    || ex instanceof UnknownHostException
                    || ex instanceof HttpResponseException
                    || ex instanceof SocketTimeoutException) {
                if (null != activity) {
                    Util_toast.toastError(R.string.exception_net);
                }
            } else {
                // Any other Throwable must carry "code&&&message" text. A message with no
                // separator, or with more than one, is ignored; a null exception or null message
                // fails here and is caught below.
                String[] str = ex.getMessage().split(separator);
                if (null != str && str.length == 2)
                    errorLogic(str[0], str[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 全局处理返回数据，剥离出<code>data</code>数据域作为参数传递给子类相同的重载方法
     * <p/>
     * 请求连接时没有异常才会调用该方法
     *
     * @param result
     */
    public void onSuccess(String result) {
        try {
            // optString yields an empty string for missing keys, so a body without "result" goes
            // to onError with an empty code.
            JSONObject jsonObject = new JSONObject(result);
            Util_log.json(result);
            String resultCode = jsonObject.optString("result");
            String resultMsg = jsonObject.optString("msg");
            String data = jsonObject.optString("data");
            if (handleResultData) {
                if ("1".equals(resultCode)) {
                    // A success message other than "success" (in any case) is toasted, but only
                    // when showSuccessTips is on.
                    if (showSuccessTips && !"success".equalsIgnoreCase(resultMsg))
                        // showSuccessTips 请求成功后因接口要求需要显示提示语，以增加部分灵活性
                        Util_toast.toastCommon(resultMsg);
                    parseData(data);
                } else {
                    // Example: {"result":"0","msg":"no right"} becomes the Throwable "0&&&no
                    // right", which onError splits to reach the logout branch of errorLogic.
                    Throwable throwable = new Throwable(resultCode + separator + resultMsg);
                    onError(throwable, false);
                }
            } else {
                // With handleResultData off, data is passed on whatever the result code.
                parseData(data);
            }
        } catch (Exception e) {
            // Json 格式错误或解析数据出错
            Util_log.e(result + "");
            e.printStackTrace();
            // Covers invalid JSON and any exception thrown by parseData; code -1 with an empty
            // message shows no toast.
            errorLogic("-1", "");
        }
    }

    /**
     * 自定义错误逻辑处理
     *
     * @param resultCode 结果码
     * @param resultMsg  错误信息
     */
    public void errorLogic(String resultCode, String resultMsg) {
        // Both the code "0" and the exact message "no right" are required; "0" with any other
        // message is just toasted.
        if ("0".equals(resultCode) && "no right".equals(resultMsg)) {
            // 未登录：清除用户信息和登录 cookie
            Util_user.clearUserInfo();
            // Cookies are removed from both xUtils' database store and the WebView CookieManager,
            // and CookieSyncManager then syncs the removal.
            DbCookieStore.INSTANCE.removeAll();
            CookieSyncManager.createInstance(MyApplication.mInstance);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            // handleLoginState controls only the jump to login; user data and cookies are cleared
            // either way.
            if (handleLoginState)
                Util_skipPage.toLogin();
        } else if (!TextUtils.isEmpty(resultMsg)) {
            // With an activity the message is shown as an error toast, otherwise as a plain toast.
            if (null != activity)
                Util_toast.toastError(resultMsg);
            else
                Util_toast.toastCommon(resultMsg);
        }
    }

    /**
     * 解析成功后的数据
     *
     * @param data 实际业务数据
     */
    public void parseData(String data) throws Exception {
    }

    // The main-line request classes (okhttp-utils) answer through BaseCallback: the same steps as x.http()
    @Override
    public void onBefore(Request request, int id) {
        // okhttp-utils start and end map to onStarted and onFinished, so the loading dialog
        // behaves the same for both libraries.
        onStarted();
    }

    @Override
    public void onAfter(int id) {
        onFinished();
    }

    @Override
    public String parse(Resp resp) {
        // The response object is turned back into JSON text so onSuccess can parse it like any
        // other body.
        return JSON.toJSONString(resp);
    }

    @Override
    public void onDataParsed(String result) {
        onSuccess(result);
    }

    @Override
    public void onRespError(String err, String msg) {
        // Prefixing "0" lets a "no right" message reach the logout branch of errorLogic; err
        // itself is not used.
        onError(new Throwable("0" + separator + msg), false);
    }

    @Override
    public void onNetError(Throwable throwable) {
        // Wrapping the failure in an HttpException routes it to the network-error toast in
        // onError.
        onError(new HttpException(0, String.valueOf(throwable), null), false);
    }

    @Override
    public void onDataParsedError(String falseData) {
        // Same outcome as a parse failure in onSuccess: no toast and no logout.
        errorLogic("-1", "");
    }
}
