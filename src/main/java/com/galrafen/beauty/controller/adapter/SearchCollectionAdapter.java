/*
 * RecyclerView adapter for collection search results, laid out as cells two across. It reuses
 * CollectionAdapter.RelateCollectionHolder, shows each collection's image and name, and opens the
 * collection detail page on tap. Each bind clears the item padding, applies horizontal spacing
 * between cells, and sets a fixed size.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.sdk.callback.BaseDlogger;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

/**
 * 搜索合辑
 * 
 */
public class SearchCollectionAdapter extends BaseRecyclerAdapter<Collection_info> {

	public interface CollectionDlogger extends BaseDlogger{}
	
	private CollectionDlogger collectionDlogger;
	public void setCollectionDlogger(CollectionDlogger collectionDlogger) {
		this.collectionDlogger = collectionDlogger;
	}
	
	private String matchText;

	public SearchCollectionAdapter(Activity activity, String matchText) {
		super(activity);
		this.matchText = matchText;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated against the parent, so the holder gets the parent's layout params. The width
		// and height are overwritten on bind.
		return new CollectionAdapter.RelateCollectionHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection_relate, parent));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		super.onBindViewHolder(viewholder, position);
		CollectionAdapter.RelateCollectionHolder holder = (CollectionAdapter.RelateCollectionHolder) viewholder;
		final Collection_info collection = (Collection_info) getDataList().get(position);
		Util_view.setDraweeImage(holder.img, collection.imgurl);
		holder.tv_name.setText(collection.name);
		
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The source value is 0 when no CollectionDlogger has been set.
				Util_skipPage.toCollectionDetail(
						getActivity(), collection, "0", collectionDlogger==null? 0: collectionDlogger.getFrom());
			}
		});
		
		// Padding is cleared first, so the gap between cells comes only from the spacing helper
		// below.
		holder.itemView.setPadding(0, 0, 0, 0);

		// --- 设置空心格子间距 ---
		Util_view.setRecyleItemViewHorSpacing(holder, getItemCount(), dp2Px(10));

		// --- 设置宽高 ---
		// (屏幕宽度-两边间距-item间距)/2
		ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		// With a 1080 px screen at density 3, dp2Px(30) is 90, so each cell is (1080 - 90) / 2 =
		// 495 px wide.
		lp.width = (MyApplication.mScreenWidthPx - dp2Px(30)) / 2;// 取两个的平均值
		// The height is fixed at 100 dp whatever the content.
		lp.height = dp2Px(100);
	}

}
