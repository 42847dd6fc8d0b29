/*
 * Lists topics, each paired with an optional circle, for the cir_id fragment argument, loaded from
 * RequestUrl_collection.URL_getTopicList. setViews paints the list and pull frame the same gray
 * and adds a 15 dp divider between rows. An anonymous BaseRecyclerAdapter inflates item_topic into
 * ViewHolder_topic and binds each TopicWithCircle to it. Tapping a row opens the topic detail
 * through Controller_skipPage, and the right title button finishes the host activity.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.loader.network.RequestUrl_collection;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.TopicWithCircle;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.viewholder.ViewHolder_topic;
import com.galrafen.beauty.util.Util_view;

import java.util.List;
import java.util.Map;

public class MoreTopicFragment extends PullRvFragment<TopicWithCircle> {

	@Override
	protected int getLayoutId() {
		return R.layout.layout_rv_pull_epy_title;
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		super.setViews(parentView, savedInstanceState);

		tvTitle.setText("专题");
		int bgColor = getResources().getColor(R.color.gray4);
		setUniformBgColor(bgColor);
		// The pull frame is painted separately so that the area around the list matches the list
		// background.
		getPtrFrameLayout().setBackgroundColor(bgColor);

		// The divider is vertical, 15 dp converted to pixels for this device, and uses the same
		// gray4 as the background.
		DividerItemDecoration dividerLine = new DividerItemDecoration(getActivity(),
				LinearLayoutManager.VERTICAL, Util_device.dp2px(getActivity(),15),
				MyApplication.mInstance.getResources().getColor(R.color.gray4));
		getRecyclerView().addItemDecoration(dividerLine);

	}

	@Override
	public BaseRecyclerAdapter onCreateAdapter() {

		BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<TopicWithCircle>(getActivity()) {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
				View v = Util_view.inflate(getActivity(),R.layout.item_topic, viewGroup);
				ViewHolder_topic holder = new ViewHolder_topic(v);
				// The holder is also stored as the view's tag, so code that has only the view can
				// get the holder back.
				v.setTag(holder);
				return holder;
			}

			@Override
			public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
				// The base binding runs before this row's own fields are set.
				super.onBindViewHolder(holder, i);
				TopicWithCircle topicWithCircle = getDataList().get(i);
				final TopicInfo topic = topicWithCircle.topic_info;
				final Circle circle = topicWithCircle.circle_info;

				ViewHolder_topic viewHolder = (ViewHolder_topic) holder;

				if(topic!=null){
					// The image request is sized to the full screen width and a height of 240 dp.
					Util_fresco.setDraweeImage(viewHolder.img_topic, topic.imgurl, MyApplication.mScreenWidthPx,dp2Px(240));
					// When is_daily_see is "1", the title is hidden but still filled in, and tag
					// child 1 is shown. Any other value, including null, shows the title and child
					// 0.
					if("1".equals(topic.is_daily_see)){
						viewHolder.tv_title.setVisibility(View.INVISIBLE);
						viewHolder.tv_title.setText(topic.name);

						viewHolder.vs_tag.setDisplayedChild(1);
					}else{
						viewHolder.tv_title.setVisibility(View.VISIBLE);
						viewHolder.tv_title.setText(topic.name);

						viewHolder.vs_tag.setDisplayedChild(0);
					}
					// Each count falls back to "0" through Util_str.optString.
					viewHolder.tv_read_count.setText(Util_str.optString(topic.readcount,"0"));
					viewHolder.tv_fav_count.setText(Util_str.optString(topic.favour_count,"0"));

				}else{
					// Every field is reset, so a recycled holder shows nothing from the row it
					// showed before.
					viewHolder.tv_title.setVisibility(View.INVISIBLE);
					viewHolder.tv_read_count.setText("");
					viewHolder.tv_fav_count.setText("");
					Util_fresco.clearDraweeImage(viewHolder.img_topic);
					viewHolder.vs_tag.setDisplayedChild(0);
				}

				// Circle details are written only when the row has a circle and info_circle is
				// already visible. Otherwise the holder keeps whatever circle text and logo it
				// had.
				if(circle !=null && viewHolder.info_circle.getVisibility() == View.VISIBLE){
					viewHolder.circle_relative_title.setText(circle.getCir_name());
					Util_fresco.setDraweeImage(viewHolder.circle_relative_img, circle.getCir_logo());
					viewHolder.info_circle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					});
				}else{
					viewHolder.info_circle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
						}
					});
				}



				// topic is captured as final, so each click uses this row's topic. It can be null
				// when the row has no topic_info.
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Controller_skipPage.toTopicDetailActivity(getActivity(),topic,4);
					}
				});
			}
		};
		return adapter;
	}

	@Override
	public void onClick(View v) {
		// The base click handling runs before the right title button is checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_right:
			getActivity().finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected PullRvDataLoader onCreateDataLoader() {
		return new PullRvDataLoader(){
			@Override
			protected String getUri(int p) {
				return RequestUrl_collection.URL_getTopicList;
			}

			@Override
			protected Map<String, String> getRequestParams(int p) {
				Map<String, String> map = super.getRequestParams(p);
				// The circle id comes from the fragment arguments through getArgString and is sent
				// with every page request.
				map.put("cir_id",getArgString("cir_id"));
				return map;
			}
		};
	}


	@Override
	protected PullRvReqCallback<TopicWithCircle> getReqCallback() {
		return new PullRvReqCallback<TopicWithCircle>(getActivity()) {
			@Override
			public List<TopicWithCircle> parse(Resp resp) {
				return JSON.parseArray(resp.data,TopicWithCircle.class);
			}
		};
	}



}
