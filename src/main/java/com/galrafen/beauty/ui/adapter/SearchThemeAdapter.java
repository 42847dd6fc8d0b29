/*
 * Shows matching theme covers as 105dp square cells with 10dp horizontal spacing. getItemViewType
 * returns 2 for an item whose T_id is "more" and 1 for every other item. onCreateViewHolder
 * inflates the matching layout, and binding loads a cover image only for type 1.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.util.Util_view;

/***
 * 符合搜索条件的封面图
 */
public class SearchThemeAdapter extends BaseRecyclerAdapter<WishTheme> {

    /**
     * Reports page id 11 and content id 0.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 11;
        }

        @Override
        public int getDlogContentId() {
            return 0;
        }
    };


    public SearchThemeAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                // An anonymous subclass is used because RecyclerView.ViewHolder is abstract. The
                // holder caches no views.
                viewHolder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.layout_img, parent)) {};
                break;
            case 2:
                viewHolder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.layout_item_more, parent)) {};
                break;
            default:
                // getItemViewType here returns only 1 or 2, so this empty layout is never chosen
                // for this adapter's own items.
                viewHolder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {};
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        WishTheme theme = getDataList().get(position);
        final String more = "more";
        // Calling equals on the literal means a null T_id gives type 1 instead of throwing.
        return more.equals(theme.getT_id()) ? 2 : 1;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);

        int size =  dp2Px(105);
        // New params are set on every bind, replacing whatever the inflated layout set, so every
        // cell is a 105dp square.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        viewholder.itemView.setLayoutParams(lp);

        switch (getItemViewType(position)) {
            case 1: {
                WishTheme wishTheme = getDataList().get(position);
                // The image view is looked up on each bind because the plain holder caches
                // nothing.
                SimpleDraweeView img = (SimpleDraweeView) viewholder.itemView.findViewById(R.id.img);
                Util_fresco.setDraweeImage(img, wishTheme.getT_imgurl());
                break;
            }

            default:
                break;
        }


        //设置间距
        Util_view.setRecyleItemViewHorSpacing(viewholder, getItemCount(), dp2Px(10));
    }

}
