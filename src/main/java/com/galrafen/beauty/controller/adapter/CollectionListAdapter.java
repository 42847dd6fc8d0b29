/*
 * Shows a list of collections, each as a large cover image, a tag logo, a title, an optional
 * favourite heart, an optional extra line for pinned collections, and a horizontal strip of goods.
 * onBindViewHolder fills every part of a row from its Collection. It reuses the nested
 * RecyclerView's layout manager and BigCollectionGoodsAdapter when a holder is recycled. It routes
 * clicks either to the pinned URL or to the collection detail page. The fields read during binding
 * decide how many goods appear, whether a trailing "more" item is added, whether the heart shows,
 * and which source codes go with each navigation.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_drawable1;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.ItemInfoSimple;
import com.galrafen.beauty.model.callback.FavCallback;
import com.galrafen.beauty.model.model.Favorable;
import com.galrafen.beauty.model.model.ImageReqParam;
import com.galrafen.beauty.myclass.DraweeControlListener;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.ScrollStateHolder;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_collect;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends BaseRecyclerAdapter<Collection> {

    public CollectionListAdapter(Activity activity) {
        super(activity);
    }

    public CollectionListAdapter(Activity activity, List<Collection> dataList) {
        super(activity, dataList);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder type, so viewType is ignored.
        return new MultiTypeAdapter.ViewHolder_bigCompilation(Util_view.inflate(getActivity(), R.layout.item_compilations_big, parent));
    }


    /**
     * Only a value above zero caps the goods list; -1 or 0 shows every item.
     */
    private int maxCollectionItemsCount = -1;
    private boolean isCollectionItemsShowMore = false;
    /**
     * Shared by all rows so that each row's horizontal scroll offset is saved and restored by
     * adapter position across recycling.
     */
    private ScrollStateHolder scrollStateHolder = new ScrollStateHolder();// 横向滑动监听
    /**
     * Passed to Util_collect as the event action; a null value falls back to the collection id as
     * text.
     */
    private String eventActionFav = "";
    private boolean showFav = false;
    /**
     * When null, every navigation passes 0 as its source code.
     */
    private MultiTypeAdapter.CollectionDlogger collectionDlogger;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MultiTypeAdapter.ViewHolder_bigCompilation ViewHolder_bigCompilation = (MultiTypeAdapter.ViewHolder_bigCompilation) holder;
        final Collection collection = getDataList().get(position);
        //大图
        Util_view.setDraweeImage(ViewHolder_bigCompilation.iv_image, collection.getCollection_info().imgurl, MyApplication.mScreenWidthPx, Util_device.dp2px(getActivity(), 250));
        final Context context = ViewHolder_bigCompilation.iv_image.getContext();
        ViewHolder_bigCompilation.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A pinned collection (is_top == 1) opens its top_open URL. Any other collection
                // opens the detail page. The cover, the "more" item and the view-all button differ
                // only in the source code they pass.
                if (1 == collection.is_top) {
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    Util_skipPage.toCollectionDetail(getActivity(), collection.getCollection_info(), "0", collectionDlogger == null ? 0 : collectionDlogger.getFrom());
                }
            }
        });


        ImageReqParam param = new ImageReqParam(0, Util_device.dp2px(MyApplication.mInstance, 20));
        // Images are loaded with compressByServer turned off.
        param.compressByServer = false;
        if (TextUtils.isEmpty(collection.tag_imgurl)) {
            Util_view.setDraweeImage(ViewHolder_bigCompilation.iv_logo, String.format("res://%s/%d", getActivity().getPackageName(), R.drawable.icon_collection_tag), param, new DraweeControlListener(ViewHolder_bigCompilation.iv_logo, DraweeControlListener.WrapType.WRAP_WIDTH));
        } else {
            Util_view.setDraweeImage(ViewHolder_bigCompilation.iv_logo, collection.tag_imgurl, param, new DraweeControlListener(ViewHolder_bigCompilation.iv_logo, DraweeControlListener.WrapType.WRAP_WIDTH));
        }

        //标题
        ViewHolder_bigCompilation.tv_title.setText(collection.getCollection_info().name);
        ViewHolder_bigCompilation.recyclerView.setHasFixedSize(true);
        // A recycled holder keeps its layout manager, so one is created only on the first bind of
        // that view.
        if (ViewHolder_bigCompilation.recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.HORIZONTAL, false);
            ViewHolder_bigCompilation.recyclerView.setLayoutManager(linearLayoutManager);
        }
        BigCollectionGoodsAdapter bigCollectionGoodsAdapter = (BigCollectionGoodsAdapter) ViewHolder_bigCompilation.recyclerView.getAdapter();
        // The divider and adapter are added only once per view. Adding the decoration on every
        // bind would stack extra 7dp gaps each time the holder is reused.
        if (bigCollectionGoodsAdapter == null) {
            //商品
            bigCollectionGoodsAdapter = new BigCollectionGoodsAdapter(getActivity());
            ViewHolder_bigCompilation.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), OrientationHelper.HORIZONTAL, Util_device.dp2px(getActivity(), 7), MyApplication.mInstance.getResources().getColor(R.color.white)));
            ViewHolder_bigCompilation.recyclerView.setAdapter(bigCollectionGoodsAdapter);
        }
        scrollStateHolder.setupAndRestore(ViewHolder_bigCompilation.recyclerView, position);
        bigCollectionGoodsAdapter.setOnMoreClickListener(new BigCollectionGoodsAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(ItemInfoSimple itemInfo) {
                if (1 == collection.is_top) {
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    Util_skipPage.toCollectionDetail(getActivity(), collection.getCollection_info(), "0", collectionDlogger == null ? 0 : collectionDlogger.getCollectionItemMoreFrom());
                }
            }
        });

        bigCollectionGoodsAdapter.setOnItemClickLitener(new OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                toGoodsDetail(position, collection, getActivity());
            }
        });

        List<ItemInfoSimple> allItems = collection.getItem_info();
        List<ItemInfoSimple> showItems = new ArrayList<>();
        if (!Util_array.isEmpty(allItems)) {
            // Example: with a cap of 4, a list of 6 gives subList(0, 4), which is 4 items, and a
            // list of 3 gives min(4, 3), which is all 3. The result is copied into a new list, so
            // the collection's own list is left as it is.
            if (maxCollectionItemsCount > 0) {
                showItems.addAll(allItems.subList(0, Math.min(maxCollectionItemsCount, allItems.size())));
            } else {
                showItems.addAll(allItems);
            }
        }
        if (isCollectionItemsShowMore) {
            // 末尾追加“更多”占位项
            ItemInfoSimple itemInfoSimples = new ItemInfoSimple();
            // The placeholder has no data besides the "more" id, which marks it apart from the
            // real goods.
            itemInfoSimples.item_id = "more";
            showItems.add(itemInfoSimples);
        }
        bigCollectionGoodsAdapter.setDataList(showItems);
        if (scrollStateHolder != null) {
            // Runs after setDataList so the restored offset applies to the list that was just
            // bound.
            scrollStateHolder.setupAndRestore(ViewHolder_bigCompilation.recyclerView, ViewHolder_bigCompilation.getLayoutPosition());
        }

        ViewHolder_bigCompilation.tv_lookAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == collection.is_top) {
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    Util_skipPage.toCollectionDetail(getActivity(), collection.getCollection_info(), "0", collectionDlogger == null ? 0 : collectionDlogger.getBtnViewAllFrom());
                }
            }
        });

        if (showFav) {
            final Collection_info collection_info = collection.getCollection_info();
            ViewHolder_bigCompilation.img_fav.setVisibility(View.VISIBLE);
            ViewHolder_bigCompilation.img_fav.setImageResource(collection_info.isFav() ? R.drawable.icon_love_p : R.drawable.icon_love_n);
            // The heart is drawn from isFav() before the click handler is attached, so it matches
            // the bean on every bind.
            Util_collect.setCollection(ViewHolder_bigCompilation.img_fav, collection_info, eventActionFav == null ? collection_info.getId() + "" : eventActionFav, new FavCallback() {
                @Override
                public void onFavComplete(Favorable favorable, boolean isFav) {
                    // The bean is updated first. notifyItemChanged then rebinds the row, which
                    // redraws the heart from the new state.
                    collection_info.is_favour = isFav;
                    notifyItemChanged(ViewHolder_bigCompilation.getLayoutPosition());
                }
            });
        } else {
            ViewHolder_bigCompilation.img_fav.setVisibility(View.GONE);
        }

        //置顶合集的附加信息
        if (1 == collection.is_top && !TextUtils.isEmpty(collection.more_open)) {
            ViewHolder_bigCompilation.tv_top_info.setVisibility(View.VISIBLE);
            ViewHolder_bigCompilation.tv_top_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util_myApp.skipByUrl(context, collection.more_open);
                }
            });
            switch (collection.display_type) {
                case 1://往期回顾 | display_text
                    SpannableString ss = new SpannableString("往期回顾 | " + collection.display_text);
                    ImageSpan imageSpan = new ImageSpan(Util_drawable1.getCornerRecDrawable("#f2f2f2", 0, "#00000000", 0, Util_device.dp2px(context, 1), Util_device.dp2px(context, 20)));
                    // In "往期回顾 | ", index 5 is the "|" character. The ImageSpan draws the
                    // rounded-rectangle drawable in its place as a divider.
                    ss.setSpan(imageSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ViewHolder_bigCompilation.tv_top_info.setText(ss);
                    ViewHolder_bigCompilation.tv_top_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tran_green, 0);
                    break;
                case 2://还有display_text场全球折扣
                    SpannableString ssRevsion = new SpannableString(String.format("还有%s场全球折扣", collection.display_text));
                    // The range begins after the two-character prefix and spans the inserted text.
                    // For example, "12" gives "还有12场全球折扣", and indices 2 to 4 cover "12".
                    ssRevsion = Util_Spannable.setTextForeground(ssRevsion, 2, collection.display_text.length() + 2, Color.RED);
                    ViewHolder_bigCompilation.tv_top_info.setText(ssRevsion);

                    ViewHolder_bigCompilation.tv_top_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tran_red, 0);

                    break;
                default:
                    ViewHolder_bigCompilation.tv_top_info.setVisibility(View.GONE);
                    break;
            }
        } else {
            ViewHolder_bigCompilation.tv_top_info.setVisibility(View.GONE);
        }


    }


    /**
     * The position comes from the goods strip and indexes the collection's full item list. This
     * lines up because the shown items are a prefix of that list.
     */
    private static void toGoodsDetail(int position, Collection collection, Activity activity) {
        ItemInfoSimple itemInfoSimple = collection.getItem_info().get(position);
        if (collection != null) {
            try {
                if (!TextUtils.isEmpty(itemInfoSimple.getItemUrl())) {
                    // The "&_jumpapp=1" parameter is appended to the goods URL before the web page
                    // opens.
                    Util_skipPage.toWebView(activity, itemInfoSimple.item_name, itemInfoSimple.getItemUrl() + "&_jumpapp=1");
                    // The collection id goes through Integer.parseInt. A non-numeric id throws
                    // here and lands in the catch block, after the web page has already opened, so
                    // only the log call is skipped.
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click,
                            Util_str.parseInt(itemInfoSimple.item_id),
                            Integer.parseInt(collection.getCollection_info().getId()),
                            EventDLog.Event_From_Goods.Event_From_Goods_Collection,
                            null,
                            null,
                            null,
                            null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
