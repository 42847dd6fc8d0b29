/*
 * Resets a forgotten password by phone. The user picks an area code through a country picker whose
 * result arrives in onActivityResult. Next they request an SMS code, and once the server accepts
 * that request a 60-second countdown starts on the send button and a ContentObserver watches the
 * SMS store to fill the code field automatically. On confirm, isRight validates the phone and
 * passwords, and submit sends the reset, closing the activity on success. Focus changes on the
 * inputs and both button taps are reported to SeeDLog.
 */
package com.galrafen.beauty.controller.fragment;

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

import com.obdero.util.Util_app;
import com.obdero.util.Util_verify;
import com.obdero.util.VerifyCodeTimer;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.SortCountry;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_authority;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;

public class ForgetPasswordFragment extends BaseFragment {
    private EditText et_phone;
    private EditText et_newPassword;
    private EditText et_code;
    private EditText et_confirmPassword;
    private TextView tv_verifyCode;
    private TextView tv_AreaCode;
    private TextView tv_confirm;
    private String verifyCode;
    private String inputPhone;
    private String password;
    private String confirmPsd;
    /**
     * Area code 86 is the default until the picker returns another SortCountry, and both the send
     * and submit requests use its code.
     */
    private SortCountry sortCountry = new SortCountry("86", "中国大陆");
    /**
     * Only the most recently registered observer is kept; getsms and onDestroy unregister it.
     */
    private ContentObserver contentObserver;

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
        // Shared by all four inputs: on gaining focus it logs a SeeDLog custom event whose id is
        // the view's tag, skipping tags that are not positive.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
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

        // Tags can be set after the listeners because they are only read when focus arrives.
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
        // Only resultCode is checked, so any request returning RESULT_OK is treated as the country
        // picker's result and must carry a "key_result" extra.
        switch (resultCode) {
            case Activity.RESULT_OK:
                sortCountry = data.getParcelableExtra("key_result");
                tv_AreaCode.setText("+" + sortCountry.getCode());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every input is read before the switch, so each branch, including the SMS callback and
        // submit, sees the current field values.
        inputPhone = et_phone.getText().toString().trim();
        verifyCode = et_code.getText().toString().trim();
        password = et_newPassword.getText().toString().trim();
        confirmPsd = et_confirmPassword.getText().toString().trim();
        switch (v.getId()) {
            default:
                break;
            case R.id.titlebar_left:
                Util_app.fragmentBack(getActivity());
                break;
            case R.id.tv_AreaCode: // 选择地区
                Util_skipPage.toSelectCountry(this, 0, "选择地区");
                break;
            case R.id.forgetpassword_send_verifycode:
                // The phone format is checked here only for area 86. isRight below does the
                // same.
                if ("86".equals(sortCountry.getCode()) && !Util_verify.isMobileNO(inputPhone)) {
                    Util_toast.toastError(R.string.toast_error_phone);
                    return;
                }
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_GetPwd_GetCode, 1);
                et_code.requestFocus();
                RequestUrl_authority.resetPasswordSms(sortCountry.getCode(), inputPhone, new MyRequestCallBack<String>((BaseActivity) getActivity()) {
                    @Override
                    public void parseData(String data) throws Exception {
                        // A 60 000 ms countdown with 1 000 ms ticks, started only after the server
                        // accepts the SMS request, followed by starting the SMS watcher.
                        VerifyCodeTimer mVeryNumCount = new VerifyCodeTimer(tv_verifyCode, 60 * 1000, 1000);
                        mVeryNumCount.start();
                        getsms();
                    }
                });
                break;
            case R.id.forgetpsw_confirm:
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_GetPwd_Submit, 1);
                if (isRight()) {
                    submit();
                }
                break;
        }
    }

    private boolean isRight() {
        // The phone format is only enforced for area 86; for example, with area 852 any phone text
        // passes, and only the password rules apply.
        if (!"86".equals(sortCountry.getCode()) || Util_verify.isMobileNO(inputPhone)) {
            // The verification code is not checked here and is sent as entered or autofilled.
            if (password.length() < 6 || !Util_verify.isPassword(password)) {
                Util_toast.toastError(R.string.toast_error_password);
                return false;
            }
            if (!password.equals(confirmPsd)) {
                Util_toast.toastError(R.string.toast_tips_psw_noFit);
                return false;
            }
            return true;
        } else {
            Util_toast.toastError(R.string.toast_error_phone);
            return false;
        }
    }

    private void getsms() {
        final Uri uri = Uri.parse("content://sms/");
        // Unregistering the previous observer first means repeated code requests never stack
        // several observers.
        if (contentObserver != null)
            MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                Cursor c = null;
                try {
                    // Reads only the newest message in the SMS store, ordered by _id descending.
                    c = MyApplication.mInstance.getContentResolver().query(uri, null, null, null, "_id DESC LIMIT 1");
                    if (c != null && c.moveToNext()) {//获取手机里面的最后一条短信
                        String number = c.getString(c.getColumnIndex("address"));//手机号
                        String body = c.getString(c.getColumnIndex("body"));//短信内容
                        // The message is accepted only if its body is non-empty and it comes from
                        // the fixed sender number or contains "See".
                        if (!TextUtils.isEmpty(body) && ("10690000000".equals(number) || body.contains("See"))) {
                            // Util_verify.getVerifyCode is asked for a code of length 4, and the
                            // result overwrites both the field and verifyCode.
                            verifyCode = Util_verify.getVerifyCode(body, 4).trim();
                            et_code.setText(verifyCode);
                        }

                    }
                } catch (Exception e) {
                    // A failed query, such as one without SMS read access, is only printed; the
                    // user can still type the code.
                    e.printStackTrace();
                } finally {
                    if (c != null) c.close();
                }
            }
        };
        MyApplication.mInstance.getContentResolver().registerContentObserver(uri, true, contentObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is registered on the application's content resolver, so it must be removed
        // here or it would keep reacting after this fragment is gone.
        if (contentObserver != null)
            MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
    }

    private void submit() {
        // On success the hosting activity closes; failures are left to MyRequestCallBack.
        RequestUrl_authority.resetPassword(sortCountry.getCode(), inputPhone, password, verifyCode, new MyRequestCallBack<String>((BaseActivity) getActivity()) {
            @Override
            public void parseData(String data) throws Exception {
                getActivity().finish();
            }
        });
    }
}
