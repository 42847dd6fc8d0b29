/*
 * Shows each Circle as one text tag row, styled by a flag fixed at construction: recommended
 * circles get a gray rounded outline, darker text and an add icon, and circles already added to a
 * request get a delete icon. onCreateViewHolder stores its holder as the view's tag and
 * onBindViewHolder reads it back, so binding needs a view made there.
 */
package com.galrafen.beauty.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;

/**
 * @description 推荐的圈子列表(辅助迷们发布需求分类集合)
 */
public class CirclePushAdapter extends BaseListAdapter<Circle> {

	/**
	 * Only the constructor sets it, so every row of one adapter takes the same branch; the
	 * no-argument constructor leaves it false, which gives delete-icon rows.
	 */
	private boolean isRecommendCircle;// 是否是推荐圈子
	
	public CirclePushAdapter() {

	}
	/**
	 * 
	 * @param isRecommendCircle
	 *            是否是推荐圈子
	 */
	public CirclePushAdapter(boolean isRecommendCircle) {
		this.isRecommendCircle = isRecommendCircle;
	}

	@Override
	protected View onCreateViewHolder(int postion, ViewGroup parent) {
		View convertView = View.inflate(getActivity(),
				R.layout.item_tag_pushcircle, null);
		ViewHolder holder = new ViewHolder();
		holder.item_tag = (TextView) convertView.findViewById(R.id.item_tag);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final Circle tag = getItem(position);
		if (isRecommendCircle) {// 推荐标签，圈子分类
			holder.item_tag.setBackgroundResource(R.drawable.rectangle_oval_stroke_gray_corner12);
			holder.item_tag.setTextColor(getActivity().getResources().getColor(R.color.black7));
			// The icon id goes in the third slot, the right end of the text; the zeros leave the
			// other sides without a drawable.
			holder.item_tag.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_addcircle, 0);
			
		} else {// 发布需求添加圈子分类
			holder.item_tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_delete, 0);
		}
		holder.item_tag.setText(tag.getCir_name());
	}

	static class ViewHolder {
		TextView item_tag;
	}

}
