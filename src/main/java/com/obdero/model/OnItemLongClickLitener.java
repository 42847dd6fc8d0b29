package com.obdero.model;

import android.view.View;

/**
 * Receives a long click on an item of a list. Returning true consumes the long click.
 */
public interface OnItemLongClickLitener {

    boolean onItemLongClick(View view, int position);
}
