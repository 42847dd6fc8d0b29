/*
 * Binds rows for goods entries. Each row shows the item's image, name, brand and price, a marker
 * that depends on prepare_sku, and an edit button. Tapping the image opens a shareable web page
 * for the item. Tapping edit reports the row's current position to the listener set through
 * setOnEditClickListener. Each row is forced to the full screen width and a height of 95dp when it
 * is bound.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_device;
import com.obdero.util.Util_verify;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.myinterface.OnEditClickListener;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

/**
 * 单品库管理Item的Adapter
 *
 */

public class GoodsDatabaseAdapter extends BaseRecyclerAdapter<Goods> {

    /**
     * Package-visible and may stay null. The edit button checks it when tapped.
     */
    OnEditClickListener onEditClickListener;

    public GoodsDatabaseAdapter(Activity activity) {
        super(activity);
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    /**
     * The holder inflates its own layout without a parent, so it has no layout params from a
     * parent. onBindViewHolder supplies them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MgrItemHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        final MgrItemHolder holder = (MgrItemHolder) viewholder;

        // Every Goods entry must carry an item_info, because all the fields shown come from it.
        final ItemInfo itemInfo = getDataList().get(position).item_info;
        Util_view.setDraweeImage(holder.imgItem, itemInfo.item_imgurl);
        holder.imgItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toWebViewShare(getActivity(), itemInfo.item_name,itemInfo.getItemUrl(),itemInfo.item_name, "一张图片找到全球同款",itemInfo.item_imgurl);
            }
        });
        holder.tvItemName.setText(itemInfo.item_name);
        holder.tvItemBrand.setText(itemInfo.getBrand());

        // Only the exact string "1" shows the marker. Any other value, including null, hides it
        // but keeps its space.
        if ("1".equals(itemInfo.prepare_sku)){
            holder.tvPrepareSku.setVisibility(View.VISIBLE);
        }else {
            holder.tvPrepareSku.setVisibility(View.INVISIBLE);
        }


        // A numeric price gets a ¥ prefix, so "199" is shown as ¥199. A non-numeric value is shown
        // as it is.
        holder.tvItemPrice.setText(Util_verify.isNumeric(itemInfo.price) ?"¥" + itemInfo.price : itemInfo.price);

        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditClickListener != null) {
                    // The position is read with getLayoutPosition at tap time instead of keeping
                    // the position from bind time. The reported index therefore follows inserts,
                    // removals or moves that did not rebind this row.
                    onEditClickListener.onEditClick(viewholder.getLayoutPosition());
                }
            }
        });

        //增加宽度
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(MyApplication.mScreenWidthPx, Util_device.dp2px(MyApplication.mInstance, 95));
        holder.itemView.setLayoutParams(lp);
    }


    /**
     * The Context constructor inflates ceil_mgr_item and passes it to the View constructor, which
     * looks up and keeps the views.
     */
    public class MgrItemHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imgItem;
        public TextView tvItemName;
        public TextView tvItemBrand;
        public TextView tvItemPrice;
        public View btnEdit;
        public TextView tvPrepareSku;//没具体的sku标识

        public MgrItemHolder(Context context) {
            this(View.inflate(context, R.layout.ceil_mgr_item, null));
        }

        public MgrItemHolder(View view) {
            super(view);
            imgItem = (SimpleDraweeView) view.findViewById(R.id.img_item);
            tvItemName = (TextView) view.findViewById(R.id.tv_item_name);
            tvItemBrand= (TextView) view.findViewById(R.id.tv_item_brand);
            tvItemPrice = (TextView) view.findViewById(R.id.tv_item_price);
            btnEdit = view.findViewById(R.id.btn_edit);
            tvPrepareSku = (TextView) view.findViewById(R.id.tv_prepare_sku);
        }
    }
}
