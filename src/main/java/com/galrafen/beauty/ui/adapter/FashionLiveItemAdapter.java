/*
 * Shows FashionLive entries as image, title and description cards in a RecyclerView, each opening
 * the entry's open link when tapped. onCreateViewHolder inflates ceil_item_fashion_live into a
 * FashionLiveItemHolder, which looks up its three views once. onBindViewHolder fills those views
 * from the list item at the position, wires the click to logging and navigation, and sets margins
 * by position parity.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.FashionLive;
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
        return new FashionLiveItemHolder(Util_view.inflate(getActivity(),R.layout.ceil_item_fashion_live,parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FashionLiveItemHolder viewHolder = (FashionLiveItemHolder) holder;
        // Declared final so the anonymous click listener below can capture the item bound at this
        // position.
        final FashionLive fashionLive = getDataList().get(position);
        Util_fresco.setDraweeImage(viewHolder.img,fashionLive.fashion_imgurl);
        viewHolder.tv_name.setText(fashionLive.fashion_title);
        viewHolder.tv_desc.setText(fashionLive.fashion_desc);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging runs before navigation: a custom flow event, then a jump log carrying
                // the same open link that skipByUrl follows.
                SeeDLog.getInstance().customFlow(4030);
                Util_Dlog.commonJumpDlog(EventDLog.Event_From_Universal.Event_From_Universal_Find_SNS,fashionLive.open);
                Util_myApp.skipByUrl(getActivity(),fashionLive.open);
            }
        });

        // Edits the view's existing layout params in place, so the cast requires them to be
        // RecyclerView.LayoutParams. Every bind rewrites all three margins, so a recycled view
        // never keeps the other parity's values.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        lp.bottomMargin = dp2Px(5);
        // Even positions get 5 left and 2.5 right, and odd positions the mirror of that. An even
        // item followed by an odd one meet with 2.5 + 2.5 between them and 5 at both outer edges.
        if(position % 2 == 0){
            lp.leftMargin = dp2Px(5);
            lp.rightMargin = dp2Px(2.5f);
        }else {
            lp.leftMargin = dp2Px(2.5f);
            lp.rightMargin = dp2Px(5);
        }
    }


    public static class FashionLiveItemHolder extends RecyclerView.ViewHolder{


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
