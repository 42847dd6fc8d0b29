/*
 * A RecyclerView holder for one reply row in the wish detail list, with avatar, badge, name and
 * tag, answer area, time, reply, praise, delete and a "more comments" link. The constructor fills
 * the answer frame with one of three layouts chosen by mostTalkType, so each holder keeps one
 * answer kind for its whole life. Some views are looked up inside their parent containers, so
 * those containers must be found first.
 */
package com.galrafen.beauty.controller.adapter;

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

    public ImageView itemReplyCap;
    public TextView itemReplyAnswer;

    public FrameLayout itemAnswerLLayout;
    public RelativeLayout fromCircle;
    public TextView itemReplyTime;
    public TextView itemReply;
    public TextView itemReplyPraise;
    public TextView itemReplyDelete;
    public LinearLayout itemReplyLLayout;
    public RelativeLayout itemFindMorecommentLLayout;
    public TextView itemFindMorecomment;

    /**
     * mostTalkType 0 adds the common answer layout, 1 the seego layout and 2 the layout for
     * replies with images; any other value leaves the answer frame empty.
     */
    public WishDetailFindHolder(View itemView, int mostTalkType) {
        super(itemView);
        itemReplyAvatar = (SimpleDraweeView) itemView.findViewById(R.id.item_reply_avatar);
        userBadge = (ImageView) itemView.findViewById(R.id.user_badge);
        containerReplyUsername = (LinearLayout) itemView.findViewById(R.id.container_reply_username);
        // Searching within containerReplyUsername limits the lookup to that subtree; if the
        // container is missing, this line throws a NullPointerException.
        itemReplyUsername =  (TextView)containerReplyUsername.findViewById(R.id.item_reply_username);
        tvUserTag = (TextView) containerReplyUsername.findViewById(R.id.tv_user_tag);
        itemReplyCap = (ImageView) itemView.findViewById(R.id.item_reply_cap);
        itemReplyAnswer = (TextView) itemView.findViewById(R.id.item_reply_answer);
        itemAnswerLLayout = (FrameLayout) itemView.findViewById(R.id.item_answer_lLayout);
        // Any children the frame already has are dropped, so the frame ends up with at most the
        // one layout added below.
        itemAnswerLLayout.removeAllViews();//首先清空
        switch (mostTalkType){
            case 0 :
                // view is declared in case 0, and cases 1 and 2 reuse it because all cases of a
                // switch share one scope.
                View view=View.inflate(itemView.getContext(), R.layout.item_find_common, null);
                itemAnswerLLayout.addView(view);//普通回答
                break;
            case 1:
                view=View.inflate(itemView.getContext(),R.layout.item_find_seego, null);
                itemAnswerLLayout.addView(view);//seego回答
                break;
            case 2:
                view=View.inflate(itemView.getContext(),R.layout.item_reply_img, null);
                itemAnswerLLayout.addView(view);//回复里面有图片
                break;
        }

        fromCircle = (RelativeLayout) itemView.findViewById(R.id.from_circle);
        itemReplyTime = (TextView) itemView.findViewById(R.id.item_reply_time);
        itemReply = (TextView) itemView.findViewById(R.id.item_reply);
        itemReplyPraise = (TextView) itemView.findViewById(R.id.item_reply_praise);
        itemReplyDelete = (TextView) itemView.findViewById(R.id.item_reply_delete);
        itemReplyLLayout = (LinearLayout) itemView.findViewById(R.id.item_reply_lLayout);
        itemFindMorecommentLLayout = (RelativeLayout) itemView.findViewById(R.id.item_find_morecomment_lLayout);
        // This lookup runs inside itemFindMorecommentLLayout, which must exist in itemView.
        itemFindMorecomment = (TextView) itemFindMorecommentLLayout.findViewById(R.id.item_find_morecomment);
    }

}
