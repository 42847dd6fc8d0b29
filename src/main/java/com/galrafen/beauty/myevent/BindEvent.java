/*
 * Carries a bind or unbind flag and a type code; TYPE_phone is the only code defined.
 */
package com.galrafen.beauty.myevent;

public class BindEvent {
    public static final int TYPE_phone = 1;
    public boolean isBind;
    public int type;

    public BindEvent(boolean isBind, int type) {
        this.isBind = isBind;
        this.type = type;
    }
}
