/*
 * Plays the video whose path arrives in the "videoPath" intent extra and replays it each time it
 * ends. Each completion also makes the open button visible. Tapping that button stores
 * AppConstant.SP_isIntroduce as true through Util_sp, opens LoginRegisterActivity and closes this
 * screen.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.Util_sp;

public class VideoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = VideoActivity.class.getSimpleName();
    private VideoView videoView;
    private String videoPath;
    private TextView tv_open;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.introduce_open:
                startActivity(new Intent(getActivity(), LoginRegisterActivity.class));
                // The flag is written before finish(), so the introduction counts as seen once the
                // user leaves through this button.
                Util_sp.putBoolean(AppConstant.SP_isIntroduce, true);
                finish();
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
        tv_open = (TextView) findViewById(R.id.introduce_open);
    }

    @Override
    protected void setViews() {
        tv_open.setOnClickListener(this);
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On each completion the open button is shown, and the same path is set and
                // started again, so the video repeats until the activity finishes.
                tv_open.setVisibility(View.VISIBLE);
                videoView.setVideoPath(videoPath);
                videoView.start();
            }
        });
    }
}
