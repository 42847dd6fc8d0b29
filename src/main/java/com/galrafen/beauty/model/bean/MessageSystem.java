/*
 * Holds the five display fields of a system message as strings, with getters and setters and no
 * checks or parsing.
 */
package com.galrafen.beauty.model.bean;

/**
 * A system message (pl_type "6"): sender name and logo, text, time, and the link it opens.
 */
public class MessageSystem {
    private String name;
    private String logo;
    private String text;
    /**
     * Kept as text in whatever form the sender supplies; the class does not parse it.
     */
    private String time;
    /**
     * Target of a tap on the message; null unless set.
     */
    private String open;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}
