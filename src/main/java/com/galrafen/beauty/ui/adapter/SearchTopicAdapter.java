/*
 * Binds topic rows for search results: image, description, and a name in which the search text is
 * coloured orange. The divider is hidden only on the last row. A tap first reports a topic-flow
 * event through SeeDLog, but only if a TopicDlogger has been set, and then opens the topic detail.
 * SearchContentAdapter creates one of these per section, fills it with setDataList, and then sets
 * the dlogger.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.BaseDlogger;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.util.Util_view;

public class SearchTopicAdapter extends BaseRecyclerAdapter<TopicInfo> {
    private String matchText;
    /**
     * Optional. When it is null, a tap skips reporting but still navigates. getFrom is read when
     * the tap happens, not when the row is bound.
     */
    private TopicDlogger topicDlogger;

    public interface TopicDlogger extends BaseDlogger {
    }

    /**
     * Reports page id 11 and content id 0.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 11;
        }

        @Override
        public int getDlogContentId() {
            return 0;
        }
    };

    public SearchTopicAdapter(Activity activity, String matchText) {
        super(activity);
        this.matchText = matchText;
    }

    public void setTopicDlogger(TopicDlogger topicDlogger) {
        this.topicDlogger = topicDlogger;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder_list(Util_view.inflate(parent.getContext(), R.layout.item_searchtopic, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        onBindViewHolder_list((ViewHolder_list) viewholder, position);
    }

    private void onBindViewHolder_list(ViewHolder_list viewholder, final int position) {
        final TopicInfo data = getDataList().get(position);
        Util_fresco.setDraweeImage(viewholder.img, data.imgurl);
        viewholder.tv_desc.setText(data.desc);

        // Util_str.optString is given "" as the fallback for the topic name.
        String name = Util_str.optString(data.name, "");
        //设置名字颜色
        if (TextUtils.isEmpty(matchText)) {
            viewholder.tv_name.setText(name);
        } else {
            // indexOf is case-sensitive and finds only the first occurrence. For the name "Rose
            // care" and matchText "care", start is 5 and end is 9, so characters 5 to 8 are
            // coloured.
            int start = name.indexOf(matchText);
            int end = start + matchText.length();
            viewholder.tv_name.setText(Util_Spannable.setTextForeground(name, start, end, getActivity().getResources().getColor(R.color.orange)));
        }

        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topicDlogger != null) {
                    // topic_id is turned into an int with Util_str.parseInt, and the topic id and
                    // from value are sent together.
                    SeeDLog.getInstance().topicFlow(Util_str.parseInt(data.topic_id), topicDlogger.getFrom());
                }
                Controller_skipPage.toTopicDetailActivity(getActivity(), data, 0);
            }
        });

        //设置分割线
        viewholder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Finds the image, name, description and divider views once per inflated row.
     */
    private class ViewHolder_list extends RecyclerView.ViewHolder {
        private SimpleDraweeView img;
        private TextView tv_name;
        private TextView tv_desc;
        private View divider;

        public ViewHolder_list(View itemView) {
            super(itemView);
            img = (SimpleDraweeView)itemView.findViewById(R.id.img);
            tv_name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_desc = (TextView)itemView.findViewById(R.id.tv_desc);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
