/*
 * Shows goods as full-width rows, one per Goods entry, each with image, name, brand, price, a
 * stock tag and an edit button. onCreateViewHolder builds a fresh MgrItemHolder and
 * onBindViewHolder fills it from the entry's item_info. Tapping the image opens a share web page
 * for the item's buy link. Tapping edit reports the row's position to the listener given to
 * setOnEditClickListener, which is read at click time.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_device;
import com.obdero.util.Util_verify;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.myinterface.OnEditClickListener;

public class GoodsDatabaseAdapter extends BaseRecyclerAdapter<Goods>{

    /**
     * May be null or replaced at any time; while null, edit taps do nothing.
     */
    OnEditClickListener onEditClickListener;

    public GoodsDatabaseAdapter(Activity activity) {
        super(activity);
    }


    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MgrItemHolder(parent.getContext());
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        MgrItemHolder holder = (MgrItemHolder) viewholder;
        // Every entry must carry item_info, since its fields are read below with no null check.
        final ItemInfo itemInfo = getDataList().get(position).item_info;

        //img
        Util_fresco.setDraweeImage(holder.imgItem,itemInfo.item_imgurl);
        holder.imgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toWebViewShare( getActivity(), itemInfo.item_name,
                        itemInfo.getbuyUrl(), itemInfo.item_name,
                        MyApplication.mInstance.getResources().getString(R.string.share_content),
                        itemInfo.item_imgurl);
            }
        });

        //item_name
        holder.tvItemName.setText(itemInfo.item_name);
        //item_brand
        holder.tvItemBrand.setText(itemInfo.getBrand_name());

        // Only the exact string "1" shows the tag; null or any other value hides it, and INVISIBLE
        // keeps its space so the row does not shift.
        if("1".equals(itemInfo.prepare_sku)){
            holder.tvPrepareSku.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrepareSku.setVisibility(View.INVISIBLE);
        }

        // A numeric price gets a "¥" prefix, e.g. "99" shows as "¥99", while non-numeric text is
        // shown as it is.
        boolean isPrice =  Util_verify.isNumeric(itemInfo.item_price);

        holder.tvItemPrice.setText(isPrice? "¥"+itemInfo.item_price : itemInfo.item_price);

        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEditClickListener != null){
                    // Takes the holder's layout position at click time rather than the bound
                    // position, so the index is still right if rows moved after binding.
                    onEditClickListener.onEditClick(viewholder.getLayoutPosition());
                }
            }
        });


        // Every row is set to the full screen width and 95 dp tall, replacing the params the
        // inflated view had.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(MyApplication.mScreenWidthPx,Util_device.dp2px(MyApplication.mInstance, 95));
        holder.itemView.setLayoutParams(lp);
    }


    public  class MgrItemHolder extends RecyclerView.ViewHolder{

        public SimpleDraweeView imgItem;
        public TextView tvItemName;
        public TextView tvItemBrand;
        public TextView tvItemPrice;
        public View btnEdit;
        public TextView tvPrepareSku;
        public MgrItemHolder(Context context) {
            // Inflates with a null parent, so the layout root's size attributes are not applied;
            // onBindViewHolder sets the size instead.
            this(View.inflate(context, R.layout.ceil_mgr_item, null));


        }

        public MgrItemHolder(View itemView) {
            super(itemView);
            this.imgItem = (SimpleDraweeView) itemView.findViewById(R.id.img_item);
            this.tvItemName = (TextView) itemView.findViewById(R.id.tv_item_name);
            this.tvItemBrand = (TextView) itemView.findViewById(R.id.tv_item_brand);
            this.tvItemPrice = (TextView) itemView.findViewById(R.id.tv_item_price);
            this.btnEdit = itemView.findViewById(R.id.btn_edit);
            this.tvPrepareSku = (TextView) itemView.findViewById(R.id.tv_prepare_sku);
        }

    }


}
