/*
 * Binds TopicWithCircle pairs into item_topic rows: a topic banner with read and favourite counts,
 * a circle block and an optional favourite heart. A topic whose is_daily_see is "1" hides its
 * title and shows the second child of the tag switcher. Tapping a row opens the topic detail. When
 * showFav is set, tapping the heart calls the favour or cancel-favour request; on success it flips
 * the local is_favour flag, rebinds the row and posts a FavourEvent on the default EventBus. The
 * null-topic branch blanks every field so a recycled holder shows nothing stale.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.TopicWithCircle;
import com.galrafen.beauty.ui.viewholder.ViewHolder_topic;
import com.galrafen.beauty.util.Util_view;

import org.greenrobot.eventbus.EventBus;

public class TopicListAdapter extends BaseRecyclerAdapter<TopicWithCircle> {

    public TopicListAdapter(Activity activity) {
        super(activity);
    }
    /**
     * When false, each bind hides the favourite heart and attaches no favourite handler.
     */
    private boolean showFav = false;
    private String favEventAction = "";
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder_topic(Util_view.inflate(getActivity(), R.layout.item_topic, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        TopicWithCircle topicWithCircle = getDataList().get(position);
        TopicInfo topic = topicWithCircle.topic_info;
        Circle circle = topicWithCircle.circle_info;


        ViewHolder_topic holder = (ViewHolder_topic) viewHolder;
        if (topic != null) {
            // The banner is requested at the full screen width and a height of dp2Px(240).
            Util_fresco.setDraweeImage(holder.img_topic, topic.imgurl, MyApplication.mScreenWidthPx,
                    dp2Px(240));
            // Comparing with the literal first avoids a null dereference; a null or any other
            // value takes the normal branch, which shows the title and the first tag child.
            if ("1".equals(topic.is_daily_see)) {
                holder.tv_title.setVisibility(View.INVISIBLE);
                holder.vs_tag.setDisplayedChild(1);
            } else {
                holder.tv_title.setVisibility(View.VISIBLE);
                holder.tv_title.setText(topic.name);
                holder.vs_tag.setDisplayedChild(0);
            }
            // Both counts go through Util_str.optString with "0" as the default argument.
            holder.tv_read_count.setText(Util_str.optString(topic.readcount, "0"));
            holder.tv_fav_count.setText(Util_str.optString(topic.favour_count, "0"));
        }else{
            // With no topic info the row is emptied: title hidden, image cleared, tag reset to
            // child 0 and both counts set to empty text.
            holder.tv_title.setVisibility(View.INVISIBLE);
            Util_fresco.clearDraweeImage(holder.img_topic);
            holder.vs_tag.setDisplayedChild(0);
            holder.tv_read_count.setText("");
            holder.tv_fav_count.setText("");
        }
        // Circle name and logo are filled only while info_circle is already visible, and cleared
        // otherwise. This method never changes that visibility.
        if (circle != null && holder.info_circle.getVisibility() == View.VISIBLE) {
            holder.circle_relative_title.setText(circle.getCir_name());
            Util_fresco.setDraweeImage(holder.circle_relative_img, circle.getCir_logo());
            holder.info_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            holder.circle_relative_title.setText("");
            Util_fresco.clearDraweeImage(holder.circle_relative_img);
            holder.info_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Row taps open the topic detail with the value 1; the small topic list passes 0 for the
        // same call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Controller_skipPage.toTopicDetailActivity(v.getContext(), topic, 1);
            }
        });

        if(showFav){
            holder.img_fav.setVisibility(View.VISIBLE);
            // Held in a final local so the asynchronous callbacks below update the same object
            // this row was bound from.
            final TopicInfo topicInfo = topicWithCircle.topic_info;
            holder.img_fav.setImageResource(topicInfo.is_favour ? R.drawable.icon_like_sel : R
                    .drawable.icon_like);

            holder.img_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to login, and no request is made.
                    if (!Interactor_user_local.isLogin()) {
                        Controller_skipPage.toLogin();
                    } else {
                        // The event starts with false; its isFav is overwritten with the new flag
                        // only after the server answers, so listeners receive the resulting state.
                        final FavourEvent event = new FavourEvent(topicInfo.topic_id, false);
                        if (topicInfo.is_favour) {
                            Interactor_user_net.cancelFavour(1, topicInfo.topic_id, new
                                    LoadingCallback(((BaseActivity) getActivity())) {
                                @Override
                                public void onDataParsed(Object data) {
                                    super.onDataParsed(data);
                                    // The flag changes only after a parsed response.
                                    // notifyItemChanged uses the holder's layout position at
                                    // callback time, so the rebind redraws the heart from the
                                    // updated flag even if the row has moved.
                                    topicInfo.is_favour = false;
                                    notifyItemChanged(holder.getLayoutPosition());
                                    event.isFav =  topicInfo.is_favour;
                                    EventBus.getDefault().post(event);
                                }
                            });
                        } else {
                            Interactor_user_net.favour(1, topicInfo.topic_id, new LoadingCallback
                                    (((BaseActivity) getActivity())) {
                                @Override
                                public void onDataParsed(Object data) {
                                    super.onDataParsed(data);
                                            // Mirror of the cancel branch: the flag becomes true,
                                            // the row is rebound and the event carries isFav true.
                                            topicInfo.is_favour = true;
                                            notifyItemChanged(holder.getLayoutPosition());
                                    event.isFav =  topicInfo.is_favour;
                                    EventBus.getDefault().post(event);
                                }
                            });
                        }
                    }
                }
            });
        }else{
            // GONE also removes the heart from layout, and no click handler is attached.
            holder.img_fav.setVisibility(View.GONE);
        }

    }
}
