package com.obdero.model;

import android.view.View;

/**
 * Receives a click on an item of a list, with the item's view and its position.
 */
public interface OnItemClickLitener {

    void onItemClick(View view, int position);
}
