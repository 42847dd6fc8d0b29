/*
 * Plain holder for one pairing: an int id plus string mk_id, mk_name and short text, reached only
 * through getters and setters with no logic.
 */
package com.galrafen.beauty.model.bean;

/**
 * 搭配实体类
 */
public class Suit {
    /**
     * Unlike mk_id, this id is an int, so it reads 0 until set.
     */
    private int id;
    private String mk_id;
    private String mk_name;
    private String dcls_text;//短文字

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getMk_id() {
        return mk_id;
    }

    public void setMk_id(String mk_id) {
        this.mk_id = mk_id;
    }

    public String getMk_name() {
        return mk_name;
    }

    public void setMk_name(String mk_name) {
        this.mk_name = mk_name;
    }

    public String getDcls_text() {
        return dcls_text;
    }

    public void setDcls_text(String dcls_text) {
        this.dcls_text = dcls_text;
    }
}
