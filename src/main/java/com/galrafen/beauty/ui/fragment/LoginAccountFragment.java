/*
 * Password login screen: the user enters a phone number and password and can pick a country or
 * area whose code is sent with the number. The same screen can toggle password visibility or open
 * password recovery. initData reads optional arguments, findViewsById binds the views, and
 * setViews adds styling, focus reporting and click listeners. onClick dispatches by view id; a
 * login tap validates both fields and calls requestLogin, which passes the response data to
 * Controller_user.loginNext. The chosen country lives in sortCountry and is replaced from
 * onActivityResult.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.util.Util_drawableSelector;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.LoginCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.Controller_user;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.network.RequestUrl_authority;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.SortCountry;
import com.galrafen.beauty.util.Util_toast;

import okhttp3.Response;

public class LoginAccountFragment extends BaseFragment {
	
	private EditText et_mobile;
	private EditText et_password;
	private TextView tv_login;
	private ImageView iv_swich_passwordvisible;
	private TextView tv_SelectCoutry;
	private TextView tv_AreaCode;
	
	private TextView tv_forgetPwd;
	
	/**
	 * Refreshed from the fields on every click, so requestLogin sends the values present when
	 * login was tapped.
	 */
	private String mobile;
	private String password;

	private String tips;

	/**
	 * Forwarded to loginNext after a response; stays false when no arguments are given.
	 */
	private boolean isToMain;

	/**
	 * Default area code "86", used until the user picks a country.
	 */
	private SortCountry sortCountry = new SortCountry("86", "中国大陆");
	
	
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		Bundle bundle=getArguments();
		if(null!=bundle){
			isToMain=bundle.getBoolean("is_to_main");
			tips=bundle.getString("tips");
			// A non-empty "tips" argument is shown as a toast as soon as data is initialised.
			if(!TextUtils.isEmpty(tips)){
				Util_toast.toastCommon(tips);
			}
		}
		
	}

	@Override
	protected void setViews(View rootView, Bundle savedInstanceState) {
		
		// Pressed-state background built in code; the dimensions are given in dp and converted to
		// pixels.
		tv_SelectCoutry.setBackground(Util_drawableSelector.getPressedSelector("#f4f4f4", dp2Px(25), dp2Px(45), dp2Px(0.5f),"#abaeb0"));
		tvTitle.setText("使用密码登录");
		
		// tags carry the report event id sent when the field gains focus
		et_mobile.setTag(1501);
		et_password.setTag(1502);
		
		View.OnFocusChangeListener focusChangeListener=new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Any view using this listener needs an Integer tag; a view with no tag would
					// throw while unboxing null.
					int eventId=(Integer) v.getTag();
					// Non-positive tags are skipped, so a view can share the listener without
					// reporting.
					if(eventId>0){
						SeeDLog.getInstance().customFlow(eventId,1);
					}
				}
				
			}
		};
		
		et_mobile.setOnFocusChangeListener(focusChangeListener);
		et_password.setOnFocusChangeListener(focusChangeListener);
		
		
		iv_swich_passwordvisible.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_forgetPwd.setOnClickListener(this);
		tv_SelectCoutry.setOnClickListener(this);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_loginaccount;
	}
	
	@Override
	protected void findViewsById(View rootView, Bundle savedInstanceState) {
		et_mobile = (EditText) rootView.findViewById(R.id.changebindphone_phone);
		et_password = (EditText) rootView.findViewById(R.id.changebindphone_password);
		tv_login = (TextView) rootView.findViewById(R.id.login);
		iv_swich_passwordvisible = (ImageView) rootView.findViewById(R.id.swich_passwordvisible);
		tv_SelectCoutry=(TextView) rootView.findViewById(R.id.tv_SelectCoutry);
		tv_AreaCode=(TextView) rootView.findViewById(R.id.tv_AreaCode);
		
		tv_forgetPwd=(TextView) rootView.findViewById(R.id.tv_forgetPwd);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any child returning RESULT_OK must include a
		// SortCountry under "key_result". It replaces the default and updates the labels; code
		// "86" shows "+86".
		switch (resultCode) {
		case Activity.RESULT_OK:
			
			sortCountry=data.getParcelableExtra("key_result");
			tv_SelectCoutry.setText(sortCountry.getName());
			tv_AreaCode.setText("+"+sortCountry.getCode());
			
			break;

		default:
			break;
		}
	}

	@Override
	protected UIDloger initDloger() {
		// Supplies the page id used by getDloger().pageDlog calls below; the content id is fixed
		// at 0.
		return new UIDloger() {
			
			@Override
			public int getDlogPageId() {
				return 89;
			}
			
			@Override
			public int getDlogContentId() {
				return 0;
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		mobile=et_mobile.getText().toString().trim();
		password=et_password.getText().toString().trim();
		
		switch (v.getId()) {
		case R.id.login:

			SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Login_Confirm);
			
			getDloger().pageDlog(2);
			
			mobile=et_mobile.getText().toString().trim();
			password=et_password.getText().toString().trim();
			
			// Checks run on trimmed text, so whitespace-only input counts as empty. The phone is
			// checked before the password, and only the first failure is toasted.
			if(TextUtils.isEmpty(mobile)){
				Util_toast.toastError(R.string.toast_error_phone_notempty);
				break;
			}
			
			if(TextUtils.isEmpty(password)){
				Util_toast.toastCommon(R.string.toast_error_password_notempty);
				break;
			}
			
			requestLogin();
	
			break;
			
		case R.id.swich_passwordvisible:
			
			// Changing the input type moves the cursor, so the selection end is saved here and
			// restored after the switch.
			int lastSelection=et_password.getSelectionEnd();
			// A type exactly equal to the visible-password constant set below is switched back to
			// hidden text; any other type, including the layout's initial one, is made visible.
			if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == et_password.getInputType()) {
				et_password.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				iv_swich_passwordvisible.setImageResource(R.drawable.icon_pw_visible);
			} else {
				et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				iv_swich_passwordvisible.setImageResource(R.drawable.icon_pw_invisible);
			}
			et_password.setSelection(lastSelection);
			
			break;
			
		case R.id.tv_forgetPwd:
			
			SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Login_ForgetPwd);
			
			Util_skipPage.startFragment(getActivity(), new ForgetPasswordFragment());
			
			break;
			
		case R.id.tv_SelectCoutry:
			
			getDloger().pageDlog(1);
			
			// Opens country selection with request code 0; the chosen country comes back through
			// onActivityResult.
			Controller_skipPage.toSelectCountry(this, 0, "选择地区");
			
			break;

		default:
			break;
		}
	}
	
	private void requestLogin() {
		// Sends the selected area code with the trimmed phone and password captured in onClick.
		RequestUrl_authority.login(sortCountry.getCode(),mobile, password, new LoginCallback(getBaseActivity()) {
			@Override
			public void onHttpResponse(Response response,final Resp resp, int id) {
				// Runs the base callback handling first, then passes resp.data and isToMain on to
				// the post-login flow.
				super.onHttpResponse(response, resp, id);
				
				Controller_user.loginNext(getActivity(), resp.data, true,isToMain);
				
			}
		});
	}
	
	
}
