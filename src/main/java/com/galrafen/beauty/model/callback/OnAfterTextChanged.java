package com.galrafen.beauty.model.callback;

/**
 * Receives the text of a field after it changes.
 */
public interface OnAfterTextChanged {
    void onAfterTextChanged(String text);
}
