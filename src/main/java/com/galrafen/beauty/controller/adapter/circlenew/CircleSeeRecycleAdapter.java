/*
 * Shows a mixed list of TopicWithCircle and Daily entries in a RecyclerView, with a third fallback
 * type for any other object. getItemViewType classifies each entry, and onCreateViewHolder picks
 * the layout and holder class from that type. onBindViewHolder computes the type again for each
 * position so that the holder cast and the entry cast match. Topic rows open the topic or circle
 * detail pages, daily rows start a web view activity with the entry's link and title, and from is
 * passed on to topic detail navigation.
 */
package com.galrafen.beauty.controller.adapter.circlenew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.activity.DailySeeWebViewActivity;
import com.galrafen.beauty.ui.viewholder.ViewHolder_topic;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Daily;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.TopicWithCircle;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import java.util.List;
import com.galrafen.beauty.component.image.Util_fresco;

public class CircleSeeRecycleAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * Carried into Util_skipPage.toTopicDetailActivity when a topic row is tapped.
     */
    private  int from;

    public CircleSeeRecycleAdapter(Activity activity,int from) {
        super(activity);
        this.from=from;
    }

    public CircleSeeRecycleAdapter(Activity activity, List<Object> data, int from) {
        super(activity, data);
        this.from = from;
    }


    /**
     * Topic entries get a ViewHolder_topic and daily entries this file's ViewHolder. Any other
     * type gets the item_empty layout wrapped in the same ViewHolder, whose fields are only read
     * in the DAILY bind branch.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case ViewType.TOPIC:
                holder=new ViewHolder_topic(Util_view.inflate(getActivity(),R.layout.item_topic,parent));
                break;
            case  ViewType.DAILY:
                holder=new ViewHolder (Util_view.inflate(getActivity(), R.layout.item_daily,parent));
                break;
            default:
                holder = new ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty,parent));
                break;
        }

        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Base binding runs first. Rows of the unknown type get nothing beyond it, because the
        // switch below has no default branch.
        super.onBindViewHolder(viewHolder, position);
        Object item = getDataList().get(position);
        // Recomputed from the same data as in onCreateViewHolder, so a TOPIC position always holds
        // a ViewHolder_topic and a DAILY position a ViewHolder.
        switch (getItemViewType(position)) {
            case ViewType.TOPIC:
                setTopic((ViewHolder_topic)viewHolder, (TopicWithCircle) item);
                break;
            case ViewType.DAILY:
                final Daily  message=(Daily) item;
                final ViewHolder holder = (ViewHolder) viewHolder;
                // Concatenating with an empty string makes each count a String for setText.
                holder.tv_item_read.setText(""+message.getDaily_readcount());
                holder.tv_item_like.setText("" + message.getDaily_likecount());
                // A non-empty image URL loads at screen width by 300dp. Otherwise the view is
                // cleared so a recycled holder drops its old picture.
                if(!TextUtils.isEmpty(message.getDaily_indeximg())){
                    Util_fresco.setDraweeImage(holder.iv_item_img,message.getDaily_indeximg(), MyApplication.mScreenWidthPx,Util_view.dp2Px(300));
                } else {
                    Util_fresco.clearDraweeImage(holder.iv_item_img);
                }
                View.OnClickListener  clickReplay=new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(),DailySeeWebViewActivity.class);
                        intent.putExtra("URL",message.getOpen());
                        intent.putExtra("TITLE",message.getDaily_title());
                        // The app icon is decoded into a bitmap on each tap and passed as the
                        // share thumbnail extra.
                        intent.putExtra("shareThumb", BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.app_icon));
                        getActivity().startActivity(intent);
                    }

                };

                // Set on the holder's root view on every bind, so the captured Daily always
                // matches the current position.
                holder.itemView.setOnClickListener(clickReplay);

                break;
        }



    }
    @Override
    public int getItemViewType(int position) {
        Object obj = getDataList().get(position);
        if(obj instanceof TopicWithCircle) {
            return ViewType.TOPIC;
        } else if(obj instanceof Daily) {
            return ViewType.DAILY;
        }else{
            // VIEW_TYPE_UNKONWN comes from BaseRecyclerAdapter and must differ from 0 and 1. If it
            // did not, an unknown object would reach a TOPIC or DAILY cast during binding.
            return VIEW_TYPE_UNKONWN;
        }

    }


    /**
     * Fills a topic row from the topic and circle halves of the entry. When either half is null,
     * its views and click target are reset so a recycled holder keeps nothing stale.
     */
    private void setTopic(ViewHolder_topic viewHolder_topic,TopicWithCircle topicWithCircle){
        final TopicInfo topic = topicWithCircle.topic_info;
        final Circle circle=topicWithCircle.circle_info;
        if (topic != null) {
            Util_fresco.setDraweeImage(viewHolder_topic.img_topic, topic.imgurl, MyApplication.mScreenWidthPx, Util_view.dp2Px(240));
            // The flag is compared as the string "1". A null or any other value shows the title
            // with tag child 0, and "1" hides the title and shows tag child 1.
            if ("1".equals(topic.is_daily_see)) {
                viewHolder_topic.tv_title.setVisibility(View.INVISIBLE);
                viewHolder_topic.vs_tag.setDisplayedChild(1);
            } else {
                viewHolder_topic.tv_title.setVisibility(View.VISIBLE);
                viewHolder_topic.tv_title.setText(topic.name);
                viewHolder_topic.vs_tag.setDisplayedChild(0);
            }
            // "0" is passed to Util_str.optString as the fallback for both counts.
            viewHolder_topic.tv_read_count.setText(Util_str.optString(topic.readcount, "0"));
            viewHolder_topic.tv_fav_count.setText(Util_str.optString(topic.favour_count, "0"));

            viewHolder_topic.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_skipPage.toTopicDetailActivity(getActivity(), topic, from);
                }
            });
        } else {
            // A missing topic blanks the image, title and counts and installs an empty click
            // handler in place of the previous one.
            Util_fresco.clearDraweeImage(viewHolder_topic.img_topic);
            viewHolder_topic.vs_tag.setDisplayedChild(0);
            viewHolder_topic.tv_title.setVisibility(View.INVISIBLE);
            viewHolder_topic.tv_read_count.setText("");
            viewHolder_topic.tv_fav_count.setText("");


            viewHolder_topic.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // The circle name and logo are only set when info_circle is already visible. This method
        // never changes that visibility. Otherwise an empty listener removes any earlier circle
        // link.
        if (circle != null&&viewHolder_topic.info_circle.getVisibility()==View.VISIBLE) {
            viewHolder_topic.circle_relative_title.setText(circle.getCir_name());
            Util_fresco.setDraweeImage(viewHolder_topic.circle_relative_img, circle.getCir_logo());
            viewHolder_topic.info_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_skipPage.toDetailCircle(getActivity(),circle.getCir_id(), "0", 0,0,"","","");
                }
            });
        } else {
            viewHolder_topic.info_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    /**
     * TOPIC is 0 and DAILY is 1. Both must differ from VIEW_TYPE_UNKONWN for the classification in
     * getItemViewType to hold.
     */
    class ViewType{
        public static final int TOPIC = 0;
        public static final int DAILY=1;
    }



    /**
     * Shared by the daily layout and the item_empty fallback. The lookups run for both layouts,
     * but only daily rows read the fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_item_img;
        TextView tv_item_like,tv_item_read,tv_item_desc;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_item_img= (SimpleDraweeView) itemView.findViewById(R.id.item_feed_realimg);
            tv_item_like = (TextView) itemView.findViewById(R.id.daily_likecount);
            tv_item_read = (TextView) itemView.findViewById(R.id.readcount);
        }
    }

}
