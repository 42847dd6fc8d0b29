/*
 * Runs the phone registration screen. The user picks a country code, enters a phone number and
 * password, requests an SMS code and submits; the returned login info is then saved and the host
 * activity is replaced by CompleteMyInfoActivity. onClick copies the phone and password inputs
 * into shared fields before every action. isRight gates the SMS request, and a successful
 * requestVerifyCode starts a 60-second countdown and registers an SMS observer that fills the code
 * field from the newest matching message. sortCountry starts as code 86 and is replaced by the
 * picker result, while initData separately prefetches the style list and its images into a local
 * cache.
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

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_verify;
import com.obdero.util.VerifyCodeTimer;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.activity.CompleteMyInfoActivity;
import com.galrafen.beauty.model.bean.SortCountry;
import com.galrafen.beauty.model.bean.UserStyle;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.DownloadCallBack;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_authority;
import com.galrafen.beauty.request.RequestUrl_common;
import com.galrafen.beauty.request.RequestUrl_download;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 *@description 描述：注册界面
 */
public class RegisterPhoneFragment extends BaseFragment{
	
	private EditText et_phone, et_password, et_code; 
	private ImageView iv_swich_passwordvisible;
	private TextView tv_SelectCoutry, tv_AreaCode, tv_verifyCode, tv_userProtocol, tv_confirm;
	
