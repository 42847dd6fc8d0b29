package com.galrafen.beauty.model.bean;

/**
 * The daily-see entry of the circle home: whether it is open and its tab title.
 */
public class CircleDaily {

    private String open;
    private String title;

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
