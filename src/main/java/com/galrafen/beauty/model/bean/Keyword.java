/*
 * Holds a keyword and its hot marker; toString returns key, null if unset.
 */
package com.galrafen.beauty.model.bean;

public class Keyword {
    public String key;
    public String hot;
    public Keyword(){

    }
    public Keyword(String name){
        this.key = name;
    }

    @Override
    public String toString() {
        return key;
    }
}
