/*
 * A RecyclerView holder for the header at the top of the wish detail list, with a tagged theme
 * image, picture, time, question, type and expected price, want info and buttons, the list of
 * users who want the wish, and an empty state with a share entry. It can wrap a given view or
 * inflate headview_wishdetails from a Context. Several views are searched for inside a parent
 * found earlier, so the lookups must stay in this order.
 */
package com.galrafen.beauty.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.TagImageView;

public class WishDetailHeadHolder extends RecyclerView.ViewHolder {

    public TagImageView themeTagimageview;
    public SimpleDraweeView theme_realimg;
    public TextView itemFeedTime;
    public TextView begMatchQuestion;
    public RelativeLayout rLayoutWant;
    public TextView begMatchTypename;
    public View diliver;
    public TextView begMatchExpectprice;
    public View themeHeadLine;
    public TextView wantinfo;
    public LinearLayout wantLLayout;
    public TextView footerWishdetailsWant;
    public RelativeLayout footerWishdetailsLeaveClue;
    public ImageView wishdetailsDivider;
    public LinearLayout wantUserlist;
    public LinearLayout emptyViewMe;
    public RelativeLayout shareMywish;

    public WishDetailHeadHolder(View headView) {
        super(headView);
        themeTagimageview = (TagImageView) headView.findViewById(R.id.theme_tagimageview);
        theme_realimg = (SimpleDraweeView) headView.findViewById(R.id.theme__realimg);
        itemFeedTime = (TextView) headView.findViewById(R.id.item_feed_time);
        begMatchQuestion = (TextView) headView.findViewById(R.id.begMatch_question);
        rLayoutWant = (RelativeLayout) headView.findViewById(R.id.rLayout_want);
        // This view, diliver and begMatchExpectprice are searched for only inside rLayoutWant; a
        // null rLayoutWant would throw here.
        begMatchTypename = (TextView) rLayoutWant.findViewById(R.id.begMatch_typename);
        diliver = rLayoutWant.findViewById(R.id.diliver);
        begMatchExpectprice = (TextView) rLayoutWant.findViewById(R.id.begMatch_expectprice);
        themeHeadLine = headView.findViewById(R.id.theme_head_line);
        wantinfo = (TextView) headView.findViewById(R.id.wantinfo);
        wantLLayout = (LinearLayout) headView.findViewById(R.id.want_lLayout);
        // Both want buttons are looked up inside wantLLayout, which is found just above.
        footerWishdetailsWant = (TextView) wantLLayout.findViewById(R.id.footer_wishdetails_want);
        footerWishdetailsLeaveClue = (RelativeLayout) wantLLayout.findViewById(R.id.footer_wishdetails_leaveClue);
        wishdetailsDivider = (ImageView) headView.findViewById(R.id.wishdetails_divider);
        wantUserlist = (LinearLayout) headView.findViewById(R.id.want_userlist);
        emptyViewMe = (LinearLayout) headView.findViewById(R.id.empty_view_me);
        // The share entry lives inside the empty-state layout, so it is looked up there.
        shareMywish = (RelativeLayout) emptyViewMe.findViewById(R.id.share_mywish);
    }

    /**
     * Inflates the header layout with a null parent and passes it to the view constructor.
     */
    public WishDetailHeadHolder(Context context) {
        this(View.inflate(context, R.layout.headview_wishdetails,null));
    }
}
