/*
 * Shows hot-search entries in a RecyclerView, each row with an image and a text, plus a rank badge
 * on the first three rows only. Each row's item comes from the base adapter's data list at its
 * position. Tapping a row whose open link is non-empty passes that link first to
 * Util_Dlog.commonJumpDlog with the Find_Hot source constant, then to Util_myApp.skipByUrl.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.HotSearch;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.Util_Dlog;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class HotSearchItemAdapter extends BaseRecyclerAdapter<HotSearch> {

    private SeeDLog seeDLog = SeeDLog.getInstance();

    public HotSearchItemAdapter(Activity activity) {
        super(activity);
    }

    public HotSearchItemAdapter(Activity activity, List<HotSearch> dataList) {
        super(activity, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotSearchItemHolder(Util_view.inflate(getActivity(), R.layout.ceil_item_hot_search, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final HotSearchItemHolder holder = (HotSearchItemHolder) viewHolder;
        final HotSearch hotSearch = getDataList().get(position);


        // The badge depends only on position, not on the item: positions 0, 1 and 2 get
        // icon_lab_tran1, 2 and 3, and every later row hides it. Holders are recycled, so the GONE
        // branch is needed or a badge from a top row would stay on a reused lower row.
        if (position == 0) {
            holder.iv_label.setVisibility(View.VISIBLE);
            holder.iv_label.setImageResource(R.drawable.icon_lab_tran1);
        } else if (position == 1) {
            holder.iv_label.setVisibility(View.VISIBLE);
            holder.iv_label.setImageResource(R.drawable.icon_lab_tran2);
        } else if (position == 2) {
            holder.iv_label.setVisibility(View.VISIBLE);
            holder.iv_label.setImageResource(R.drawable.icon_lab_tran3);
        } else {
            holder.iv_label.setVisibility(View.GONE);
        }

        Util_view.setDraweeImage(holder.img, hotSearch.hot_imgurl);
        holder.tv_name.setText(Util_str.optString(hotSearch.hot_text));


        // A fresh listener is set on every bind so the click acts on the item now bound, which the
        // anonymous class captures through the final local.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Rows with an empty or null open link do nothing when tapped. The log call always
                // runs before navigation.
                if (!TextUtils.isEmpty(hotSearch.open)) {
                    Util_Dlog.commonJumpDlog(EventDLog.Event_From_Universal.Event_From_Universal_Find_Hot, hotSearch.open);
                    Util_myApp.skipByUrl(getActivity(), hotSearch.open);
                }
            }
        });


        // The shared spacing helper gets the total item count and a 5 dp gap for this holder.
        Util_view.setRecyleItemViewHorSpacing(holder, getItemCount(), dp2Px(5));
    }

    /**
     * Looks up the three child views by id once, so each bind does not search the view tree again.
     */
    public static class HotSearchItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img;
        ImageView iv_label;
        TextView tv_name;

        public HotSearchItemHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            iv_label = (ImageView) itemView.findViewById(R.id.iv_label);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
