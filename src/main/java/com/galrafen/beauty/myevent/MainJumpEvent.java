/*
 * Jump event whose action is always MainActivity's simple class name and whose payload is also
 * exposed as the int array jumpIndex.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.controller.activity.MainActivity;

public class MainJumpEvent extends JumpEvent {

    public int[] jumpIndex;

    private MainJumpEvent(String action) {
        super(action);
    }

    private MainJumpEvent(String action, Object data) {
        super(action, data);
        jumpIndex = (int[]) data;
    }

    /**
     * Varargs pack the indices into an int[], so the cast cannot fail: createEvent(0, 2) yields
     * jumpIndex {0, 2}.
     */
    public static MainJumpEvent createEvent(int... tabIndex) {
        return new MainJumpEvent(MainActivity.class.getSimpleName(), tabIndex);
    }
}
