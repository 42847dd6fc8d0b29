/*
 * Launch screen that shows LaunchAnim2Fragment and plays looping background music behind it while
 * keeping the screen on. onCreate copies the bundled mp3 from assets to a file in the app
 * directory and builds a MediaPlayer from that file's URI. Playback starts in onResume, pauses in
 * onPause and is released in onDestroy. If the player cannot be created, mediaPlayer stays null
 * and every music method skips it.
 */
package com.galrafen.beauty.controller.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.galrafen.beauty.controller.fragment.LaunchAnim2Fragment;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;
import com.galrafen.beauty.util.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LaunchAnimActivity extends BaseFragmentActivity {
    private static final String TAG = "LaunchAnimActivity";

    private static final String FILE_NAME_MUSIC = "launch_anim_bg.mp3";
    private static final String PATH_MUSIC = AppConstant.APPDIR_PATH+FILE_NAME_MUSIC;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            Uri dsUri = Uri.fromFile(getMusicFile());
            Log.d(TAG,String.format("oncreate data source uri=%s",dsUri.toString()));
            // MediaPlayer.create returns null on failure, so setLooping then throws and the catch
            // leaves mediaPlayer null.
            mediaPlayer = MediaPlayer.create(LaunchAnimActivity.this,dsUri);
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG,String.format("oncreate mediaPlayer=%s",mediaPlayer+""));
    }

    @Override
    protected boolean isTintStatus() {
        return false;
    }
    // 把assets里的背景音乐拷贝到应用目录，供MediaPlayer播放
    private File getMusicFile(){
        // Any old copy is deleted so each launch rewrites the file fresh from assets.
        File f = new File(PATH_MUSIC);
        if(f.exists()) {
            f.delete();
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = getAssets().open(FILE_NAME_MUSIC);
            f.createNewFile();
            fos = new FileOutputStream(f);

            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at end of stream, ending the loop; each chunk is at most 4096 bytes.
            while ((len = is.read(buffer)) > 0){
                fos.write(buffer,0,len);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(is != null){
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(fos != null){
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned even when copying failed, in which case the file may be missing or partial and
        // player creation fails.
        return f;
    }
    @Override
    protected void onResume() {
        super.onResume();
        startMusic();
    }

    @Override
    public void onPause() {
        // Music is paused before the superclass handles the pause.
        pauseMusic();
        super.onPause();
    }

    private void startMusic() {
        // The isPlaying check avoids restarting, and the null check covers a failed setup.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
    private void pauseMusic() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }
    @Override
    protected BaseFragment initFragment() {
        return new LaunchAnim2Fragment();
    }


    @Override
    protected void onDestroy() {
        // Frees the player's native resources; the field is not used after this.
        if(mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }


}
