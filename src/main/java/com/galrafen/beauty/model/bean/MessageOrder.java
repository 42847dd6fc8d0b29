/*
 * Holds one order status message as strings. order_id and status_text are public and read
 * directly, while the other four go through getters and setters.
 */
package com.galrafen.beauty.model.bean;

/**
 * An order status message.
 */
public class MessageOrder {
    public String order_id;
    public String status_text;
    private String f_imgurl;
    private String subject;
    /**
     * The total stays as text, so parse it before any sum or comparison.
     */
    private String total_fee;
    private String time_str;

    public String getF_imgurl() {
        return f_imgurl;
    }

    public void setF_imgurl(String f_imgurl) {
        this.f_imgurl = f_imgurl;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTime_str() {
        return time_str;
    }

    public void setTime_str(String time_str) {
        this.time_str = time_str;
    }
}
