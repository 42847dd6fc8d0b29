/*
 * RecyclerView adapter for circle search results. Each row shows the logo, the follower text and
 * the name, and the first match of the search text in the name is colored orange. A tap opens the
 * circle detail page. It passes the source value from the optional CircleDlogger, or 0 when none
 * is set, plus 7 or 8 depending on whether a search text exists. The divider under the last row is
 * hidden.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.sdk.callback.BaseDlogger;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

/**
 * 搜索圈子
 * 
 */
public class SearchCircleAdapter extends BaseRecyclerAdapter<Circle> {

	public interface CircleDlogger extends BaseDlogger{}
	
	private CircleDlogger circleDlogger;
	public void setCircleDlogger(CircleDlogger circleDlogger) {
		this.circleDlogger = circleDlogger;
	}
	
	/**
	 * Set once in the constructor. A null or empty value turns off highlighting and makes a click
	 * pass 7 instead of 8.
	 */
	private String matchText;
	public SearchCircleAdapter(Activity activity, String matchText) {
		super(activity);
		this.matchText = matchText;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder_list(Util_view.inflate(parent.getContext(), R.layout.item_search_circle, parent));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		// The base class binds first, then the row-specific binding runs.
		super.onBindViewHolder(viewholder, position);
		onBindViewHolder_list((ViewHolder_list) viewholder, position);
	}
	
	private void onBindViewHolder_list(ViewHolder_list viewholder, int position) {
		final Circle data = (Circle) getDataList().get(position);
		
		Util_view.setDraweeImage(viewholder.img, data.getCir_logo());
		viewholder.tv_fans.setText(data.cir_follow);
		
		// Util_str.optString is called with "" as its fallback argument, and indexOf below then
		// works on that string.
		String name = Util_str.optString(data.getCir_name(), "");
		if(TextUtils.isEmpty(matchText)){
			viewholder.tv_name.setText(name);
		}else{
			// Java indexOf is case-sensitive and finds only the first match. Name "Red Lip Red"
			// with text "Red" colors characters 0 to 3 and leaves the second "Red" plain.
			int start = name.indexOf(matchText);
			if(start < 0){
				// 名称中没有匹配文字时不高亮
				viewholder.tv_name.setText(name);
			}else{
				// The end index is exclusive, so start plus the match length covers exactly the
				// matched characters.
				int end = start+matchText.length();
				viewholder.tv_name.setText(Util_Spannable.setTextForeground(name, start, end, getActivity().getResources().getColor(R.color.orange)));
			}
		}
		
		
		viewholder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The logger and matchText are read when the tap happens, so a logger set after
				// binding is still used.
				Util_skipPage.toDetailCircle(v.getContext(), data.getCir_id(), "0", 
						circleDlogger!=null? circleDlogger.getFrom():0, 
								TextUtils.isEmpty(matchText)?7:8, "", "", "");
			}
		});
		
		//最后一个分隔条隐藏
		viewholder.divider.setVisibility(position==getItemCount()-1? View.GONE:View.VISIBLE);
	}

	/**
	 * Finds the row's logo, name, follower and divider views once for each holder created.
	 */
	private class ViewHolder_list extends RecyclerView.ViewHolder {
		private SimpleDraweeView img;
		private TextView tv_name, tv_fans;
		private View divider;
		public ViewHolder_list(View itemView) {
			super(itemView);
			img = (SimpleDraweeView) itemView.findViewById(R.id.img);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_fans = (TextView) itemView.findViewById(R.id.tv_fans);
			divider = itemView.findViewById(R.id.divider);
		}
	}

}
