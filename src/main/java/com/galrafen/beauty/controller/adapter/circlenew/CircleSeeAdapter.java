/*
 * Feeds a mixed list of TopicWithCircle and Daily entries to a list view through BaseListAdapter's
 * split between creating and binding rows, with one row layout per item type. onCreateViewHolder
 * inflates a row and stores its holder as the view tag. onBindViewHolder reads that tag back, so
 * both methods must pick the same holder class for a given position. Any entry that is not a
 * TopicWithCircle is treated as a Daily and cast to it. Topic rows open the topic detail page and
 * the linked circle's page. Daily rows open a web view activity with the entry's link and title.
 */
package com.galrafen.beauty.controller.adapter.circlenew;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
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

public class CircleSeeAdapter extends BaseListAdapter<Object>{
    /**
     * Forwarded to the topic detail page when a topic row is tapped.
     */
    private  int from;

    public CircleSeeAdapter(List<Object> data,int from){
        super(data);
        this.from=from;
    }

    public CircleSeeAdapter(int from){
        this.from=from;
    }

    public static class ViewHolder{
        SimpleDraweeView iv_item_img;
        TextView tv_item_desc,tv_item_like,tv_item_read;
    }

    @Override
    protected View onCreateViewHolder(int position, ViewGroup parent) {
        View convertView;
        // Uses the same getItemViewType as onBindViewHolder, so the tag stored here is the class
        // that binding later casts it to: ViewHolder_topic for TOPIC and ViewHolder for anything
        // else.
        switch (getItemViewType(position)){
            case ViewType.TOPIC:
                convertView= Util_view.inflate(getActivity() ,R.layout.item_topic, parent);
                ViewHolder_topic viewHolder_topic=new ViewHolder_topic(convertView);
                convertView.setTag(viewHolder_topic);
                break;
            default:
                convertView =Util_view.inflate(getActivity(),R.layout.item_daily, parent);
                ViewHolder holder = new ViewHolder();
                holder.iv_item_img= (SimpleDraweeView) convertView.findViewById(R.id.item_feed_realimg);
                holder.tv_item_like = (TextView) convertView.findViewById(R.id.daily_likecount);
                holder.tv_item_read = (TextView) convertView.findViewById(R.id.readcount);
                convertView.setTag(holder);
                break;

        }
        return convertView;
    }




    /**
     * The values 0 and 1 fill the range from 0 to getViewTypeCount() minus 1, which a list view
     * requires of the types an adapter reports.
     */
    class ViewType{
        public static final int TOPIC = 0;
        public static final int DAILY=1;
    }



    @Override
    public int getViewTypeCount() {
        // Must equal the number of ViewType constants. A third type would need this count raised,
        // or the list view could not keep separate recycled rows for it.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        // Every other object, whatever its class, falls through to DAILY and is later cast to
        // Daily.
        if(obj instanceof TopicWithCircle) return ViewType.TOPIC;
        return ViewType.DAILY;
    }

    @Override
    protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
        Object item=getItem(position);
        switch (getItemViewType(position)){
            case ViewType.TOPIC:
                   ViewHolder_topic viewHolder_topic = (ViewHolder_topic) convertView.getTag();
                     setTopic(viewHolder_topic, (TopicWithCircle) item);
                 break;
            default:
                final Daily message = (Daily) item;
                ViewHolder holder = (ViewHolder) convertView.getTag();
                // Concatenating with an empty string makes each count a String, so setText shows
                // it as plain text.
                holder.tv_item_read.setText(""+message.getDaily_readcount());
                holder.tv_item_like.setText("" + message.getDaily_likecount());
                if(!TextUtils.isEmpty(message.getDaily_indeximg())){
                    // The image is requested at full screen width by 300dp. The else branch clears
                    // it so a recycled row does not show the previous entry's picture.
                    Util_fresco.setDraweeImage(holder.iv_item_img,message.getDaily_indeximg(), MyApplication.mScreenWidthPx, Util_view.dp2Px(300));
                } else {
                    Util_fresco.clearDraweeImage(holder.iv_item_img);
                }
                View.OnClickListener clickReplay = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(getActivity(), DailySeeWebViewActivity.class);
                        intent.putExtra("URL",message.getOpen());
                        intent.putExtra("TITLE",message.getDaily_title());
                        // The app icon is decoded into a bitmap on each tap and sent with the
                        // intent as the share thumbnail.
                        intent.putExtra("shareThumb", BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.app_icon));
                        getActivity().startActivity(intent);
                    }

                };
                // The listener is replaced on every bind, so a recycled row always opens the entry
                // now shown at its position.
                convertView.setOnClickListener(clickReplay);

                break;
        }
    }





    /**
     * Fills a topic row from its topic and circle parts. Either part may be null, and each null
     * case resets the views and click handler a recycled row may still hold.
     */
    private void setTopic(ViewHolder_topic viewHolder_topic,TopicWithCircle topicWithCircle){
        final TopicInfo topic = topicWithCircle.topic_info;
        final Circle circle=topicWithCircle.circle_info;
        if (topic != null) {
            Util_fresco.setDraweeImage(viewHolder_topic.img_topic, topic.imgurl, MyApplication.mScreenWidthPx, Util_view.dp2Px(240));
            // A flag equal to "1" hides the title and shows tag child 1. Any other value, null
            // included, shows the topic name with tag child 0.
            if ("1".equals(topic.is_daily_see)) {
                viewHolder_topic.tv_title.setVisibility(View.INVISIBLE);
                viewHolder_topic.vs_tag.setDisplayedChild(1);
            } else {
                viewHolder_topic.tv_title.setVisibility(View.VISIBLE);
                viewHolder_topic.tv_title.setText(topic.name);
                viewHolder_topic.vs_tag.setDisplayedChild(0);
            }
            // Passes "0" to Util_str.optString as the fallback value for the read and favourite
            // counts.
            viewHolder_topic.tv_read_count.setText(Util_str.optString(topic.readcount, "0"));
            viewHolder_topic.tv_fav_count.setText(Util_str.optString(topic.favour_count, "0"));

            viewHolder_topic.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_skipPage.toTopicDetailActivity(getActivity(), topic, from);
                }
            });
        } else {
            // With no topic, the image, title and counts are blanked and an empty listener
            // replaces the old one, so tapping a recycled row does nothing.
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

        // The circle block is only filled while info_circle is already visible. This method never
        // changes that visibility, so the layout decides whether the circle appears. In the other
        // case an empty listener clears any earlier click target.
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

}
