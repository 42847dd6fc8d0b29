/*
 * Lays out GlobalGoodsType categories as square icon-and-name tiles, each a quarter of the screen
 * width. onCreateViewHolder inflates item_global_goods into a CollectionProductHolder.
 * onBindViewHolder runs the base bind, then fills the name and icon, toggles the dividers and
 * replaces the tile's layout params.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.GlobalGoodsType;
import com.galrafen.beauty.util.Util_view;

public class GlobalGoodsAdapter extends BaseRecyclerAdapter<GlobalGoodsType> {

   public GlobalGoodsAdapter(Activity activity) {
       super(activity);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
       return new CollectionProductHolder(Util_view.inflate(parent.getContext(),R.layout.item_global_goods,parent));
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
       super.onBindViewHolder(viewholder, position);
       CollectionProductHolder holder = (CollectionProductHolder) viewholder;
       GlobalGoodsType globalGoodsType = getDataList().get(position);
       holder.tv_name.setText(globalGoodsType.name);
       Util_fresco.setDraweeImage(holder.iv,globalGoodsType.icon);
       // The left divider is always hidden and the right one is hidden only on the last item, so
       // dividers show only between neighbouring tiles.
       holder.divider_l.setVisibility(View.INVISIBLE);
       holder.divider_r.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
       // Example: a 1080 px wide screen gives 270 x 270 tiles. New GridLayoutManager params are
       // set on every bind, replacing any earlier size.
       int size = MyApplication.mScreenWidthPx / 4;
       RecyclerView.LayoutParams lp = new GridLayoutManager.LayoutParams(size,size);
       holder.itemView.setLayoutParams(lp);
   }

   /**
    * This is a non-static inner class, so each holder keeps a reference to its adapter instance.
    */
   public class CollectionProductHolder extends RecyclerView.ViewHolder{
       public  SimpleDraweeView iv;
       public  TextView tv_name;
       public  View divider_l;
       public  View divider_r;

       public CollectionProductHolder(View itemView) {
           super(itemView);
           iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
           tv_name = (TextView) itemView.findViewById(R.id.tv_name);
           divider_l = itemView.findViewById(R.id.divider_l);
           divider_r = itemView.findViewById(R.id.divider_r);
       }
   }
}
