/*
 * Binds hot wish themes into RecyclerView rows that show a title, the author's avatar and name, a
 * theme image and an expert badge. Tapping the avatar or the name opens the author's profile by
 * user id. Tapping anywhere else on the row opens the theme detail by theme id. Listeners are
 * attached on every bind and replace those from an earlier bind, so a reused holder opens the item
 * it now shows.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.viewholder.CircleThemeHolder;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

/**
 * @description 全部圈子热门内容适配器
 */
public class CircleThemeAdapter extends BaseRecyclerAdapter<WishTheme> {

    private int from; // 来自于哪里

    public CircleThemeAdapter(Activity activity, int from) {
        super(activity);
        this.from = from;
    }

    public CircleThemeAdapter(Activity activity, List<WishTheme> dataList, int from) {
        super(activity, dataList);
        this.from = from;
    }

    @Override
    public CircleThemeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = Util_view.inflate(viewGroup.getContext(), R.layout.item_circle_more_wish, viewGroup);
        return new CircleThemeHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        CircleThemeHolder holder = (CircleThemeHolder) viewHolder;

        final WishTheme _infoTheme = getDataList().get(position);
        holder.tv_title.setText(_infoTheme.getT_title());//标题
        Util_fresco.setDraweeImage(holder.iv_pngAvatar, _infoTheme.getU_headimg());//头像
        Util_fresco.setDraweeImage(holder.iv_pngTheme, _infoTheme.getT_imgurl());//图片
        holder.tv_name.setText(_infoTheme.getU_username());

        // Comparing from the literal side means a null flag simply hides the badge. INVISIBLE
        // keeps the badge's space, so the row layout does not shift between expert and other
        // users.
        if ("1".equals(_infoTheme.getU_isdaren())) {//是否达人
            holder.user_badge1.setVisibility(View.VISIBLE);
        } else {
            holder.user_badge1.setVisibility(View.INVISIBLE);
        }

        // One listener serves both the avatar and the name. _infoTheme is final so the anonymous
        // classes can capture the item bound now.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toUserInfo(v.getContext(), _infoTheme.getU_id());
            }
        };
        holder.iv_pngAvatar.setOnClickListener(onClickListener);//跳到用户信息详情
        holder.tv_name.setOnClickListener(onClickListener);//跳到用户信息详情

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toDetailWish(v.getContext(),
                        _infoTheme.getT_id());//跳到主题详情
            }
        });
        Util_view.setRecyleItemViewHorSpacing(holder, getItemCount(), dp2Px(5));
    }


}
