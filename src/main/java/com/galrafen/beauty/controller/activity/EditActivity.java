package com.galrafen.beauty.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.util.Util_verify;
import com.galrafen.beauty.R;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.util.Util_toast;

/**
 * 粘贴链接编辑页面
 */
public class EditActivity extends BaseActivity {

	private TextView tv_confirm;
	private EditText et_content;


	public static final String key = "url";

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void setViews() {
		tvTitle.setText("贴链接");
		et_content.setHint("请粘贴网页地址");
		tv_confirm.setOnClickListener(this);
	}

	@Override
	protected void findViewsById() {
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
				String url = et_content.getText().toString().trim();
				if (url.startsWith("www.")) {
					url = "http://" + url;
				}
				if (Util_verify.isUrlValid(url)) {
					Intent intent = new Intent();
					// Same name as the key constant.
					intent.putExtra("url", url);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					Util_toast.toastError(R.string.toast_error_url);
				}
				break;

			default:
				break;
		}
	}
}
