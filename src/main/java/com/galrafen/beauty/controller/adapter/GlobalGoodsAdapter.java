/*
 * Lists goods categories, each shown as an icon with a name and separated by dividers. One layout
 * and one holder serve every row. Binding only sets the text, the picture and which dividers are
 * visible.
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
import com.galrafen.beauty.model.bean.GlobalGoodsType;
import com.galrafen.beauty.util.Util_view;

public class GlobalGoodsAdapter extends BaseRecyclerAdapter<GlobalGoodsType> {
    public GlobalGoodsAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View v = Util_view.inflate(parent.getContext(), R.layout.item_global_goods, parent);
        return new CollectionProductHolder(v);
    }

    /**
     * The left divider is always hidden and the right one is hidden only on the last item, so
     * dividers appear only between neighbours. With four items, positions 0 to 2 show a right
     * divider and position 3 does not. Visibility is set on every bind because a recycled row
     * keeps the state of its previous item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        CollectionProductHolder holder = (CollectionProductHolder) viewholder;
        GlobalGoodsType globalGoodsType = getDataList().get(position);
        holder.tv_name.setText(globalGoodsType.name);
        Util_view.setDraweeImage(holder.iv, globalGoodsType.icon);
        holder.divider_l.setVisibility(View.INVISIBLE);
        holder.divider_r.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * An inner, non-static class whose fields are public, so onBindViewHolder reads them directly.
     */
    public class CollectionProductHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView iv;
        public TextView tv_name;
        public View divider_l;
        public View divider_r;

        public CollectionProductHolder(View itemView) {
            super(itemView);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            divider_l = itemView.findViewById(R.id.divider_l);
            divider_r = itemView.findViewById(R.id.divider_r);
        }
    }
}
