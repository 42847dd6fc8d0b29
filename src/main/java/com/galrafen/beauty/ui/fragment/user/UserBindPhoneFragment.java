/*
 * Binds a phone number to the user. The user can pick an area code (default 86) on a
 * country-selection screen, request an SMS code, and submit the phone with the code. A code
 * request starts a 60-second countdown on the send button and registers a ContentObserver on the
 * SMS provider, which fills the code field from the newest matching message. The observer is
 * replaced on each request and unregistered in onDestroy. A successful bind stores the number on
 * userInfo and calls finishNext.
 */
package com.galrafen.beauty.ui.fragment.user;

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

import com.obdero.util.Util_verify;
import com.obdero.util.VerifyCodeTimer;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.callback.network.StringCallback;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.SortCountry;
import com.galrafen.beauty.util.Util_btnDrawable;
import com.galrafen.beauty.util.Util_toast;

public class UserBindPhoneFragment extends UserInfoEditFragment {

    private TextView tv_verifyCode, tv_AreaCode;
    private String inputPhone;
    private String verifyCode;

    /**
     * Starts with area code 86, which is the only code for which the phone format is checked.
     */
    private SortCountry sortCountry = new SortCountry("86", "中国大陆");
    private EditText et_phone;
    private EditText et_code;

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 100;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    protected void setViews(View v, Bundle savedInstanceState) {
        super.setViews(v, savedInstanceState);
        tv_bottom.setBackground(Util_btnDrawable.getRedGradientSelector(300, 40));
        tv_verifyCode.setOnClickListener(this);
        tv_AreaCode.setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_bindphone;
    }

    @Override
    protected void findViewsById(View v, Bundle savedInstanceState) {
        super.findViewsById(v, savedInstanceState);
        et_phone = (EditText) v.findViewById(R.id.changebindphone_phone);
        et_code = (EditText) v.findViewById(R.id.changebindphone_verifyCode);
        tv_verifyCode = (TextView) v.findViewById(R.id.send_verify_code);
        tv_AreaCode = (TextView) v.findViewById(R.id.tv_AreaCode);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so each branch, including the phone check, sees the current field
        // text.
        inputPhone = et_phone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_AreaCode:
                // The chosen country comes back through onActivityResult.
                Controller_skipPage.toSelectCountry(this, 0, "选择地区");
                break;
            case R.id.send_verify_code:
                if (!isPhoneRight()) {
                    return;
                }
                getDloger().pageDlog(1);
                requestVerifyCode();
                // Focus moves to the code field as soon as the request is sent, without waiting
                // for the response.
                et_code.requestFocus();
                break;
            case R.id.tv_nextStep:
                verifyCode = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    Util_toast.toastError(R.string.toast_error_phonecode);
                    return;
                }
                if (!isPhoneRight()) {
                    return;
                }
                bindMobile();

                break;

            default:
                break;
        }

    }

    /**
     * 手机号验证
     */
    private boolean isPhoneRight() {
        // The format check applies only to area code 86; for any other code, any input, even
        // empty, passes.
        if ("86".equals(sortCountry.getCode()) && !Util_verify.isMobileNO(inputPhone)) {
            Util_toast.toastError(R.string.toast_error_phone);
            return false;
        }
        return true;
    }

    /**
     * 获得验证码
     */
    private void requestVerifyCode() {
        Interactor_user_net.bindMobileSms(sortCountry.getCode(), inputPhone, new BaseCallback<String>((BaseActivity) getActivity()) {
            @Override
            public String parse(Resp resp) {
                // Posted to the UI thread because the timer changes the button and getsms creates
                // a Handler, which binds to the looper of the thread it is created on. parse
                // returns null because no value is needed.
                UserBindPhoneFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A 60,000 ms span with 1,000 ms ticks gives 60 one-second ticks on the
                        // send button.
                        VerifyCodeTimer mVeryNumCount = new VerifyCodeTimer(tv_verifyCode, 60000L, 1000L);
                        mVeryNumCount.start();
                        getsms();
                    }
                });
                return null;
            }
        });
    }

    private void getsms() {
        final Uri uri = Uri.parse("content://sms/");
        // 重复发送验证码时先移除旧的监听
        if (contentObserver != null) {
            MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
        }
        // This check stops a response that arrives after onDestroy from registering an observer
        // that would never be removed.
        if (destroyed) {
            return;
        }
        // The Handler is created on the UI thread, so onChange runs there and may call setText on
        // et_code.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                Cursor cursor = null;
                try {
                    // Sorting by _id descending with LIMIT 1 reads only the newest message.
                    cursor = MyApplication.mInstance.getContentResolver().query(uri, null, null, null, "_id DESC LIMIT 1");
                    if (cursor != null && cursor.moveToNext()) {
                        String number = cursor.getString(cursor.getColumnIndex("address"));
                        String body = cursor.getString(cursor.getColumnIndex("body"));
                        if (!TextUtils.isEmpty(body)) {
                            // A message is used if its sender equals the fixed number or its body
                            // contains "See". Util_verify.getVerifyCode's result for the body and
                            // length 4 is trimmed and shown in the code field. Any exception is
                            // printed, and the finally block always closes the cursor.
                            if ("10690000000".equals(number) || body.contains("See")) {
                                verifyCode = Util_verify.getVerifyCode(body, 4).trim();
                                et_code.setText(verifyCode);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        };
        MyApplication.mInstance.getContentResolver().registerContentObserver(uri, true, contentObserver);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and requestCode is ignored. The result Intent must carry a
        // SortCountry under "key_result", which updates both the request code and the "+code"
        // label.
        switch (resultCode) {
            case Activity.RESULT_OK:
                sortCountry = data.getParcelableExtra("key_result");
                tv_AreaCode.setText("+" + sortCountry.getCode());
                break;
            default:
                break;
        }
    }

    private ContentObserver contentObserver;
    private boolean destroyed;

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (contentObserver != null) {
            MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    /**
     * The third argument is always an empty string. Only on a parsed success is the number copied
     * to userInfo and finishNext called.
     */
    private void bindMobile() {
        getDloger().pageDlog(109);
        Interactor_user_net.bindMobile(sortCountry.getCode(), inputPhone, "", verifyCode, new StringCallback((BaseActivity) getActivity()) {

            @Override
            public void onDataParsed(String data) {
                userInfo.u_mobile = inputPhone;
                finishNext(userInfo);
            }
        });
    }


}
