/*
 * Runs the first registration step: the user enters a phone number, a password and an SMS code,
 * can pick a country whose area code defaults to 86, and then submits. Every click goes through
 * onClick, which first re-reads the phone and password fields. Sending a code validates them with
 * isRight. When the server replies, a 60-second countdown starts and an SMS content observer is
 * registered to fill the code field from the newest message. Confirming checks that the code is
 * numeric and posts the registration, passing the returned data to the login flow; the destroyed
 * flag and onDestroy stop the observer from outliving the fragment.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.util.Util_drawableSelector;
import com.obdero.util.Util_verify;
import com.obdero.util.VerifyCodeTimer;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.callback.network.LoginCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.Controller_user;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.network.RequestUrl_authority;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.SortCountry;
import com.galrafen.beauty.util.DataReportUtil;
import com.galrafen.beauty.util.Util_toast;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:注册的第一步,获取电话号码.
 */
public class RegisterPhoneFragment extends BaseFragment {


    private EditText et_phone;
    private EditText et_password;
    private EditText et_code;
    private ImageView iv_swich_passwordvisible;
    private TextView tv_SelectCoutry;
    private TextView tv_AreaCode;
    private TextView tv_verifyCode;
    private TextView tv_confirm;
    private TextView tv_userProtocol;

    /**
     * Default selection until onActivityResult replaces it; its code goes with both the SMS
     * request and the registration, and only code "86" turns on the mobile-number format check in
     * isRight.
     */
    private SortCountry sortCountry = new SortCountry("86", "中国大陆");
    private String inputPhone;
    /**
     * Filled from the code field on confirm, or by the SMS observer when it pulls a code out of a
     * message.
     */
    private String verifyCode;
    private String password;
    /**
     * Holds at most one registered observer, because getsms unregisters the previous one before it
     * creates another.
     */
    private ContentObserver contentObserver;
    /**
     * Set in onDestroy so that a server reply arriving after destruction does not register a new
     * observer.
     */
    private boolean destroyed;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitle.setText("注册");

        tv_SelectCoutry.setBackground(Util_drawableSelector.getPressedSelector("#f4f4f4", dp2Px(25), dp2Px(45), dp2Px(0.5f), "#abaeb0"));
        tv_verifyCode.setBackground(Util_drawableSelector.getPressedSelector("#f4f4f4", dp2Px(25), dp2Px(45), dp2Px(0.5f), "#abaeb0"));

        tv_userProtocol.append(Html.fromHtml("<u>用户协议</u>"));

