/*
 * Holds the views of one conversation-list row: name, avatar, goods image, unread count, time,
 * last message and a delete button. The constructor looks each one up once, so binding code reads
 * these fields instead of searching the row again.
 */
package com.galrafen.beauty.ui.viewholder.im;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class ConversationViewHolder extends RecyclerView.ViewHolder {
    public View itemView;
    public TextView title;
    public SimpleDraweeView iv_avatar;
    public SimpleDraweeView iv_goods;
    public TextView tv_unRead;
    public Button btnDel;
    public TextView time;
    public TextView content;
    public ConversationViewHolder(View itemView) {
        super(itemView);
        // This public field has the same name as the inherited itemView and hides it. Assigning it
        // here makes both point at the same row view.
        this.itemView = itemView;
        title= (TextView) itemView.findViewById(R.id.tv_Username);
        tv_unRead= (TextView) itemView.findViewById(R.id.tv_unRead);
        time= (TextView) itemView.findViewById(R.id.tv_time);
        content = (TextView) itemView.findViewById(R.id.tv_lastMsg);
        iv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
        iv_goods = (SimpleDraweeView) itemView.findViewById(R.id.iv);
        btnDel = (Button)itemView.findViewById(R.id.btn_del);
    }
}
