/*
 * Plays the video whose path or uri arrives in the "videoPath" intent extra in a VideoView.
 * initData reads the path, findViewsById sets the layout and finds the view, and setViews starts
 * playback, so the base class must call them in that order.
 */
package com.galrafen.beauty.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;

public class VideoActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = VideoActivity.class.getSimpleName();

	private VideoView videoView;

	private String videoPath;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		videoPath = getIntent().getStringExtra("videoPath");
	}

	@Override
	protected void findViewsById() {
		setContentView(R.layout.activity_video);

		videoView = (VideoView) findViewById(R.id.video1);
	}

	@Override
	protected void setViews() {

		videoView.setVideoURI(Uri.parse(videoPath));
		// If starting playback throws, the stack trace is printed and the page closes instead of
		// showing an empty player.
		try {
			videoView.start();
		} catch (Throwable e) {
			e.printStackTrace();
			finish();
		}

	}

}
