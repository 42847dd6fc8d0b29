package com.galrafen.beauty.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.AttributeSet;

import com.galrafen.beauty.model.model.GLDrawableSpirit;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Serves as its own renderer; onDrawFrame reads the spirit list on the GL thread, so changes from
 * other threads need outside coordination.
 */
public class SpiritGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer{
	
	private static final String TAG = "SpiritGLSurfaceView";
	private List<GLDrawableSpirit> spirits;
	private GLDrawableSpirit bgSpirite;
	private int width = 0;
	private int height = 0;

	public SpiritGLSurfaceView(Context context) {
		super(context);
		init();
	}

	public SpiritGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		spirits = new ArrayList<GLDrawableSpirit>();
		// GLSurfaceView allows setRenderer only once per view, which holds since init runs once
		// per constructor.
		setRenderer(this);
	}

	public boolean addSpirit(GLDrawableSpirit spirit) {
		return spirits.add(spirit);
	}
	
	public void addSpirit(int location, GLDrawableSpirit spirit) {
		spirits.add(location, spirit);
	}
	
	public boolean removeSpirit(GLDrawableSpirit spirit) {
		return spirits.remove(spirit);
	}
	
	public void clearSpirit(){
		spirits.clear();
	}
	
	public void setBgSpirite(GLDrawableSpirit bgSpirite) {
		this.bgSpirite = bgSpirite;
	}

	public GLDrawableSpirit setSpirit(int location, GLDrawableSpirit spirit) {
		return spirits.set(location, spirit);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
		gl.glShadeModel(GL10.GL_SMOOTH); // Enable Smooth Shading
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f); // Black Background
		gl.glClearDepthf(1.0f); 			// Depth Buffer Setup
		gl.glEnable(GL10.GL_DEPTH_TEST); 	// Enables Depth Testing
		gl.glDepthFunc(GL10.GL_LEQUAL); 	// The Type Of Depth Testing To Do
		// Really Nice Perspective Calculations
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	}

	@Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (height == 0) {                       //Prevent A Divide By Zero By
            height = 1;                          //Making Height Equal One
        }
        
        // The stored height is the clamped value, never 0.
        this.width = width;
        this.height = height;

        gl.glViewport(0, 0, width, height);     //Reset The Current Viewport
        gl.glMatrixMode(GL10.GL_PROJECTION); //Select The Projection Matrix
        gl.glLoadIdentity();                  //Reset The Projection Matrix

        //Calculate The Aspect Ratio Of The Window
        GLU.gluPerspective(gl, 45.0f, (float)width / height, 0.1f, 100.0f);

        gl.glMatrixMode(GL10.GL_MODELVIEW);  //Select The Modelview Matrix
        gl.glLoadIdentity();                  //Reset The ModalView Matrix
    }
	
	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// The background is drawn first and without the visibility checks; spirits follow in list
		// order.
		if (null != bgSpirite) {
			bgSpirite.draw(gl);
		}
		
		int size = spirits.size();
		for (int i = 0; i < size; ++i) {
			GLDrawableSpirit spirit = spirits.get(i);
			// Spirits with zero or negative alpha, scale, width or height are skipped.
			if (spirit.isVisible()
					&& spirit.getAlpha() > 0
					&& spirit.getScale() > 0
					&& spirit.getWidth() > 0
					&& spirit.getHeight() > 0
					) {
				spirit.draw(gl);
			}
		}
		
	}
	
}