	/**
	 * Filled from the inputs at the start of each onClick and read later by isRight,
	 * requestRegister and requestVerifyCode.
	 */
	private String inputPhone, password;
	/**
	 * Set either from the code input when the finish button is clicked or from an SMS picked up by
	 * the observer in getsms.
	 */
	private String verifyCode;
	/**
	 * Default country; its code decides whether isRight applies the mobile-number check, and it is
	 * sent with both the SMS request and the register request.
	 */
	private SortCountry sortCountry = new SortCountry("86", "中国大陆");
	/**
	 * Kept in a field so that only one SMS observer stays registered at a time; getsms replaces it
	 * and onDestroy removes it.
	 */
	private ContentObserver contentObserver;
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_registerphone;
	}

	/**
	 * @param view
	 * @param savedInstanceState
	 */
	@Override
	protected void findViewsById(View view, Bundle savedInstanceState) {
		et_phone          = (EditText) view.findViewById(R.id.changebindphone_phone);
		et_password       = (EditText) view.findViewById(R.id.changebindphone_password);
		et_code           = (EditText) view.findViewById(R.id.changebindphone_verifyCode);
		iv_swich_passwordvisible = (ImageView) view.findViewById(R.id.swich_passwordvisible);
		tv_SelectCoutry   = (TextView)view.findViewById(R.id.tv_SelectCoutry);
		tv_AreaCode   = (TextView)view.findViewById(R.id.tv_AreaCode);
		tv_verifyCode     = (TextView) view.findViewById(R.id.send_verify_code);
		tv_userProtocol   = (TextView) view.findViewById(R.id.userProtocol);
		tv_confirm        = (TextView) view.findViewById(R.id.finish_btn);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Warms a local cache independent of registration: each style's image is downloaded and
		// the raw style-list JSON is stored under SP_jsonCache_styleList.
		RequestUrl_common.getStyleList(new MyRequestCallBack<String>(false, (BaseActivity) getActivity()) {
			@Override
			public void parseData(String result) throws Exception {
				List<UserStyle> list = JSON.parseArray(result, UserStyle.class);
				// 缓存图片到本地
				for (int i = 0; i < list.size() ; i++) {
					RequestUrl_download.downloadImg(list.get(i).getStyle_image(),new DownloadCallBack(false, (BaseActivity) RegisterPhoneFragment.this.getActivity()) {});
				}
				// 缓存结果到本地
				Util_sp.putString("SP_jsonCache_styleList", result);
			}
		});
	}
	/**
	 * @param view
	 * @param savedInstanceState
	 */
	@Override
	protected void setViews(View view, Bundle savedInstanceState) {
		tvTitle.setText("注册");
		tv_userProtocol.append(Html.fromHtml("<u>用户协议</u>"));
		
		// Colors the send-code button orange1 once the password has 6 or more characters and
		// black4 otherwise; only the color changes, not whether the button responds.
		et_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {
				// 提示是否合法
				if (!TextUtils.isEmpty(charSequence) &&
						charSequence.toString().length() >= 6) {
					tv_verifyCode.setTextColor(RegisterPhoneFragment.this.getResources().getColor(R.color.orange1));
				} else {
					tv_verifyCode.setTextColor(RegisterPhoneFragment.this.getResources().getColor(R.color.black4));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {}
			
			@Override
			public void afterTextChanged(Editable arg0) {}
		});
		
		// Each input's tag holds the event id that the shared focus listener reports through
		// SeeDLog when that input gains focus.
		et_phone.setTag(1601);
		et_password.setTag(1602);
		et_code.setTag(1605);
		
		View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			 @Override
			  public void onFocusChange(View v, boolean hasFocus) {
			    if(hasFocus){
			    	// The cast assumes every view given this listener carries an Integer tag, as
			    	// set just above.
			    	int eventID = (int) v.getTag();
			    	if (eventID > 0) {
			    		SeeDLog.getInstance().customFlow(eventID, 1);//焦点事件上传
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked: any OK result is read as the SortCountry the picker
		// returns under key_result, and both the country label and the "+code" label are updated
		// from it.
		switch (resultCode) {
		case Activity.RESULT_OK:
			sortCountry = data.getParcelableExtra("key_result");
			tv_SelectCoutry.setText(sortCountry.getName());
			tv_AreaCode.setText("+"+sortCountry.getCode());
			break;
		default:
			break;
		}
	};
	
	@Override
	public void onClick(View v) {
		// Read before the switch so every branch sees the current, trimmed field values.
		inputPhone = et_phone.getText().toString().trim();
		password = et_password.getText().toString().trim();
		switch (v.getId()) {
		case R.id.tv_SelectCoutry:
			Util_skipPage.toSelectCountry(RegisterPhoneFragment.this, 0, "选择地区");
			break;
		case R.id.swich_passwordvisible:
			// The whole input type is compared. After showing, the type is exactly the
			// visible-password variation, so the next click hides it again with TEXT|PASSWORD. Any
			// other starting type, such as the layout default, counts as hidden, so the first
			// click shows the password.
			if(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == et_password.getInputType()) { // 密码可见 InputType:TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				iv_swich_passwordvisible.setImageResource(R.drawable.icon_pw_visible); // 登录界面眼睛图标
			} else {
				et_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				iv_swich_passwordvisible.setImageResource(R.drawable.icon_pw_invisible);
			}
			break;
		case R.id.send_verify_code: // 获取验证码
			MobclickAgent.onEvent(getActivity(), "MOB_REGISTER_VERIFY");
			SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Register_ReGetCode, 1);
			// The confirm button is enabled only after phone and password pass isRight and the
			// code request has been sent.
			if(isRight()) {
				requestVerifyCode();
				et_code.requestFocus(); // 获取焦点
				tv_confirm.setEnabled(true);
			}
			break;
		case R.id.finish_btn: // 完成
			SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Register_Register, 1);
			verifyCode = et_code.getText().toString().trim();
			// Only a numeric code is submitted; registration uses the phone and password read at
			// the top of this click.
			if(Util_verify.isNumeric(verifyCode)) {
				requestRegister();
			} else {
				Util_toast.toastError(R.string.toast_error_phonecode);
			}
			break;
		case R.id.userProtocol: // 用户协议
			SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Register_Agreement, 1);
			Util_skipPage.toCommonWebView(getActivity(), "用户协议", "http://image.example/upload/static/protocol/html/userProtocol.htm");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 确认手机号和密码是否合法
	 */
	private boolean isRight() {
		// The password must be 6 to 20 characters and pass Util_verify.isPassword, otherwise a
		// password toast is shown. The phone is checked with isMobileNO only for code 86, so for
		// code 1 any phone text passes. Returns true only when no toast was shown.
		boolean isRight = false;
		//密码是否合法
		if((password.length() >= 6)&&(password.length() <= 20)&&(Util_verify.isPassword(password))){
			if(("86".equals(sortCountry.getCode()))&&(!Util_verify.isMobileNO(inputPhone))){
				Util_toast.toastError(R.string.toast_error_phone);
			} else {
				isRight = true;
			}
		} else {
			Util_toast.toastError(R.string.toast_error_password);	
		} 
		return isRight;
	}

	/**
	 * 注册
	 */
	private void requestRegister(){
		// On success the response is stored as login info, CompleteMyInfoActivity is started, and
		// the host activity finishes so back navigation does not return to registration.
		RequestUrl_authority.register(sortCountry.getCode(), inputPhone, password, verifyCode,new MyRequestCallBack<String>((BaseActivity) getActivity()) {
			@Override
			public void parseData(String result) throws Exception {
				Util_user.saveLoginInfo((BaseActivity) RegisterPhoneFragment.this.getActivity(), result);
				// 刷新user，并且保存登录相关信息
				Intent intent = new Intent(RegisterPhoneFragment.this.getActivity(), CompleteMyInfoActivity.class);
				startActivity(intent);
				RegisterPhoneFragment.this.getActivity().finish();
			}
		});
		
	}  
	 
	/**
	 * 获取验证码使用
	 */
	private void requestVerifyCode() {
		RequestUrl_authority.sendSmsCode(sortCountry.getCode(), inputPhone, new MyRequestCallBack<String>((BaseActivity) getActivity()) {
			@Override
			public void parseData(String result) throws Exception {
				// Countdown on the send button, 60 000 ms in total with 1 000 ms ticks, started
				// only after the server accepts the SMS request; the SMS observer is armed at the
				// same point.
				VerifyCodeTimer mVeryNumCount = new VerifyCodeTimer(tv_verifyCode, 60*1000, 1000);
				mVeryNumCount.start();
				getsms();
			}
		});
	}
	
	/**
	 * 自动填充验证码
	 */
	private void getsms(){
		final  Uri uri=Uri.parse("content://sms/");
		// 避免重复请求验证码时遗留旧的监听
		if (contentObserver != null) {
			MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
		}
		contentObserver = new ContentObserver(new Handler()){
			@Override
			public void onChange(boolean selfChange) {
			      Cursor c=null;
				try {
					// Sorting by _id descending with LIMIT 1 reads only the newest message each
					// time the provider reports a change.
					c = MyApplication.mInstance.getContentResolver().query(uri, null, null, null, "_id DESC LIMIT 1");
					if ( c != null && c.moveToNext()) {
						String number = c.getString(c.getColumnIndex("address"));
						String body = c.getString(c.getColumnIndex("body"));
						// A message is used only if its body is non-empty and it comes from the
						// fixed sender number or contains "See". The result of
						// Util_verify.getVerifyCode(body, 4) overwrites both verifyCode and the
						// code field.
						if (!TextUtils.isEmpty(body) && ("10690000000".equals(number) || body.contains("See"))){
							verifyCode = Util_verify.getVerifyCode(body, 4).trim();
							et_code.setText(verifyCode);
		    			} 
					}
		       } catch (Exception e) {
				// Any failure during the query or read is only logged, and the cursor is still
				// closed in finally.
				e.printStackTrace();
			} finally {
		            if (c!=null){
		                c.close();
		            }
		        }
		  }
		};
		
		MyApplication.mInstance.getContentResolver().registerContentObserver(uri, true, contentObserver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here stops the observer from outliving the fragment and writing into its
		// views.
		if (contentObserver != null) {
			MyApplication.mInstance.getContentResolver().unregisterContentObserver(contentObserver);
		}
	}
}
