package com.galrafen.beauty.model.model;

/**
 * 小精灵的基础属性: position, size, pivot (as a fraction of the size), scale, alpha, rotation
 * and visibility. Subclasses draw themselves from these.
 */
public class BaseSpirit {
    private int x, y, width, height;
    private float pivX = 0.5f, pivY = 0.5f;
    private float scale = 1f;
    private int alpha = 255;
    private float degree;
    private boolean visible = true;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getPivX() {
        return pivX;
    }

    public void setPivX(float pivX) {
        this.pivX = pivX;
    }

    public float getPivY() {
        return pivY;
    }

    public void setPivY(float pivY) {
        this.pivY = pivY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getDegree() {
        return degree;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
