/*
 * Renders a mixed feed in a RecyclerView. Each item's see_type picks one of four rows: a big
 * collection with a horizontal goods strip, a mini collection, a horizontal goods-category list,
 * or an entry to all collections. onCreateViewHolder inflates one layout per type, with an empty
 * layout for any other value, and onBindViewHolder sends each row to a matching binder. Each
 * binder creates the nested RecyclerView's horizontal layout manager and child adapter only on
 * first bind, then reuses them and swaps in new data and click listeners. One ScrollStateHolder
 * stores strip scroll offsets by row position, and the optional logger interfaces supply "from"
 * values that are read at click time.
 */
package com.galrafen.beauty.controller.adapter;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.AllCollection_button;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.Collection_small;
import com.galrafen.beauty.model.bean.GlobalGoodsType;
import com.galrafen.beauty.model.bean.ItemInfoSimple;
import com.galrafen.beauty.model.bean.MultiType;
import com.galrafen.beauty.model.callback.FavCallback;
import com.galrafen.beauty.model.model.Favorable;
import com.galrafen.beauty.model.model.ImageReqParam;
import com.galrafen.beauty.myclass.DraweeControlListener;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.sdk.callback.BaseDlogger;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.ScrollStateHolder;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_collect;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends BaseRecyclerAdapter<MultiType> {

    /**
     * Read on every bind of a big row and forwarded to setBigCompilation, where it decides whether
     * the heart icon is visible and wired.
     */
    private boolean isShowFav;
    /**
     * Passed to Util_collect.setCollection as the favourite action; when null, the collection's id
     * as a string is used instead.
     */
    private String eventActionFav;
    private boolean isCollectionItemsShowMore = false;//精选列表是否显示查看更多
    /**
     * The cap is applied only when the value is above zero, so 0 also means no limit.
     */
    private int maxCollectionItemsCount = -1;//精选列表显示items的最大数量，-1:不限制
    /**
     * A single instance for the adapter's lifetime, shared by big and mini strips; offsets are
     * saved and restored against each row's layout position.
     */
    private ScrollStateHolder scrollStateHolder = new ScrollStateHolder();
    /**
     * Defaults to showing the divider for big rows bound by this adapter, while the shorter static
     * overload of setBigCompilation always hides it.
     */
    private boolean bigCollectionShowDivider = true;

    public ScrollStateHolder getScrollStateHolder() {
        return scrollStateHolder;
    }

    public void setBigCollectionShowDivider(boolean bigCollectionShowDivider) {
        this.bigCollectionShowDivider = bigCollectionShowDivider;
    }

    /**
     * The "more" flag set here can be changed later through setIsCollectionItemsShowMore; both
     * flags are only read when a row is bound.
     */
    public MultiTypeAdapter(Activity activity, boolean isShowFav, boolean isCollectionItemsShowMore) {
        super(activity);
        this.isShowFav = isShowFav;
        this.isCollectionItemsShowMore = isCollectionItemsShowMore;
    }

    /**
     * When null, every collection navigation from a big row passes 0 as its from value.
     */
    private CollectionDlogger collectionDlogger;

    public void setCollectionDlogger(CollectionDlogger collectionDlogger) {
        this.collectionDlogger = collectionDlogger;
    }

    /**
     * Gives separate from values for the trailing "more" item and the look-all button, while
     * clicks on the header image use the inherited getFrom.
     */
    public static interface CollectionDlogger extends BaseDlogger{
        int getBtnViewAllFrom();
        int getCollectionItemMoreFrom();
    }

    /**
     * Read only when a non-top mini collection's circle header is clicked; when it is null, 0 is
     * passed as the from value.
     */
    private CircleDlogger circleDlogger;

    public void setCircleDlogger(CircleDlogger circleDlogger) {
        this.circleDlogger = circleDlogger;
    }

    /**
     * Declares nothing of its own; only the inherited getFrom is called on it.
     */
    public static interface CircleDlogger extends  BaseDlogger{

    }

    /**
     * When set, a goods click in a big strip logs a goods click event with its from value before
     * navigation; when null, only the event inside toGoodsDetail is logged.
     */
    private GoodsDloggerBigCollection goodsDloggerBigCollection;

    public void setGoodsDloggerBigCollection(GoodsDloggerBigCollection goodsDloggerBigCollection) {
        this.goodsDloggerBigCollection = goodsDloggerBigCollection;
    }

    public static interface GoodsDloggerBigCollection extends  BaseDlogger{}

    /**
     * Same role as the big-collection logger, but for goods clicks in mini-collection strips,
     * which log through a different goodsFlow overload.
     */
    private GoodsDloggerMiniCollection goodsDloggerMiniCollection;

    public void setGoodsDloggerMiniCollection(GoodsDloggerMiniCollection goodsDloggerMiniCollection) {
        this.goodsDloggerMiniCollection = goodsDloggerMiniCollection;
    }

    public static interface GoodsDloggerMiniCollection extends  BaseDlogger{}


    /**
     * Read on the next bind, so rows already on screen keep the old action until they are rebound.
     */
    public void setEventActionFav(String eventActionFav) {
        this.eventActionFav = eventActionFav;
    }

    public void setShowFav(boolean showFav) {
        isShowFav = showFav;
    }

    public boolean isShowFav() {
        return isShowFav;
    }

    public String getEventActionFav() {
        return eventActionFav;
    }

    public boolean isCollectionItemsShowMore() {
        return isCollectionItemsShowMore;
    }

    public GoodsDloggerBigCollection getGoodsDloggerBigCollection() {
        return goodsDloggerBigCollection;
    }

    public GoodsDloggerMiniCollection getGoodsDloggerMiniCollection() {
        return goodsDloggerMiniCollection;
    }

    @Override
    public int getItemViewType(int position) {
        // The same see_type value drives both the layout chosen in onCreateViewHolder and the
        // binder chosen in onBindViewHolder, so the casts there always match the holder class that
        // was created.
        return getDataList().get(position).see_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        RecyclerView.ViewHolder holder;
        // A type other than the four constants gets the empty layout, and onBindViewHolder does
        // nothing more for it.
        switch (viewType) {
            case MultiType.COLLECTION:
                holder = new ViewHolder_bigCompilation(Util_view.inflate(getActivity(), R.layout.item_compilations_big, parent));
                break;
            case MultiType.MINI_COLLECTION:
                holder = new ViewHolder_smallCompilation(Util_view.inflate(context, R.layout.item_compilations_small, parent));

                break;
            case MultiType.PRODUCT_CLASS_LIST:
                holder = new ViewHolder_globalGoods(Util_view.inflate(context, R.layout.item_global_goodstype, parent));
                break;
            case MultiType.CHECK_ALL_COLLECTION:
                holder = new ViewHolder_allCompilationEnter(Util_view.inflate(context, R.layout.item_allcompilations_enter, parent));
                break;
            default:
                // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
                holder = new RecyclerView.ViewHolder(Util_view.inflate(context, R.layout.item_empty, parent)) {
                };
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        MultiType multiType = getDataList().get(position);
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case MultiType.COLLECTION:
                // Big rows bound here pass the divider flag and the goods logger set on this adapter.
                setBigCompilation(this, (ViewHolder_bigCompilation) holder, scrollStateHolder, multiType.collection, getActivity(), isShowFav, eventActionFav, isCollectionItemsShowMore, maxCollectionItemsCount, bigCollectionShowDivider, collectionDlogger, goodsDloggerBigCollection);
                break;
            case MultiType.MINI_COLLECTION:
                // Position is passed so the mini binder can check the type of the following row.
                setSmallCompilation((ViewHolder_smallCompilation) holder, multiType.collection, goodsDloggerMiniCollection, position);
                break;
            case MultiType.PRODUCT_CLASS_LIST:
                setGlobalGoods((ViewHolder_globalGoods) holder, multiType.class_list.list);
                break;
            case MultiType.CHECK_ALL_COLLECTION:
                setAllCompilationEnter((ViewHolder_allCompilationEnter) holder, multiType.all_collection_button);
                break;
        }
    }

    public CollectionDlogger getCollectionDlogger() {
        return collectionDlogger;
    }

    public int getMaxCollectionItemsCount() {
        return maxCollectionItemsCount;
    }

    /**
     * The layout manager and GlobalGoodsAdapter are created only when missing, so a recycled
     * holder keeps them. The click listener is replaced on every bind, so it captures this row's
     * list.
     */
    private void setGlobalGoods(ViewHolder_globalGoods holder, final List<GlobalGoodsType> class_list) {
        if (holder.recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
        }
        GlobalGoodsAdapter adapter = (GlobalGoodsAdapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new GlobalGoodsAdapter(getActivity());
            holder.recyclerView.setAdapter(adapter);
        }
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes class_list, the same list given to setDataList below, so
                // positions line up.
                GlobalGoodsType globalGoodsType = class_list.get(position);

                // eventId stays 0 for names outside the four cases, and the check below then skips
                // logging, but navigation still happens.
                int eventId = 0;
                switch (globalGoodsType.name) {
                    case "包包":
                        eventId = 3004;
                        break;
                    case "服饰":
                        eventId = 3005;
                        break;
                    case "鞋子":
                        eventId = 3006;
                        break;
                    case "配饰":
                        eventId = 3007;
                        break;
                }

                if (eventId > 0) {
                    SeeDLog.getInstance().customFlow(eventId);
                }
                // The category's open URL is followed whether or not an event was logged.
                Util_myApp.skipByUrl(getActivity(), globalGoodsType.open);
            }
        });
        adapter.setDataList(class_list);
    }

    private void setAllCompilationEnter(ViewHolder_allCompilationEnter viewHolder, final AllCollection_button allCollection_button) {
        // Each click logs a fixed custom event and then opens the button's open URL; the listener
        // is reset on every bind, so recycled rows follow the current button.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_Click_AllCollection);
                Util_myApp.skipByUrl(getActivity(), allCollection_button.open);
            }
        });

        Util_view.setDraweeImage(viewHolder.iv, allCollection_button.button_imgurl);
    }

    /*设置大精选显示相关*/
    public static void setBigCompilation(final RecyclerView.Adapter tarAdapter, final ViewHolder_bigCompilation holder, final ScrollStateHolder scrollStateHolder, final Collection collection, final Activity activity, boolean showFav, String eventActionFav, boolean isCollectionItemsShowMore, int maxCollectionItemsCount, CollectionDlogger collectionDlogger) {
        setBigCompilation(tarAdapter, holder, scrollStateHolder, collection, activity, showFav, eventActionFav, isCollectionItemsShowMore, maxCollectionItemsCount, false, collectionDlogger, null);
    }

    /*设置大精选显示相关*/
    public static void setBigCompilation(final RecyclerView.Adapter tarAdapter, final ViewHolder_bigCompilation holder, final ScrollStateHolder scrollStateHolder, final Collection collection, final Activity activity, boolean showFav, String eventActionFav, boolean isCollectionItemsShowMore, int maxCollectionItemsCount, boolean showDivier, CollectionDlogger collectionDlogger, GoodsDloggerBigCollection goodsDlogger) {
        // The header image is requested at full screen width by 250dp.
        Util_view.setDraweeImage(holder.iv_image, collection.getCollection_info().imgurl, MyApplication.mScreenWidthPx, Util_device.dp2px(activity, 250));
        final Context context = holder.iv_image.getContext();
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A top collection (is_top == 1) opens its top_open URL. Any other collection
                // opens the detail page with collectionDlogger.getFrom(), or 0 when there is no
                // logger. The "more" and look-all handlers branch the same way and differ only in
                // which from value they pass.
                if (1 == collection.is_top) {
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    Util_skipPage.toCollectionDetail(activity, collection.getCollection_info(), "0", collectionDlogger == null ? 0 : collectionDlogger.getFrom());
                }
            }
        });

        // The tag logo is requested 20dp high with width 0 and server-side compression turned off,
        // and the listener is given the logo view and WRAP_WIDTH.
        ImageReqParam param = new ImageReqParam(0, Util_device.dp2px(MyApplication.mInstance, 20));
        param.compressByServer = false;
        ControllerListener<ImageInfo> controllerListener = new DraweeControlListener(holder.iv_logo, DraweeControlListener.WrapType.WRAP_WIDTH);
        if (TextUtils.isEmpty(collection.tag_imgurl)) {
            Util_view.setDraweeImage(holder.iv_logo, String.format("res://%s/%d", activity.getPackageName(), R.drawable.icon_collection_tag), param, controllerListener);
        } else {
            Util_view.setDraweeImage(holder.iv_logo, collection.tag_imgurl, param, controllerListener);
        }
        holder.tv_title.setText(collection.getCollection_info().name);
        holder.recyclerView.setHasFixedSize(true);
        if (holder.recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
        }
        // The nested list only ever receives a BigCollectionGoodsAdapter here, so the cast holds
        // on reuse.
        BigCollectionGoodsAdapter adapter = (BigCollectionGoodsAdapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new BigCollectionGoodsAdapter(activity);
            holder.recyclerView.setAdapter(adapter);
        }
        // Both listeners are replaced on every bind because the child adapter outlives a single
        // row; without this, a recycled strip would open the previous collection.
        adapter.setOnMoreClickListener(new BigCollectionGoodsAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(ItemInfoSimple itemInfo) {
                if (1 == collection.is_top) {
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    Util_skipPage.toCollectionDetail(activity, collection.getCollection_info(), "0", collectionDlogger == null ? 0 : collectionDlogger.getCollectionItemMoreFrom());
                }
            }
        });
        // A final copy is needed for the anonymous listener because adapter may be reassigned
        // above.
        final BigCollectionGoodsAdapter finalAdapter = adapter;
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (null != goodsDlogger) {
                    // Logging reads the displayed list, and toGoodsDetail indexes the collection's
                    // full list. For real goods the positions agree because the displayed list is
                    // a prefix of the full one.
                    ItemInfoSimple info = (ItemInfoSimple) finalAdapter.getDataList().get(position);
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(info.item_id), goodsDlogger.getFrom());
                }
                toGoodsDetail(position, collection, activity);
            }
        });

        // Example: with 8 items and a cap of 5, showItems gets items 0–4; with a cap of -1 it gets
        // all 8; with "more" enabled one placeholder is added, giving 6 or 9. With no items, the
        // strip shows only the placeholder or nothing.
        List<ItemInfoSimple> allItems = collection.getItem_info();
        // A new list is built, so the collection's own item list is never handed to the child
        // adapter or changed by adding the placeholder.
        List<ItemInfoSimple> showItems = new ArrayList<>();
        if (!Util_array.isEmpty(allItems)) {
            if (maxCollectionItemsCount > 0) {
                showItems.addAll(allItems.subList(0, Math.min(maxCollectionItemsCount, allItems.size())));
            } else {
                showItems.addAll(allItems);
            }
        }
        // trailing placeholder item that shows the "more" entry
        if (isCollectionItemsShowMore) {
            ItemInfoSimple more = new ItemInfoSimple();
            more.item_id = "more";
            showItems.add(more);
        }

        adapter.setDataList(showItems);
        // The restore runs after the new data is set and is keyed by this row's layout position.
        if (scrollStateHolder != null) {
            scrollStateHolder.setupAndRestore(holder.recyclerView, holder.getLayoutPosition());
        }

        holder.tv_lookAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (1 == collection.is_top) {
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    Util_skipPage.toCollectionDetail(activity, collection.getCollection_info(), "0", collectionDlogger == null ? 0 : collectionDlogger.getBtnViewAllFrom());
                }
            }
        });

        // The heart is shown only when showFav is true; otherwise it is hidden, so a recycled row
        // does not keep a stale heart.
        if (showFav) {
            final Collection_info collection_info = collection.getCollection_info();

            holder.img_fav.setVisibility(View.VISIBLE);
            holder.img_fav.setImageResource(collection_info.isFav() ? R.drawable.icon_love_p : R.drawable.icon_love_n);
            // The action string falls back to the collection id when eventActionFav is null.
            Util_collect.setCollection(holder.img_fav, collection_info, eventActionFav == null ? collection_info.getId() + "" : eventActionFav, new FavCallback() {
                @Override
                public void onFavComplete(Favorable favorable, boolean isFav) {
                    collection_info.is_favour = isFav;
                    int favCount = Util_str.parseInt(collection_info.favour_count);
                    favCount += (isFav ? 1 : -1);
                    collection_info.favour_count = Math.max(favCount, 0) + "";
                    tarAdapter.notifyItemChanged(holder.getLayoutPosition());
                }
            });

        } else {
            holder.img_fav.setVisibility(View.GONE);
        }

        // The top-info line appears only for a top collection with a non-empty more_open and
        // display_type 1 or 2; any other display_type is hidden in the default case.
        if (collection.is_top == 1 && !TextUtils.isEmpty(collection.more_open)) {
            holder.tv_top_info.setVisibility(View.VISIBLE);
            holder.tv_top_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The custom event depends on display_type, and types other than 1 and 2 log
                    // nothing before more_open is opened.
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
                    // The fixed prefix comes before display_text, so indexOf always finds the
                    // prefix's own bar (index 6), even if display_text contains one. That single
                    // character is replaced by a vertical-line image.
                    String content = "往期回顾  |  " + collection.display_text;
                    SpannableString ss = new SpannableString(content);
                    int start = content.indexOf("|");
                    ss.setSpan(new ImageSpan(activity, R.drawable.icon_line_ver), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_top_info.setText(ss);
                    holder.tv_top_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tran_green, 0);
                    break;
                case 2:
                    SpannableString ssRevsion = new SpannableString(String.format("还有%s场全球折扣", collection.display_text));
                    // display_text is placed right after a two-character prefix, so it spans [2, 2
                    // + length) and that range is coloured red; for "15", characters 2–3 turn red.
                    ssRevsion = Util_Spannable.setTextForeground(ssRevsion, 2, collection.display_text.length() + 2, Color.RED);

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

        // Set on every bind in both directions, so a recycled holder never keeps the previous
        // row's divider state.
        if (showDivier) {
            holder.diliver.setVisibility(View.VISIBLE);
        } else {
            holder.diliver.setVisibility(View.GONE);
        }
    }

    /**
     * Indexes the collection's full item list by strip position. Navigation happens only when the
     * item URL is non-empty, and "&_jumpapp=1" is appended to it. Any exception is caught and
     * printed, such as Integer.parseInt failing on a non-numeric collection id after the web view
     * has been opened, so only the logging is skipped.
     */
    private static void toGoodsDetail(int position, Collection collection, Activity activity) {
        ItemInfoSimple itemInfo = collection.getItem_info().get(position);
        if (collection != null) {
            try {
                if (!TextUtils.isEmpty(itemInfo.getItemUrl())) {
                    Util_skipPage.toWebView(activity, itemInfo.item_name, itemInfo.getItemUrl() + "&_jumpapp=1");
                    // The event carries the parsed item id, the collection id as an int and the
                    // collection source constant.
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(itemInfo.item_id), Integer.parseInt(collection.getCollection_info().getId()), EventDLog.Event_From_Goods.Event_From_Goods_Collection, null, null, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds a mini collection. The goods strip is always shown, and the header switches between a
     * top layout and a circle layout based on is_top.
     */
    private void setSmallCompilation(ViewHolder_smallCompilation holder, final Collection collection, GoodsDloggerMiniCollection goodsDloggerMiniCollection, int position) {
        holder.recyclerView.setHasFixedSize(true);
        if (holder.recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
        }
        SmallCollectionGoodsAdapter adapter = (SmallCollectionGoodsAdapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new SmallCollectionGoodsAdapter(getActivity());
            // The 7dp white divider is added only when the adapter is first created, so rebinding
            // a recycled holder does not stack decorations.
            holder.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, dp2Px(7), MyApplication.mInstance.getResources().getColor(R.color.white)));
            holder.recyclerView.setAdapter(adapter);
        }
        // Here the offset is restored before the new data is set, with the same position key
        // scheme as big rows.
        scrollStateHolder.setupAndRestore(holder.recyclerView, holder.getLayoutPosition());

        final SmallCollectionGoodsAdapter finalAdapter = adapter;
        // As with big rows, the listener is replaced each bind so it captures the current
        // collection and logger.
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (null != goodsDloggerMiniCollection) {
                    ItemInfoSimple info = (ItemInfoSimple) finalAdapter.getDataList().get(position);
                    SeeDLog.getInstance().goodsFlow(Util_str.parseInt(info.item_id), goodsDloggerMiniCollection.getFrom());
                }
                toGoodsDetail(position, collection, getActivity());
            }
        });
        // The full item list is shown with no cap or placeholder, so strip positions match
        // toGoodsDetail's indexing directly.
        adapter.setDataList(collection.getItem_info());

        View.OnClickListener clickListener;
        final Collection_small mini_collection = collection.mini_collection;
        if (1 == collection.is_top) {
            // hide the divider when the next item is the global goods row
            if ((position < getItemCount() - 1 && MultiType.PRODUCT_CLASS_LIST == getItemViewType(position + 1))) {
                holder.diliver.setVisibility(View.GONE);
            } else {
                // The last row, or a row followed by any other type, keeps its divider; the bound
                // check stops position + 1 from reading past the end.
                holder.diliver.setVisibility(View.VISIBLE);
            }
            holder.lLayout_smallCollection_top.setVisibility(View.VISIBLE);
            holder.lLayout_smallCollection.setVisibility(View.GONE);

            Util_view.setDraweeImage(holder.iv_logo, collection.tag_imgurl, new DraweeControlListener(holder.iv_logo, DraweeControlListener.WrapType.WRAP_WIDTH));
            // mcol_time is passed with an input pattern and a display pattern to produce the
            // update-time label.
            holder.tv_updateTime.setText(Util_date.getFriendlyTime("M月d日更新", "yyyy-MM-dd HH:mm:ss", mini_collection.mcol_time));

            // Both header layouts get a null listener below, which also removes any click handler
            // left from an earlier non-top bind of this holder.
            clickListener = null;
        } else {
            holder.diliver.setVisibility(View.VISIBLE);
            holder.lLayout_smallCollection_top.setVisibility(View.GONE);
            holder.lLayout_smallCollection.setVisibility(View.VISIBLE);

            // optString turns a missing mini_collection name into the text shown for null.
            holder.tv_title.setText(Util_str.optString(mini_collection != null ? mini_collection.mcol_name : null));
            holder.tv_info.setText(collection.circle_info.getCir_name());
            Util_view.setDraweeImage(holder.iv_Avatar, collection.circle_info.getCir_logo());

            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the circle detail only when cir_id is non-empty, passing
                    // circleDlogger's from value or 0. Any exception during lookup or navigation
                    // is caught and printed.
                    try {
                        String cirId = collection.circle_info.getCir_id();
                        if (!TextUtils.isEmpty(cirId)) {
                            Util_skipPage.toDetailCircle(getActivity(), cirId, "0", circleDlogger == null ? 0 : circleDlogger.getFrom(), 0, "", "", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        // Both layouts get the same listener, so whichever one the branch made visible behaves as
        // that branch decided.
        holder.lLayout_smallCollection_top.setOnClickListener(clickListener);
        holder.lLayout_smallCollection.setOnClickListener(clickListener);
    }

    /**
     * Read only during binding, so rows on screen change only after they are rebound.
     */
    public void setIsCollectionItemsShowMore(boolean isCollectionItemsShowMore) {
        this.isCollectionItemsShowMore = isCollectionItemsShowMore;
    }

    /**
     * Values of zero or below leave big strips uncapped, because the cap is applied only when the
     * value is above zero.
     */
    public void setMaxCollectionItemsCount(int maxCollectionItemsCount) {
        this.maxCollectionItemsCount = maxCollectionItemsCount;
    }

    /**
     * Public and static, so code outside this adapter can create it and pass it to the public
     * setBigCompilation overloads.
     */
    public static class ViewHolder_bigCompilation extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        SimpleDraweeView iv_image;
        ImageView img_fav;
        SimpleDraweeView iv_logo;
        TextView tv_title;
        TextView tv_lookAll;
        TextView tv_top_info;
        View diliver;

        public ViewHolder_bigCompilation(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            iv_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            img_fav = (ImageView) itemView.findViewById(R.id.img_fav);
            iv_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_logo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_lookAll = (TextView) itemView.findViewById(R.id.tv_lookAll);
            tv_top_info = (TextView) itemView.findViewById(R.id.tv_top_info);
            // Every view is looked up once here, and the binders only touch these cached
            // references.
            diliver = itemView.findViewById(R.id.diliver);
        }
    }

    static class ViewHolder_smallCompilation extends RecyclerView.ViewHolder {
        LinearLayout lLayout_smallCollection_top;
        LinearLayout lLayout_smallCollection;
        RecyclerView recyclerView;
        SimpleDraweeView iv_logo;
        SimpleDraweeView iv_Avatar;
        TextView tv_title;
        TextView tv_updateTime;
        TextView tv_info;
        View diliver;


        public ViewHolder_smallCompilation(View itemView) {
            super(itemView);
            // The top header field is bound to the view id lLayout_smallCollection_new.
            lLayout_smallCollection_top = (LinearLayout) itemView.findViewById(R.id.lLayout_smallCollection_new);
            lLayout_smallCollection = (LinearLayout) itemView.findViewById(R.id.lLayout_smallCollection);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            iv_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_logo);
            iv_Avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_Avatar);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_updateTime = (TextView) itemView.findViewById(R.id.tv_updateTime);
            tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            diliver = itemView.findViewById(R.id.diliver);
        }
    }

    //显示商品分类
    static class ViewHolder_globalGoods extends RecyclerView.ViewHolder {
        /**
         * The nested list receives a horizontal layout manager and a GlobalGoodsAdapter on the
         * first bind.
         */
        RecyclerView recyclerView;
        View diliver;

        public ViewHolder_globalGoods(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            diliver = itemView.findViewById(R.id.diliver);
        }
    }

    static class ViewHolder_allCompilationEnter extends RecyclerView.ViewHolder {
        SimpleDraweeView iv;
        TextView tv_lookAll;
        View diliver;

        public ViewHolder_allCompilationEnter(View itemView) {
            super(itemView);
            // iv shows the button image, and the whole itemView handles clicks.
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            tv_lookAll = (TextView) itemView.findViewById(R.id.tv_lookAll);
            diliver = itemView.findViewById(R.id.diliver);
        }
    }

}
