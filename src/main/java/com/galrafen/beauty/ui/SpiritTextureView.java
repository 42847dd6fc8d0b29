/*
 * Draws a background DrawableSpirit and then a list of DrawableSpirit objects onto this
 * TextureView from a separate thread, about once every 16 ms plus the drawing time. startDrawing
 * launches the loop and stopDrawing ends it after the current frame. The add, remove, set and
 * clear methods can run on other threads while the loop is drawing.
 */
package com.galrafen.beauty.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.galrafen.beauty.model.model.DrawableSpirit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpiritTextureView extends TextureView implements Runnable{

    private static final String TAG = "SpiritSurfaceView";

    private DrawableSpirit bgSpirite;
    /**
     * The copy-on-write list lets the drawing thread iterate while other threads add, remove or
     * set entries, because each loop works on a snapshot of the list.
     */
    private List<DrawableSpirit> spirits = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so that the drawing thread sees a stopDrawing call made on another thread.
     */
    private volatile boolean done = false;

    public SpiritTextureView(Context context) {
        super(context);
    }

    public SpiritTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init() {
        setWillNotCacheDrawing(false);
        setWillNotDraw(false);
        spirits = new CopyOnWriteArrayList<>();
    }

    public boolean addSpirit(DrawableSpirit spirit) {
        return spirits.add(spirit);
    }

    public void addSpirit(int location, DrawableSpirit spirit) {
        spirits.add(location, spirit);
    }

    public boolean removeSpirit(DrawableSpirit spirit) {
        return spirits.remove(spirit);
    }

    public void clearSpirit() {
        spirits.clear();
    }

    public void setBgSpirite(DrawableSpirit bgSpirite) {
        this.bgSpirite = bgSpirite;
    }

    public DrawableSpirit setSpirit(int location, DrawableSpirit spirit) {
       return spirits.set(location, spirit);
    }

    /**
     * Each call starts a new thread running run(). Clearing done first lets a stopped view start
     * again.
     */
    public void startDrawing() {
        done = false;
        new Thread(this).start();
    }

    public void stopDrawing() {
        done = true;
    }

    @Override
    public void run() {
        while (!done) {

            Log.d(TAG, String.format("draw start"));
            long tsStart = System.currentTimeMillis();

            Canvas c = null;
            // The finally block posts the canvas even when a draw call throws, so a locked canvas
            // is not left unposted.
            try {
                c = lockCanvas();
                if (bgSpirite != null) {
                    bgSpirite.draw(c);
                }
                for (DrawableSpirit spirit : spirits) {
                    // Skips spirits that would not show: hidden, alpha of zero or less, scale of
                    // zero or less, or an empty width or height.
                    if (!spirit.isVisible() || spirit.getAlpha() <= 0 || spirit.getScale() <= 0
                            || spirit.getWidth() <= 0 || spirit.getHeight() <= 0) continue;
                    spirit.draw(c);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (c != null) {
                    unlockCanvasAndPost(c);
                }
            }

            long tsEnd = System.currentTimeMillis();
            // dt covers only locking, drawing and posting, not the 16 ms sleep that follows.
            long dt = tsEnd - tsStart;

            try {
				/* Sleep a little before drawing next frame */
                Thread.sleep(16);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Log.d(TAG, String.format("%d ms", dt));
            Log.d(TAG, String.format("draw end"));
        }
    }

}
