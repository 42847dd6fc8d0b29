/*
 * Carries a string action plus an untyped payload, which the one-argument constructor leaves null.
 */
package com.galrafen.beauty.myevent;

public class JumpEvent {
    public String action;
    public Object data;

    public JumpEvent(String action) {
        this.action = action;
    }

    public JumpEvent(String action, Object data) {
        this.action = action;
        this.data = data;
    }
}
