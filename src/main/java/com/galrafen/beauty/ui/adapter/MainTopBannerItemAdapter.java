/*
 * Binds a list of BannerItem into the horizontal banner cards that MainAdapter.bindTopBanners
 * places in its top row. Each card shows the banner image and title and gets horizontal spacing
 * based on the item count and a 10dp gap. Tapping a card opens its open link, unless an outer item
 * listener has been set.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.BannerItem;
import com.galrafen.beauty.ui.viewholder.MainTopBannerItemHolder;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class MainTopBannerItemAdapter extends BaseRecyclerAdapter<BannerItem> {
    public MainTopBannerItemAdapter(Activity activity) {
        super(activity);
    }

    public MainTopBannerItemAdapter(Activity activity, List dataList) {
        super(activity, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainTopBannerItemHolder(Util_view.inflate(getActivity(), R.layout.ceil_main_banner_item, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        bindBannerItem((MainTopBannerItemHolder) viewHolder, getItem(position));
    }

    public void bindBannerItem(MainTopBannerItemHolder holder, final BannerItem bannerItem) {
        Util_fresco.setDraweeImage(holder.img, bannerItem.banner_imgurl);
        Util_view.setTextViewEllipsizeText(holder.tv, bannerItem.banner_title, 2);

        // The item count is passed so that spacing can depend on the card's place in the row.
        int itemCount = getItemCount();
        Util_view.setRecyleItemViewHorSpacing(holder, itemCount, dp2Px(10.0F));

        // The default tap, which opens the banner's open link and logs 10, is attached only when
        // no outer item listener exists at bind time.
        if (getOnItemClickLitener() == null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_myApp.skipByUrl(v.getContext(), bannerItem.open);
                    dlog(10);
                }
            });
        }
    }
}
