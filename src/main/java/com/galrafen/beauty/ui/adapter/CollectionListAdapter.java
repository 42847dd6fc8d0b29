/*
 * Binds each Collection into a large compilation card: a cover image, a tag logo, a title, a
 * horizontal strip of goods, an optional favourite button and, for top collections, a clickable
 * info line. onCreateViewHolder always builds the same holder type, and onBindViewHolder fills it
 * from the Collection at that position. Across rebinds it reuses the nested RecyclerView's layout
 * manager and BigCollectionGoodsAdapter. The fields configure every row alike: an item cap, a
 * trailing "more" entry, and the favourite button with its event value. Cover, "look all" and
 * "more" clicks go to top_open when is_top is 1 and to the collection detail page otherwise, while
 * goods clicks go through toGoodsDetail.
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

import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_drawableSelector;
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

public class CollectionListAdapter extends BaseRecyclerAdapter<Collection> {

    /**
     * Upper bound on goods shown per card; any value of zero or less means no cap, so the default
     * -1 shows every item.
     */
    private int maxCollectionItemsCount = -1;
    /**
     * When true, a sentinel item whose item_id is "more" is appended after the shown goods.
     */
    private boolean isCollectionItemsShowMore = false;
    private ScrollStateHolder scrollStateHolder = new ScrollStateHolder();//图片状态保存相关

    /**
     * Passed to Util_collect as the favourite event value; when it is null the collection id is
     * sent instead.
     */
    private String eventActionFav = "";
    private boolean showFav = false;//大合辑是否显示收藏按钮

    public CollectionListAdapter(Activity activity) {
        super(activity);
    }

    public CollectionListAdapter(Activity activity, List<Collection> dataList) {
        super(activity, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the big-compilation holder, so viewType is ignored.
        return new MultiTypeAdapter.ViewHolder_bigCompilation(Util_view.inflate(getActivity(), R.layout.item_compilations_big, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MultiTypeAdapter.ViewHolder_bigCompilation holder = (MultiTypeAdapter.ViewHolder_bigCompilation) viewHolder;
        final Collection collection = getDataList().get(position);

        Util_fresco.setDraweeImage(holder.iv_image, collection.getCollection_info().imgurl);

        final Context context = holder.iv_image.getContext();
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Top collections (is_top == 1) open their own top_open URL instead of the
                // collection detail page; the "more" and "look all" listeners below repeat this
                // same choice.
                if (1 == collection.is_top) {
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    Controller_skipPage.toCollectionDetail(getActivity(), collection.getCollection_info());
                }
            }
        });

        ImageReqParam param = new ImageReqParam(0, Util_device.dp2px(MyApplication.mInstance, 20));
        param.compressByServer = false;
        if (TextUtils.isEmpty(collection.tag_imgurl)) {
            Util_fresco.setDraweeImage(holder.iv_logo,
                    String.format("res://%s/%d", getActivity().getPackageName(), R.drawable.icon_collection_tag),
                    param,
                    new DraweeControlListener(holder.iv_logo, DraweeControlListener.WrapType.WRAP_WIDTH));
        } else {
            Util_fresco.setDraweeImage(holder.iv_logo, collection.tag_imgurl, param, new DraweeControlListener(holder.iv_logo, DraweeControlListener.WrapType.WRAP_WIDTH));
        }

        holder.tv_title.setText(collection.getCollection_info().name);

        // Holders are recycled, so the horizontal layout manager and the goods adapter are created
        // only on the first bind and reused on every later bind.
        holder.recyclerView.setHasFixedSize(true);
        if (holder.recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
        }
        BigCollectionGoodsAdapter adapter = (BigCollectionGoodsAdapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new BigCollectionGoodsAdapter(getActivity());
            holder.recyclerView.setAdapter(adapter);
        }

        // Restores the goods strip's saved scroll state for this row, keyed by the adapter
        // position.
        scrollStateHolder.setupAndRestore(holder.recyclerView, position);//图片状态保存相关

        adapter.setOnMoreClickListener(new BigCollectionGoodsAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(ItemInfoSimple itemInfo) {
                if (1 == collection.is_top) {
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    Controller_skipPage.toCollectionDetail(getActivity(), collection.getCollection_info());
                }
            }
        });

        // The inner click position indexes the strip's list, and toGoodsDetail looks that position
        // up in the collection's full item list.
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                toGoodsDetail(position, collection, getActivity());
            }
        });

        List<ItemInfoSimple> allItems = collection.getItem_info();
        List<ItemInfoSimple> showItems = new ArrayList<>();
        // Example: with 5 items and maxCollectionItemsCount 3, subList(0, 3) shows the first
        // three; with a cap of 10, Math.min keeps the end at 5 so subList stays in range. An empty
        // list, per Util_array.isEmpty, leaves showItems empty.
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
        adapter.setDataList(showItems);

        if (scrollStateHolder != null) {
            // Restores the scroll state again, this time keyed by the holder's layout position.
            scrollStateHolder.setupAndRestore(holder.recyclerView, holder.getLayoutPosition());//图片状态保存相关
        }

        holder.tv_lookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == collection.is_top) {
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    Controller_skipPage.toCollectionDetail(getActivity(), collection.getCollection_info());
                }
            }
        });
        if (showFav) {
            final Collection_info collection_info = collection.getCollection_info();
            holder.img_fav.setVisibility(View.VISIBLE);
            holder.img_fav.setImageResource(collection_info.isFav() ? R.drawable.icon_like_sel : R.drawable.icon_like);
            // When the favourite request finishes, the new state is written back to
            // collection_info and the row is rebound, which redraws the heart icon from isFav();
            // getLayoutPosition() is read at callback time, so the row's current position is the
            // one refreshed.
            Util_collect.setCollection(holder.img_fav, collection_info, eventActionFav == null ? "" + collection_info.getId() : eventActionFav, new FavCallback() {
                @Override
                public void onFavComplete(Favorable favorable, boolean isFav) {
                    collection_info.is_favour = isFav;
                    notifyItemChanged(holder.getLayoutPosition());
                }
            });
        } else {
            holder.img_fav.setVisibility(View.GONE);
        }

        // The info line appears only for top collections that also have a more_open URL; display
        // types other than 1 and 2 hide it again in the switch.
        if (collection.is_top == 1 && !TextUtils.isEmpty(collection.more_open)) {
            holder.tv_top_info.setVisibility(View.VISIBLE);
            holder.tv_top_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util_myApp.skipByUrl(context, collection.more_open);
                }
            });

            switch (collection.display_type) {
                case 1:
                    // In "往期回顾 | ..." the bar sits at index 5 (four characters, then a space), so
                    // the span 5..6 replaces just that bar with a drawable built from a #f2f2f2
                    // colour and 1dp and 20dp sizes.
                    SpannableString ss = new SpannableString("往期回顾 | " + collection.display_text);
                    ImageSpan imageSpan = new ImageSpan(Util_drawableSelector.getCornerRecDrawable(Color.parseColor("#f2f2f2"), 0, "#00000000", 0, Util_device.dp2px(context, 1), Util_device.dp2px(context, 20)));
                    ss.setSpan(imageSpan, 5, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_top_info.setText(ss);
                    holder.tv_top_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tran_green, 0);
                    break;
                case 2:
                    SpannableString ssRevsion = new SpannableString(String.format("还有%s场全球折扣", collection.display_text));
                    // "还有" takes indices 0 and 1, so display_text runs from 2 to its length + 2;
                    // for display_text "12", characters 2 to 4 turn red.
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

    }

    /**
     * Opens the goods page as a web view with "&_jumpapp=1" appended to its URL, then logs a goods
     * click carrying the parsed item id and collection id. Items without a URL do nothing. Any
     * exception, including a collection id that Integer.parseInt rejects, is caught and printed;
     * because the page is opened first, a failed log still leaves the navigation done.
     */
    private static void toGoodsDetail(int position, Collection collection, Activity activity) {
        ItemInfoSimple itemInfo = collection.getItem_info().get(position);
        try {
            if (collection != null && !TextUtils.isEmpty(itemInfo.getItemUrl())) {
                Controller_skipPage.toWebView(activity, itemInfo.item_name, itemInfo.getItemUrl() + "&_jumpapp=1");

                SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click,
                        Util_str.parseInt(itemInfo.item_id),
                        Integer.parseInt(collection.getCollection_info().getId()),
                        EventDLog.Event_From_Goods.Event_From_Goods_Collection,
                        null,null,null,null
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
