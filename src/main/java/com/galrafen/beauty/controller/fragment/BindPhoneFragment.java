/*
 * Lets the user bind a mobile number to the account by entering a phone number, a password and an
 * SMS code. Each click reads the phone and password fresh and checks them with isRight. It then
 * either requests an SMS code or submits the bind. A successful code request starts a countdown on
 * the send label and registers an observer on the SMS provider that fills the code field. The
 * country picked on the picker page replaces sortCountry, whose code goes with both requests. A
 * successful bind closes the page and posts a BindEvent.
 */
package com.galrafen.beauty.controller.fragment;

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

import com.obdero.util.Util_verify;
import com.obdero.util.VerifyCodeTimer;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.SortCountry;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.event.BindEvent;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;

import de.greenrobot.event.EventBus;

/**
 * Description: 绑定手机界面
 */
public class BindPhoneFragment extends BaseFragment {
    private EditText et_phone, et_password, et_code;
    /**
     * Snapshots of the inputs taken in onClick; verifyCode can also be set by the SMS observer,
     * and bindMobile sends whatever these hold when it runs.
     */
    private String inputPhone, password, verifyCode;
    private ImageView iv_swich_passwordvisible;
    private TextView tv_verifyCode, tv_userProtocol, tv_confirm, tv_SelectCoutry, tv_AreaCode;

