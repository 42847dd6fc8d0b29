/*
 * Binds Collection rows into large compilation cards, and setBigCompilation holds all of that
 * binding. setBigCompilation is public and takes the adapter to notify, its holder, a scroll-state
 * holder and display options, so any RecyclerView.Adapter using this holder type can call it. A
 * card shows a cover image, a tag logo, a title, a horizontal goods strip, an optional favourite
 * button, an optional info line for top collections and an optional divider. This adapter's own
 * onBindViewHolder calls it with no favourite button, no "more" entry, no item cap and no divider.
 * Cover, "look all" and "more" clicks go to top_open for top collections and to the collection
 * detail page otherwise, logging analytics events on the way.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.DraweeControlListener;
import com.galrafen.beauty.callback.FavCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.ItemInfoSimple;
import com.galrafen.beauty.model.model.Favorable;
import com.galrafen.beauty.model.model.ImageReqParam;
import com.galrafen.beauty.util.ScrollStateHolder;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_collect;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

public class CompilationsListAdapter extends BaseRecyclerAdapter<Collection> {

    /**
     * Shared by all rows; setBigCompilation saves and restores each goods strip's scroll state
     * through it, keyed by layout position.
     */
    private ScrollStateHolder scrollStateHolder = new ScrollStateHolder();

    public CompilationsListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiTypeAdapter.ViewHolder_bigCompilation(Util_view.inflate(getActivity(), R.layout.item_compilations_big, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Defaults for this list: showFav false, eventActionFav null, no "more" item, and -1
        // meaning no cap on shown goods.
        setBigCompilation(this, (MultiTypeAdapter.ViewHolder_bigCompilation) holder, scrollStateHolder,
                getDataList().get(position), getActivity(), false, null, false, -1);
    }

    /**
     * Delegates to the full overload with showDivier false, so the divider stays hidden.
     */
    public void setBigCompilation(final RecyclerView.Adapter tarAdapter, final MultiTypeAdapter.ViewHolder_bigCompilation holder, ScrollStateHolder scrollStateHolder, final Collection collection, final Activity activity,
                                  boolean showFav, String eventActionFav, boolean isCollectionItemsShowMore, int maxCollectionItemsCount) {
        setBigCompilation(tarAdapter, holder, scrollStateHolder, collection, activity, showFav, eventActionFav, isCollectionItemsShowMore, maxCollectionItemsCount, false);
    }

    /**
     * Binds one card. tarAdapter is the adapter told to rebind the row when the favourite state
     * changes, and a null scrollStateHolder skips scroll restoring. A maxCollectionItemsCount of
     * zero or less shows every item, and isCollectionItemsShowMore appends a "more" sentinel.
     */
    public void setBigCompilation(final RecyclerView.Adapter tarAdapter, final MultiTypeAdapter.ViewHolder_bigCompilation holder, ScrollStateHolder scrollStateHolder, final Collection collection, final Activity activity,
                                  boolean showFav, String eventActionFav, boolean isCollectionItemsShowMore, int maxCollectionItemsCount, boolean showDivier) {
        // The cover is requested at the full screen width by 250dp.
        Util_fresco.setDraweeImage(holder.iv_image, collection.getCollection_info().imgurl, MyApplication.mScreenWidthPx, Util_device.dp2px(activity, 250));

        final Context context = holder.iv_image.getContext();
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a different custom event for top and ordinary collections before
                // navigating; only the ordinary-collection log is wrapped in a try, so a failure
                // there still lets the detail page open.
                if (1 == collection.is_top) {
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_BI_NewBrandPic);
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    try {
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_BI_BigCollPic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Controller_skipPage.toCollectionDetail(activity, collection.getCollection_info());
                }
            }
        });

        ImageReqParam param = new ImageReqParam(0, Util_device.dp2px(MyApplication.mInstance, 20));
        param.compressByServer = false;
        // One listener instance serves both branches below, set to WRAP_WIDTH on the logo view.
        ControllerListener<ImageInfo> controllerListener = new DraweeControlListener(holder.iv_logo, DraweeControlListener.WrapType.WRAP_WIDTH);
        if (TextUtils.isEmpty(collection.tag_imgurl)) {
            Util_fresco.setDraweeImage(holder.iv_logo,
                    String.format("res://%s/%d", activity.getPackageName(), R.drawable.icon_collection_tag),
                    param,
                    controllerListener);
        } else {
            Util_fresco.setDraweeImage(holder.iv_logo, collection.tag_imgurl, param, controllerListener);
        }

        holder.tv_title.setText(collection.getCollection_info().name);

        holder.recyclerView.setHasFixedSize(true);
        // Created only on the first bind, because recycled holders keep their layout manager and
        // goods adapter.
        if (holder.recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
        }
        BigCollectionGoodsAdapter adapter = (BigCollectionGoodsAdapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new BigCollectionGoodsAdapter(activity);
            holder.recyclerView.setAdapter(adapter);
        }

        // The "more" entry reuses the "look all" click, so both share one navigation path.
        adapter.setOnMoreClickListener(new BigCollectionGoodsAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(ItemInfoSimple itemInfo) {
                holder.tv_lookAll.performClick();
            }
        });

        List<ItemInfoSimple> allItems = collection.getItem_info();
        // Final because the item click listener below reads it to spot the "more" sentinel.
        final List<ItemInfoSimple> showItems = new ArrayList<>();
        // showItems is always a prefix of allItems, plus the sentinel at the end when requested;
        // for example, 5 items with a cap of 3 and show-more give [a, b, c, more].
        if (!Util_array.isEmpty(allItems)) {
            if (maxCollectionItemsCount > 0) {
                showItems.addAll(allItems.subList(0, Math.min(maxCollectionItemsCount, allItems.size())));
            } else {
                showItems.addAll(allItems);
            }
        }
        if (isCollectionItemsShowMore) {
            ItemInfoSimple more = new ItemInfoSimple();
            more.item_id = "more";
            showItems.add(more);
        }
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every strip click logs a top or ordinary collection event first, including
                // clicks on the sentinel.
                if (1 == collection.is_top) {
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_BI_NewBrandAnswer);
                } else {
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_BI_BigCollAnswer);
                }

                // Checked against showItems, because only that list holds the sentinel.
                if ("more".equals(showItems.get(position).item_id)) {
                    holder.tv_lookAll.performClick();
                } else {
                    try {
                        // Since showItems starts with the same items as the collection's list, any
                        // non-sentinel position indexes the same item here; a thrown exception is
                        // printed and no page opens.
                        ItemInfoSimple itemInfo = collection.getItem_info().get(position);
                        Controller_skipPage.toWebView(activity, itemInfo.item_name, itemInfo.getItemUrl() + "&_jumpapp=1");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        adapter.setDataList(showItems);

        // Skipped when the caller passes no scroll-state holder.
        if (scrollStateHolder != null) {
            scrollStateHolder.setupAndRestore(holder.recyclerView, holder.getLayoutPosition());//图片状态保存相关
        }

        // Also the target of both "more" paths above, which call performClick on this view.
        holder.tv_lookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == collection.is_top) {
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    Controller_skipPage.toCollectionDetail(activity, collection.getCollection_info());
                }
            }
        });
        if (showFav) {
            final Collection_info collection_info = collection.getCollection_info();
            holder.img_fav.setVisibility(View.VISIBLE);
            holder.img_fav.setImageResource(collection_info.isFav() ? R.drawable.icon_like_sel : R.drawable.icon_like);
            // A null eventActionFav is replaced by the collection id as a string.
            Util_collect.setCollection(holder.img_fav, collection_info, eventActionFav == null ? "" + collection_info.getId() : eventActionFav, new FavCallback() {
                @Override
                public void onFavComplete(Favorable favorable, boolean isFav) {
                    // Adjusts the local count by one so the rebound row reflects the change
                    // without a reload; Math.max keeps it at zero or above, so unfavouriting at
                    // "0" stores "0" rather than "-1".
                    collection_info.is_favour = isFav;
                    int favCount = Util_str.parseInt(collection_info.favour_count);
                    favCount += isFav ? 1 : -1;
                    collection_info.favour_count = "" + Math.max(favCount, 0);
                    // Rebinds through tarAdapter at the holder's current layout position, which
                    // redraws the heart icon from isFav().
                    tarAdapter.notifyItemChanged(holder.getLayoutPosition());
                }
            });
        } else {
            holder.img_fav.setVisibility(View.GONE);
        }

        // The info line needs both is_top == 1 and a non-empty more_open; unknown display types
        // hide it in the switch below.
        if (collection.is_top == 1 && !TextUtils.isEmpty(collection.more_open)) {
            holder.tv_top_info.setVisibility(View.VISIBLE);
            holder.tv_top_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs a brand or discount click by display type; other types log nothing but
                    // still navigate.
                    switch (collection.display_type) {
                        case 1:
                            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_Click_Brand);
                            break;
                        case 2:
                            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_Click_Discount);
                            break;
                    }
                    Util_myApp.skipByUrl(context, collection.more_open);
                }
            });
            switch (collection.display_type) {
                case 1:
                    String tarStr = "往期回顾  |  " + collection.display_text;
                    SpannableString ss = new SpannableString(tarStr);
                    // indexOf finds the first "|", which is the separator at index 6 (four
                    // characters, then two spaces) even if display_text contains a bar too; the
                    // span swaps that one character for the vertical line drawable.
                    int splitIndex = tarStr.indexOf("|");
                    ImageSpan imageSpan = new ImageSpan(activity, R.drawable.icon_line_ver);
                    ss.setSpan(imageSpan, splitIndex, splitIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_top_info.setText(ss);
                    holder.tv_top_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tran_green, 0);
                    break;
                case 2:
                    SpannableString ssRevsion = new SpannableString(String.format("还有%s场全球折扣", collection.display_text));
                    // "还有" fills indices 0 and 1, so display_text covers 2 to its length + 2;
                    // display_text "12" makes characters 2 to 4 red.
                    ssRevsion = Util_Spannable.setTextForeground(ssRevsion, 2, collection.display_text.length() + 2, Color.RED);//设置文字颜色
                    holder.tv_top_info.setText(ssRevsion);
                    holder.tv_top_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tran_red, 0);
                    break;
                default:
                    holder.tv_top_info.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.tv_top_info.setVisibility(View.GONE);
        }

        // Set on every bind because holders are recycled and may still carry the visibility from
        // an earlier bind.
        if (showDivier) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

}
