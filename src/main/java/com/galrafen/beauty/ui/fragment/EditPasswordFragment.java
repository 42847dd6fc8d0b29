/*
 * Change-password form with old, new and confirmation fields. It validates them locally, sends the
 * change through Interactor_user_net.updatePassword, and finishes the host activity once the
 * response is parsed. Each field also logs a custom analytics event when it gains focus, using the
 * integer id stored in that field's tag. The right title button replaces this page with
 * ForgetPasswordFragment inside R.id.activity_fragment.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_verify;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.util.Util_toast;

/**
 * 名称：编辑密码：EditPasswordFragment
 */
public class EditPasswordFragment extends BaseFragment {

    private EditText et_oldPassword, et_newPassword, et_confirmPassword;
    private TextView tv_confirm;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_editpassword;
    }

    //统计
    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // Reports page id 60 with content id 0 to the statistics layer.
                return 60;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitle.setText("修改密码");
        tvTitleRight.setText("忘记密码");
        // The right title text uses a colour state list so it reacts to press state like a button.
        tvTitleRight.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_color_white));
        tv_confirm.setOnClickListener(this);

        // One listener serves all three fields and tells them apart only by their tags. Only
        // gaining focus (b true) with a positive tag id is logged.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    int event = (int) view.getTag();
                    if (event > 0)
                        SeeDLog.getInstance().customFlow(event, 1);

                }
            }
        };

        et_oldPassword.setOnFocusChangeListener(focusChangeListener);
        et_newPassword.setOnFocusChangeListener(focusChangeListener);
        et_confirmPassword.setOnFocusChangeListener(focusChangeListener);

        // These tags are the custom event ids the focus listener sends to SeeDLog.
        et_oldPassword.setTag(701);
        et_newPassword.setTag(702);
        et_confirmPassword.setTag(703);


    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        et_oldPassword = (EditText) parentView.findViewById(R.id.editpassword_old);
        et_newPassword = (EditText) parentView.findViewById(R.id.editpassword_new);
        et_confirmPassword = (EditText) parentView.findViewById(R.id.editpassword_confirm);
        tv_confirm = (TextView) parentView.findViewById(R.id.editpsw_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editpsw_confirm:// 确定
                // Logged before validation, so rejected submissions are counted too.
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_EditPwd_Submit, 1);
                submit();
                break;
            case R.id.titlebar_left:
                Util_skipPage.fragmentBack(getActivity());
                break;
            case R.id.titlebar_right:
                Util_skipPage.startFragment(getActivity(), new ForgetPasswordFragment(), R.id.activity_fragment, null);
                break;
        }
    }

    public void submit() {
        // Input is trimmed, so leading and trailing spaces never become part of the password.
        String oldPwd = et_oldPassword.getText().toString().trim();
        String newPwd = et_newPassword.getText().toString().trim();
        String confirmPwd = et_confirmPassword.getText().toString().trim();
        // Empty fields get the same error toast as a badly formatted new password.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            Util_toast.toastError(R.string.toast_error_password);
            return;
        }
        // Length is checked before Util_verify.isPassword, e.g. "abc12" (five characters) is
        // rejected without calling the verifier.
        if (newPwd.length() < 6 || !Util_verify.isPassword(newPwd)) {//密码格式是否正确
            Util_toast.toastError(R.string.toast_error_password);
            return;
        }
        // On mismatch both new fields are cleared and focus returns to the new-password field,
        // while the old password is kept.
        if (!newPwd.equals(confirmPwd)) {
            Util_toast.toastCommon(R.string.toast_error_password_notsame);
            et_newPassword.setText("");
            et_confirmPassword.setText("");
            et_newPassword.requestFocus();
            return;
        }


        // The new password is passed before the old one.
        Interactor_user_net.updatePassword(newPwd, oldPwd, new BaseCallback<String>((BaseActivity) getActivity()) {
            @Override
            public String parse(Resp resp) {
                // Finishing is posted through runOnUiThread so the activity is closed on the UI
                // thread; parse returns null because only the success itself is needed.
                EditPasswordFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EditPasswordFragment.this.getActivity().finish();
                    }
                });
                return null;
            }
        });
    }
}
