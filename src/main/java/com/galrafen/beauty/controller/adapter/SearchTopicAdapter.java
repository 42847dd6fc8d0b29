/*
 * RecyclerView adapter for topic search results. Each row shows the topic image, description and
 * name, and the first match of the search text in the name is colored orange. A tap first reports
 * a topic flow through SeeDLog, only when a TopicDlogger is set, and then opens the topic detail
 * page. The divider under the last row is hidden.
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
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.sdk.callback.BaseDlogger;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

/**
 * 搜索话题
 * 
 */
public class SearchTopicAdapter extends BaseRecyclerAdapter<TopicInfo> {

	public interface TopicDlogger extends BaseDlogger{}
	
	private TopicDlogger topicDlogger;
	public void setTopicDlogger(TopicDlogger topicDlogger) {
		this.topicDlogger = topicDlogger;
	}
	
	/**
	 * Set once in the constructor. A null or empty value shows names without any highlight.
	 */
	private String matchText;
	public SearchTopicAdapter(Activity activity, String matchText) {
		super(activity);
		this.matchText = matchText;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder_list(Util_view.inflate(parent.getContext(), R.layout.item_searchtopic, parent));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		// The base class binds first, then the row's own views are filled.
		super.onBindViewHolder(viewholder, position);
		onBindViewHolder_list((ViewHolder_list) viewholder, position);
	}
	
	private void onBindViewHolder_list(ViewHolder_list viewholder, int position) {
		final TopicInfo data = (TopicInfo) getDataList().get(position);
		
		Util_view.setDraweeImage(viewholder.img, data.imgurl);
		viewholder.tv_desc.setText(data.desc);
		
		// Util_str.optString is called with "" as its fallback argument, so the highlight logic
		// works on that string.
		String name = Util_str.optString(data.name, "");
		if(TextUtils.isEmpty(matchText)){
			viewholder.tv_name.setText(name);
		}else{
			// The match is case-sensitive and only its first occurrence is colored. Name "Spring
			// Glow" with text "Glow" gives start 7 and end 11.
			int start = name.indexOf(matchText);
			if(start < 0){
				// 名称中没有匹配文字时不高亮
				viewholder.tv_name.setText(name);
			}else{
				int end = start+matchText.length();
				viewholder.tv_name.setText(Util_Spannable.setTextForeground(name, start, end, getActivity().getResources().getColor(R.color.orange)));
			}
		}
		
		viewholder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Logging happens only when a logger is set. The topic id string is parsed with
				// Util_str.parseInt and sent with the logger's source value.
				if(topicDlogger!=null){
					SeeDLog.getInstance().topicFlow(Util_str.parseInt(data.topic_id),topicDlogger.getFrom());
				}
				
				// Navigation runs whether or not logging happened, and passes the whole TopicInfo.
				Util_skipPage.toTopicDetailActivity(getActivity(), data, 0);
			}
		});
		
		//最后一个分隔条隐藏
		viewholder.divider.setVisibility(position==getItemCount()-1? View.GONE:View.VISIBLE);
	}

	/**
	 * Finds the row's image, name, description and divider views once for each holder created.
	 */
	private class ViewHolder_list extends RecyclerView.ViewHolder {
		private SimpleDraweeView img;
		private TextView tv_name, tv_desc;
		private View divider;
		public ViewHolder_list(View itemView) {
			super(itemView);
			img = (SimpleDraweeView) itemView.findViewById(R.id.img);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
			divider = itemView.findViewById(R.id.divider);
		}
	}

}
