/*
 * Shows circles as single tags, and one flag fixed at construction decides their look. Recommended
 * circles get a gray rounded outline, dark text and an add icon; other circles get only a delete
 * icon. Each row caches its one TextView in a ViewHolder.
 */
package com.galrafen.beauty.controller.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;

/**
 * 推送圈子列表适配器
 * 
 */
public class CirclePushAdapter extends BaseListAdapter<Circle> {
		/**
		 * Set only by the constructor, so every row of one adapter takes the same styling branch.
		 * The no-argument constructor leaves it false.
		 */
		private boolean isRecommendCircle;
		public CirclePushAdapter() {
			super();
		}

	public CirclePushAdapter(boolean isRecommendCircle) {
		super();
		this.isRecommendCircle = isRecommendCircle;
	}

	@Override
		protected View onCreateViewHolder(int position, ViewGroup parent) {
			ViewHolder holder = null;
			View convertView = View.inflate(getActivity(), R.layout.item_tag_pushcircle, null);
			holder = new ViewHolder();
			holder.item_tag = (TextView) convertView.findViewById(R.id.item_tag);
			convertView.setTag(holder);
			return convertView;
		}

		@Override
		protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			Circle circle = getItem(position);

			if (isRecommendCircle) {
				holder.item_tag.setBackgroundResource(R.drawable.rectangle_oval_stroke_gray_corner12);
				holder.item_tag.setTextColor(getActivity().getResources().getColor(R.color.black7));
				holder.item_tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_addcircle, 0);
			} else {
				// This branch never sets the background or text color. That holds up because the
				// flag cannot change after construction, so a recycled row never carries the other
				// branch's styling.
				holder.item_tag.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_delete, 0);

			}

			holder.item_tag.setText(circle.getCir_name());
		}

		static class ViewHolder {
			TextView item_tag;
		}

	}
