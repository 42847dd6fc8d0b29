/*
 * Holder for a followed-user row. Its avatar, badge, name and fan-count fields are filled by the
 * generated ButterKnife binder from the @Bind ids, not by explicit lookups.
 */
package com.galrafen.beauty.ui.viewholder.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.viewholder.BaseViewHolder;

public class UserAttentionHolder extends BaseViewHolder {
    @Bind(R.id.item_message_avatar)
    public SimpleDraweeView itemMessageAvatar;
    @Bind(R.id.user_badge)
    public ImageView userBadge;
    @Bind(R.id.item_message_username)
    public TextView itemMessageUsername;
    @Bind(R.id.tv_fans_num)
    public TextView tvFansNum;

    /**
     * The constructor does no lookups itself; the binder's bind method assigns these fields.
     */
    public UserAttentionHolder(View convertView) {super(convertView);
    }
}
