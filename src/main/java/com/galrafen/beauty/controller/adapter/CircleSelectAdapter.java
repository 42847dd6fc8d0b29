/*
 * Lists circles for picking, with a checkbox on each row whose checked state is read from a
 * name-keyed map supplied by the caller. onBindViewHolder first shifts the checkbox when the
 * adapter is in sort mode, then fills the name and logo, then resets the checkbox and applies its
 * state. The adapter only reads the map, so a change to it shows on the next bind.
 */
package com.galrafen.beauty.controller.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_view;

import java.util.HashMap;

public class CircleSelectAdapter extends BaseListAdapter<Circle> {
	/**
	 * Fixed at construction. When true, every row's checkbox gets a 28dp right margin.
	 */
	private boolean isSort;
	/**
	 * Keyed by circle name, so two circles with the same name share one checked state. The
	 * caller's map object itself is kept.
	 */
	private HashMap<String, Boolean> isSelected;
	
	public CircleSelectAdapter(){
		super();
	}
	
	public CircleSelectAdapter(boolean isSort){
		super();
		this.isSort = isSort;
	}
	
	public void setIsSelected(HashMap<String, Boolean> isSelected){
		this.isSelected = isSelected;
	}
	
	@Override
	protected View onCreateViewHolder(int position, ViewGroup parent) {
		ViewHolder holder = null;
		View convertView = View.inflate(getActivity(), R.layout.item_circle,
				null);
		holder = new ViewHolder();
		holder.iv_badge = (ImageView) convertView
				.findViewById(R.id.user_badge);
		holder.tv_username = (TextView) convertView
				.findViewById(R.id.item_message_username);
		holder.checkBox = (CheckBox) convertView
				.findViewById(R.id.iv_selectState);
		holder.iv_avatar = (SimpleDraweeView) convertView
				.findViewById(R.id.item_message_avatar);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = (ViewHolder) convertView.getTag();
        if(isSort) {
            // Edits the checkbox's existing RelativeLayout params in place and sets them again, so
            // the margin is reapplied to every bound row.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.checkBox.getLayoutParams();
            layoutParams.rightMargin =  Util_device.dp2px(MyApplication.mInstance, 28);
            holder.checkBox.setLayoutParams(layoutParams);
        }
		
		final Circle item = getItem(position);
		holder.tv_username.setText(item.getCir_name());
		if (!TextUtils.isEmpty(item.getCir_logo())) {
			Util_view.setCicleImg(holder.iv_avatar, Uri.parse(item.getCir_logo()), null,  "");
		} else {
			holder.iv_avatar.setImageURI((Uri) null);
		}
		
		holder.checkBox.setVisibility(View.VISIBLE);
		// Reset to unchecked first so a recycled row never keeps another circle's check. A null
		// map, or a name missing from it, leaves the box unchecked.
		holder.checkBox.setChecked(false);
		if(isSelected != null && isSelected.get(item.getCir_name()) != null)
			holder.checkBox.setChecked(isSelected.get(item.getCir_name()));
	}

	public static class ViewHolder {
		SimpleDraweeView iv_avatar;
		ImageView iv_badge;
		TextView tv_username;
		public CheckBox checkBox;
	}

}
