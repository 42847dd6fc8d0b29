/*
 * Flattens a grid of operation entries into one list: the constructor walks each row under vg_rows
 * and gathers the row's children in order, so the adapter can address entries by a single index.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galrafen.beauty.R;

import java.util.ArrayList;
import java.util.List;

public class TopOperationHolder extends RecyclerView.ViewHolder {

    public List<View> childrenList = new ArrayList<>();
    public View divider;

    public TopOperationHolder(View itemView) {
        super(itemView);
        ViewGroup vg = (ViewGroup) itemView.findViewById(R.id.vg_rows);
        childrenList = new ArrayList<>();
        // Every direct child of vg_rows must be a ViewGroup, or the cast throws. Two rows of four
        // entries yield eight views, row by row: index 4 is the first entry of the second row.
        for (int i = 0; i < vg.getChildCount(); i++) {
            ViewGroup vgChild = (ViewGroup) vg.getChildAt(i);
            for (int j = 0; j < vgChild.getChildCount(); j++) {
                childrenList.add(vgChild.getChildAt(j));
            }
        }
        // The divider is looked up in the whole item view, not inside vg_rows, so it never enters
        // childrenList.
        divider = itemView.findViewById(R.id.divider);
    }

}
