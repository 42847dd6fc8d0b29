/*
 * Shows a pull-to-refresh list of topics for one circle. initData reads the circle id from the
 * intent, and it is added to each request to the topic-list URL. Each response body is parsed as a
 * JSON array of topic-with-circle records. The adapter binds each record into a row with a cover
 * image, a title or tag, read and favour counts, and an optional circle header. Tapping a row
 * opens the topic, and tapping the circle header opens that circle.
 */
package com.galrafen.beauty.controller.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.viewholder.ViewHolder_topic;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.TopicWithCircle;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewActivity;
import com.galrafen.beauty.loader.network.RequestUrl_collection;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.xutils.http.RequestParams;
import com.galrafen.beauty.component.image.Util_fresco;

public class MoreTopicActivity extends PullRefreshRecyclerViewActivity<TopicWithCircle> {

    /**
     * Serves both as the intent extra name and as the query parameter name sent with each request.
     */
    public static final String EXTRA_CIRCLE_ID = "cir_id";
    private String circleId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        circleId = getIntent().getStringExtra(EXTRA_CIRCLE_ID);
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_collection.URL_getTopicList;
    }

    @Override
    protected RequestParams setRequestParams() {
        // Starts from the base class's parameters and adds the circle id under the key cir_id.
        // circleId is whatever initData read, or null if the extra was absent.
        RequestParams params = super.setRequestParams();
        params.addQueryStringParameter(EXTRA_CIRCLE_ID, circleId);
        return params;
    }

    @Override
    protected void setViews() {
        super.setViews();
        tvTitle.setText("专题");

        // The same gray4 is used for the load-more footer, the refresh layout and the 15dp
        // vertical dividers between rows.
        int bgColor = getResources().getColor(R.color.gray4);
        getLoadMoreContainer().setBackgroundColor(bgColor);
        getPtrFrameLayout().setBackgroundColor(bgColor);

        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, Util_device.dp2px(getActivity(), 15),
                MyApplication.mInstance.getResources().getColor(R.color.gray4));
        getRecyclerView().addItemDecoration(decoration);
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        return new BaseRecyclerAdapter<TopicWithCircle>(getActivity()) {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                View v = Util_view.inflate(getActivity(), R.layout.item_topic, viewGroup);
                ViewHolder_topic viewHolder = new ViewHolder_topic(v);
                v.setTag(viewHolder);
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                TopicWithCircle topicWithCircle = getDataList().get(position);
                final TopicInfo topic = topicWithCircle.topic_info;
                final Circle circle = topicWithCircle.circle_info;
                ViewHolder_topic viewHolder_topic = (ViewHolder_topic) holder;
                if (topic != null) {
                    // The image is requested at full screen width and 240dp tall.
                    Util_fresco.setDraweeImage(viewHolder_topic.img_topic, topic.imgurl, MyApplication.mScreenWidthPx, dp2Px(240));
                    // For daily-see topics (is_daily_see equal to "1") the title is set but
                    // hidden, and the tag switcher shows child 1. Any other value, including null,
                    // shows the title and child 0.
                    if ("1".equals(topic.is_daily_see)){
                        viewHolder_topic.tv_title.setVisibility(View.INVISIBLE);
                        viewHolder_topic.tv_title.setText(topic.name);
                        viewHolder_topic.vs_tag.setDisplayedChild(1);
                    } else {
                        viewHolder_topic.tv_title.setVisibility(View.VISIBLE);
                        viewHolder_topic.tv_title.setText(topic.name);
                        viewHolder_topic.vs_tag.setDisplayedChild(0);
                    }
                    viewHolder_topic.tv_read_count.setText(Util_str.optString(topic.readcount,"0"));
                    viewHolder_topic.tv_fav_count.setText(Util_str.optString(topic.favour_count, "0"));
                } else {
                    // Rows are recycled, so a record without topic data must clear the image,
                    // texts and tag left by the previous binding.
                    Util_fresco.clearDraweeImage(viewHolder_topic.img_topic);
                    viewHolder_topic.vs_tag.setDisplayedChild(0);
                    viewHolder_topic.tv_title.setVisibility(View.INVISIBLE);
                    viewHolder_topic.tv_read_count.setText("");
                    viewHolder_topic.tv_fav_count.setText("");
                }
                // The circle header is bound only when circle data exists and the header view is
                // already visible. This code never changes its visibility.
                if (circle != null && viewHolder_topic.info_circle.getVisibility()==View.VISIBLE) {
                    viewHolder_topic.circle_relative_title.setText(circle.getCir_name());
                    Util_fresco.setDraweeImage(viewHolder_topic.circle_relative_img, circle.getCir_logo());
                    viewHolder_topic.info_circle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(),"0",1, 0, "","","");
                        }
                    });
                } else {
                    // Replaces any listener a recycled row kept from an earlier bind, so tapping
                    // the header does nothing here.
                    viewHolder_topic.info_circle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the topic captured for this position and the fixed value 4.
                        Util_skipPage.toTopicDetailActivity(getActivity(), topic, 4);
                    }
                });
            }
        };
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected List<TopicWithCircle> parseResponse(String content) {
        // fastjson maps the response body, expected to be a JSON array, straight into the list
        // handed to the base class.
        return JSONArray.parseArray(content, TopicWithCircle.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_title;
    }

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        // The pull-to-refresh container is looked up by id in the layout that getLayoutId
        // supplies.
        return (PtrFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left and right title buttons both close the screen.
            case R.id.titlebar_left:
            case R.id.title_btn_right:
                finish();
                break;
        }
    }
}
