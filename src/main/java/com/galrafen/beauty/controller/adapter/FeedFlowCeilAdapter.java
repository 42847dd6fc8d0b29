/*
 * Binds a list of feed entries into fixed-size square cells and picks one of four cell kinds from
 * each entry's recommend_type string. getItemViewType turns that string into a ViewType constant,
 * and onCreateViewHolder inflates the layout for it. onBindViewHolder sizes the cell through
 * setParams, then hands it to bindWish, bindCollection or bindTopic, each of which loads a picture
 * and opens a detail page on tap. The cell size lives in a static field, so it is computed once
 * and shared by every instance.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.Feed2;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class FeedFlowCeilAdapter extends BaseRecyclerAdapter<Feed2> {
    public FeedFlowCeilAdapter(Activity activity) {
        super(activity);
    }

    public FeedFlowCeilAdapter(Activity activity, List dataList) {
        super(activity, dataList);
    }

    /**
     * Collection and topic cells share one holder class and layout, and only the bind step tells
     * them apart. Any other type, including -1, gets the empty layout, and that cell is never
     * filled.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case ViewType.WISH:
                holder = new BaseHolder(Util_view.inflate(getActivity(), R.layout.layout_img, parent));
                break;
            case ViewType.COLLECTION:
                holder = new CollectionHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection, parent));
                break;
            case ViewType.TOPIC:
                holder = new CollectionHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection, parent));
                break;
            case ViewType.MORE:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.layout_item_more, parent)) {
                };
                break;
            default:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {
                };
                break;
        }
        return holder;
    }

    /**
     * Read when the cell is tapped, not when it is bound, so a listener set later still takes
     * effect. While it is null, taps on the load-more cell do nothing.
     */
    private View.OnClickListener loadMoreClick;

    public void setLoadMoreClick(View.OnClickListener loadMoreClick) {
        this.loadMoreClick = loadMoreClick;
    }

    /**
     * The cell is sized before the type switch, so every kind gets the same square size and edge
     * margins, including the empty and load-more cells. The holder casts below depend on
     * onCreateViewHolder having built the matching holder for the same view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        if (null == viewHolder)
            return;
        final Feed2 feed2 = getItem(position);
        setParams(viewHolder.itemView, position);


        switch (getItemViewType(position)) {
            case ViewType.WISH:
                bindWish((BaseHolder) viewHolder, feed2, position);
                break;
            case ViewType.COLLECTION:
                bindCollection((CollectionHolder) viewHolder, feed2, position);
                break;
            case ViewType.TOPIC:
                bindTopic((CollectionHolder) viewHolder, feed2, position);
                break;
            case ViewType.MORE:
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != loadMoreClick)
                            loadMoreClick.onClick(v);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void bindWish(BaseHolder holder, final Feed2 feed2, int position) {
        Util_view.setDraweeImage(holder.img, feed2.t_imgurl, itemSize, itemSize);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toDetailWish(getActivity(), feed2.t_id,1,4);
            }
        });
    }

    /**
     * Assumes collection_info is set whenever recommend_type is "collection". The click passes the
     * whole collection object to the detail page.
     */
    private void bindCollection(CollectionHolder holder, final Feed2 feed2, int position) {
        final Collection_info collection = feed2.collection_info;
        Util_view.setDraweeImage(holder.img, collection.imgurl, itemSize, itemSize);
        holder.tv_label.setText("合集");
        holder.tv_name.setText(Util_str.optString(collection.name));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toCollectionDetail(getActivity(), collection, "1", 6);
            }
        });
    }

    /**
     * Works like bindCollection but reads topic_info, sets a different fixed label and opens the
     * topic detail page on tap.
     */
    private void bindTopic(CollectionHolder holder, final Feed2 feed2, int position) {
        final TopicInfo topicInfo = feed2.topic_info;
        Util_view.setDraweeImage(holder.img, topicInfo.imgurl, itemSize, itemSize);
        holder.tv_label.setText("专题");
        holder.tv_name.setText(Util_str.optString(topicInfo.name));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toTopicDetailActivity(getActivity(), topicInfo, 6);
            }
        });
    }

    /**
     * Static, so the pixel size worked out from 120dp on the first bind is reused by every later
     * bind and every adapter instance. A value of zero means it has not been computed yet.
     */
    private static int itemSize;

    /**
     * Gives each cell new square layout params and margins that depend on its position. Inner
     * sides get 3.5dp, so neighbouring cells are 7dp apart, the same as the 7dp outer margin on
     * the first and last cells. A one-item list takes the first branch and gets 7dp on the left
     * and 3.5dp on the right.
     */
    private void setParams(View itemView, int pos) {
        if (itemSize <= 0) {
            itemSize = dp2Px(120);
        }
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize, itemSize);

        if (pos == 0) {
            params.leftMargin = dp2Px(7f);
            params.rightMargin = dp2Px(3.5f);
        } else if (pos == getItemCount() - 1) {
            params.leftMargin = dp2Px(3.5f);
            params.rightMargin = dp2Px(7f);
        } else {
            params.leftMargin = dp2Px(3.5f);
            params.rightMargin = dp2Px(3.5f);
        }
        itemView.setLayoutParams(params);

    }

    public static class BaseHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView img;

        public BaseHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
        }
    }

    public static class CollectionHolder extends BaseHolder {
        TextView tv_name;
        TextView tv_label;

        public CollectionHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Theme, collection and topic match regardless of case, but "more" must match exactly. A null
     * or unknown recommend_type gives -1. For example, "Topic" gives TOPIC, while "MORE" gives -1.
     */
    @Override
    public int getItemViewType(int position) {
        Feed2 feed = getDataList().get(position);
        String type = feed.recommend_type;
        int viewType;
        if ("theme".equalsIgnoreCase(type)) {
            viewType = ViewType.WISH;
        } else if ("collection".equalsIgnoreCase(type)) {
            viewType = ViewType.COLLECTION;
        } else if ("topic".equalsIgnoreCase(type)) {
            viewType = ViewType.TOPIC;
        } else if ("more".equals(type)) {
            viewType = ViewType.MORE;
        } else {
            viewType = -1;
        }
        return viewType;
    }

    /**
     * These are the values getItemViewType returns, and both onCreateViewHolder and
     * onBindViewHolder switch on them. A new kind has to be added in all three places.
     */
    public static class ViewType {
        public static final int WISH = 0;
        public static final int COLLECTION = 1;
        public static final int TOPIC = 2;
        public static final int MORE = 3;
    }


}
