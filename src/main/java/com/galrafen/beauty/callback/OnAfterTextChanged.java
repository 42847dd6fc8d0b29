/*
 * Callback that receives the new text as a string after it changes.
 */
package com.galrafen.beauty.callback;

public interface OnAfterTextChanged {
    void onAfterTextChanged(String tarStr);
}
