/*
 * Changes the user's password. Three fields take the old, the new and the confirmed password, and
 * each one reports an analytics event when it gains focus, using the code stored in its tag.
 * Tapping confirm logs a submit event. submit then checks the input locally and sends the update
 * request only when every check passes, and a successful response closes the host activity. The
 * right title button opens the forgot-password screen.
 */
package com.galrafen.beauty.controller.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.util.Util_app;
import com.obdero.util.Util_verify;
import com.galrafen.beauty.R;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.Util_toast;

public class EditPasswordFragment extends BaseFragment{
	
	private EditText et_oldPassword;
	private EditText et_newPassword;
	private EditText et_confirmPassword;
	private TextView tv_confirm;

	@Override
	protected void findViewsById(View parentView, Bundle savedInstanceState) {
		et_oldPassword = (EditText) parentView.findViewById(R.id.editpassword_old);
		et_newPassword = (EditText) parentView.findViewById(R.id.editpassword_new);
		et_confirmPassword = (EditText) parentView.findViewById(R.id.editpassword_confirm);
		tv_confirm = (TextView) parentView.findViewById(R.id.editpsw_confirm);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		tvTitle.setText("修改密码");
		tvTitleRight.setText("忘记密码");
		tvTitleRight.setTextColor(getActivity().getResources().getColorStateList(R.color.selector_color_white));
		
		tv_confirm.setOnClickListener(this);
		
		View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				// Reports only when a field gains focus, not when it loses it. The tag is read as
				// an Integer, and codes of zero or below are skipped.
				if(b) {
					int event = (Integer)view.getTag();
					if(event > 0) {
						SeeDLog.getInstance().customFlow(event, 1);
					}
				}
			}
		};
		et_oldPassword.setOnFocusChangeListener(focusChangeListener);
		et_newPassword.setOnFocusChangeListener(focusChangeListener);
		et_confirmPassword.setOnFocusChangeListener(focusChangeListener);

		// event codes reported when each field gains focus
		et_oldPassword.setTag(Integer.valueOf(701));
		et_newPassword.setTag(Integer.valueOf(702));
		et_confirmPassword.setTag(Integer.valueOf(703));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_editpassword;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.titlebar_left:
				Util_app.fragmentBack(getActivity());
				break;
			case R.id.titlebar_right:
				// Opens the forgot-password screen with no arguments.
				Util_app.startFragment(getActivity(), new ForgetPasswordFragment(), R.id.activity_fragment, null);
				break;
			case R.id.editpsw_confirm:
				SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_EditPwd_Submit,1);
				submit();
				break;
		}
		
	}
	
	public void submit(){
		// All three inputs are trimmed before any check, so "  abc123  " is validated and sent as
		// "abc123".
		String oldPassword = et_oldPassword.getText().toString().trim();
		String newPassword = et_newPassword.getText().toString().trim();
		String confirmPassword = et_confirmPassword.getText().toString().trim();
		
		// Empty fields and new passwords shorter than six characters fail first, with the same
		// toast as a bad format. For example, "abc12" (5 characters) stops here before the format
		// check.
		if(TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(confirmPassword) || newPassword.length()<6){
			Util_toast.toastError(R.string.toast_error_password);
			return;
		}
		
		//检验密码格式
		if(!Util_verify.isPassword(newPassword)){
			Util_toast.toastError(R.string.toast_error_password);
			return;
		}
		
		// A mismatch clears both new-password fields and moves focus back to the first, so the
		// user retypes both while the old password stays.
		if(!newPassword.equals(confirmPassword)){
			Util_toast.toastCommon(R.string.toast_error_password_notsame);
			et_newPassword.setText("");
			et_confirmPassword.setText("");
			et_newPassword.requestFocus();
			return;
		}
		
		// The new password is passed before the old one. The activity is finished only from
		// parseData, once the request's data has been parsed.
		RequestUrl_user.updatePassword(newPassword, oldPassword, new MyRequestCallBack<String>((BaseActivity)getActivity()) {
			
			@Override
			public void parseData(String data) throws Exception {
				EditPasswordFragment.this.getActivity().finish();
				
			}
		});
		
	}

}
