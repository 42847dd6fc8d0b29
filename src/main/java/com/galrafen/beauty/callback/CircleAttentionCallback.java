/*
 * Runnable that writes a circle's follow count into a text view using a format string.
 */
package com.galrafen.beauty.callback;

import android.text.TextUtils;
import android.widget.TextView;

import com.galrafen.beauty.model.bean.Circle;

public class CircleAttentionCallback implements Runnable{

	private Circle circle;
	private TextView textView;
	private String format;

	public CircleAttentionCallback(Circle circle,TextView textView,String format) {
		this.circle=circle;
		this.textView = textView;
		this.format=format;
	}

	@Override
	public void run() {
		// Runs only when all inputs exist and the count is non-empty. Every "%d" is replaced, so
		// "%d followers" with "12" gives "12 followers", and the result is stored back into
		// format.
		if(circle!=null&&textView!=null&&format!=null&&!TextUtils.isEmpty(circle.getFollow_count())){
			format=format.replaceAll("%d",circle.getFollow_count());
			textView.setText(format);
		}
	}
}
