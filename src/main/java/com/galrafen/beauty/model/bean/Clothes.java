/*
 * Holds one clothing entry as an int id, several string identifiers and names, a path string and a
 * list of Suit entries. It is accessed only through getters and setters.
 */
package com.galrafen.beauty.model.bean;

import java.util.ArrayList;

public class Clothes {

    private int id;
    private String cy_id;
    private String cys_path;
    private String cy_name;
    private String cys_id;
    private String cys_name;
    /**
     * Null until setSuit runs, so callers of getSuit must handle null.
     */
    private ArrayList<Suit> suit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCy_id() {
        return cy_id;
    }

    public void setCy_id(String cy_id) {
        this.cy_id = cy_id;
    }

    public String getCys_path() {
        return cys_path;
    }

    public void setCys_path(String cys_path) {
        this.cys_path = cys_path;
    }

    public String getCy_name() {
        return cy_name;
    }

    public void setCy_name(String cy_name) {
        this.cy_name = cy_name;
    }

    public String getCys_id() {
        return cys_id;
    }

    public void setCys_id(String cys_id) {
        this.cys_id = cys_id;
    }

    public String getCys_name() {
        return cys_name;
    }

    public void setCys_name(String cys_name) {
        this.cys_name = cys_name;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<Suit> getSuit() {
        return suit;
    }

    public void setSuit(ArrayList<Suit> suit) {
        this.suit = suit;
    }
}
