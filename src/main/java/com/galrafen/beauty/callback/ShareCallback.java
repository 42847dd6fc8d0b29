/*
 * Tells the user how a share ended: code 1 shows a success toast, 0 is logged as a cancel, and any
 * other code shows a failure toast. Nothing happens when the activity is null.
 */
package com.galrafen.beauty.callback;

import android.app.Activity;
import android.widget.Toast;

import com.galrafen.beauty.util.Util_log;

public class ShareCallback{

	private Activity activity;

	public ShareCallback(Activity activity) {
		this.activity = activity;
	}

	public void onStart() {}

	public void onComplete(int code){
		if(activity!=null)
		switch (code){
			case 0:
				Util_log.d("SeeShare", "share cancel");
				break;
			case 1:
				Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
				break;
		}
	}

}
