/*
 * Plain bean for one message or comment notice, holding only private fields with a getter and
 * setter each and no logic beyond storing and returning values. Every field except id is a String
 * and stays null until set; id is an int and stays 0. The class is not Parcelable, so unlike the
 * other beans here it cannot be put into a Parcel without conversion.
 */
package com.galrafen.beauty.model.bean;

public class Message {
    private String f_imgurl;
    private String msg_text;
    /**
     * The only numeric field, so an unset message reports id 0 rather than null.
     */
    private int id;
    private String t_id;
    private String p_text;
    private String t_imgurl;
    private String u_username;
    private String u_id_from;// 发表者id
    private String u_headimg; // 发表者头像
    private String p_time; // 时间
    private String pl_type; // 评论类型
    private String u_isdaren; //是否是达人
    private String cl_text;

    /**
     * Kept apart from the other fields, but it is an ordinary String stored and returned unchanged
     * like the rest.
     */
    private String p_param;

    public String getU_isdaren() {
        return u_isdaren;
    }

    public void setU_isdaren(String u_isdaren) {
        this.u_isdaren = u_isdaren;
    }

    public String getP_param() {
        return p_param;
    }

    public void setP_param(String p_param) {
        this.p_param = p_param;
    }

    public String getCl_text() {
        return cl_text;
    }

    public void setCl_text(String cl_text) {
        this.cl_text = cl_text;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getU_id_from() {
        return u_id_from;
    }

    public void setU_id_from(String u_id_from) {
        this.u_id_from = u_id_from;
    }

    public String getF_imgurl() {
        return f_imgurl;
    }

    public void setF_imgurl(String f_imgurl) {
        this.f_imgurl = f_imgurl;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getP_text() {
        return p_text;
    }

    public void setP_text(String p_text) {
        this.p_text = p_text;
    }

    public String getT_imgurl() {
        return t_imgurl;
    }

    public void setT_imgurl(String t_imgurl) {
        this.t_imgurl = t_imgurl;
    }

    public String getU_username() {
        return u_username;
    }

    public void setU_username(String u_username) {
        this.u_username = u_username;
    }

    public String getU_headimg() {
        return u_headimg;
    }

    public void setU_headimg(String u_headimg) {
        this.u_headimg = u_headimg;
    }

    public String getP_time() {
        return p_time;
    }

    public void setP_time(String p_time) {
        this.p_time = p_time;
    }

    public String getPl_type() {
        return pl_type;
    }

    public void setPl_type(String pl_type) {
        this.pl_type = pl_type;
    }

    /**
     * Listed setter first, unlike the other pairs, but it behaves the same way.
     */
    public void setMsg_text(String msg_text) {
        this.msg_text = msg_text;
    }

    public String getMsg_text() {
        return msg_text;
    }
}
