/*
 * List adapter that shows each WishTheme as a tag cell with an icon and its name, using a holder
 * kept as the view tag.
 */
package com.galrafen.beauty.controller.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.WishTheme;

import java.util.List;

/**
 * 愿望单主题
 */
public class RecommendTopAdapter extends BaseListAdapter<WishTheme> {
	
	public static class ViewHolder{
		ImageView iv;
		TextView tv;
	}
	

	public RecommendTopAdapter(List<WishTheme> list) {
		super(list);
	}

	public RecommendTopAdapter() {
		super();
	}

	

	@Override
	protected View onCreateViewHolder(int i, ViewGroup viewGroup) {
		View view = View.inflate(getActivity(), R.layout.layout_circletag, null);
		ViewHolder holder = new ViewHolder();
		holder.iv = (ImageView)view.findViewById(R.id.img);
		holder.tv = (TextView)view.findViewById(R.id.tag_text);
		
		// The tag lets onBindViewHolder reach the icon and the text without searching the view
		// again.
		view.setTag(holder);
		return view;
	}

	@Override
	protected void onBindViewHolder(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = (ViewHolder)view.getTag();
		WishTheme wishTheme = getItem(i);
		// A bullet and a space come before the name, so "Lip" shows as "• Lip".
		holder.tv.setText("• "+wishTheme.getCir_name());
		if (!TextUtils.isEmpty(wishTheme.getT_imgurl())) {
			holder.iv.setImageURI(Uri.parse(wishTheme.getT_imgurl()));
		} else {
			holder.iv.setImageURI(null);
		}
	}
}
