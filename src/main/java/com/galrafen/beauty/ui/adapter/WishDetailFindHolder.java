/*
 * Holds direct references to the child views of one find-reply row in a RecyclerView, looked up
 * once in the constructor so binding code can set them without searching again. The constructor's
 * viewType picks which layout is inflated into the answer FrameLayout: 0, 1 or 2 each add one
 * layout, and any other value leaves it empty. The fields are public and assigned only here, so
 * callers read them after construction. The row layout must contain every looked-up id, since
 * results are cast and some are used at once.
 */
package com.galrafen.beauty.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;

public class WishDetailFindHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView itemReplyAvatar;
    public ImageView userBadge;
    public LinearLayout containerReplyUsername;
    public TextView itemReplyUsername;
    public TextView tvUserTag;
    public TextView itemReplyAnswer;
    public View divider;
    public FrameLayout itemAnswerLLayout;
    public TextView tv_reply_label;
    public TextView itemReplyTime;
    public TextView itemReply;
    public TextView itemReplyPraise;
    public TextView itemReplyDelete;
    public LinearLayout itemReplyLLayout;
    public RelativeLayout itemFindMorecommentLLayout;
    public TextView itemFindMorecomment;

    public WishDetailFindHolder(View itemView, int viewType) {
        super(itemView);
        itemReplyAvatar = (SimpleDraweeView) itemView.findViewById(R.id.item_reply_avatar);
        userBadge = (ImageView) itemView.findViewById(R.id.user_badge);
        containerReplyUsername = (LinearLayout) itemView.findViewById(R.id.container_reply_username);
        // Username and tag are searched inside containerReplyUsername rather than the whole row,
        // so their ids only need to be unique within that container; a missing container makes
        // this line throw.
        itemReplyUsername = (TextView)
                containerReplyUsername.findViewById(R.id.item_reply_username);
        tvUserTag = (TextView) containerReplyUsername.findViewById(R.id.tv_user_tag);

        itemReplyAnswer = (TextView) itemView.findViewById(R.id.item_reply_answer);
        divider = itemView.findViewById(R.id.divider);
        itemAnswerLLayout = (FrameLayout) itemView.findViewById(R.id.item_answer_lLayout);
        // Clearing first means the answer area holds only the one layout chosen below, whatever
        // the row layout placed there.
        itemAnswerLLayout.removeAllViews();
        // the answer area content depends on the kind of find entry
        switch(viewType){
            case 0:
                // Inflating with a null root drops the inflated layout's own layout_ attributes,
                // so addView gives it the container's default layout parameters.
                itemAnswerLLayout.addView(View.inflate(itemView.getContext(), R.layout.item_find_common, null));
                break;
            case 1:
                itemAnswerLLayout.addView(View.inflate(itemView.getContext(), R.layout.item_find_seego, null));
                break;
            case 2:
                itemAnswerLLayout.addView(View.inflate(itemView.getContext(), R.layout.item_reply_img, null));
                break;
            default:
                break;
        }

        tv_reply_label = (TextView) itemView.findViewById(R.id.tv_reply_label);
        itemReplyTime = (TextView) itemView.findViewById(R.id.item_reply_time);
        itemReply = (TextView) itemView.findViewById(R.id.item_reply);
        itemReplyPraise = (TextView) itemView.findViewById(R.id.item_reply_praise);
        itemReplyDelete = (TextView) itemView.findViewById(R.id.item_reply_delete);
        itemReplyLLayout = (LinearLayout) itemView.findViewById(R.id.item_reply_lLayout);
        itemFindMorecommentLLayout = (RelativeLayout) itemView.findViewById(R.id.item_find_morecomment_lLayout);
        // Searched within its RelativeLayout, like the username views above.
        itemFindMorecomment = (TextView) itemFindMorecommentLLayout.findViewById(R.id.item_find_morecomment);
    }
}
