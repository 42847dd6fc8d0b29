/*
 * Shows TopicWithCircle items as topic cards: a cover, a title or a daily tag, read and favour
 * counts, and the linked circle. Each bind resets every view for its own data, clearing fields
 * when the topic or the circle is missing, because views are recycled. Tapping the card opens the
 * topic detail, and tapping the circle area opens the circle detail. When showFav is true, a heart
 * icon sends favour or cancelFavour and, on success, updates is_favour and rebinds that row before
 * the FavRquestCallback handles the reply.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.viewholder.ViewHolder_topic;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.TopicWithCircle;
import com.galrafen.beauty.model.callback.FavRquestCallback;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myevent.FavourEvent;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;

public class TopicListAdapter extends BaseRecyclerAdapter<TopicWithCircle> {

    /**
     * The heart icon is shown only when this is true; it starts false.
     */
    private boolean showFav = false;

    /**
     * Action placed in each FavourEvent built for a favour or cancel request.
     */
    private String favEventAction = "";


    public TopicListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder_topic(Util_view.inflate(getActivity(), R.layout.item_topic, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        TopicWithCircle topicWithCircle = getDataList().get(position);
        final TopicInfo topic = topicWithCircle.topic_info;
        final Circle circle = topicWithCircle.circle_info;
        final ViewHolder_topic viewHolder_topic = (ViewHolder_topic) viewHolder;
        // A missing topic blanks the row: the title becomes invisible (it keeps its space), the
        // image is cleared, the tag switcher shows child 0 and both counts are emptied.
        if (topic == null) {
            viewHolder_topic.tv_title.setVisibility(View.INVISIBLE);
            viewHolder_topic.img_topic.setImageURI((Uri) null);
            viewHolder_topic.vs_tag.setDisplayedChild(0);
            viewHolder_topic.tv_read_count.setText("");
            viewHolder_topic.tv_fav_count.setText("");
        } else {
            // The cover is requested at full screen width by 240dp.
            Util_view.setDraweeImage(viewHolder_topic.img_topic, topic.imgurl, MyApplication.mScreenWidthPx, dp2Px(240));

            // Daily topics (is_daily_see "1") hide the title and show child 1 of vs_tag. Any other
            // value shows the name and child 0.
            if ("1".equals(topic.is_daily_see)) {
                viewHolder_topic.tv_title.setVisibility(View.INVISIBLE);
                viewHolder_topic.vs_tag.setDisplayedChild(1);
            } else {
                viewHolder_topic.tv_title.setVisibility(View.VISIBLE);
                viewHolder_topic.tv_title.setText(topic.name);
                viewHolder_topic.vs_tag.setDisplayedChild(0);
            }

            // A missing count shows "0".
            viewHolder_topic.tv_read_count.setText(Util_str.optString(topic.readcount, "0"));
            viewHolder_topic.tv_fav_count.setText(Util_str.optString(topic.favour_count, "0"));
        }

        // Circle data is filled only when a circle exists and info_circle is already visible.
        // Otherwise the fields are cleared and an empty listener replaces the one a recycled view
        // may still hold.
        if (circle == null || viewHolder_topic.info_circle.getVisibility() != View.VISIBLE) {
            viewHolder_topic.circle_relative_title.setText("");
            viewHolder_topic.circle_relative_img.setImageURI((Uri) null);
            viewHolder_topic.info_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            viewHolder_topic.circle_relative_title.setText(circle.getCir_name());
            Util_view.setDraweeImage(viewHolder_topic.circle_relative_img, circle.getCir_logo());
            viewHolder_topic.info_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the circle detail with the circle's id and fixed values for the other
                    // arguments.
                    Util_skipPage.toDetailCircle(getActivity(),
                            circle.getCir_id(), "0", 1,
                            0, "", "", "");
                }
            });
        }

        // The topic is passed as it is and may be null when topic_info is missing.
        viewHolder_topic.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_skipPage.toTopicDetailActivity(v.getContext(), topic, 1);
            }
        });

        if (showFav) {
            viewHolder_topic.img_fav.setVisibility(View.VISIBLE);
            final TopicInfo topicInfo = topicWithCircle.topic_info;
            // The icon shows the current is_favour: the filled heart for favoured, the outline for
            // not favoured.
            viewHolder_topic.img_fav.setImageResource(topicInfo.is_favour ? R.drawable.icon_love_p : R.drawable.icon_love_n);
            viewHolder_topic.img_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a login, the login page opens and no request is made.
                    if (!Util_user.isLogin()) {
                        Util_skipPage.toLogin();
                    } else {
                        // Current state picks the request: a favoured topic gets cancelFavour and
                        // any other gets favour, both with the type "1".
                        if (topicInfo.is_favour) {
                            RequestUrl_user.cancelFavour(topicInfo.topic_id, "1", new FavRquestCallback((BaseActivity) getActivity(),
                                    new FavourEvent(favEventAction, topicInfo, false)) {

                                @Override
                                public void parseData(String data) throws Exception {
                                    // The item is changed only on success, then the holder's
                                    // layout position at reply time is rebound. super.parseData
                                    // runs last, with the FavourEvent built at click time.
                                    topicInfo.is_favour = false;
                                    notifyItemChanged(viewHolder_topic.getLayoutPosition());
                                    super.parseData(data);
                                }
                            });
                        } else {
                            RequestUrl_user.favour(topicInfo.topic_id, "1", new FavRquestCallback((BaseActivity) getActivity(),
                                    new FavourEvent(favEventAction, topicInfo, true)) {

                                @Override
                                public void parseData(String data) throws Exception {
                                    // Mirrors the cancel branch: marks the topic favoured and
                                    // rebinds the row before the base callback runs.
                                    topicInfo.is_favour = true;
                                    notifyItemChanged(viewHolder_topic.getLayoutPosition());
                                    super.parseData(data);
                                }
                            });
                        }
                    }

                }
            });
        } else {
            // With favouring off, the icon is removed from the layout.
            viewHolder_topic.img_fav.setVisibility(View.GONE);
        }
    }
}
