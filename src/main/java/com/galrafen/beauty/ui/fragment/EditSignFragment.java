/*
 * Edits the user's personal description, prefilled from the locally stored profile and limited by
 * Util_view.setInputFilter with 120. Confirming in the title bar validates the text, sends only
 * u_sign through Interactor_user_net.updateInfo, and stores the returned string as the local
 * profile. It then posts RefreshUserInfoEvent so screens such as EditMyInfoFragment refresh, and
 * goes back.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.StringCallback;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Name: 编辑个人描述：EditSignFragment
 */
public class EditSignFragment extends BaseFragment {
    /**
     * Must be non-null by setViews, which reads u_sign from it directly.
     */
    private UserInfo userInfo;
    /**
     * Holds the trimmed description text despite its name.
     */
    private String editNickName;
    private EditText et_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editname;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userInfo = Interactor_user_local.getUserInfo();
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        Util_view.setInputFilter(et_content, 120);
        et_content.setText(userInfo.u_sign);
        // Places the cursor after the prefilled text.
        et_content.setSelection(et_content.length());
        tvTitle.setText("编辑描述");
        tvTitleRight.setText("确认");
        tvTitleRight.setOnClickListener(this);
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        et_content = (EditText) parentView.findViewById(R.id.edit_etContent);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only the confirm button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar_right:
                //确认
                this.editNickName = et_content.getText().toString().trim();
                //获得编辑框输入的字符串，并且去除空格
                if (TextUtils.isEmpty(editNickName)) {
                    Util_toast.toastError(R.string.toast_tips_notComplete);
                    return;
                } else {
                    // Length plus the value from Util_str.getChineseCount must reach 4. For
                    // example, "abcd" passes on length alone, while "ab" gives 2 and is rejected.
                    int i = editNickName.length() + Util_str.getChineseCount(editNickName.toString().trim());
                    if (i < 4) { //不能少于2个汉字
                        Util_toast.toastError(R.string.toast_error_text_short);
                        return;
                    }
                    // The in-memory profile is updated before the request, so it holds the new
                    // text even if the request fails.
                    this.userInfo.u_sign = editNickName;
                }
                HashMap<String, String> requestParams = new HashMap<>();
                requestParams.put("u_sign", userInfo.u_sign);

                Interactor_user_net.updateInfo(requestParams, new StringCallback((BaseActivity) getActivity()) {
                    @Override
                    public void onDataParsed(String t) {
                        // Stores the server's response string as the local profile before
                        // notifying other screens.
                        Interactor_user_local.saveUserInfo(t);
                        // The event carries the locally modified object, not the parsed response.
                        EventBus.getDefault().post(new RefreshUserInfoEvent(EditSignFragment.this.userInfo));
                        EditSignFragment.this.onBackPressed();
                    }
                });

        }
    }
}