        et_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only tints the send-code button once the password reaches 6 characters; the
                // button stays clickable, and isRight does the actual validation.
                if (!TextUtils.isEmpty(s) && s.toString().length() >= 6) {
                    tv_verifyCode.setTextColor(getResources().getColor(R.color.orange1));
                } else {
                    tv_verifyCode.setTextColor(getResources().getColor(R.color.black4));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 输入框获得焦点时上报的事件id
        et_phone.setTag(1601);
        et_password.setTag(1602);
        et_code.setTag(1605);
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    // The tag set above is read back as the event id and reported each time a
                    // field gains focus; losing focus reports nothing.
                    int eventId = (int) view.getTag();
                    if (eventId>0){
                        SeeDLog.getInstance().customFlow(eventId,1);
                    }
                }
            }
        };
        et_phone.setOnFocusChangeListener(focusChangeListener);
        et_password.setOnFocusChangeListener(focusChangeListener);
        et_code.setOnFocusChangeListener(focusChangeListener);

        iv_swich_passwordvisible.setOnClickListener(this);
        tv_userProtocol.setOnClickListener(this);
        tv_verifyCode.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_SelectCoutry.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_registerphone;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {

        et_phone = (EditText) parentView.findViewById(R.id.changebindphone_phone);
        et_password = (EditText) parentView.findViewById(R.id.changebindphone_password);
        et_code = (EditText) parentView.findViewById(R.id.changebindphone_verifyCode);
        iv_swich_passwordvisible = (ImageView) parentView.findViewById(R.id.swich_passwordvisible);

        tv_SelectCoutry = (TextView) parentView.findViewById(R.id.tv_SelectCoutry);
        tv_AreaCode = (TextView) parentView.findViewById(R.id.tv_AreaCode);
        tv_verifyCode = (TextView) parentView.findViewById(R.id.send_verify_code);

        tv_userProtocol = (TextView) parentView.findViewById(R.id.userProtocol);
        tv_confirm = (TextView) parentView.findViewById(R.id.finish_btn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK replaces the country selection with the "key_result" extra, whatever the
        // request code.
        switch (resultCode) {
            case Activity.RESULT_OK:
                sortCountry = data.getParcelableExtra("key_result");
                tv_SelectCoutry.setText(sortCountry.getName());
                // The area label gets a plus prefix, e.g. code 852 shows "+852".
                tv_AreaCode.setText("+" + sortCountry.getCode());
                break;
            default:
                break;
        }
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {

            @Override
            public int getDlogPageId() {
                return 0x5c;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }

        };
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed and re-read on every click, so isRight and the requests always
        // see the current text.
        inputPhone = et_phone.getText().toString().trim();
        password = et_password.getText().toString().trim();

        switch (v.getId()) {
            case R.id.swich_passwordvisible:
                // Switches between the plain visible-password variation and class text with the
                // password variation, swapping the eye icon to match.
                if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == et_password.getInputType()) {
                    et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_swich_passwordvisible.setImageResource(R.drawable.icon_pw_visible);
                } else {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_swich_passwordvisible.setImageResource(R.drawable.icon_pw_invisible);
                }
                break;
            case R.id.send_verify_code:
                MobclickAgent.onEvent(getActivity(), "MOB_REGISTER_VERIFY");
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Register_ReGetCode,1);
                // Only after validation passes is the SMS requested, focus moved to the code field
                // and the confirm button enabled.
                if (isRight()) {
                    requestVerifyCode();
                    et_code.requestFocus();
                    tv_confirm.setEnabled(true);
                }
                break;
            case R.id.finish_btn:
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Register_Register,1);
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Register_Confirm,1);
                getDloger().pageDlog(2);
                verifyCode = et_code.getText().toString().trim();
                // A code that is not numeric, e.g. "12a4", is rejected with a toast before any
                // network call.
                if (Util_verify.isNumeric((verifyCode))) {
                    requestRegister();
                } else {
                    Util_toast.toastError(R.string.toast_error_phonecode);
                }
                break;
            case R.id.userProtocol:
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Register_Agreement,1);
                DataReportUtil.pageDlog(101,0x5e);
                Controller_skipPage.toCommonWebView(getActivity(),"用户协议","http://static.example/upload/static/protocol/html/userProtocol.htm");
                break;
            case R.id.tv_SelectCoutry:
                getDloger().pageDlog(1);
                // The picker's choice comes back through onActivityResult.
                Controller_skipPage.toSelectCountry(this,0,"选择地区");
                break;
        }
    }

    /**
     * 判断电话号码和密码
     *
     * @return 合法为true , 否则为false
     */
    public boolean isRight() {
        boolean isRight = false;
        // Password must be 6 to 20 characters and pass Util_verify.isPassword; e.g. "abc12" has 5
        // characters and fails before the phone is checked.
        if (password.length() < 6 || password.length() > 20|| !Util_verify.isPassword(password) ) {
            Util_toast.toastError(R.string.toast_error_password);
        } else {// 检验电话号码
            // The phone format is checked only for area code 86; for any other country any text
            // passes, even an empty string.
            if ("86".equals(sortCountry.getCode()) && !Util_verify.isMobileNO(inputPhone)) {
                Util_toast.toastError(R.string.toast_error_phone);
            } else {
                isRight = true;
            }
        }
        return isRight;
    }

    private void requestRegister() {
        // Sends area code, phone, password and code; the getActivity cast requires the host to be
        // a BaseActivity.
        RequestUrl_authority.register(sortCountry.getCode(), inputPhone, password, verifyCode, new LoginCallback<String>((BaseActivity) getActivity()) {

            @Override
            public String parse(Resp resp) {
                return resp.data;
            }

            @Override
            public void onDataParsed(String data) {
                super.onDataParsed(data);
                // After the base callback handles the response, the raw data string is passed to
                // the login flow as a fresh login.
                Controller_user.loginNext(RegisterPhoneFragment.this.getActivity(), data, false, true);
            }
        });
    }

    private void requestVerifyCode() {
        RequestUrl_authority.sendSmsCode(sortCountry.getCode(), inputPhone, new BaseCallback<String>((BaseActivity) getActivity()) {
            @Override
            public String parse(Resp resp) {
                // Timer and observer setup are posted to the UI thread because they touch views
                // and create a Handler, so the countdown starts only after the server answers;
                // returning null passes no parsed value on.
                RegisterPhoneFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 60秒倒计时,每秒刷新
                        VerifyCodeTimer mVeryNumCount = new VerifyCodeTimer(tv_verifyCode, 60000,
                                1000);
                        mVeryNumCount.start();
                        getsms();
                    }
                });
                return null;
            }
        });
    }

    private void getsms() {
        // Drops any earlier observer so that repeated sends do not stack listeners.
        if (contentObserver != null) {
            MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
        // If the fragment was destroyed while the request was in flight, nothing is registered.
        if (destroyed) {
            return;
        }
        final Uri uri = Uri.parse("content://sms/");
        // The Handler is created on the UI thread, so onChange runs there and can set et_code
        // directly.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                Cursor cursor = null;
                try {
                    // Reads only the newest SMS row, by ordering on _id descending with LIMIT 1.
                    cursor = MyApplication.mInstance.getContentResolver().query(
                            uri, null, null, null, "_id DESC LIMIT 1");
                    if (cursor != null) {
                        if (cursor.moveToNext()) {
                            String number = cursor.getString(cursor.getColumnIndex("address"));
                            String content = cursor.getString(cursor.getColumnIndex("body"));
                            // A message is used if its address equals the fixed number or its body
                            // contains "See"; the code is then extracted by
                            // Util_verify.getVerifyCode with argument 4.
                            if (!TextUtils.isEmpty(content) && ("10690000000".equals(number) || content.contains("See"))) {
                                verifyCode = Util_verify.getVerifyCode(content, 4).trim();
                                et_code.setText(verifyCode);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any query or read failure is only logged and leaves the code field
                    // unchanged.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };
        // 注册短信变化监听
        MyApplication.mInstance.getContentResolver().registerContentObserver(uri, true, contentObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before unregistering so that a later getsms call from a pending reply returns early.
        destroyed = true;
        if (contentObserver != null) {
            MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }
}
