/*
 * Holder for a time row. It extends RecyclerView.ViewHolder directly, so unlike the chat holders
 * it has no avatar field.
 */
package com.galrafen.beauty.ui.viewholder.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galrafen.beauty.R;

public class TimeHolder extends RecyclerView.ViewHolder {
    public TextView tv_time;

    public TimeHolder(View itemView) {
        super(itemView);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
    }
}
