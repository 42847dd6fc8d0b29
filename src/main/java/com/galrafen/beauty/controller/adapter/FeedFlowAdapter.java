/*
 * Lists circles. Each row shows the circle's logo and name, an unread-update count, and a
 * horizontal strip of up to MAX_FLOW_COUNT feeds plus a trailing "more" cell. Tapping a row zeroes
 * the count, rebinds the row, reports it through updateCircleCount and opens the circle; the
 * "more" cell forwards its tap to that same row click. Binding edits the FeedFlow's feed list in
 * place, and scrollStateHolder keeps each row's horizontal scroll offset across recycling, keyed
 * by position.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Feed2;
import com.galrafen.beauty.model.bean.FeedFlow;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.loader.network.RequestUrl_circles;
import com.galrafen.beauty.util.ScrollStateHolder;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;
import com.galrafen.beauty.ui.adapter.FeedFlowCeilAdapter;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * feed流适配器
 */

public class FeedFlowAdapter extends BaseRecyclerAdapter<FeedFlow> {
    /**
     * Cap on the feeds kept in a row's strip before the "more" cell is appended.
     */
    public static final int MAX_FLOW_COUNT = 10;
    /**
     * Shared by all rows; setupAndRestore is keyed by adapter position.
     */
    ScrollStateHolder scrollStateHolder = new ScrollStateHolder();

    public FeedFlowAdapter(Activity activity) {
        super(activity);
    }

    public FeedFlowAdapter(Activity activity, List<FeedFlow> dataList) {
        super(activity, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FeedFlowHolder(Util_view.inflate(getActivity(), R.layout.ceil_feed_flow, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final FeedFlow feedFlow = getDataList().get(position);
        final FeedFlowHolder holder = (FeedFlowHolder) viewHolder;
        final Circle circle = feedFlow.circle;
        if (circle != null) {
            Util_fresco.setDraweeImage(holder.img_circle, circle.getCir_logo());
            holder.tv_name.setText(Util_str.optString(circle.getCir_name()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zeroing the count before notifyItemChanged makes the rebind show an empty
                    // update label at once, without waiting for the request.
                    feedFlow.update_count = 0;
                    notifyItemChanged(holder.getLayoutPosition());
                    // 更新圈子未读数目
                    String cirId = circle.getCir_id();
                    RequestUrl_circles.updateCircleCount(cirId, new MyRequestCallBack<String>(false, (BaseActivity) getActivity()) {
                        @Override
                        public void onSuccess(String result) {

                        }
                    });
                    // 跳转到圈子
                    Util_skipPage.toDetailCircle(getActivity(), cirId, "0", 2, 0, "", "", "");
                }
            });
        } else {
            // Recycled rows without a circle are cleared and lose the click listener, so they
            // cannot open a previously bound circle.
            Util_fresco.setDraweeImage(holder.img_circle, "");
            holder.tv_name.setText("");
            holder.itemView.setOnClickListener(null);
        }

        int update_count = feedFlow.update_count;
        // 显示未读feed数目
        if (update_count <= 0) {
            holder.tv_update.setText("");
        } else {
            // xx条更新    数字高亮显示
            String updateTxt = update_count + "条更新";
            // Only the digits take the R.color.orange color: for 12 the text is "12条更新" and
            // characters 0 to 2 are colored.
            SpannableString ss = Util_Spannable.setTextForeground(updateTxt, 0, String.valueOf(update_count).length(), getActivity().getResources().getColor(R.color.orange));
            holder.tv_update.setText(ss);
        }


        holder.rcyv.setHasFixedSize(true);
        // 设置feed
        if (holder.rcyv.getLayoutManager() == null) {
            holder.rcyv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
        RecyclerView.Adapter adapter = holder.rcyv.getAdapter();
        if (adapter == null) {
            holder.rcyv.setAdapter(adapter = new FeedFlowCeilAdapter(getActivity()));
        }
        FeedFlowCeilAdapter ceilAdapter = (FeedFlowCeilAdapter) adapter;
        // 最后添加加载更多 itemview
        int size = 0;
        if (feedFlow.feed == null) {
            // A null feed list is replaced with an empty one, so the row still shows the "more"
            // cell on its own.
            feedFlow.feed = new ArrayList<>();
        }
        size = feedFlow.feed.size();
        // The "more" cell is stored in feedFlow.feed, so this check stops it from being appended
        // again on every rebind. Example: 12 feeds with no marker are cut to the first 10 and a
        // marker is added, giving 11 cells; a later bind sees the marker and changes nothing.
        boolean hasAdd = size > 0 && "more".equals(feedFlow.feed.get(size - 1).recommend_type);
        if (!hasAdd) {
            // 大于最大限制数量 就去除
            if (size > MAX_FLOW_COUNT) {
                feedFlow.feed = feedFlow.feed.subList(0, MAX_FLOW_COUNT);
            }
            Feed2 more = new Feed2();
            more.recommend_type = "more";
            feedFlow.feed.add(more);
        }
        // Tapping the strip's "more" cell acts like tapping the row itself.
        ceilAdapter.setLoadMoreClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 触发 feed 点击事件
                holder.itemView.performClick();
            }
        });


        ceilAdapter.setDataList(feedFlow.feed);

        // Restores this row's strip scroll after its data is set, so a recycled holder does not
        // keep another row's offset.
        scrollStateHolder.setupAndRestore(holder.rcyv, position);
    }

    public static class FeedFlowHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView img_circle;
        TextView tv_name;
        TextView tv_update;
        RecyclerView rcyv;

        public FeedFlowHolder(View itemView) {
            super(itemView);
            img_circle = (SimpleDraweeView) itemView.findViewById(R.id.img_circle);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_update = (TextView) itemView.findViewById(R.id.tv_update);
            rcyv = (RecyclerView) itemView.findViewById(R.id.rcyv);
        }
    }
}
