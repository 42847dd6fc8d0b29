/*
 * Binds TopicInfo items into compact item_search_topic rows showing image, name and description.
 * Tapping a row opens the topic detail with the value 0. SmallTopicHolder looks up its three views
 * once when it is created, so each bind only sets content.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.util.Util_view;

public class TopicListSmallAdapter extends BaseRecyclerAdapter<TopicInfo> {

    public TopicListSmallAdapter(Activity activity) {
        super(activity);
    }
    private boolean showFav = false;
    private String favEventAction = "";
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmallTopicHolder(Util_view.inflate(getActivity(), R.layout.item_search_topic, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final TopicInfo topicInfo = getDataList().get(position);
        SmallTopicHolder smallTopicHolder = (SmallTopicHolder) viewHolder;
        // Image, name and description are all set on every bind, so a recycled row keeps nothing
        // from its previous item.
        Util_fresco.setDraweeImage(smallTopicHolder.img, topicInfo.imgurl);
        smallTopicHolder.tv_name.setText(topicInfo.name);

        smallTopicHolder.tv_desc.setText(topicInfo.desc);

        smallTopicHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the adapter's activity as the context, not the clicked view's context as
                // TopicListAdapter does.
                Controller_skipPage.toTopicDetailActivity(getActivity(), topicInfo, 0);
            }
        });
    }


    /**
     * Declared static, so a holder keeps no reference to the adapter that created it.
     */
    public static class SmallTopicHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView img;
        public TextView tv_name;
        public TextView tv_desc;
        public SmallTopicHolder(View itemView) {
            super(itemView);
            // The casts rely on item_search_topic declaring these ids with these view types.
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
