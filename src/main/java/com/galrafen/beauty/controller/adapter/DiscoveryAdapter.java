/*
 * Builds the discovery screen from a mixed list whose entries are identified by runtime type: a
 * List of HotSearch, a List of FashionLive, a BrandList, or a String URL. getItemViewType inspects
 * each entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the
 * entry and holder for the matching bind method. Each of the three list sections hosts a nested
 * RecyclerView whose layout manager and child adapter are created on the holder's first bind and
 * reused afterwards, with only the data swapped. The brand section header opens allBrandUrl, which
 * has to be set via setAllBrandUrl before it can navigate.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.BrandList;
import com.galrafen.beauty.model.bean.FashionLive;
import com.galrafen.beauty.model.bean.HotSearch;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.Util_Dlog;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

/**
 * 发现适配器
 */

public class DiscoveryAdapter extends BaseRecyclerAdapter {
    /**
     * Target for the brand header tap; while it is null or empty, the tap only logs.
     */
    private String allBrandUrl;

    public void setAllBrandUrl(String allBrandUrl) {
        this.allBrandUrl = allBrandUrl;
    }

    public DiscoveryAdapter(Activity activity) {
        super(activity);
        this.allBrandUrl = allBrandUrl;
    }

    /**
     * 类型：热搜、时尚生活、全球购品牌、查看所有品牌
     */
    public static class ViewType {
        /**
         * Values returned by getItemViewType; it returns -1 for an entry it could not classify.
         */
        public final static int HOT_SEARCH = 0;
        public final static int FASHION_LIVE = 1;
        public final static int GLOBAL_BRAND = 2;
        public final static int VIEW_ALL_BRAND = 3;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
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
                // The all-brands row needs no holder fields, so an anonymous ViewHolder is enough,
                // and bindViewAllBrand looks up layout_all on each bind.
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.ceil_view_all_brand, parent)) {
                };
                break;
            // Entries typed -1 (an empty list or an unrecognised object) get an empty layout, and
            // onBindViewHolder binds nothing for them.
            default:
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {
                };
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object data = getDataList().get(position);
        // The casts depend on getItemViewType having classified the same entry; a List is cast on
        // the strength of its first element only.
        switch (getItemViewType(position)) {
            case ViewType.HOT_SEARCH:// 热门搜索
                bindHotSearch((List<HotSearch>) data, (HotSearchHolder) viewHolder, position);
                break;
            case ViewType.FASHION_LIVE:// 时尚生活
                bindFashionLive((List<FashionLive>) data, (FashionLiveHolder) viewHolder, position);
                break;
            case ViewType.GLOBAL_BRAND:// 全球购品牌
                bindGlobalBrand((BrandList) data, (GlobalBrandHolder) viewHolder, position);
                break;
            case ViewType.VIEW_ALL_BRAND:// 显示所有品牌
                bindViewAllBrand((String) data, viewHolder, position);
                break;
        }
    }

    /**
     * Shows the searches in a horizontal strip; the null checks keep one layout manager and one
     * HotSearchItemAdapter per holder, so rebinding only replaces the data list.
     */
    private void bindHotSearch(List<HotSearch> hotSearches, HotSearchHolder holder, int position) {
        if (holder.rcyv.getLayoutManager() == null) {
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
        // The nested grid gets a fixed height of rows times 94dp; for example, 5 entries give
        // ceil(2.5) = 3 rows and 282dp.
        int row = (int) Math.ceil(hotSearches.size() / 2d);
        holder.rcyv.getLayoutParams().height = (int) (row * dp2Px(94));
        RecyclerView.Adapter adapter = holder.rcyv.getAdapter();
        if (adapter == null) {
            holder.rcyv.setAdapter(adapter = new FashionLiveItemAdapter(getActivity()));
        }
        ((BaseRecyclerAdapter) adapter).setDataList(hotSearches);
    }

    /**
     * Loads the banner image, wires its tap to log and open the brand's link, decides whether the
     * section header shows, then fills a three-column grid with brand_list.
     */
    private void bindGlobalBrand(final BrandList brandList, GlobalBrandHolder holder, int position) {
        Util_view.setDraweeImage(holder.img, brandList.brand_collection_imgurl);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_Dlog.commonJumpDlog(EventDLog.Event_From_Universal.Event_From_Universal_Find_Brand_Banner, brandList.open);
                Util_myApp.skipByUrl(getActivity(), brandList.open);
            }
        });

        // 显示全部品牌
        if (position >= 0 && position < getItemCount()) {
            // Among consecutive BrandList entries only the first shows the header: position 0, or
            // an entry whose predecessor is not a BrandList. For example, if entries 2 and 3 are
            // both BrandList, 2 shows the header and 3 hides it.
            if (position != 0 && getDataList().get(position - 1) instanceof BrandList) {
                holder.layout_top.setVisibility(View.GONE);
            } else {
                holder.layout_top.setVisibility(View.VISIBLE);
                holder.layout_top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Discovery_Click_Brand_Top);
                        if (!TextUtils.isEmpty(allBrandUrl)) {
                            // The field is read at tap time, so a later setAllBrandUrl call takes
                            // effect without rebinding.
                            Util_myApp.skipByUrl(getActivity(), allBrandUrl, false);
                        }
                    }
                });
            }
        } else {
            holder.layout_top.setVisibility(View.GONE);
        }


        if (holder.rcyv.getLayoutManager() == null) {
            holder.rcyv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        }
        RecyclerView.Adapter adapter = holder.rcyv.getAdapter();
        if (adapter == null) {
            holder.rcyv.setAdapter(adapter = new GlobalBrandItemAdapter(getActivity()));
        }
        ((BaseRecyclerAdapter) adapter).setDataList(brandList.brand_list);
    }

    /**
     * The bottom "all brands" entry is the String itself; an empty one shows a toast instead of
     * opening a web view.
     */
    private void bindViewAllBrand(final String url, RecyclerView.ViewHolder holder, int position) {
        holder.itemView.findViewById(R.id.layout_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Discovery_Click_Brand_Bottom);
                if (!TextUtils.isEmpty(url)) {
                    Util_skipPage.toCommonWebView(getActivity(), "", url);
                } else {
                    Util_toast.toastCommon("无效的链接");
                }
            }
        });
    }

    /**
     * Holder for a section that is only a nested list; its RecyclerView keeps the child adapter
     * across rebinds.
     */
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

    /**
     * Holder for a brand section: banner image, header row and the nested grid.
     */
    public static class GlobalBrandHolder extends RecyclerView.ViewHolder {
        RecyclerView rcyv;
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
     * A list's type is decided by get(0) alone; empty lists and unknown objects return -1.
     */
    @Override
    public int getItemViewType(int position) {
        Object data = getDataList().get(position);
        if (data instanceof List) {
            if (((List) data).size() > 0) {
                Object elu = ((List) data).get(0);
                if (elu instanceof HotSearch) {
                    return ViewType.HOT_SEARCH;
                }
                if (elu instanceof FashionLive) {
                    return ViewType.FASHION_LIVE;
                }
            }
        } else {
            if (data instanceof BrandList) {
                return ViewType.GLOBAL_BRAND;
            } else if (data instanceof String) {
                return ViewType.VIEW_ALL_BRAND;
            }
        }
        return -1;
    }
}
