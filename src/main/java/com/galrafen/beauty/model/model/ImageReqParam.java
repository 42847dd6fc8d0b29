/*
 * Image request size. quality stays 0 and format stays null until assigned, and server compression
 * is on by default.
 */
package com.galrafen.beauty.model.model;

public class ImageReqParam {
    public ImageReqParam(int width, int height) {
        super();
        this.width = width;
        this.height = height;
    }

    public int width, height, quality;
    public String format;
    public boolean compressByServer = true;
}
