/*
 * Callback fired on an edit click, carrying an untyped tag for the edited item.
 */
package com.galrafen.beauty.myinterface;

public interface OnEditClickListener {
    void onEditClick(Object editTag);
}
