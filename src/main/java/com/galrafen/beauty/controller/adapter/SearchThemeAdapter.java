/*
 * RecyclerView adapter for theme search results shown as square 105 dp tiles. getItemViewType
 * gives type 2 and the "more" layout to a WishTheme whose id is "more", and type 1 and an image
 * tile to any other. Only type 1 tiles get an image bound. Every tile gets horizontal spacing.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.util.Util_view;

/**
 * 搜索名人/iii主题
 * 
 */
public class SearchThemeAdapter extends BaseRecyclerAdapter<WishTheme> {

	public SearchThemeAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {

		case 1:// 普通的view
			holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.layout_img, parent)) {
			};
			break;
		case 2:// 更多的view
			holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.layout_item_more, parent)) {
			};
			break;
		// getItemViewType returns only 1 or 2, so this branch is used only for other view types
		// and inflates an empty layout.
		default:
			holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {
			};
			break;
		}
		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		WishTheme wishTheme = (WishTheme) getDataList().get(position);
		// The constant comes first, so a null id compares false and gives type 1.
		if ("more".equals(wishTheme.getT_id())) {
			return 2;

		} else {
			return 1;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		super.onBindViewHolder(viewholder, position);
		// New square params are set on every bind and replace whatever the inflated layout had. At
		// density 3, 105 dp is 315 px.
		int size = dp2Px(105);
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
		viewholder.itemView.setLayoutParams(lp);

		switch (getItemViewType(position)) {
		case 1:
			WishTheme wishTheme = (WishTheme) getDataList().get(position);
			SimpleDraweeView img = (SimpleDraweeView) viewholder.itemView.findViewById(R.id.img);
			Util_view.setDraweeImage(img, wishTheme.getT_imgurl());
			break;

		// The more tile shows its layout as inflated and needs no data.
		case 2:

			break;
		}

		// item间距
		Util_view.setRecyleItemViewHorSpacing(viewholder, getItemCount(), dp2Px(10));
	}
}