    /**
     * Starts as code "86", the only code for which isRight checks the phone format;
     * onActivityResult replaces it with the picker's result.
     */
    private SortCountry sortCountry = new SortCountry("86", "中国大陆");
    /**
     * Kept in a field so a repeated code request or onDestroy can unregister the current observer.
     */
    private ContentObserver contentObserver;

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        tv_confirm.setEnabled(true);
        tvTitle.setText("绑定手机");
        tv_confirm.setText("绑定");
        tv_userProtocol.setText("轻触上面的“绑定”按钮，即表示您同意  ");
        tv_userProtocol.append(Html.fromHtml("<u>用户协议</u>"));
        iv_swich_passwordvisible.setOnClickListener(this);
        tv_userProtocol.setOnClickListener(this);
        tv_verifyCode.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_SelectCoutry.setOnClickListener(this);
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only a colour cue for the send label: "abc12" keeps it black4, while "abc123"
                // turns it orange1; the label stays clickable either way.
                if (TextUtils.isEmpty(charSequence) || charSequence.toString().length() < 6) {
                    tv_verifyCode.setTextColor(getResources().getColor(R.color.black4));
                } else
                    tv_verifyCode.setTextColor(getResources().getColor(R.color.orange1));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_registerphone;
    }

    @Override
    protected void findViewsById(View contentView, Bundle savedInstanceState) {
        et_phone = (EditText) contentView.findViewById(R.id.changebindphone_phone);
        et_password = (EditText) contentView.findViewById(R.id.changebindphone_password);
        et_code = (EditText) contentView.findViewById(R.id.changebindphone_verifyCode);
        iv_swich_passwordvisible = (ImageView) contentView.findViewById(R.id.swich_passwordvisible);
        tv_verifyCode = (TextView) contentView.findViewById(R.id.send_verify_code);
        tv_userProtocol = (TextView) contentView.findViewById(R.id.userProtocol);
        tv_SelectCoutry = (TextView) contentView.findViewById(R.id.tv_SelectCoutry);
        tv_AreaCode = (TextView) contentView.findViewById(R.id.tv_AreaCode);
        tv_confirm = (TextView) contentView.findViewById(R.id.finish_btn);
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including ones that don't use them, so isRight always checks the
        // current text.
        inputPhone = et_phone.getText().toString().trim();
        password = et_password.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_SelectCoutry:
                Util_skipPage.toSelectCountry(this, 0, "选择地区");//跳转到选择国家
                break;
            case R.id.swich_passwordvisible:
                // Compares the whole input type with the bare visible-password variation that the
                // else branch sets; the hidden state combines TYPE_CLASS_TEXT with the password
                // variation, so it never matches.
                if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == et_password.getInputType()) {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    iv_swich_passwordvisible.setImageResource(R.drawable.icon_pw_visible);
                } else {
                    et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_swich_passwordvisible.setImageResource(R.drawable.icon_pw_invisible);
                }
                break;
            case R.id.send_verify_code://获取验证码
                if (isRight()) {
                    requestVerifyCode();
                    et_code.requestFocus();
                }
                break;
            case R.id.finish_btn:
                // Read only on confirm; the field may already hold a code filled in by the SMS
                // observer.
                verifyCode = et_code.getText().toString().trim();
                if (isRight()) {
                    bindMobile();
                }
                break;
            case R.id.userProtocol:
                Util_skipPage.toWebView(getActivity(), "用户协议", "http://image.shop.example/upload/static/protocol/html/userProtocol.htm");
                break;
        }
    }

    //验证输入框内容是否合法
    private boolean isRight() {
        boolean isRight = false;
        // The password must be 6 to 20 characters and pass Util_verify.isPassword; the first
        // failing check shows its toast and ends the chain, so each click shows at most one error.
        if (password.length() < 6 || password.length() > 20 || !Util_verify.isPassword(password)) {
            Util_toast.toastError(R.string.toast_error_password);
        } else if ("86".equals(sortCountry.getCode()) && !Util_verify.isMobileNO(inputPhone)) {
            Util_toast.toastError(R.string.toast_error_phone);
        } else
            isRight = true;
        return isRight;
    }

    //请求短信验证码
    private void requestVerifyCode() {
        RequestUrl_user.bindMobileSms(sortCountry.getCode(), inputPhone, new MyRequestCallBack<String>(((BaseActivity) getActivity())) {
            @Override
            public void parseData(String data) throws Exception {
                // Counts down 60 seconds in one-second ticks on the send label once the server
                // accepts the request.
                VerifyCodeTimer mVeryNumCount = new VerifyCodeTimer(tv_verifyCode, 60 * 1000, 1000);
                mVeryNumCount.start();
                getsms();
            }
        });
    }


    //短信观察者
    private void getsms() {
        final Uri uri = Uri.parse("content://sms/");
        // Drops the previous observer so repeated sends don't leave several observers writing into
        // the code field.
        if (contentObserver != null) {
            MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
        }
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean userChange) {
                Cursor cursor = null;
                try {
                    if ((cursor = MyApplication.mInstance.getContentResolver().query(uri, null, null, null, "_id DESC LIMIT 1")) != null && cursor.moveToNext()) {
                        String number = cursor.getString(cursor.getColumnIndex("address"));//发信号码
                        String body = cursor.getString(cursor.getColumnIndex("body"));//短信内容
                        // Accepts the message if its sender equals the fixed number or its body
                        // contains "See"; the code is cut from the body by
                        // Util_verify.getVerifyCode, which is called with 4.
                        if (!TextUtils.isEmpty(body) && ("10690000000".equals(number) || body.contains("See"))) {
                            verifyCode = Util_verify.getVerifyCode(body, 4).trim();//截取短信验证码
                            et_code.setText(verifyCode);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a missing column, is only printed; the finally block
                    // always closes the cursor.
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
        // Only RESULT_OK is handled; the picked SortCountry comes back under "key_result" and
        // updates both labels, e.g. code "852" shows "+852".
        switch (resultCode) {
            case Activity.RESULT_OK:
                sortCountry = data.getParcelableExtra("key_result");
                tv_SelectCoutry.setText(sortCountry.getName());
                tv_AreaCode.setText("+" + sortCountry.getCode());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is registered on the application's resolver, so it is removed here when the
        // fragment is destroyed.
        if (contentObserver != null) {
            MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
        }
    }

    private void bindMobile() {
        RequestUrl_user.bindMobile(sortCountry.getCode(), inputPhone, password, verifyCode, new MyRequestCallBack<String>(((BaseActivity) getActivity())) {
            @Override
            public void parseData(String data) throws Exception {
                // Pops the page first, then posts BindEvent(true, TYPE_phone) so subscribers learn
                // the phone binding succeeded.
                onBackPressed();
                EventBus.getDefault().post(new BindEvent(true, BindEvent.TYPE_phone));
            }
        });
    }
}
