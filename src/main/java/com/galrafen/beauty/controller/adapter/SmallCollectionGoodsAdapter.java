/*
 * RecyclerView adapter listing the products inside a collection. Each bind hides the brand when it
 * is empty and shows the name and main image. It compares the current and original prices to
 * choose between one plain price or a current price next to a struck-through original. The corner
 * tag image goes through a DraweeControlListener set to wrap its width.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.ItemInfoSimple;
import com.galrafen.beauty.myclass.DraweeControlListener;
import com.galrafen.beauty.util.Util_view;

/**
 * 合辑子商品列表
 * 
 */
public class SmallCollectionGoodsAdapter extends BaseRecyclerAdapter<ItemInfoSimple> {

	public SmallCollectionGoodsAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * Holds the image, tag image, brand, name and both price views, found once per created row.
	 */
	public class CollectionProductHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView iv, iv_flag;
		public TextView t_brand, t_name, t_price_now, t_price_old;

		public CollectionProductHolder(View itemView) {
			super(itemView);
			iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
			iv_flag = (SimpleDraweeView) itemView.findViewById(R.id.iv_flag);

			t_brand = (TextView) itemView.findViewById(R.id.t_brand);
			t_name = (TextView) itemView.findViewById(R.id.t_name);

			t_price_now = (TextView) itemView.findViewById(R.id.t_price_now);
			t_price_old = (TextView) itemView.findViewById(R.id.t_price_old);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CollectionProductHolder(Util_view.inflate(parent.getContext(),
				R.layout.item_smallcompilations_goods, parent));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		super.onBindViewHolder(viewholder, position);

		CollectionProductHolder holder = (CollectionProductHolder) viewholder;

		ItemInfoSimple info = (ItemInfoSimple) getDataList().get(position);
		// 品牌
		if (TextUtils.isEmpty(info.getBrand())) {
			holder.t_brand.setVisibility(View.GONE);
		} else {
			holder.t_brand.setVisibility(View.VISIBLE);
			holder.t_brand.setText(info.getBrand());
		}
		// 商品名
		holder.t_name.setText(info.item_name);

		//商品主图
		Util_view.setDraweeImage(holder.iv, info.item_imgurl);
		
		// 合辑价格:若一样的话仅显示原价；否则显示原价和现价
		float priceNow = Util_str.parseFloat(info.getPrice());
		// Both prices are parsed as floats, and a discount shows only when the current price is
		// strictly lower. Price 79 with ori_price 99 shows ¥79 and a struck-through ¥99. Equal
		// prices take the else branch.
		float priceOld = Util_str.parseFloat(info.ori_price);
		if (priceNow < priceOld) {
			holder.t_price_now.setVisibility(View.VISIBLE);
			holder.t_price_now.setText("¥" + info.getPrice());
			holder.t_price_old.setVisibility(View.VISIBLE);
			holder.t_price_old.setText("¥" + info.ori_price);
			// The strike flag is added to the paint's existing flags with a bitwise OR.
			holder.t_price_old.getPaint().setFlags(holder.t_price_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 划线

		} else {
			holder.t_price_now.setVisibility(View.GONE);
			holder.t_price_old.setVisibility(View.VISIBLE);
			// In this branch the current price, not ori_price, goes into the old-price view. This
			// view is the only price shown.
			holder.t_price_old.setText("¥" + info.getPrice());
			// Resetting the flags to anti-alias only removes any strike-through left from a
			// discounted product that used this holder before.
			holder.t_price_old.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
		}

		//商品角标
		Util_view.setDraweeImage(holder.iv_flag, info.item_tag, 
				new DraweeControlListener(holder.iv_flag, DraweeControlListener.WrapType.WRAP_WIDTH));
	}

}
