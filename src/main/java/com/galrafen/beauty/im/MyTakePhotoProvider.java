/*
 * Adds a camera button to the chat input bar that points the camera at a fixed file, then hands
 * that file's path to the parent image provider as a one-item selection. onPluginClick must run
 * before onActivityResult, because the path is read from the photo field that the click sets.
 */
package com.galrafen.beauty.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.constant.AppConstant;

import io.rong.imkit.RongContext;

import java.io.File;
import java.util.ArrayList;

/**
 * Camera button in the chat input bar: the photo taken is sent as the album button sends a pick.
 */
public class MyTakePhotoProvider extends IMImageProvider {

    /**
     * Set on each tap and null until the first one, so a result that arrives before any tap is
     * dropped.
     */
    private File photo;

    public MyTakePhotoProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.navicon_takephoto);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
        // Every shot reuses the same file name, so each new photo overwrites the previous one.
        photo = new File(AppConstant.APPDIR_IMG, "chat_photo.jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to this file, which is why the result
        // intent's data is never read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && photo != null) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photo.getPath());
            // Wraps the single path in a "select_result" list so it has the same shape as an album
            // pick; a cancelled shot never reaches the parent.
            super.onActivityResult(requestCode, resultCode, new Intent().putStringArrayListExtra("select_result", paths));
        }
    }
}
