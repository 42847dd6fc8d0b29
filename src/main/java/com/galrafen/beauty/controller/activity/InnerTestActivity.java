/*
 * Gate screen that asks for a code and checks it with the server before letting the user reach
 * login. An empty or whitespace-only entry only shows a toast. Otherwise a GET to verifyAuthCode
 * is sent with the code as the authCode query parameter. When the callback reaches parseData, it
 * opens LoginRegisterActivity, closes this screen and stores SP_isInnercodeCheck as true in shared
 * preferences.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;

import org.xutils.http.RequestParams;
import org.xutils.x;
import com.galrafen.beauty.ui.activity.LoginRegisterActivity;

public class InnerTestActivity extends BaseActivity implements View.OnClickListener{
    private EditText et_testcode;
    private TextView tv_go;
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_innertest);
        et_testcode = (EditText) findViewById(R.id.innertest_et);
        tv_go = (TextView) findViewById(R.id.innertest_go);
    }

    @Override
    protected void setViews() {
        tv_go.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.innertest_go:
                // Trimming makes an entry of only spaces count as empty.
                String testCode = et_testcode.getText().toString().trim();
                if (TextUtils.isEmpty(testCode)){
                    Util_toast.toastCommon(R.string.toast_tips_inputcode);
                    return ;
                }
                RequestParams params = Util_args.getMyRequestParams("http://app.example/activity/verifyAuthCode");
                params.addQueryStringParameter("authCode",testCode);
                // The response body is not inspected; reaching parseData is what moves the user
                // on, and any other outcome is left to MyRequestCallBack.
                x.http().get(params, new MyRequestCallBack<String>(getActivity()) {

                    @Override
                    public void parseData(String data) throws Exception {
                        startActivity(new Intent(getActivity(), LoginRegisterActivity.class));
                        finish();
                        Util_sp.putBoolean("SP_isInnercodeCheck",true);
                    }
                });
                break;
        }
    }
}
