/*
 * Shows the goods of an order as rows with image, name, brand, attribute, price, quantity and a
 * remark area; the constructor flag decides whether that remark can be edited. When it can, each
 * row's EditText carries a TextWatcher, kept in the view's tag, that writes typed text into the
 * bound OrderGoods.comment, so the data list itself holds the remarks. When it cannot, a non-empty
 * remark is shown disabled with a "备注：" prefix, an empty one hides the remark block, and a status
 * string may appear. setGoodsRemark is static and takes its views and flag as arguments, so it
 * uses no adapter state.
 */
package com.galrafen.beauty.ui.adapter.order;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.model.bean.OrderGoods;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.util.Util_view;

public class OrderGoodsAdapter extends BaseRecyclerAdapter<OrderGoods> {

    //是否可以编辑备注信息
    private boolean isCanEditRemark;

    /**
     * The flag is stored once here and no other code in this class assigns it, so every row of one
     * adapter uses the same mode.
     */
    public OrderGoodsAdapter(Activity activity, boolean isShowRemark) {
        super(activity);
        isCanEditRemark = isShowRemark;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new viewHolder(Util_view.inflate(parent.getContext(), R.layout.layout_order_goods, parent));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        viewHolder holder = (viewHolder) viewholder;
        final OrderGoods orderGoods = getDataList().get(position);
        // Holders are recycled, so the watcher from an earlier bind is removed first; otherwise it
        // would stay attached and write this row's text into the previously bound item's comment.
        if (holder.et_remark.getTag() != null) {
            holder.et_remark.removeTextChangedListener((TextWatcher) holder.et_remark.getTag());
        }
        // The watcher captures this position's OrderGoods, so edits land on the item currently
        // shown in the row.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without this check the read-only setText of "备注：" plus the remark would fire the
                // watcher and store the prefixed text back into comment.
                if (isCanEditRemark) {
                    orderGoods.comment = s.toString();
                }
            }
        };
        holder.et_remark.addTextChangedListener(textWatcher);
        // Keeping the watcher in the tag is what lets the next bind of this holder find and remove
        // it.
        holder.et_remark.setTag(textWatcher);
        Util_fresco.setDraweeImage(holder.iv_goods, orderGoods.item_imgurl);
        holder.tv_goodsname.setText(orderGoods.item_name);
        holder.tv_brand.setText(orderGoods.brand);
        holder.tv_goodsAttribute.setText(orderGoods.attr_value);
        holder.tv_price.setText("￥" + orderGoods.getPrice());
        // For example a buy count of 3 shows as "x 3".
        holder.tv_buyNum.setText("x " + orderGoods.getBuyNum());
        // Status text is shown only in read-only mode and only when non-empty; otherwise it is cleared.
        if (!isCanEditRemark && !TextUtils.isEmpty(orderGoods.status_str)) {
            holder.tv_goods_status.setText(orderGoods.status_str);
        } else {
            holder.tv_goods_status.setText("");
        }
        Util_view.setInputFilter(holder.et_remark, 120);
        // This runs after the watcher is attached, so in editable mode the setText inside it fires
        // the watcher and writes the same remark back into this item.
        setGoodsRemark(holder.et_remark, holder.rLayout_remarkInfo, holder.tv_remark, orderGoods.getComment(), isCanEditRemark);
    }

    /**
     * 设置单个商品的备注信息
     *
     * @param et_remark
     * @param rLayout_remarkInfo
     * @param tv_remark
     * @param remark
     * @param isCanEditRemark
     */
    public static void setGoodsRemark(EditText et_remark, RelativeLayout rLayout_remarkInfo, TextView tv_remark, String remark, boolean isCanEditRemark) {
        // Editable mode always shows the block as an enabled single-line field holding the raw
        // remark, even when it is empty.
        if (isCanEditRemark) {
            rLayout_remarkInfo.setVisibility(View.VISIBLE);
            et_remark.setSingleLine();
            et_remark.setEnabled(true);
            et_remark.setText(remark);

        } else {
            // TextUtils.isEmpty treats both null and "" as empty, so either hides the whole remark
            // block.
            if (TextUtils.isEmpty(remark)) {
                rLayout_remarkInfo.setVisibility(View.GONE);
            } else {
                rLayout_remarkInfo.setVisibility(View.VISIBLE);
                // The separate value TextView is hidden and the prefixed remark is shown in the
                // disabled, multi-line EditText instead.
                tv_remark.setVisibility(View.GONE);
                et_remark.setSingleLine(false);
                et_remark.setEnabled(false);
                et_remark.setText("备注：" + remark);
            }
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values and does not
     * search the layout again.
     */
    private class viewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView iv_goods;
        private TextView tv_remark;
        private EditText et_remark;
        private RelativeLayout rLayout_remarkInfo;
        private TextView tv_goodsname, tv_brand;
        private TextView tv_goodsAttribute, tv_price, tv_buyNum, tv_goods_status;

        public viewHolder(View itemView) {
            super(itemView);
            iv_goods = (SimpleDraweeView) itemView.findViewById(R.id.goods_img);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark_value);
            et_remark = (EditText) itemView.findViewById(R.id.et_remark);
            rLayout_remarkInfo = (RelativeLayout) itemView.findViewById(R.id.remarkInfo);
            tv_goodsname = (TextView) itemView.findViewById(R.id.goods_name);
            tv_brand = (TextView) itemView.findViewById(R.id.goods_brand);
            tv_goodsAttribute = (TextView) itemView.findViewById(R.id.goods_attibute);
            tv_price = (TextView) itemView.findViewById(R.id.goods_price);
            tv_buyNum = (TextView) itemView.findViewById(R.id.buynum);
            tv_goods_status = (TextView) itemView.findViewById(R.id.goods_status);
        }
    }
}
