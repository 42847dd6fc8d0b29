/*
 * Fills the two-column fashion grid nested in DiscoveryAdapter: each FashionLive shows its image,
 * title and description, and a tap logs the jump and then opens the item's link. Binding also sets
 * per-item margins so the two columns share spacing evenly.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.FashionLive;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.util.Util_Dlog;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class FashionLiveItemAdapter extends BaseRecyclerAdapter<FashionLive> {

    public FashionLiveItemAdapter(Activity activity) {
        super(activity);
    }

    public FashionLiveItemAdapter(Activity activity, List<FashionLive> dataList) {
        super(activity, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FashionLiveItemHolder(Util_view.inflate(getActivity(), R.layout.ceil_item_fashion_live, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FashionLiveItemHolder holder = (FashionLiveItemHolder) viewHolder;
        final FashionLive fashionLive = getDataList().get(position);
        Util_view.setDraweeImage(holder.img, fashionLive.fashion_imgurl);
        holder.tv_name.setText(fashionLive.fashion_title);
        holder.tv_desc.setText(fashionLive.fashion_desc);

        // The listener is replaced on every bind, so it always captures the entry currently bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_Dlog.commonJumpDlog(EventDLog.Event_From_Universal.Event_From_Universal_Find_SNS, fashionLive.open);
                Util_myApp.skipByUrl(getActivity(), fashionLive.open);
            }
        });

        // The layout params are changed in place and cast to RecyclerView.LayoutParams, which is
        // the type a RecyclerView gives its child views.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.bottomMargin = dp2Px(5);
        // This assumes two columns: even positions are on the left and odd positions on the right.
        // Outer edges get 5dp and inner edges 2.5dp each, so the gap between columns is also 5dp.
        // For example, position 3 gets 2.5dp on the left and 5dp on the right.
        if (position % 2 == 0) {
            lp.leftMargin = dp2Px(5);
            lp.rightMargin = dp2Px(2.5f);
        } else {
            lp.leftMargin = dp2Px(2.5f);
            lp.rightMargin = dp2Px(5);
        }
    }

    public static class FashionLiveItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img;
        TextView tv_name;
        TextView tv_desc;

        public FashionLiveItemHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
