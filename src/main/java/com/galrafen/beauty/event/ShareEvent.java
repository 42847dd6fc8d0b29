/*
 * Share tracking event recording the platform and an outcome code from 0 to 3 (click, success,
 * cancel, failed). The longer constructor also stores title, content, url and bitmap, and the
 * action goes to BaseEvent.
 */
package com.galrafen.beauty.event;

import android.graphics.Bitmap;

/**
 * 分享事件--统计
 */
public class ShareEvent extends BaseEvent {
	public static final int TYPE_SHARE_CLICK = 0;
	public static final int TYPE_SHARE_SUCCESS = 1;
	public static final int TYPE_SHARE_CANCEL = 2;
	public static final int TYPE_SHARE_FAILED = 3;

	public int sharePlatform;
	/**
	 * Hides BaseEvent's type field, so the inherited type stays 0.
	 */
	public int type;
	public String title;
	public String content;
	public String url;
	public Bitmap bitmap;


	public ShareEvent(String action, int sharePlatform, int type) {
		super(action);
		this.sharePlatform = sharePlatform;
		this.type = type;
	}


	public ShareEvent(String action, int sharePlatform, int type, String title, String content, String url, Bitmap bitmap) {
		super(action);
		this.sharePlatform = sharePlatform;
		this.type = type;
		this.title = title;
		this.content = content;
		this.url = url;
		this.bitmap = bitmap;
	}
}
