/*
 * Base holder for a chat row. It looks up the sender avatar once, so every chat holder subclass
 * inherits img_head.
 */
package com.galrafen.beauty.ui.viewholder.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class ChatHolder extends RecyclerView.ViewHolder{

    public SimpleDraweeView img_head;

    public ChatHolder(View itemView) {
        super(itemView);
        img_head = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
    }
}
