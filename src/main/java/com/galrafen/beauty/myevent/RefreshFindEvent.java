/*
 * Pairs a Find with a type code; TYPE_answer, value 1, is the only code, and neither field has a
 * setter.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.model.bean.Find;

public class RefreshFindEvent {

    public final static int TYPE_answer = 1;//解决

    private int type;
    private final Find find;


    public RefreshFindEvent(Find find, int type) {
        this.find = find;
        this.type = type;
    }

    public int getType() {
        return type;
    }


    public Find getFind() {
        return find;
    }

}
