/*
 * Shows hot search entries as horizontally spaced cards, each with an image and a name, and a rank
 * badge on the first three. Tapping a card that has an open link records a custom flow event and a
 * jump log, then navigates by that link. Cards with an empty link ignore taps.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.HotSearch;
import com.galrafen.beauty.util.Util_Dlog;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class HotSearchItemAdapter extends BaseRecyclerAdapter<HotSearch> {

    private SeeDLog seeDLog;

    public HotSearchItemAdapter(Activity activity){
        super(activity);
        seeDLog=SeeDLog.getInstance();
    }

    public HotSearchItemAdapter(Activity activity, List<HotSearch> dataList){
        super(activity, dataList);
        seeDLog=SeeDLog.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem= Util_view.inflate(getActivity(), R.layout.ceil_item_hot_search,parent);
        return new HotSearchItemHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        HotSearchItemHolder holder=(HotSearchItemHolder)viewHolder;
        final HotSearch hotSearch=getDataList().get(position);
        // Positions 0, 1 and 2 get badges 1, 2 and 3; every other position sets GONE, which also
        // clears a badge left on a reused holder.
        if(position==0){
            holder.iv_label.setVisibility(View.VISIBLE);
            holder.iv_label.setImageResource(R.drawable.icon_lab_tran1);
        }else if(position==1){
            holder.iv_label.setVisibility(View.VISIBLE);
            holder.iv_label.setImageResource(R.drawable.icon_lab_tran2);
        }else if(position==2){
            holder.iv_label.setVisibility(View.VISIBLE);
            holder.iv_label.setImageResource(R.drawable.icon_lab_tran3);
        }else {
            holder.iv_label.setVisibility(View.GONE);
        }
        Util_fresco.setDraweeImage(holder.img,hotSearch.hot_imgurl);
        holder.tv_name.setText(Util_str.optString(hotSearch.hot_text));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null open link means the entry has no target, so the tap does
                // nothing and logs nothing.
                if(!TextUtils.isEmpty(hotSearch.open)){
                    //点击item
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Find_BI_Banner);
                    // The jump log is tagged with the hot section of the find page and the link
                    // being opened.
                    Util_Dlog.commonJumpDlog(EventDLog.Event_From_Universal.Event_From_Universal_Find_Hot,hotSearch.open);
                    Util_myApp.skipByUrl(getActivity(),hotSearch.open);
                }
            }
        });
        // The spacing is computed from the current item count, so it is applied again on every
        // bind with a 5 dp gap.
        Util_view.setRecyleItemViewHorSpacing(holder,getItemCount(),dp2Px(5));
    }


    /**
     * Static holder whose child views are looked up once per inflated card.
     */
    public static class HotSearchItemHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView img;
        ImageView iv_label;
        TextView tv_name;
        public HotSearchItemHolder(View itemView) {
            super(itemView);
            img=(SimpleDraweeView)itemView.findViewById(R.id.img);
            iv_label=(ImageView)itemView.findViewById(R.id.iv_label);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
        }
    }


}
