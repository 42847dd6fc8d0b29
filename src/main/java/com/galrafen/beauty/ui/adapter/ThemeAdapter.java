/*
 * Shows wish themes as cards with a square image, a follow toggle, a user link and a detail link.
 * Both constructors call init, which fixes the margin and the image side from the screen width.
 * onBindViewHolder uses these values to size each image and to split margins by whether the
 * position is even or odd. Clicks go to three protected hooks, so a subclass can replace the user,
 * follow or detail action. The follow hook updates the bound WishTheme only in the success
 * callback, then redraws that one item.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.viewholder.ThemeHolder;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class ThemeAdapter extends BaseRecyclerAdapter {

    private int themeImgWidth;
    private int margin;

    public ThemeAdapter(Activity context) {
        super(context);
        init();
    }

    public ThemeAdapter(Activity context, List<WishTheme> datas) {
        super(context, datas);
        init();
    }

    /**
     * Each image side is half of the screen width left after one margin. For example, a 1080px
     * screen with a 30px margin gives (1080 - 30) / 2 = 525px.
     */
    private void init() {
        margin = dp2Px(10);
        themeImgWidth = (MyApplication.mScreenWidthPx - margin) / 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(Util_view.inflate(getActivity(), R.layout.item_circledetails, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        final ThemeHolder holder = (ThemeHolder) viewholder;
        // Every item is cast to WishTheme, so the list must hold only that type.
        final WishTheme wishTheme = (WishTheme) getItem(position);

        holder.tv_question1.setText(wishTheme.getT_title());

        ViewGroup.LayoutParams imgLp = holder.iv_realimg1.getLayoutParams();
        imgLp.width = themeImgWidth;
        imgLp.height = themeImgWidth;
        Util_fresco.setDraweeImage(holder.iv_realimg1, wishTheme.getT_imgurl());

        holder.tv_want1.setText(wishTheme.getT_followcount());
        // The heart icon follows isfollow, which onFollowClick flips after a successful request.
        if (wishTheme.isfollow) {
            holder.tv_want1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like_small_sel, 0, 0, 0);
        } else {
            holder.tv_want1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_like_small, 0, 0, 0);
        }
        holder.tv_want1.setText(wishTheme.getT_followcount());

        View.OnClickListener toUserClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserHeadClick(holder, wishTheme);
            }
        };
        holder.tv_username1.setText(wishTheme.getU_username());
        holder.tv_username1.setOnClickListener(toUserClick);
        // Only the string "1" shows the badge. INVISIBLE rather than GONE keeps the badge's space.
        if("1".equals(wishTheme.u_isdaren)){
            holder.iv_badge1.setVisibility(View.VISIBLE);
        }else{
            holder.iv_badge1.setVisibility(View.INVISIBLE);
        }
        holder.iv_avatar1.setOnClickListener(toUserClick);
        Util_fresco.setDraweeImage(holder.iv_avatar1, wishTheme.getU_headimg());

        holder.tv_want1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFollowClick(holder, wishTheme);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWishDetailClick(holder, wishTheme);
            }
        });
        holder.itemView.setBackgroundColor(0xffffffff);

        //adjust margin
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.topMargin = margin;
        // Even positions take half the margin on the right and odd positions take it on the left,
        // so two neighbours share one full margin. With the numbers above, 525 + 15 + 15 + 525 =
        // 1080.
        if (position % 2 == 0) {
            lp.leftMargin = 0;
            lp.rightMargin = margin / 2;
        } else {
            lp.leftMargin = margin / 2;
            lp.rightMargin = 0;
        }
    }

    protected void onUserHeadClick(ThemeHolder holder, WishTheme wishTheme) {
        Controller_skipPage.toUserInfo(getActivity(), wishTheme.u_id);
    }

    protected void onFollowClick(final ThemeHolder holder, final WishTheme wishTheme) {
        // The new state is captured before the request. The callback writes it and moves the count
        // by one: +1 for follow, -1 for unfollow.
        final boolean isFav = !wishTheme.isfollow;

        Interactor_user_net.switchThemeFollow(wishTheme, new LoadingCallback((BaseActivity) getActivity()) {
            @Override
            public void onDataParsed(Object o) {
                super.onDataParsed(o);
                wishTheme.isfollow = isFav;
                wishTheme.t_followcount = Util_str.add(wishTheme.t_followcount, isFav ? 1 : -1);

                // Uses the holder's layout position when the response arrives, not the bound
                // position, and redraws only this item.
                notifyItemChanged(holder.getLayoutPosition());
            }
        });
    }

    protected void onWishDetailClick(RecyclerView.ViewHolder viewholder, final WishTheme wishTheme) {
        Controller_skipPage.toDetailWish(getActivity(), wishTheme.getT_id());
    }
}
