/*
 * Caches the views of a search result row once at construction, so binding a result reuses them
 * instead of searching the layout again.
 */
package com.galrafen.beauty.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrafen.beauty.R;

public class SearchResultHolder extends RecyclerView.ViewHolder {
    public LinearLayout content;
    public TextView tv_title;
    public TextView tv_num;
    public View tv_look_more;

    public SearchResultHolder(View itemView) {
        super(itemView);
        content = (LinearLayout) itemView.findViewById(R.id.content);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_num = (TextView) itemView.findViewById(R.id.tv_num);
        // No id is looked up: the "look more" target is whatever container directly holds the
        // title, so the layout must contain tv_title or this line throws a NullPointerException.
        tv_look_more = (View) tv_title.getParent();
    }

}
