/*
 * Plays looping background music while LaunchAnim2Fragment shows the launch animation, and keeps
 * the screen on. onCreate copies the music asset to a file under AppConstant.APPDIR_PATH and
 * builds a MediaPlayer from that file's URI. Playback starts in onResume and pauses in onPause,
 * and the player is released in onDestroy. All three check for a null player.
 */
package com.galrafen.beauty.ui.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.ui.fragment.LaunchAnim2Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LaunchAnimActivity extends BaseFragmentActivity {

    private static final String TAG="LaunchAnimActivity";
    private static final String FILE_NAME_MUSIC="launch_anim_bg.mp3";

    /**
     * Target file for the copied asset; it is rewritten each time the activity is created.
     */
    private static final String PATH_MUSIC=AppConstant.APPDIR_PATH+FILE_NAME_MUSIC;

    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮

        try {
            // MediaPlayer.create returns null when the source cannot be prepared. The exception
            // that setLooping then throws is caught here, leaving mediaPlayer null, so start and
            // pause do nothing.
            Uri dsUri=Uri.fromFile(getMusicFile());
            Log.d(TAG,String.format("oncreate data source uri=%s",dsUri.toString()));
            mediaPlayer=MediaPlayer.create(this,dsUri);
            mediaPlayer.setLooping(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG,String.format("oncreate mediaPlayer=%s",""+mediaPlayer));
    }

    @Override
    protected boolean isTintStatus() {
        return false;
    }

    /**
     * Deletes any old copy so the file holds a fresh copy of the asset, then streams the asset in
     * 4 KB chunks until read returns -1. On an IOException the file is still returned, whether
     * partly written or absent.
     */
    private File getMusicFile(){
        File f = new File(PATH_MUSIC);
        if(f.exists()){
            f.delete();
        }

        InputStream is=null;
        FileOutputStream fos=null;
        try {
            is=getAssets().open(FILE_NAME_MUSIC);
            f.createNewFile();
            fos=new FileOutputStream(f);
            byte [] buffer=new byte[4096];
            int len=0;
            while ((len=is.read(buffer))>0){
                fos.write(buffer,0,len);
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            try{
                is.close();
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                fos.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return f;
    }

    @Override
    protected void onResume() {
        super.onResume();
        startMusic();
    }

    @Override
    public void onPause() {
        // Pausing before super.onPause stops the music as soon as the screen is left; onResume
        // resumes from the same position.
        pauseMusic();
        super.onPause();
    }

    private void startMusic(){
        // The isPlaying checks make repeated resume or pause calls harmless.
        if(mediaPlayer!=null && !mediaPlayer.isPlaying()){
            mediaPlayer.start();
        }
    }

    private void pauseMusic(){
        if(mediaPlayer!=null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
    }

    @Override
    protected BaseFragment initFragment() {
        return new LaunchAnim2Fragment();
    }

    @Override
    protected void onDestroy() {
        try{
            if(mediaPlayer!=null){
                // Release frees the player's native resources; nothing uses the player after this.
                mediaPlayer.release();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
