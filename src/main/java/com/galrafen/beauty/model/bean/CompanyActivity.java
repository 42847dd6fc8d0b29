/*
 * Holds a campaign's id, text, image link, target link and pop-up flag, all as strings, with plain
 * getters and setters and no checks.
 */
package com.galrafen.beauty.model.bean;

/**
 * A campaign announced by the server. activity_ispopup "1" asks for a pop-up dialog.
 */
public class CompanyActivity {
    private String activity_id;
    private String activity_title;
    private String activity_desc;
    private String activity_imgurl;
    /**
     * Target link of the campaign; the class does not check its form.
     */
    private String activity_url;
    /**
     * Kept as a string, so test it with "1".equals(value) rather than parsing; that test also
     * stays safe when the value is null.
     */
    private String activity_ispopup;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getActivity_title() {
        return activity_title;
    }

    public void setActivity_title(String activity_title) {
        this.activity_title = activity_title;
    }

    public String getActivity_desc() {
        return activity_desc;
    }

    public void setActivity_desc(String activity_desc) {
        this.activity_desc = activity_desc;
    }

    public String getActivity_imgurl() {
        return activity_imgurl;
    }

    public void setActivity_imgurl(String activity_imgurl) {
        this.activity_imgurl = activity_imgurl;
    }

    public String getActivity_url() {
        return activity_url;
    }

    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }

    public String getActivity_ispopup() {
        return activity_ispopup;
    }

    public void setActivity_ispopup(String activity_ispopup) {
        this.activity_ispopup = activity_ispopup;
    }
}
