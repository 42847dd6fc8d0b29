/*
 * Shows a discovery page built from a mixed data list: a list of HotSearch items, a list of
 * FashionLive items, BrandList objects, and a String holding the view-all link. getItemViewType
 * picks a ViewType from each item's runtime class, or from the first element for lists, and
 * onCreateViewHolder and onBindViewHolder branch on that same value. List and brand rows each host
 * a nested RecyclerView whose layout manager and item adapter are created on first bind and then
 * reused, with only the data swapped. Clicks log events through SeeDLog before opening links or
 * pages.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.BrandList;
import com.galrafen.beauty.model.bean.FashionLive;
import com.galrafen.beauty.model.bean.HotSearch;
import com.galrafen.beauty.util.Util_Dlog;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class DiscoveryAdapter extends BaseRecyclerAdapter {
    /**
     * Target url for the brand header; null until setAllBrandUrl is called.
     */
    private String allBrandUrl;

    public DiscoveryAdapter(Activity c) {
        super(c);
        this.allBrandUrl = allBrandUrl;
    }

    /**
     * Affects rows already bound as well as later ones, since the header listener reads the field
     * only when tapped.
     */
    public void setAllBrandUrl(String url) {
        this.allBrandUrl = url;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ViewType.HOT_SEARCH:
                holder = new HotSearchHolder(Util_view.inflate(getActivity(), R.layout.ceil_hot_search, parent));
                break;
            case ViewType.FASHION_LIVE:
                holder = new FashionLiveHolder(Util_view.inflate(getActivity(), R.layout.ceil_fashion_live, parent));
                break;
            case ViewType.GLOBAL_BRAND:
                holder = new GlobalBrandHolder(Util_view.inflate(getActivity(), R.layout.ceil_global_brand, parent));
                break;
            case ViewType.VIEW_ALL_BRAND:
                // The view-all row keeps no view fields, so an empty anonymous holder wraps the
                // inflated layout.
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.ceil_view_all_brand, parent)) {
                };
                break;
            default:
                // Any other type gets an empty placeholder row.
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Each cast relies on getItemViewType having chosen the type from this same item's class.
        Object data = getDataList().get(position);
        switch (getItemViewType(position)) {
            case ViewType.HOT_SEARCH:
                bindHotSearch((List<HotSearch>) data, (HotSearchHolder) viewHolder, position);
                break;
            case ViewType.FASHION_LIVE:
                bindFashionLive((List<FashionLive>) data, (FashionLiveHolder) viewHolder, position);
                break;
            case ViewType.GLOBAL_BRAND:
                bindGlobalBrand((BrandList) data, (GlobalBrandHolder) viewHolder, position);
                break;
            case ViewType.VIEW_ALL_BRAND:
                bindViewAllBrand((String) data, viewHolder, position);
                break;
            default:
                break;
        }
    }

    private void bindHotSearch(List<HotSearch> hotSearches, HotSearchHolder holder, int position) {
        // The layout manager and adapter stay on the holder's nested list, so a recycled row keeps
        // them and only receives new data.
        if (holder.rcyv.getLayoutManager() == null) {
            // Hot searches scroll sideways in a single row.
            holder.rcyv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        }
        RecyclerView.Adapter adapter = holder.rcyv.getAdapter();
        if (adapter == null) {
            holder.rcyv.setAdapter(adapter = new HotSearchItemAdapter(getActivity()));
        }
        ((BaseRecyclerAdapter) adapter).setDataList(hotSearches);
    }

    private void bindFashionLive(List<FashionLive> hotSearches, FashionLiveHolder holder, int position) {
        if (holder.rcyv.getLayoutManager() == null) {
            holder.rcyv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        }
        // Height is fixed to whole two-column rows of 94dp each: 5 items give ceil(2.5) = 3 rows,
        // so 3 × 94dp.
        holder.rcyv.getLayoutParams().height = (int) (Math.ceil(hotSearches.size() / 2.0) * dp2Px(94));
        RecyclerView.Adapter adapter = holder.rcyv.getAdapter();
        if (adapter == null) {
            holder.rcyv.setAdapter(adapter = new FashionLiveItemAdapter(getActivity()));
        }
        ((BaseRecyclerAdapter) adapter).setDataList(hotSearches);
    }

    private void bindGlobalBrand(final BrandList brandList, GlobalBrandHolder holder, int position) {
        Util_fresco.setDraweeImage(holder.img, brandList.brand_collection_imgurl);
        // Tapping the banner logs a custom event and a jump record before following the brand's
        // open link.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Find_BI_BrandList);
                Util_Dlog.commonJumpDlog(EventDLog.Event_From_Universal.Event_From_Universal_Find_Brand_Banner, brandList.open);
                Util_myApp.skipByUrl(getActivity(), brandList.open);
            }
        });
        // the header is shown only on the first of consecutive brand lists
        if (position < 0 || position >= getItemCount() || (position != 0 && (getDataList().get(position - 1) instanceof BrandList))) {
            holder.layout_top.setVisibility(View.GONE);
        } else {
            // With items [hot searches, brand list A, brand list B], A at position 1 follows a
            // list and shows the header, while B at position 2 follows A and hides it.
            holder.layout_top.setVisibility(View.VISIBLE);
            holder.layout_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Discovery_Click_Brand_Top);
                    // Until setAllBrandUrl supplies a non-empty link, a header tap only logs.
                    if (!TextUtils.isEmpty(allBrandUrl)) {
                        Util_myApp.skipByUrl(getActivity(), allBrandUrl, false);
                    }
                }
            });
        }

        if (holder.rcyv.getLayoutManager() == null) {
            // Brands are laid out three to a row.
            holder.rcyv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        RecyclerView.Adapter adapter = holder.rcyv.getAdapter();
        if (adapter == null) {
            holder.rcyv.setAdapter(adapter = new GlobalBrandItemAdapter(getActivity()));
        }
        ((BaseRecyclerAdapter) adapter).setDataList(brandList.brand_list);
    }

    /**
     * The String item itself is the target url. An empty one shows an invalid-link toast instead
     * of opening the web view.
     */
    private void bindViewAllBrand(final String url, RecyclerView.ViewHolder holder, int position) {
        holder.itemView.findViewById(R.id.layout_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both events are logged on every tap, before the url is checked.
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Find_BI_CheckAll);
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Discovery_Click_Brand_Bottom);
                if (!TextUtils.isEmpty(url)) {
                    Controller_skipPage.toCommonWebView(getActivity(), "", url);
                } else {
                    Util_toast.toastCommon("无效的链接");
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = VIEW_TYPE_UNKONWN;
        Object data = getDataList().get(position);
        // A list is typed by its first element, so an empty list, a list of any other class, or an
        // object of any other class stays VIEW_TYPE_UNKONWN.
        if (data instanceof List) {
            if (((List) data).size() > 0) {
                Object elu = ((List) data).get(0);
                if (elu instanceof HotSearch) {
                    viewType = ViewType.HOT_SEARCH;
                } else if (elu instanceof FashionLive) {
                    viewType = ViewType.FASHION_LIVE;
                }
            }
        } else {
            if (data instanceof BrandList) {
                viewType = ViewType.GLOBAL_BRAND;
            } else if (data instanceof String) {
                viewType = ViewType.VIEW_ALL_BRAND;
            }
        }
        return viewType;
    }

    /**
     * Row type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder.
     */
    public static class ViewType {
        public static final int HOT_SEARCH = 0;
        public static final int FASHION_LIVE = 1;
        public static final int GLOBAL_BRAND = 2;
        public static final int VIEW_ALL_BRAND = 3;
    }

    public static class HotSearchHolder extends RecyclerView.ViewHolder {
        RecyclerView rcyv;

        public HotSearchHolder(View itemView) {
            super(itemView);
            rcyv = (RecyclerView) itemView.findViewById(R.id.rcyv);
        }
    }

    public static class FashionLiveHolder extends RecyclerView.ViewHolder {
        RecyclerView rcyv;

        public FashionLiveHolder(View itemView) {
            super(itemView);
            rcyv = (RecyclerView) itemView.findViewById(R.id.rcyv);
        }
    }

    public static class GlobalBrandHolder extends RecyclerView.ViewHolder {
        RecyclerView rcyv;
        /**
         * Header area above the brand grid, shown or hidden per row in bindGlobalBrand.
         */
        View layout_top;
        SimpleDraweeView img;

        public GlobalBrandHolder(View itemView) {
            super(itemView);
            rcyv = (RecyclerView) itemView.findViewById(R.id.rcyv);
            layout_top = itemView.findViewById(R.id.layout_top);
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
        }
    }

    /**
     * Anonymous UIDloger with a fixed page id and a content id of zero.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 37;
        }

        @Override
        public int getDlogContentId() {
            return 0;
        }
    };


}
