/*
 * A short content row with an extra topic title, filled from tv_topic_title by
 * MainLongContentHolder$$ViewBinder.
 */
package com.galrafen.beauty.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.galrafen.beauty.R;

public class MainLongContentHolder extends MainShortContentHolder {
    @Bind(R.id.tv_topic_title)
    public TextView tvTopicTitle;
    public MainLongContentHolder(View itemView) {
        super(itemView);
    }
}
