/*
 * Draws a bitmap with OpenGL ES 1.0 as a textured square that keeps the bitmap's width-to-height
 * ratio. draw must run on the thread that owns the GL context: the first call creates the texture
 * and uploads the bitmap, and later calls reuse textureId. Each draw saves the matrix and moves
 * the square three units back. It then stretches x by the aspect ratio, sets the alpha colour,
 * draws four vertices as a triangle strip and restores the client state and matrix. getAlpha and
 * getScale return fixed values, so the square is opaque and at scale 1.
 */
package com.galrafen.beauty.model.model;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bitmap drawn by OpenGL ES 1.0 as a textured square in front of the camera, scaled by its
 * scale and faded by its alpha (0..255). The texture is loaded on the first draw, on the GL thread.
 */
public class GLDrawableSpirit {
    /**
     * Corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right), spanning
     * -1..1 at z = 0, so two triangles fill the square.
     */
    private static final float[] VERTICES = {-1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f};
    /**
     * GLUtils puts bitmap row 0 at t = 0, so the bottom vertices take t = 1 and the top ones t =
     * 0; this keeps the image upright.
     */
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private final Bitmap bitmap;
    private final FloatBuffer vertexBuffer = floatBuffer(VERTICES);
    private final FloatBuffer texBuffer = floatBuffer(TEX_COORDS);
    /**
     * -1 means no texture has been created yet, and draw uses it as the signal to upload the
     * bitmap.
     */
    private int textureId = -1;

    public GLDrawableSpirit(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isVisible() {
        return bitmap != null && !bitmap.isRecycled();
    }

    public int getAlpha() {
        return 255;
    }

    public float getScale() {
        return 1f;
    }

    public int getWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public void draw(GL10 gl) {
        if (textureId < 0) {
            int[] ids = new int[1];
            gl.glGenTextures(1, ids, 0);
            textureId = ids[0];
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        // Example: a 200x100 bitmap gives aspect 2, so the square spans x -2..2 and y -1..1. A
        // zero height falls back to 1 instead of dividing by zero.
        float aspect = getHeight() == 0 ? 1f : (float) getWidth() / getHeight();
        gl.glPushMatrix();
        gl.glTranslatef(0f, 0f, -3f);
        gl.glScalef(getScale() * aspect, getScale(), 1f);
        gl.glColor4f(1f, 1f, 1f, getAlpha() / 255f);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        // Turning the arrays off again leaves no client state enabled that points at this object's
        // buffers when other code draws afterwards.
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glPopMatrix();
    }

    private static FloatBuffer floatBuffer(float[] data) {
        // Four bytes per float. GL reads client arrays from direct buffers in native byte order,
        // and position(0) makes it read from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }
}
