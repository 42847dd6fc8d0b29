/*
 * Renders Feed2 recommendations as square tiles, choosing a layout from each item's
 * recommend_type. getItemViewType maps recommend_type to a ViewType code and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder sizes every tile through setParams, then
 * dispatches to bindWish, bindCollection or bindTopic, or wires a 'more' tile to the listener
 * given by setLoadMoreClick. The static itemSize is shared by all instances and is set on the
 * first setParams call, which is why sizing runs before the image binds that read it.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.Feed2;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

/**
 * work：feed flow 普通合辑Adapter
 */
public class FeedFlowCeilAdapter extends BaseRecyclerAdapter<Feed2> {
    /**
     * Tile edge length in pixels. It is static, so the first setParams call computes it once from
     * dp2Px(120), and every instance and every image request reuses it afterwards.
     */
    private static int itemSize;
    /**
     * Optional; while it is null, tapping the MORE tile does nothing.
     */
    private View.OnClickListener loadMoreClick;

    public FeedFlowCeilAdapter(Activity activity) {
        super(activity);
    }

    public FeedFlowCeilAdapter(Activity activity, List dataList) {
        super(activity, dataList);
    }

    /**
     * View type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; COLLECTION and TOPIC share one layout and holder class.
     */
    public static class ViewType {
        public static final int WISH = 0;
        public static final int COLLECTION = 1;
        public static final int TOPIC = 2;
        public static final int MORE = 3;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        // Any viewType outside 0–3 gets the item_empty layout, which onBindViewHolder only sizes
        // and otherwise leaves unbound.
        switch (viewType) {
            case ViewType.WISH:
                holder = new BaseHolder(Util_view.inflate(getActivity(), R.layout.layout_img, parent));
                break;

            case ViewType.COLLECTION:
            case ViewType.TOPIC:
                holder = new CollectionHolder(Util_view.inflate(getActivity(), R.layout.ceil_collection, parent));
                break;

            case ViewType.MORE:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.layout_item_more, parent)){};
                break;

            default:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {};
                break;

        }
        return holder;
    }

    public void setLoadMoreClick(View.OnClickListener loadMoreClick) {
        this.loadMoreClick = loadMoreClick;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder == null) return;

        final Feed2 feed2 = getItem(position);
        // Must run before the bind methods, because it initialises itemSize, which they pass to
        // the image loader.
        setParams(holder.itemView, position);
        switch (getItemViewType(position)) {
            case ViewType.WISH:
                BaseHolder wishHolder = (BaseHolder) holder;
                bindWish(wishHolder, feed2, position);
                break;

            case ViewType.COLLECTION:
                CollectionHolder collectionHolder = (CollectionHolder) holder;
                bindCollection(collectionHolder,feed2,position);
                break;

            case ViewType.TOPIC:
                CollectionHolder topicHolder = (CollectionHolder) holder;
                bindTopic(topicHolder, feed2, position);
                break;

            case ViewType.MORE:
                // The loadMoreClick field is read at click time, not at bind time, so a listener
                // set after binding still takes effect.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(loadMoreClick != null){
                            loadMoreClick.onClick(v);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Wish feed
     * @param holder
     * @param feed2
     * @param position
     */
    private void bindWish(BaseHolder holder, final Feed2 feed2, int position) {
        // Requests the image at the same itemSize square that setParams already gave the tile.
        Util_fresco.setDraweeImage(holder.img, feed2.t_imgurl,itemSize,itemSize);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toDetailWish(getActivity(), feed2.t_id);
            }
        });
    }


    /**
     * 合辑 feed
     * @param collectionHolder
     * @param feed2
     * @param position
     */
    private void bindCollection(CollectionHolder collectionHolder, Feed2 feed2, int position) {
        // collection_info is dereferenced without a check, so every item typed 'collection' must
        // carry it.
        final Collection_info collection = feed2.collection_info;
        Util_fresco.setDraweeImage(collectionHolder.img,collection.imgurl,itemSize,itemSize);

        collectionHolder.tv_label.setText("合集");
        collectionHolder.tv_name.setText(Util_str.optString(collection.name));
        //合集点击

        collectionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toCollectionDetail(getActivity(), collection);
            }
        });
    }

    private void bindTopic(CollectionHolder topicHolder, Feed2 feed2, int postion) {
        // Likewise, every item typed 'topic' must carry topic_info.
        final TopicInfo topicInfo = feed2.topic_info;
        Util_fresco.setDraweeImage(topicHolder.img,topicInfo.imgurl,itemSize,itemSize);
        topicHolder.tv_label.setText("专题");
        topicHolder.tv_name.setText(Util_str.optString(topicInfo.name));
        topicHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toTopicDetailActivity(getActivity(),topicInfo,6);
            }
        });

    }

    /**
     * 设置 item 的 params
     * @param itemView
     */
    private void setParams(View itemView, int pos) {
        if(itemSize <= 0){
            itemSize = dp2Px(120);
        }

        // A fresh LayoutParams replaces whatever the view had, so size and margins never carry
        // over between recycled tiles.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemSize,itemSize);
        // Example with five items: position 0 gets 7 left and 3.5 right, positions 1–3 get 3.5 on
        // each side, and position 4 gets 3.5 left and 7 right, so each gap between tiles totals 7,
        // matching the outer edges. With a single item only this first branch applies, giving 7
        // and 3.5.
        if(pos == 0){
            //first left 7 right 3.5
            params.leftMargin = dp2Px(7);
            params.rightMargin = dp2Px(3.5f);
        }else if( pos == getItemCount() -1 ){
            //last left 3.5 right 7
            params.leftMargin = dp2Px(3.5f);
            params.rightMargin = dp2Px(7);
        }else{
            params.leftMargin = dp2Px(3.5f);
            params.rightMargin = dp2Px(3.5f);
        }
        itemView.setLayoutParams(params);
    }

    @Override
    public int getItemViewType(int position) {
        // Matching ignores case for theme, collection and topic but is exact for 'more'. A 'theme'
        // item gets the WISH layout, and a null or unmatched type falls through to the base
        // class's VIEW_TYPE_UNKONWN.
        Feed2 feed = getDataList().get(position);
        String type = feed.recommend_type;
        if("theme".equalsIgnoreCase(type)){
            //主题
            return ViewType.WISH;
        }else if("collection".equalsIgnoreCase(type)){
            //合辑
            return ViewType.COLLECTION;
        }else if("topic".equalsIgnoreCase(type)){
            //话题
            return ViewType.TOPIC;
        }else if("more".equals(type)){
            return ViewType.MORE;
        }
        return VIEW_TYPE_UNKONWN;
    }


    /**
     * Adds label and name text views to BaseHolder's image; both collection and topic tiles use
     * it, and the label text tells them apart.
     */
    public static class CollectionHolder extends BaseHolder{


        TextView tv_label,tv_name;


        public CollectionHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    /**
     * Holds only the view found by id img; WISH tiles use it directly.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView img;

        public BaseHolder(View itemView) {
            super(itemView);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
        }
    }
}
