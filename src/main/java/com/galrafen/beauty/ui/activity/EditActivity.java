package com.galrafen.beauty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.util.Util_verify;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.util.Util_toast;

public class EditActivity extends BaseActivity {
	/**
	 * Extra name under which the confirmed link is returned; callers read the result with it.
	 */
	public static final String key = "url";
	private EditText et_content;
	private TextView tv_confirm;

	@Override
	protected UIDloger initDloger() {
		return new UIDloger() {
			@Override
			public int getDlogPageId() {
				return 18;
			}

			@Override
			public int getDlogContentId() {
				return 0;
			}
		};
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getDloger().loadDlog();
	}

	@Override
	protected void setViews() {
		tvTitle.setText("贴链接");
		et_content.setHint("请粘贴网页地址");
		tv_confirm.setOnClickListener(this);
	}

	@Override
	protected void findViewsById() {
		// This sets the content view itself (reusing the activity_complain layout), so it must run
		// before setViews uses these fields.
		setContentView(R.layout.activity_complain);
		et_content = (EditText) findViewById(R.id.edit_etContent);
		tv_confirm = (TextView) findViewById(R.id.edit_confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.edit_confirm:
			String content = et_content.getText().toString().trim();
			if (content.startsWith("www.")) {
				content = "http://" + content;
			}
			if (Util_verify.isUrlValid(content)) {
				Intent data = new Intent();
				data.putExtra(key, content);
				setResult(RESULT_OK, data);
				finish();
			} else {
				// On invalid input the screen stays open, so the user can correct the text.
				Util_toast.toastError(R.string.toast_error_url);
			}
			break;
		default:
			break;
		}
	}

}
