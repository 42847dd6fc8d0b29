/*
 * Lists wish themes in a RecyclerView as cards showing a title, a theme image, the author's avatar
 * and name, and an author badge. Binding also sets up navigation: tapping the avatar or the name
 * opens the author's profile, and tapping the card opens the wish detail page. The from value
 * given at construction is passed through to that detail page.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.viewholder.CircleThemeHolder;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class CircleThemeAdapter extends BaseRecyclerAdapter<WishTheme> {
    /**
     * Origin value, forwarded unchanged to Util_skipPage.toDetailWish.
     */
    private int from;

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
        final CircleThemeHolder holder = (CircleThemeHolder) viewHolder;
        final WishTheme infoTheme = getDataList().get(position);

        holder.tv_title.setText(infoTheme.getT_title());
        Util_view.setDraweeImage(holder.iv_pngAvatar, infoTheme.getU_headimg());
        Util_view.setDraweeImage(holder.iv_pngTheme, infoTheme.getT_imgurl());
        holder.tv_name.setText(infoTheme.getU_username());

        // Calling equals on the literal keeps a null flag from throwing; any value other than "1"
        // hides the badge.
        if ("1".equals(infoTheme.getU_isdaren())) {
            holder.user_badge1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE still reserves the badge's space in the layout.
            holder.user_badge1.setVisibility(View.INVISIBLE);
        }

        // Listeners are rebuilt on each bind and capture this position's item, so a reused holder
        // navigates for the item it now shows.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toUserInfo(v.getContext(), infoTheme.getU_id());
            }
        };
        holder.iv_pngAvatar.setOnClickListener(onClickListener);
        holder.tv_name.setOnClickListener(onClickListener);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toDetailWish(v.getContext(), infoTheme.getT_id()
                        , 1, from);
            }
        });

        // Spacing is set for each item from the total item count and a 5dp gap converted to
        // pixels.
        Util_view.setRecyleItemViewHorSpacing(holder, getItemCount(), dp2Px(5.0F));
    }
}
