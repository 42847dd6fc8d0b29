/*
 * Shows search results as titled sections, each with a nested RecyclerView whose layout and child
 * adapter depend on the row's see_type: 1 for collections, 2 for topics, 3 for circles and 4 for
 * wish themes. Every row inflates the same layout, and onBindViewHolder rebuilds the nested list
 * on each bind. A non-empty matchText marks a keyword result, which shows a count and a "view all"
 * link when fewer than num items came back. The child adapters get a logger whose getFrom value
 * depends on the section and on whether a keyword was given.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.customeview.recyclerView.SyLinearLayoutManager;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.MultiType_search;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.datareport.BaseDlogger;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;
import com.galrafen.beauty.ui.adapter.SearchCircleAdapter;
import com.galrafen.beauty.ui.adapter.SearchCollectionAdapter;
import com.galrafen.beauty.ui.adapter.SearchThemeAdapter;
import com.galrafen.beauty.ui.adapter.SearchTopicAdapter;

public class MultiType_searchAdapter extends BaseRecyclerAdapter<MultiType_search> {
    /**
     * Height of the nested list when a type 1 or type 4 section has no items, in place of its
     * normal 110 or 120 dp.
     */
    final int emptyHeight = dp2Px(20);
    private CollectionDlogger collectionDlogger;

    public MultiType_searchAdapter(Activity context) {
        super(context);
    }

    public void setCollectionDlogger(CollectionDlogger collectionDlogger) {
        this.collectionDlogger = collectionDlogger;
    }

    /**
     * see_type decides which branch onBindViewHolder takes. It does not change the inflated
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return getDataList().get(position).see_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All view types share layout_search_result, so a recycled holder can be rebound to a
        // different section type.
        return new ViewHolder_searchResult(Util_view.inflate(getActivity(), R.layout.layout_search_result, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewHolder_searchResult viewholder = (ViewHolder_searchResult) holder;
        final MultiType_search multiType = getDataList().get(position);
        viewholder.tv_title.setText(multiType.title);
        // Keyword results get a black7 title and the numInfo count. The count is cleared
        // otherwise, because a recycled holder could still show an earlier row's count.
        if (!TextUtils.isEmpty(multiType.matchText)) {
            viewholder.tv_title.setTextColor(getActivity().getResources().getColor(R.color.black7));
            viewholder.tv_num.setText(multiType.numInfo);
        } else {
            viewholder.tv_title.setTextColor(getActivity().getResources().getColor(R.color.orange));
            viewholder.tv_num.setText("");
        }
        viewholder.recyclerView.setNestedScrollingEnabled(true);
        viewholder.recyclerView.setHasFixedSize(false);
        // Types 1 and 4 write a height into these params. Types 2 and 3 leave them unchanged, and
        // a see_type outside 1–4 matches no case, so the nested list is left as it was.
        ViewGroup.LayoutParams layoutParams = viewholder.recyclerView.getLayoutParams();
        final int type = getItemViewType(position);

        // Reset on every bind because case 4 hides the divider and the holder may be reused for
        // another type.
        viewholder.divider.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                viewholder.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                final SearchCollectionAdapter searchCollectionAdapter = new SearchCollectionAdapter(getActivity(), multiType.matchText);
                viewholder.recyclerView.setAdapter(searchCollectionAdapter);
                searchCollectionAdapter.setDataList(multiType.collection);
                // With no keyword, the link is hidden and the logger reports 16. With a keyword,
                // 12 is set only in the branch that shows the link, so no logger is set when the
                // list already holds num or more items.
                if (TextUtils.isEmpty(multiType.matchText)) {
                    viewholder.tv_look_more.setVisibility(View.GONE);
                    searchCollectionAdapter.setCollectionDlogger(new SearchCollectionAdapter.CollectionDlogger() {
                        @Override
                        public int getFrom() {
                            return 16;
                        }
                    });
                } else {
                    // The link appears only when the returned list is shorter than the total: num
                    // 8 with 3 collections shows it, while 8 or more hides it.
                    if (Util_array.size(multiType.collection) >= multiType.num) {
                        viewholder.tv_look_more.setVisibility(View.GONE);
                    } else {
                        viewholder.tv_look_more.setVisibility(View.VISIBLE);
                        // Link text reads "view all '<keyword>' collections". Topics, circles and
                        // themes build the same text with their own word.
                        viewholder.tv_look_more.setText("查看所有“" + multiType.matchText + "”合集");
                        viewholder.tv_look_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Collections pass 2 with their label. Topics, circles and themes
                                // pass 3, 4 and 5.
                                Util_skipPage.toSearchMore(getActivity(), multiType.matchText, 2, "合集");
                            }
                        });
                        searchCollectionAdapter.setCollectionDlogger(new SearchCollectionAdapter.CollectionDlogger() {
                            @Override
                            public int getFrom() {
                                return 12;
                            }
                        });
                    }
                }
                // 110 dp when there are collections, emptyHeight when the list is empty.
                layoutParams.height = Util_array.isEmpty(multiType.collection) ? emptyHeight : dp2Px(110);

                break;
            case 2:
                viewholder.recyclerView.setLayoutManager(new SyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL));
                final SearchTopicAdapter searchTopicAdapter = new SearchTopicAdapter(getActivity(), multiType.matchText);
                viewholder.recyclerView.setAdapter(searchTopicAdapter);
                searchTopicAdapter.setDataList(multiType.topic);
                // Declared final so the anonymous logger below can capture it. It is 10 without a
                // keyword and 9 with one, whether or not the link is shown.
                final int from;
                if (TextUtils.isEmpty(multiType.matchText)) {
                    from = 10;
                    viewholder.tv_look_more.setVisibility(View.GONE);
                } else {
                    if (Util_array.size(multiType.topic) >= multiType.num) {
                        from = 9;
                        viewholder.tv_look_more.setVisibility(View.GONE);
                    } else {
                        from = 9;
                        viewholder.tv_look_more.setVisibility(View.VISIBLE);
                        viewholder.tv_look_more.setText("查看所有“" + multiType.matchText + "”专题");
                        viewholder.tv_look_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util_skipPage.toSearchMore(getActivity(), multiType.matchText, 3, "专题");
                            }
                        });
                    }
                }
                searchTopicAdapter.setTopicDlogger(new SearchTopicAdapter.TopicDlogger() {
                    @Override
                    public int getFrom() {
                        return from;
                    }
                });
                break;
            case 3:
                viewholder.recyclerView.setLayoutManager(new SyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL));
                final SearchCircleAdapter searchCircleAdapter = new SearchCircleAdapter(getActivity(), multiType.matchText);
                // Works like from in case 2: 21 without a keyword and 7 with one.
                final int from2;
                if (TextUtils.isEmpty(multiType.matchText)) {
                    from2 = 21;
                    viewholder.tv_look_more.setVisibility(View.GONE);
                } else {
                    if (Util_array.size(multiType.circle) >= multiType.num) {
                        from2 = 7;
                        viewholder.tv_look_more.setVisibility(View.GONE);
                    } else {
                        from2 = 7;
                        viewholder.tv_look_more.setVisibility(View.VISIBLE);
                        viewholder.tv_look_more.setText("查看所有“" + multiType.matchText + "”圈子");
                        viewholder.tv_look_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unlike the other "view all" links, this one also records a
                                // searchFlow event before opening the full search.
                                SeeDLog.getInstance().searchFlow(3, false, 0, multiType.matchText, null);
                                Util_skipPage.toSearchMore(getActivity(), multiType.matchText, 4, "圈子");
                            }
                        });
                    }
                }
                // The logger is attached before setAdapter and setDataList.
                searchCircleAdapter.setCircleDlogger(new SearchCircleAdapter.CircleDlogger() {
                    @Override
                    public int getFrom() {
                        return from2;
                    }
                });

                viewholder.recyclerView.setAdapter(searchCircleAdapter);
                searchCircleAdapter.setDataList(multiType.circle);
                break;
            case 4:
                // The theme section is the only one that hides the divider.
                viewholder.divider.setVisibility(View.GONE);
                viewholder.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                final SearchThemeAdapter searchThemeAdapter = new SearchThemeAdapter(getActivity());
                // Clicking the trailing "more" placeholder opens the full wish search with 5. Any
                // other entry opens the wish detail for its t_id.
                searchThemeAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        WishTheme wishTheme = searchThemeAdapter.getDataList().get(position);
                        if ("more".equals(wishTheme.getT_id()))
                            Util_skipPage.toSearchMore(getActivity(), multiType.matchText, 5, "心愿");
                        else
                            Util_skipPage.toDetailWish(getActivity(), wishTheme.getT_id(), 1, 0);
                    }
                });
                // Added once per holder and kept in themeDecoration, because addItemDecoration
                // stacks decorations and each rebind would otherwise add another 7 dp spacer. The
                // decoration stays on the holder if it is later bound as another type.
                if (viewholder.themeDecoration == null) {
                    viewholder.themeDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, Util_device.dp2px(getActivity(), 7), MyApplication.mInstance.getResources().getColor(R.color.white));
                    viewholder.recyclerView.addItemDecoration(viewholder.themeDecoration);
                }
                viewholder.recyclerView.setAdapter(searchThemeAdapter);
                // Copies at most the first five themes into a new list. For example, 8 themes give
                // entries 0–4 plus the placeholder, 6 items, and an empty theme list gives the
                // placeholder alone.
                List<WishTheme> themeList = new ArrayList<>();
                if (!Util_array.isEmpty(multiType.theme))
                    themeList.addAll(multiType.theme.subList(0, Math.min(5, multiType.theme.size())));
                // trailing placeholder entry that opens the full wish search
                WishTheme more = new WishTheme();
                more.setT_id("more");
                themeList.add(more);
                searchThemeAdapter.setDataList(themeList);

                // The link check compares the full theme size, not the five shown, with num, so 8
                // themes and num 8 hide the link even though only five are listed.
                if (TextUtils.isEmpty(multiType.matchText)) {
                    viewholder.tv_look_more.setVisibility(View.GONE);
                } else {
                    if (Util_array.size(multiType.theme) >= multiType.num) {
                        viewholder.tv_look_more.setVisibility(View.GONE);
                    } else {
                        viewholder.tv_look_more.setVisibility(View.VISIBLE);
                        viewholder.tv_look_more.setText("查看所有“" + multiType.matchText + "”心愿");
                        viewholder.tv_look_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util_skipPage.toSearchMore(getActivity(), multiType.matchText, 5, "心愿");
                            }
                        });
                    }
                }
                // 120 dp when themes exist. The list still holds the placeholder when the section
                // is empty, but it gets only emptyHeight.
                layoutParams.height = Util_array.isEmpty(multiType.theme) ? emptyHeight : dp2Px(120);
                break;
        }
    }

    /**
     * Holds the row's views, plus the theme decoration so it is added only once for this holder.
     */
    public static class ViewHolder_searchResult extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        TextView tv_title, tv_num, tv_look_more;
        View divider;
        /**
         * Stays null until the holder is first bound as type 4.
         */
        DividerItemDecoration themeDecoration;

        public ViewHolder_searchResult(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_look_more = (TextView) itemView.findViewById(R.id.tv_look_more);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Adds nothing to BaseDlogger and serves as the type taken by setCollectionDlogger.
     */
    public interface CollectionDlogger extends BaseDlogger {
    }
}
