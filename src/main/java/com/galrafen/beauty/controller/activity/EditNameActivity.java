/*
 * Nickname editor for the UserInfo passed in the intent, with a 确认 action in the title bar.
 * Confirm trims the text and gives it to the static updateUserInfo, which checks it and sends the
 * u_username update. On success the local user is renamed and then posted and saved through
 * EditMyInfoActivity.refreshUserInfo before the screen closes.
 */
package com.galrafen.beauty.controller.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

/**
 * 编辑昵称
 */
public class EditNameActivity extends BaseActivity {

	private EditText et_content;
	private UserInfo userInfo;

	@Override
	protected void initData(Bundle savedInstanceState) {
		userInfo = getIntent().getParcelableExtra(UserInfo.class.getSimpleName());
	}

	@Override
	protected void setViews() {
		Util_view.setInputFilter(et_content, 20);
		et_content.setText(userInfo.getU_username());
		et_content.setSelection(et_content.length());
		tvTitle.setText("修改昵称");
		tvTitleRight.setText("确认");
		tvTitleRight.setTextColor(getResources().getColor(R.color.orange5));
		tvTitleRight.setOnClickListener(this);
	}

	/**
	 * Set on each confirm and read again when the reply arrives.
	 */
	private String editNickName;

	@Override
	protected void findViewsById() {
		setContentView(R.layout.activity_editname);
		et_content = (EditText) findViewById(R.id.edit_etContent);
	}

	/**
	 * 更新昵称
	 */
	public static void updateUserInfo(final BaseActivity activity, final String editNickName, final MyRequestCallBack requestCallBack) {

		if (TextUtils.isEmpty(editNickName)) {
			Util_toast.toastError(R.string.toast_error_nickname_empty);
			return;
		}

		// The lower bound adds Util_str.getChineseCount of the trimmed text to its length, so a
		// 3-character name passes only when that count is at least 1; the upper bound is plain
		// length over 20.
		if (editNickName.length() + Util_str.getChineseCount(editNickName.toString().trim()) < 4 || editNickName.length() > 20) {
			Util_toast.toastError(R.string.toast_error_nickname_pattern);
			return;
		}

		// Both failed checks return after a toast without a request, so the callback never runs
		// and the caller's screen stays open.
		RequestUrl_user.updateUserInfo(activity, "u_username", editNickName, requestCallBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left:
				finish();
				break;
			case R.id.titlebar_right:

				editNickName = et_content.getText().toString().trim();
				updateUserInfo(getActivity(), editNickName, new MyRequestCallBack<String>(getActivity()) {
					@Override
					public void parseData(String result) throws Exception {
						// Uses the editNickName field as it is when the reply arrives, so a second
						// confirm sent before then has already replaced it.
						userInfo.setU_username(editNickName);
						EditMyInfoActivity.refreshUserInfo(userInfo);
						getActivity().finish();
					}

				});

				break;

			default:
				break;
		}
	}
}
