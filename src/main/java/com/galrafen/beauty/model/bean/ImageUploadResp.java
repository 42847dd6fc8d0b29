/*
 * Plain holder of two image URL strings, image_url and full_imgurl.
 */
package com.galrafen.beauty.model.bean;

public class ImageUploadResp {
    public String image_url;
    public String full_imgurl;
}
