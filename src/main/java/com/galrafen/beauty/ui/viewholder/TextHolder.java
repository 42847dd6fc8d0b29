/*
 * Caches the two text views of a simple row at construction; an id missing from the layout leaves
 * its field null.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrafen.beauty.R;

public class TextHolder extends RecyclerView.ViewHolder {

    public TextView tv_name;
    public TextView tv_name1;

    public TextHolder(View convertView) {
        super(convertView);
        tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
    }
}
