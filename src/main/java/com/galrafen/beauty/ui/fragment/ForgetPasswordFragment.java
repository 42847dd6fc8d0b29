/*
 * Lets a user reset a forgotten password by phone number. The user picks an area code (86 by
 * default), asks for an SMS code, then submits that code with a new password typed twice. onClick
 * reads all four input fields on every click and then dispatches on the view id. The send-code
 * branch starts a countdown on the button and registers an SMS observer that fills the code field
 * from the newest message. The confirm branch validates through isRight before submit sends the
 * reset request. getsms and onDestroy share the destroyed flag and the single contentObserver
 * field, so no observer is left registered after destruction.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_verify;
import com.obdero.util.VerifyCodeTimer;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.network.RequestUrl_authority;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.SortCountry;
import com.galrafen.beauty.util.Util_toast;

/**
 * 忘记密码
 */

public class ForgetPasswordFragment extends BaseFragment {

    /**
     * Bound in findViewsById; setViews and onClick expect them to be set already.
     */
    private EditText et_phone, et_newPassword, et_confirmPassword, et_code;
    private TextView tv_verifyCode, tv_AreaCode;
    /**
     * Trimmed field text copied at the start of each onClick. The SMS observer can overwrite
     * verifyCode, but the next click re-reads it from et_code.
     */
    private String inputPhone, verifyCode, password, confirmPsd;
    /**
     * At most one SMS observer is kept here; getsms replaces it and onDestroy unregisters it.
     */
    private ContentObserver contentObserver;
    /**
     * Once true, getsms returns before registering anything.
     */
    private boolean destroyed;
    /**
     * The selected area code; only code "86" turns on phone-number format checks.
     */
    private SortCountry sortCountry = new SortCountry("86", "中国大陆"); // 默认显示中国大陆
    private TextView tv_confirm;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tv_confirm.setEnabled(true);
        tvTitle.setText("找回密码");
        tv_verifyCode.setOnClickListener(this);
        tv_AreaCode.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // Shared by the four inputs. When a field gains focus, the listener reads the field's
        // integer tag and reports it as a custom event; tags of zero or below are not reported.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Every view given this listener must carry an Integer tag, set below, or this
                    // unboxing cast fails.
                    int event = (int) view.getTag();
                    if (event > 0) {
                        SeeDLog.getInstance().customFlow(event, 1);
                    }
                }
            }
        };
        et_phone.setOnFocusChangeListener(focusChangeListener);
        et_code.setOnFocusChangeListener(focusChangeListener);
        et_newPassword.setOnFocusChangeListener(focusChangeListener);
        et_confirmPassword.setOnFocusChangeListener(focusChangeListener);

        // 获取焦点时上报的事件id
        et_phone.setTag(801);
        et_code.setTag(803);
        et_newPassword.setTag(804);
        et_confirmPassword.setTag(805);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forgetpsw;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        et_phone = (EditText) parentView.findViewById(R.id.forgetpassword_old);
        et_newPassword = (EditText) parentView.findViewById(R.id.forgetpassword_new);
        et_code = (EditText) parentView.findViewById(R.id.forgetpassword_code);
        et_confirmPassword = (EditText) parentView.findViewById(R.id.forgetpassword_confirm);
        tv_verifyCode = (TextView) parentView.findViewById(R.id.forgetpassword_send_verifycode);
        tv_AreaCode = (TextView) parentView.findViewById(R.id.tv_AreaCode);
        tv_confirm = (TextView) parentView.findViewById(R.id.forgetpsw_confirm);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any RESULT_OK return is read as a country choice.
        // Its code is shown with a plus sign, e.g. code 86 shows "+86".
        switch (resultCode) {
            case Activity.RESULT_OK:
                sortCountry = data.getParcelableExtra("key_result");
                tv_AreaCode.setText("+" + sortCountry.getCode());
                break;
        }
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 90;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    public void onClick(View v) {
        // All four fields are read on every click, even for back or area-code taps, so the
        // send-code and confirm branches always see the current text.
        inputPhone = et_phone.getText().toString().trim();
        verifyCode = et_code.getText().toString().trim();
        password = et_newPassword.getText().toString().trim();
        confirmPsd = et_confirmPassword.getText().toString().trim();

        switch (v.getId()) {
            case R.id.titlebar_left:
                Util_skipPage.fragmentBack(getActivity());
                break;
            case R.id.tv_AreaCode: {
                Controller_skipPage.toSelectCountry(this, 0, "选择地区");
                break;
            }
            case R.id.forgetpassword_send_verifycode: {
                //给手机号发送验证码的验证
                if ("86".equals(sortCountry.getCode())) {
                    if (!Util_verify.isMobileNO(inputPhone)) {
                        Util_toast.toastError(R.string.toast_error_phone);
                        return;
                    }
                }

                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_GetPwd_GetCode, 1);

                // 获取焦点
                et_code.requestFocus();

                String areaCode = sortCountry.getCode();
                // The countdown and the SMS observer are set up only once parse is reached; parse
                // returns null because no value is used.
                RequestUrl_authority.resetPasswordSms(areaCode, inputPhone, new BaseCallback<String>(((BaseActivity) getActivity())) {
                    @Override
                    public String parse(Resp resp) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Passes a total of 60 000 ms and a 1000 ms step to the countdown
                                // bound to the send-code button.
                                VerifyCodeTimer mVeryNumCount = new VerifyCodeTimer(tv_verifyCode, 60 * 1000, 1000);
                                mVeryNumCount.start();

                                // Called inside the UI-thread runnable, so the Handler created in
                                // getsms is tied to the main looper and onChange can set et_code
                                // directly.
                                getsms();
                            }
                        });
                        return null;
                    }
                });
                break;
            }
            case R.id.forgetpsw_confirm: {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_GetPwd_Submit, 1);

                // Page id 109 is logged on every submit tap, before validation runs.
                getDloger().pageDlog(109);
                if (isRight()) {
                    submit();
                }
                break;
            }
        }
    }

    /**
     * The checks run in a fixed order and only the first failure is shown. For example, "abc12"
     * typed twice passes the match check but fails the six-character minimum, so the password
     * toast shows and the phone is never checked.
     */
    private boolean isRight() {
        if (!password.equals(confirmPsd)) {
            //两次输入的密码不符
            Util_toast.toastError(R.string.toast_tips_psw_noFit);
        } else if (password.length() < 6 || !Util_verify.isPassword(password)) {
            //密码长度或格式不正确
            Util_toast.toastError(R.string.toast_error_password);
        } else if ("86".equals(sortCountry.getCode()) && !Util_verify.isMobileNO(inputPhone)) {
            //手机号不正确
            Util_toast.toastError(R.string.toast_error_phone);
        } else {
            return true;
        }

        return false;
    }

    private void getsms() {
        // Root SMS URI. Registering with descendants set to true also catches changes under its
        // child URIs.
        final Uri SMS_INBOX = Uri.parse("content://sms/");
        // Dropping the earlier observer stops repeated send-code taps from stacking observers.
        if (contentObserver != null) {
            MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
        }
        // After onDestroy nothing would unregister a new observer, so none is registered.
        if (destroyed) {
            return;
        }
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                Cursor cur = null;
                try {
                    // Fetches only the newest message, by sorting on _id in descending order with
                    // a limit of one.
                    cur = MyApplication.mInstance.getContentResolver().query(SMS_INBOX, null, null, null, "_id DESC LIMIT 1");
                    if (cur != null && cur.moveToNext()) {
                        String address = cur.getString(cur.getColumnIndex("address"));
                        String body = cur.getString(cur.getColumnIndex("body"));
                        // A message is used only if its body is non-empty and it either comes from
                        // the fixed sender address or contains the fixed marker text. Any other
                        // message leaves the field untouched.
                        if (!TextUtils.isEmpty(body) && ("10690000000".equals(address) || body.contains("See"))) {
                            //从短信中取出4位验证码
                            verifyCode = Util_verify.getVerifyCode(body, 4).trim();
                            // The code is written into et_code, and onClick re-reads that field,
                            // so any edit the user makes afterwards still wins.
                            et_code.setText(verifyCode);
                        }

                    }
                } catch (Exception e) {
                    // Any query or extraction failure is only printed; the cursor is still closed
                    // in finally.
                    e.printStackTrace();
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }


        };

        MyApplication.mInstance.getContentResolver().registerContentObserver(SMS_INBOX, true, contentObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the flag stops a send-code response that arrives later from registering a fresh
        // observer.
        destroyed = true;
        if (contentObserver != null) {
            MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Sends the area code, the phone, the new password and the code as read from et_code at
        // the moment of the click.
        RequestUrl_authority.resetPassword(sortCountry.getCode(), inputPhone, password, verifyCode, new BaseCallback<String>(((BaseActivity) getActivity())) {
            @Override
            public String parse(Resp resp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the page before (log-in or change password) shows again.
                        Util_skipPage.fragmentBack(getActivity());
                    }
                });
                return null;
            }
        });
    }
}
