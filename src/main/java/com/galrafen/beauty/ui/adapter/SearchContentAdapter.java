/*
 * Mixes search result sections in one RecyclerView. WishTheme items get view type 5 and are
 * created and bound by an internal ThemeListAdapter. MultiType_search items use their see_type,
 * and type 3 builds a topic section: a title, a count, a nested topic list, and a "look more"
 * link. onCreateViewHolder returns null for any type other than 5 or 3, and binding does nothing
 * for such types.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.MultiType_search;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.viewholder.SearchResultHolder;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

/***
 * 搜索页面 item
 */
public class SearchContentAdapter extends BaseRecyclerAdapter {
    /**
     * Created by init in both constructors. It only handles view type 5, and it indexes a copy of
     * this adapter's data list.
     */
    private BaseRecyclerAdapter themeAdapter;

    public SearchContentAdapter(Activity activity) {
        super(activity);
        init(activity);
    }

    public SearchContentAdapter(Activity activity, List datas) {
        super(activity, datas);
        init(activity);
    }

    private void init(Activity activity) {
        themeAdapter = new ThemeListAdapter(activity);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        if (item instanceof WishTheme) {
            return 5;
        } else if (item instanceof MultiType_search) {
            // see_type is used directly as the view type, so a MultiType_search with see_type 5
            // would also be sent to the theme adapter.
            return ((MultiType_search) item).see_type;
        }
        return VIEW_TYPE_UNKONWN;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("lkf", "onCreateViewHolder: viewType=" + viewType);
        RecyclerView.ViewHolder viewholder = null;
        if (5 == viewType) {
            viewholder = themeAdapter.onCreateViewHolder(parent, viewType);
        }else if (3 == viewType) {
            viewholder = new SearchResultHolder(Util_view.inflate(getActivity(), R.layout.layout_search_result, parent));
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        int viewType = getItemViewType(position);
        Log.i("lkf", "onBindViewHolder: viewType=" + viewType);
        switch (viewType) {

            case 5: {
                // The delegate is given this adapter's full list before every bind, so the same
                // position points to the same item in both adapters.
                themeAdapter.setDataList(getDataList());
                themeAdapter.onBindViewHolder(viewHolder, position);
                Log.i("lkf", "onBindViewHolder: ThemeAdapter");
                break;
            }

            case 3: {
                final SearchResultHolder holder = (SearchResultHolder) viewHolder;
                final MultiType_search multiType = (MultiType_search) getItem(position);
                holder.tv_title.setText(multiType.title);
                // With a match text the title is black7 and the count is shown. Without one the
                // title is orange and the count is cleared, so a recycled holder shows no stale
                // count.
                if (!TextUtils.isEmpty(multiType.matchText)) {
                    holder.tv_title.setTextColor(getActivity().getResources().getColor(R.color.black7));
                    holder.tv_num.setText(multiType.numInfo);
                } else {
                    holder.tv_title.setTextColor(getActivity().getResources().getColor(R.color.orange));
                    holder.tv_num.setText("");
                }
                // A new SearchTopicAdapter is built on every bind. Util_view.setViewByAdapter then
                // fills holder.content from it, with the content laid out vertically.
                final SearchTopicAdapter searchTopicAdapter = new SearchTopicAdapter(getActivity(), multiType.matchText);
                searchTopicAdapter.setDataList(multiType.topic);
                holder.content.setOrientation(LinearLayout.VERTICAL);
                Util_view.setViewByAdapter(holder.content, searchTopicAdapter);
                holder.tv_look_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens more results for this section's match text, passing 3 and the
                        // label "专题".
                        Controller_skipPage.toSearchMore(getActivity(), multiType.matchText, 3, "专题");
                    }
                });

                // Both branches of the inner condition give 9, so topicFrom is 10 when matchText
                // is empty and 9 otherwise. For example, "" gives 10, and "rose" gives 9 whatever
                // the topic count is compared with num.
                final int topicFrom = TextUtils.isEmpty(multiType.matchText) ? 10 : Util_array.size(multiType.topic) >= multiType.num ?
                        9 : 9;
                // SearchTopicAdapter reads getFrom only when a topic is tapped, and reports it
                // with the topic id.
                searchTopicAdapter.setTopicDlogger(new SearchTopicAdapter.TopicDlogger() {
                    @Override
                    public int getFrom() {
                        return topicFrom;
                    }
                });
                break;
            }
            default:
                break;
        }
    }
}
