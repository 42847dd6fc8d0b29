/*
 * Draws a background sprite and then a list of sprites onto a SurfaceView from a separate thread.
 * startDrawing launches that thread, and the thread keeps redrawing until stopDrawing or surface
 * destruction sets the done flag. The sprite list is copy-on-write, so callers can add or remove
 * sprites while the draw loop iterates over a stable snapshot. Each frame locks the canvas, draws
 * the sprites, posts the canvas, and logs how long the frame took.
 */
package com.galrafen.beauty.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galrafen.beauty.model.model.DrawableSpirit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpiritSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable{
	
	private static final String TAG = "SpiritSurfaceView";
	/**
	 * Ends the draw loop when true. It is volatile so that a write from the UI thread is seen by
	 * the draw thread.
	 */
	private volatile boolean done = false;
	private List<DrawableSpirit> spirits;
	private DrawableSpirit bgSpirite;
	private SurfaceHolder myHolder;

	public SpiritSurfaceView(Context context) {
		super(context);
		init();
	}

	public SpiritSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		setWillNotCacheDrawing(false);
		setWillNotDraw(false);
		// Writes copy the array, so a for-each in run never sees a concurrent modification.
		spirits = new CopyOnWriteArrayList<DrawableSpirit>();
		myHolder = getHolder();
		myHolder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);
		myHolder.addCallback(this);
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
	
	public void clearSpirit(){
		spirits.clear();
	}
	
	public void setBgSpirite(DrawableSpirit bgSpirite) {
		this.bgSpirite = bgSpirite;
	}

	public DrawableSpirit setSpirit(int location, DrawableSpirit spirit) {
		return spirits.set(location, spirit);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// This only clears the flag and does not start a thread; the loop runs only after
		// startDrawing.
		done = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		done = true;
	}
	
	public void startDrawing() {
		done = false;
        // Each call starts a new thread running the same loop.
        Thread thread = new Thread(this);
        thread.start();
	}
	
	public void stopDrawing() {
        done = true;
	}

	@Override
	public void run() {
		while (!done) {
			Log.d(TAG, String.format("draw start"));
        	long now = System.currentTimeMillis();
            Canvas canvas = null;
            try {
                canvas = myHolder.lockCanvas();
                if (null != bgSpirite) {
        			bgSpirite.draw(canvas);
        		}
        		
        		for (DrawableSpirit spirit : spirits) {
        			// A sprite is skipped unless it is visible and has alpha, scale, width and
        			// height all above zero.
        			if (spirit.isVisible()
        					&& spirit.getAlpha() > 0
        					&& spirit.getScale() > 0
        					&& spirit.getWidth() > 0
        					&& spirit.getHeight() > 0
        					) {
        				spirit.draw(canvas);
        			}
        		}
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The canvas is posted only if lockCanvas returned one. It is posted even when a
                // draw call threw an exception, so the surface is never left locked.
                if(canvas != null)
                   myHolder.unlockCanvasAndPost(canvas);
            }
            // The frame time in ms: lock, draw and post, measured from the start time taken above.
            now = System.currentTimeMillis() - now;
            Log.d(TAG, String.format("%d ms", now));
            Log.d(TAG, String.format("draw end"));

		}
	}
}
