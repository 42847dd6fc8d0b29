/*
 * Mixes three kinds of rows in one search result list and picks each row's kind from the class of
 * its data object: ItemInfo gives a goods row, Integer a filter bar, MultiType_search a collection
 * block. Goods rows are created and bound by an inner GoodsAdapter, so they look the same as in
 * that adapter. Collection blocks build their cells through one shared SearchCollectionAdapter.
 * Taps on the filter bar's two buttons go out through FilterSelectCallback with the bar's
 * position.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.MultiType_search;
import com.galrafen.beauty.ui.viewholder.FilterBarHolder;
import com.galrafen.beauty.ui.viewholder.SearchResultHolder;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

/**
 * 功能：化妆品搜索adapter
 */
public class GoodsSearchAdapter extends BaseRecyclerAdapter {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; they must stay distinct from each other.
     */
    public static final int VIEW_TYPE_COLLECTION=1;
    public static final int VIEW_TYPE_GOODS=2;
    public static final int VIEW_TYPE_FILTER_BAR=3;
    private static final String TAG = "GoodsSearchAdapter";
    /**
     * Read at click time, so it may be set or changed after rows are bound; while null, filter bar
     * taps do nothing.
     */
    private FilterSelectCallback filterSelectCallback;

    public GoodsSearchAdapter(Activity activity){
        super(activity);
        init(activity);
    }

    public GoodsSearchAdapter(Activity activity, List datas){
        super(activity, datas);
        init(activity);
    }

    /**
     * Helpers created in init by both constructors; their code for creating and binding rows is
     * used here, not their own lists.
     */
    private GoodsAdapter goodsAdapter;
    private SearchCollectionAdapter searchCollectionAdapter;


    private void init(Activity activity){
        goodsAdapter = new GoodsAdapter(activity);
        // Starts with an empty match text; bindCollection sets the real match text and data before
        // each use.
        searchCollectionAdapter=new SearchCollectionAdapter(activity,"");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder=null;
        switch (viewType){
            case VIEW_TYPE_COLLECTION:
                viewHolder=new SearchResultHolder(Util_view.inflate(getActivity(),R.layout.layout_search_result,parent));
                break;
            case VIEW_TYPE_GOODS:
                // GoodsAdapter creates the holder so that bindItemInfo later receives the holder
                // type it builds.
                viewHolder= goodsAdapter.onCreateViewHolder(parent,viewType);
                break;
            case VIEW_TYPE_FILTER_BAR:
                viewHolder=new FilterBarHolder(Util_view.inflate(getActivity(),R.layout.layout_filter_bar,parent));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        Object object=getItem(position);
        int viewType=getItemViewType(position);
        Log.i(TAG, String.format("onBindViewHolder: viewType=%d, position=%d, Class=%s",viewType,position,object.getClass().getName()));
        switch (viewType){
            case VIEW_TYPE_COLLECTION:
                bindCollection((SearchResultHolder) viewHolder,position);
                break;
            case VIEW_TYPE_GOODS:
                goodsAdapter.bindItemInfo(viewHolder, (ItemInfo) object);
                break;
            case VIEW_TYPE_FILTER_BAR:
                bindFilterBar((FilterBarHolder)viewHolder,position);
                break;
        }
    }

    /**
     * 绑定合集cell
     */
    protected void bindCollection(SearchResultHolder holder,int pos) {
        final MultiType_search multiType=(MultiType_search) getItem(pos);
        holder.tv_title.setText(multiType.title);
        // A non-empty match text means this block answers a search, so the title is black7 and the
        // count is shown; with an empty match text the title is orange and the count is blank.
        if(!TextUtils.isEmpty(multiType.matchText)){
            holder.tv_title.setTextColor(getActivity().getResources().getColor(R.color.black7));
            holder.tv_num.setText(multiType.numInfo);
        }else {
            holder.tv_title.setTextColor(getActivity().getResources().getColor(R.color.orange));
            holder.tv_num.setText("");
        }

        holder.content.setOrientation(LinearLayout.HORIZONTAL);
        // One adapter serves every collection row, so its match text and data must be reset on
        // each bind before setViewByAdapter builds this row's cells from it.
        searchCollectionAdapter.setMatchText(multiType.matchText);
        searchCollectionAdapter.setDataList(multiType.collection);
        // Two cells fit side by side: with a 1080 px screen at 3 px per dp, width is (1080 - 90) /
        // 2 = 495 px, height 300 px, and each cell has a 10 dp left margin.
        int width=(MyApplication.mScreenWidthPx-dp2Px(30))/2;
        int height=dp2Px(100);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(width,height);
        lp.leftMargin=dp2Px(10);
        Util_view.setViewByAdapter(holder.content,searchCollectionAdapter,lp);
        holder.tv_look_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the more-results page for the current match text, with type 2 and the
                // label "合集".
                Controller_skipPage.toSearchMore(getActivity(),multiType.matchText, 2,"合集");
            }
        });
        // The shared adapter's logger is replaced on every bind: source 16 when there is no match
        // text, 12 when there is one.
        if(TextUtils.isEmpty(multiType.matchText)){
            searchCollectionAdapter.setCollectionDlogger(new SearchCollectionAdapter.CollectionDlogger() {
                @Override
                public int getFrom() {
                    return 16;
                }
            });

        }else {
            searchCollectionAdapter.setCollectionDlogger(new SearchCollectionAdapter.CollectionDlogger() {
                @Override
                public int getFrom() {
                    return 12;
                }
            });
        }

    }

    /**
     * 绑定筛选 cell
     */
    protected void bindFilterBar(FilterBarHolder holder,int pos){
        // One listener serves both buttons and picks the callback by the tapped view's id; pos is
        // fixed at bind time, so a moved bar reports its old position until it is bound again.
        View.OnClickListener click=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(filterSelectCallback!=null){
                   switch (v.getId()){
                       case R.id.tv_filter:
                           filterSelectCallback.onFilterClick(v,pos);
                           break;
                       case R.id.tv_rank:
                           filterSelectCallback.onRankClick(v,pos);
                           break;
                   }

               }
            }
        };

        holder.tv_rank.setOnClickListener(click);
        holder.tv_filter.setOnClickListener(click);
    }
    @Override
    public int getItemViewType(int position) {
        // The row kind depends only on the data object's class, so the list may hold the three
        // classes mixed in any order; any other class keeps VIEW_TYPE_UNKONWN.
        int viewType=VIEW_TYPE_UNKONWN;
        Object object=getItem(position);
        if(object instanceof  ItemInfo){
            viewType=VIEW_TYPE_GOODS;
        }else if(object instanceof  Integer){
            viewType=VIEW_TYPE_FILTER_BAR;
        }else if(object instanceof MultiType_search){
            viewType=VIEW_TYPE_COLLECTION;
        }
        return viewType;
    }

    public void setFilterSelectCallback(FilterSelectCallback filterSelectCallback) {
        this.filterSelectCallback = filterSelectCallback;
    }

    /**
     * Receives filter bar taps with the tapped view and the bar's position at bind time.
     */
    public interface  FilterSelectCallback{
        void onFilterClick(View view,int pos);
        void onRankClick(View view,int pos);
    }
}
