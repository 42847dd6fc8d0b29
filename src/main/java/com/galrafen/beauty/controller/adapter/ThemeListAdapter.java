/*
 * Shows WishTheme items as related-wish cards in a RecyclerView, using the
 * WishDetailRelateWishHolder layout. Each bind fills the title, the image, the follow count and
 * the author, and routes the card and its follow label through one listener. The card opens the
 * wish detail and the label goes through Util_view.whetherWant. The origin code is fixed at 9 for
 * the detail page, the follow callback and setAvatarInfo. The bind also hides the related-title
 * text, pads the item by 5dp on each side, and lets Util_view.setRecyleItemViewHorSpacing space
 * items using the item count.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.sdk.callback.ThemeFollowCallback;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

public class ThemeListAdapter extends BaseRecyclerAdapter<WishTheme> {
    public ThemeListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_relate_wish into the holder that every later bind casts to.
        return new WishDetailRelateWishHolder(Util_view.inflate(getActivity(), R.layout.item_relate_wish, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        final WishTheme wishTheme = getDataList().get(position);

        final WishDetailRelateWishHolder holder = (WishDetailRelateWishHolder) viewHolder;

        // Created on each bind so it closes over this position's wishTheme and holder. Ids other
        // than the two cases are ignored.
        android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.circledetail_lLayout1:
                        // 跳转页面
                        Util_skipPage.toDetailWish(getActivity(), wishTheme.getT_id(),
                                1, 9);
                        break;
                    // The follow label's icon and background come from whetherWant, with a
                    // ThemeFollowCallback using origin code 9.
                    case R.id.circledetail_want1:
                        // 是否关注问题
                        Util_view.whetherWant(getActivity(), wishTheme,
                                holder.circledetailWant1, R.drawable.icon_love_selected,
                                R.drawable.icon_love_normal, R.drawable.shape_oval_gray_want,
                                R.drawable.shape_oval_white_want,
                                new ThemeFollowCallback(wishTheme,
                                        9));
                        break;

                    default:
                        break;
                }
            }
        };

        // title
        holder.circledetailQuestion1.setText(wishTheme.getT_title());
        // 配图
        Util_view.setDraweeImage(holder.circledetailRealimg1,
                wishTheme.getT_imgurl());
        holder.circledetailLLayout1.setOnClickListener(onClickListener);

        // 想了多少次
        holder.circledetailWant1.setText(wishTheme.getT_followcount());
        // The count label's style is set from the item through setWantState, with the same
        // drawables the grid adapter uses.
        Util_view.setWantState(wishTheme, holder.circledetailWant1,
                R.drawable.icon_love_gray, getActivity().getResources().getDrawable(
                        R.drawable.shape_oval_white_want), R.drawable.shape_oval_white_want,
                R.drawable.shape_oval_gray_want);
        // 头像和用户名
        Util_myApp.setAvatarInfo(getActivity(), holder.circledetailAvatar1, holder.circledetailUsername1,
                wishTheme.getU_headimg(), wishTheme.getU_username(), wishTheme.getU_id(), holder.userBadge1,
                wishTheme.getU_isdaren(), 9, 1);
        // After the follow listener, the bind hides tvRelateTxt, sets 5dp of side padding on the
        // item, and passes the item count and 5dp to setRecyleItemViewHorSpacing.
        holder.circledetailWant1.setOnClickListener(onClickListener);

		/*调整控件间距*/
        // 不显示标题
        holder.tvRelateTxt.setVisibility(View.GONE);
        // 左右间距是5dp
        holder.itemView.setPadding(dp2Px(5), 0, dp2Px(5), 0);
        // 调整水平间距
        Util_view.setRecyleItemViewHorSpacing(holder, getItemCount(), dp2Px(5));
    }
}
