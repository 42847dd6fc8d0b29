/*
 * Fills a two-column grid of WishTheme cells, each with a square image, a title, a follow count
 * and the author. The constructor works out one square image size from the screen width, and every
 * cell's image shares it. onCreateViewHolder stores a ViewHolder_theme as the view tag;
 * onBindViewHolder reads it back and calls setTheme. setTheme pads the cell by column, fills its
 * views, and wires one listener for both the cell and its follow label. Following goes through
 * Util_view.whetherWant with a ThemeFollowCallback that carries from.
 */
package com.galrafen.beauty.controller.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.callback.ThemeFollowCallback;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.component.image.Util_fresco;

public class ThemeGridAdapter extends BaseListAdapter<WishTheme> {

    /**
     * One LayoutParams instance, sized once in the constructor, is set on every cell's image.
     */
    private final android.widget.LinearLayout.LayoutParams layoutParams;

    /**
     * Origin code passed to the detail page, the follow callback and setAvatarInfo.
     */
    private int from;

    public ThemeGridAdapter(int from) {
        this.from = from;
        // 初始化LinearLayout.LayoutParams
        int width = (MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 30)) / 2;
        // Square side = (screen width − 30dp) / 2. Example: a 1080px screen at density 3 gives
        // 30dp = 90px, so (1080 − 90) / 2 = 495px.
        layoutParams = new LinearLayout.LayoutParams(width, width);
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        // Inflated with no parent. The holder goes into the view's tag so that onBindViewHolder
        // can take it back without looking up the views again.
        View convertView = View.inflate(getActivity(), R.layout.item_circle_grid, null);
        convertView.setTag(new ViewHolder_theme(convertView));
        return convertView;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        WishTheme wishTheme = getItem(position);
        // The tag cast only works for views made by onCreateViewHolder.
        setTheme((ViewHolder_theme) convertView.getTag(), wishTheme, position);
    }

    // 设置话题data
    void setTheme(final ViewHolder_theme holder, final WishTheme wishTheme,
                  int position) {

        // Even positions get 10dp of left padding and odd ones 10dp of right padding. This assumes
        // the grid has two columns, with even positions on the left.
        if (position % 2 == 0) {
            holder.circledetaillLayout1.setPadding(Util_device.dp2px(MyApplication.mInstance, 10), 0, 0, 0);
        } else {
            holder.circledetaillLayout1.setPadding(0, 0, Util_device.dp2px(MyApplication.mInstance, 10), 0);
        }
        // One listener per bind, shared by the cell and the follow label; it acts on the clicked
        // view's id, and any other id does nothing.
        android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.circledetail_lLayout1:
                        // 跳转页面
                        Util_skipPage.toDetailWish(getActivity(), wishTheme.getT_id(),
                                1, from);
                        break;
                    // The follow request and the label update are left to Util_view.whetherWant,
                    // which receives the label, the selected and normal icons, the two oval
                    // backgrounds and a ThemeFollowCallback built with from.
                    case R.id.circledetail_want1:
                        // 是否关注问题
                        Util_view.whetherWant(getActivity(), wishTheme,
                                holder.circledetailwant1, R.drawable.icon_love_selected,
                                R.drawable.icon_love_normal, R.drawable.shape_oval_gray_want,
                                R.drawable.shape_oval_white_want,
                                new ThemeFollowCallback(wishTheme, from));
                        break;

                    default:
                        break;
                }
            }
        };

        // title
        holder.circledetailquestion1.setText(wishTheme.getT_title());
        // 配图
        holder.circledetailrealimg1.setLayoutParams(layoutParams);
        // Must follow setLayoutParams so the image is sized to the shared square.
        Util_fresco.setDraweeImage(holder.circledetailrealimg1,
                wishTheme.getT_imgurl());
        holder.circledetaillLayout1.setOnClickListener(onClickListener);

        // 想了多少次
        holder.circledetailwant1.setText(wishTheme.getT_followcount());
        // The count label is styled from wishTheme with the gray icon and the white and gray oval
        // drawables.
        Util_view.setWantState(wishTheme, holder.circledetailwant1,
                R.drawable.icon_love_gray, getActivity().getResources().getDrawable(
                        R.drawable.shape_oval_white_want), R.drawable.shape_oval_white_want,
                R.drawable.shape_oval_gray_want);
        // 头像和用户名
        Util_myApp.setAvatarInfo(getActivity(), holder.circledetailavatar1, holder.circledetailusername1,
                wishTheme.getU_headimg(), wishTheme.getU_username(), wishTheme.getU_id(), holder.userbadge1,
                wishTheme.getU_isdaren(), from, 1);
        // The follow label goes to the same listener, whose switch sends it to the follow branch.
        holder.circledetailwant1.setOnClickListener(onClickListener);

    }
}
