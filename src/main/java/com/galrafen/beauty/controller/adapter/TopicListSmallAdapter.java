/*
 * Shows TopicInfo items as small search-result rows with an image, a name and a description.
 * onCreateViewHolder inflates item_search_topic into SmallTopicHolder, and onBindViewHolder fills
 * those three views and makes the row open the topic detail.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

public class TopicListSmallAdapter extends BaseRecyclerAdapter<TopicInfo> {

    private boolean showFav = false;

    private String favEventAction = "";

    public TopicListSmallAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses SmallTopicHolder, which onBindViewHolder casts back.
        return new SmallTopicHolder(Util_view.inflate(getActivity(), R.layout.item_search_topic, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        final TopicInfo topicInfo = getDataList().get(position);

        final SmallTopicHolder holder = (SmallTopicHolder) viewHolder;
        Util_view.setDraweeImage(holder.img, topicInfo.imgurl);
        holder.tv_name.setText(topicInfo.name);
        holder.tv_desc.setText(topicInfo.desc);

        // Each bind replaces the recycled view's listener with one for this position's topic.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the topic detail with 0 as the third argument, where TopicListAdapter
                // passes 1.
                Util_skipPage.toTopicDetailActivity(getActivity(), topicInfo, 0);
            }
        });
    }

    /**
     * Looks up the image, name and description views once for each row view.
     */
    public static class SmallTopicHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView img;
        public TextView tv_name;
        public TextView tv_desc;

        public SmallTopicHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
