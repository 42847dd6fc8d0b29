/*
 * Binds a list of WishTheme entries into cards built from item_relate_wish. Each card shows a
 * title, a square image half the screen width on a side, a follow count styled by want state, and
 * the poster's avatar row. onBindViewHolder builds one click listener per bound row and switches
 * on the clicked view's id: the image block opens the wish detail, and the want button toggles
 * following through Util_view.whetherWant. The whole row opens the short-content detail only when
 * the base adapter has no item click listener.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.ThemeFollowCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

public class ThemeListAdapter extends BaseRecyclerAdapter<WishTheme> {
    public ThemeListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, and viewType is ignored, so the cast to
        // WishDetailRelateWishHolder in onBindViewHolder always holds.
        return new WishDetailRelateWishHolder(Util_view.inflate(getActivity(), R.
                layout.item_relate_wish, parent));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Runs the base adapter's binding for this position before this row's own fields are
        // filled.
        super.onBindViewHolder(viewHolder, position);
        final WishTheme wishTheme = getDataList().get(position);
        final WishDetailRelateWishHolder holder = (WishDetailRelateWishHolder) viewHolder;

        // A new listener is created on every bind and captures this position's wishTheme and
        // holder, so clicks on a recycled holder act on the item most recently bound to it.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.circledetail_lLayout1:
                        Controller_skipPage.toDetailWish(getActivity(), wishTheme.getT_id());
                        break;
                    case R.id.circledetail_want1:
                        // Passes the selected and unselected like icons and the gray and white
                        // oval backgrounds, and lets a ThemeFollowCallback built for this same
                        // theme handle the result.
                        Util_view.whetherWant(getActivity(), wishTheme, holder.circledetailWant1, R
                                .drawable.icon_like_small_sel, R.drawable.icon_like_small, R
                                .drawable.shape_oval_gray_want, R.drawable.shape_oval_white_want, new
                                ThemeFollowCallback(wishTheme, 9));
                        break;
                }
            }
        };
        holder.circledetailQuestion1.setText(wishTheme.getT_title());

        //设置图片自身宽高
        holder.circledetailRealimg1.getLayoutParams().width = MyApplication.mScreenWidthPx / 2;
        holder.circledetailRealimg1.getLayoutParams().height = MyApplication.mScreenWidthPx / 2;
        // The image is loaded only after both sides are set to half the screen width, so on a 1080
        // px wide screen the drawee is 540 x 540 px.
        Util_fresco.setDraweeImage(holder.circledetailRealimg1, wishTheme.getT_imgurl());
        holder.circledetailLLayout1.setOnClickListener(onClickListener);

        holder.circledetailWant1.setText(wishTheme.getT_followcount());//心愿条目
        // Applies the icon and background for the theme's current follow state to the button after
        // its count text has been set.
        Util_view.setWantState(wishTheme, holder.circledetailWant1, R.drawable.icon_like_small,
                getActivity().getResources().getDrawable(R.drawable.shape_oval_white_want), R
                        .drawable.shape_oval_white_want, R.drawable.shape_oval_gray_want);
        Util_myApp.setAvatarInfo(getActivity(), holder.circledetailAvatar1,
                holder.circledetailUsername1, wishTheme.getU_headimg(), wishTheme
                        .getU_username(), wishTheme.getU_id(), holder.userBadge1, wishTheme
                        .getU_isdaren(), 9, 1);
        holder.circledetailWant1.setOnClickListener(onClickListener);
		/*给item设置点击事件*/
        if (getOnItemClickLitener() == null) {
            // Installed only when no item click listener is set on the base adapter; otherwise
            // this method attaches no row listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到短内容详情
                    Controller_skipPage.toShortContentDetail(v.getContext(), wishTheme.getT_id());
                }
            });
        }
    }
}
