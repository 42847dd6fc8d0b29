/*
 * Binds a mixed feed to a RecyclerView, picking each row's layout and binder from the see_type of
 * its MultiType item. onCreateViewHolder and onBindViewHolder switch over the same type constants;
 * a type with no case gets an empty layout and no binding. Nested horizontal lists and the
 * discount ViewPager are created once per holder and refilled on later binds, while a shared
 * ScrollStateHolder restores their scroll offsets by layout position. Two ArrayMaps keep state
 * across binds: the last page chosen for each Discount, and up to four countdown views for each
 * DiscountItem. Taps open in-app URLs or detail pages, some after logging an event.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.obdero.adapter.BasePagerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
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
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.AllCollection_button;
import com.galrafen.beauty.model.bean.BigBanner;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.Collection_small;
import com.galrafen.beauty.model.bean.Discount;
import com.galrafen.beauty.model.bean.DiscountItem;
import com.galrafen.beauty.model.bean.GlobalGoodsType;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.ItemInfoSimple;
import com.galrafen.beauty.model.bean.MultiType;
import com.galrafen.beauty.model.bean.TopOperation;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.model.Favorable;
import com.galrafen.beauty.model.model.ImageReqParam;
import com.galrafen.beauty.ui.viewholder.BigBannerHolder;
import com.galrafen.beauty.ui.viewholder.SeegoDiscountHolder;
import com.galrafen.beauty.ui.viewholder.SeegoItemHolder;
import com.galrafen.beauty.ui.viewholder.TopOperationHolder;
import com.galrafen.beauty.util.ScrollStateHolder;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_collect;
import com.galrafen.beauty.util.Util_date;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Settings are plain fields that are read at bind time. The setters do not notify the adapter, so
 * a change only shows on rows bound after it.
 */
public class MultiTypeAdapter extends BaseRecyclerAdapter<MultiType> {

    /**
     * 是否显示查看更多的按钮
     */
    private boolean isCollectionItemsShowMore = false;
    /**
     * 专辑显示的item个数，负数不限制
     */
    private int maxCollectionItemsCount = -1;

    /**
     * Shared by the big and small collection rows. It is keyed by each holder's layout position,
     * so a nested list scrolled sideways comes back at the same offset after its row is recycled.
     */
    private ScrollStateHolder scrollStateHolder = new ScrollStateHolder();
    /**
     * Passed to setBigCompilation as showFav, where it decides whether the heart icon is shown and
     * wired.
     */
    private boolean isShowFav;   // 是否显示收藏
    /**
     * When null, setBigCompilation uses the collection's id as a string for the favourite action.
     */
    private String eventActionFav; // 收藏event
    private boolean bigCollectionShowDivider = true;

    /**
     * maxCollectionItemsCount keeps its -1 default here, which setBigCompilation treats as no
     * limit.
     */
    public MultiTypeAdapter(Activity pContext, boolean isShowFav, boolean isCollectionItemsShowMore) {
        super(pContext);
        this.isShowFav = isShowFav;
        this.isCollectionItemsShowMore = isCollectionItemsShowMore;
    }

    /**
     * Returns the live instance rather than a copy, so callers and the rows share one scroll
     * record.
     */
    public ScrollStateHolder getScrollStateHolder() {
        return scrollStateHolder;
    }

    public void setBigCollectionShowDivider(boolean bigCollectionShowDivider) {
        this.bigCollectionShowDivider = bigCollectionShowDivider;
    }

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

    @Override
    public int getItemViewType(int position) {
        // The view type is the raw see_type value. Values that match no case in onCreateViewHolder
        // fall to the empty holder.
        return getDataList().get(position).see_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Context context = parent.getContext();
        switch (viewType) {
            case MultiType.COLLECTION:
                // This case inflates with the adapter's activity; the other cases use the parent's
                // context.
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
            case MultiType.TOP_OPERATION:
                holder = new TopOperationHolder(Util_view.inflate(context, R.layout.ceil_top_operation, parent));
                break;
            case MultiType.BIG_BANNER:
                holder = new BigBannerHolder(Util_view.inflate(context, R.layout.ceil_big_banner, parent));
                break;
            case MultiType.GOODS:
                holder = new SeegoItemHolder(Util_view.inflate(context, R.layout.ceil_seego_item, parent));
                break;
            case MultiType.DISCOUNT:
                holder = new SeegoDiscountHolder(Util_view.inflate(context, R.layout.ceil_seego_discount, parent));
                break;
            default:
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
                // hold the blank layout.
                holder = new RecyclerView.ViewHolder(Util_view.inflate(context, R.layout.item_empty, parent)) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MultiType multiType = getDataList().get(position);
        // This switches on the same see_type used at creation, so each cast below matches the
        // holder built for that type. Unmatched types are left unbound.
        switch (getItemViewType(position)) {
            case MultiType.COLLECTION:
                // The row's settings, including showDivier, come from this adapter's fields.
                setBigCompilation(this,
                        (ViewHolder_bigCompilation) holder, scrollStateHolder,
                        multiType.collection,
                        getActivity(),
                        isShowFav,
                        eventActionFav,
                        isCollectionItemsShowMore,
                        maxCollectionItemsCount,
                        bigCollectionShowDivider);
                break;
            case MultiType.MINI_COLLECTION:
                // The position is passed so the small-collection row can check which row type
                // follows it.
                setSmallCompilation((ViewHolder_smallCompilation) holder, multiType.collection, position);
                break;
            case MultiType.PRODUCT_CLASS_LIST:
                // Only the inner list of the class_list wrapper is passed on.
                setGlobalGoods((ViewHolder_globalGoods) holder, multiType.class_list.list);
                break;
            case MultiType.CHECK_ALL_COLLECTION:
                setAllCompilationEnter((ViewHolder_allCompilationEnter) holder, multiType.all_collection_button);
                break;
            case MultiType.TOP_OPERATION:
                bindTopOperation((TopOperationHolder) holder, multiType.top_operation_position, position);
                break;
            case MultiType.BIG_BANNER:
                bindBigBanner((BigBannerHolder) holder, multiType.big_banner, position);
                break;
            case MultiType.GOODS:
                bindSeegoItem((SeegoItemHolder) holder, multiType.goods, position);
                break;
            case MultiType.DISCOUNT:
                bindSeegoDiscount((SeegoDiscountHolder) holder, multiType.discount, position);
                break;
        }
    }

    /**
     * Forgets the remembered pages, so the next bind of each discount row falls back to
     * discount.pos or to the middle page.
     */
    public void clearDiscountPosRecord() {
        if (discountPosRecord != null) {
            discountPosRecord.clear();
        }
    }

    /**
     * Splits millis into days, hours, minutes and seconds by repeated division and subtraction. It
     * then joins the first two non-zero units with their suffixes. For example, 90,061,000 ms is 1
     * day, 1 hour, 1 minute and 1 second, which gives "1天1小时". Zero units are skipped without
     * counting, so 3,600,500 ms gives just "1小时". A positive value under 1000 ms has no non-zero
     * unit and gives an empty string.
     */
    public static String getTimeRemain(long millis) {
        // This fixed ended message is returned unchanged when millis is zero or negative.
        String ts = String.format("结束啦，下次早点来", 0, 0, 0);
        if (millis > 0) {
            // The 24L forces long arithmetic, so the 86,400,000 ms day is computed without int
            // overflow.
            long day_millis = 24L * 60 * 60 * 1000;
            long day = millis / day_millis;
            millis -= day * day_millis;

            long hour_millis = 60 * 60 * 1000;
            long hour = millis / hour_millis;
            millis -= hour * hour_millis;

            long minute_millis = 60 * 1000;
            long minute = millis / minute_millis;
            millis -= minute * minute_millis;

            long second_millis = 1000;
            long second = millis / second_millis;
            millis -= second * second_millis;

            long[] ls = new long[]{day, hour, minute, second};
            String[] tag = new String[]{"天", "小时", "分钟", "秒"};
            int count = 0;
            // This caps the output at two units, so the seconds are dropped whenever days or hours
            // are shown.
            int max = 2;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < tag.length; i++) {
                if (ls[i] > 0) {
                    buffer.append(ls[i] + tag[i]);
                    count++;
                }
                // The check runs after each unit, so the loop stops right after the second
                // non-zero unit is appended.
                if (count == max) {
                    break;
                }
            }
            ts = buffer.toString();
        }
        return ts;
    }

    /**
     * 更新折扣倒计时界面
     */
    public void bindDiscountCountdownView(DiscountItem discountItem, View container) {
        if (discountItem == null || container == null) {
            return;
        }
        TextView tv_discount_desc = (TextView) container.findViewById(R.id.tv_discount_desc);
        TextView tv_time_remain = (TextView) container.findViewById(R.id.tv_time_remain);
        if (discountItem.remain_time > 0) {
            tv_time_remain.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_clock2, 0, 0, 0);
            // The 1000L makes the product a long, so large second counts do not overflow. For
            // example, 3600 s becomes 3,600,000 ms and then "1小时".
            tv_time_remain.setText(getTimeRemain(discountItem.remain_time * 1000L));
            tv_discount_desc.setText(Util_str.optString(discountItem.textdiscount));
        } else if (discountItem.remain_time == 0) {
            tv_time_remain.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // getTimeRemain(0) always returns its fixed ended message.
            tv_time_remain.setText(getTimeRemain(0));
            tv_discount_desc.setText("");
        } else {
            tv_time_remain.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_time_remain.setText(Util_str.optString(discountItem.tip_tomorrow));
            tv_discount_desc.setText(Util_str.optString(discountItem.textdiscount));
        }
    }

    /**
     * 为折扣数据每一个View记录一个时间显示控件View
     */
    private void putDiscountCountdownView(DiscountItem discountItem, View v) {
        if (discountItem != null && v != null) {
            List<View> views = discountTimeRecord.get(discountItem);
            if (views == null) {
                views = new LinkedList<>();
                discountTimeRecord.put(discountItem, views);
            }
            // A while loop rather than an if, so a list that somehow grew past four is trimmed
            // back as well.
            while (views.size() >= 4) {
                views.remove(0);
            }
            views.add(v);
        }
    }

    /**
     * Called from destroyItem, so pages the ViewPager discards leave the record. The key and its
     * list stay in the map even when the list becomes empty.
     */
    private void removeDiscountCountdownView(DiscountItem discountItem, View v) {
        if (discountItem != null && v != null) {
            List<View> views = discountTimeRecord.get(discountItem);
            if (views != null) {
                views.remove(v);
            }
        }
    }

    /**
     * Empties the item's view list but keeps its key in the map.
     */
    private void clearDiscountCountdownView(DiscountItem discountItem) {
        if (discountItem != null) {
            List<View> views = discountTimeRecord.get(discountItem);
            if (views != null) {
                views.clear();
            }
        }
    }

    /**
     * Maps each Discount to the last page selected in its pager. onPageSelected writes it and
     * bindSeegoDiscount reads it, so a recycled row reopens on the same page.
     */
    private ArrayMap<Discount, Integer> discountPosRecord = new ArrayMap<>();
    /**
     * Maps each DiscountItem to the live page views showing it, so their countdown text can be
     * refreshed without rebinding the row.
     */
    private ArrayMap<DiscountItem, List<View>> discountTimeRecord = new ArrayMap<>();

    /**
     * The pager adapter is built once per ViewPager and is only given the new list on later binds.
     * The page-change listener is replaced on every bind so it refers to the current discount and
     * holder. The starting page is then restored from the record or chosen fresh.
     */
    private void bindSeegoDiscount(final SeegoDiscountHolder holder, final Discount discount, int pos) {
        BasePagerAdapter pagerAdapter = (BasePagerAdapter) holder.vp.getAdapter();
        if (pagerAdapter == null) {
            // Pages read their item through getItem, so the list passed by setDataList on a rebind
            // is the one used for new pages.
            pagerAdapter = new BasePagerAdapter<DiscountItem>(discount.list) {
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    final DiscountItem discountItem = getItem(position);
                    View v = Util_view.inflate(getActivity(), R.layout.ceil_seego_discount_item, container);
                    // The item is stored under the R.id.img tag key so destroyItem can tell which
                    // DiscountItem the discarded page belonged to.
                    v.setTag(R.id.img, discountItem);
                    SimpleDraweeView img = (SimpleDraweeView) v.findViewById(R.id.img);
                    // The banner image is requested at 246 by 146 dp.
                    Util_fresco.setDraweeImage(img, discountItem.imgurl, dp2Px(246), dp2Px(146));
                    bindDiscountCountdownView(discountItem, v);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util_myApp.skipByUrl(getActivity(), discountItem.open);
                        }
                    });
                    container.addView(v);
                    // Registers the page for countdown refreshes; destroyItem undoes this
                    // registration.
                    putDiscountCountdownView(discountItem, v);
                    SimpleDraweeView img_tag = (SimpleDraweeView) v.findViewById(R.id.img_tag);
                    Util_fresco.setDraweeImage(img_tag, discountItem.tip_imgurl,
                            new DraweeControlListener(img_tag, DraweeControlListener.WrapType.WRAP_WIDTH));
                    return v;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    View v = (View) object;
                    // The view is removed only if it is still a child of this container, so a page
                    // that has already been detached is not removed twice.
                    if (v != null && v.getParent() == container) {
                        container.removeView(v);
                    }
                    // The item is read from the tag set when the page was created.
                    DiscountItem discountItem = v != null ? (DiscountItem) v.getTag(R.id.img) : null;
                    removeDiscountCountdownView(discountItem, v);
                }
            };
            holder.vp.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setDataList(discount.list);
        }
        holder.vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The item is looked up by pager index in discount.list. The title, country logo
                // and remembered position all follow the selected page.
                DiscountItem discountItem = discount.list.get(position);
                holder.tv_title.setText(Util_str.optString(discountItem.title));
                Util_fresco.setDraweeImage(holder.img_country, discountItem.locaiont_logo,
                        new DraweeControlListener(holder.img_country, DraweeControlListener.WrapType.WRAP_WIDTH));
                discountPosRecord.put(discount, position);
            }
        });
        holder.vp.setPageMargin(dp2Px(8));
        // A recorded page takes priority. Otherwise discount.pos is used when it lies in [0,
        // count), and failing that the middle page count / 2. For example, with 5 items, a pos of
        // 3 gives 3, while a pos of -1 or 7 gives 2. An empty list gives 0.
        Integer recordPos = discountPosRecord.get(discount);
        if (recordPos == null) {
            int count = discount.list.size();
            if (discount.pos >= 0 && discount.pos < count) {
                recordPos = discount.pos;
            } else {
                recordPos = count / 2;
            }
        }
        holder.vp.setCurrentItem(recordPos);
    }

    /**
     * Fills a product cell. The original price is shown struck through only when it parses above
     * the current price. For example, an ori_price of "199" and a price of "99" show "¥199"
     * crossed out, while equal prices leave that field blank. Tapping the cell opens buyurl.
     */
    private void bindSeegoItem(SeegoItemHolder holder, final ItemInfo iteminfo, int pos) {
        Util_fresco.setDraweeImage(holder.img_item, iteminfo.item_imgurl);
        holder.tv_name.setText(Util_str.optString(iteminfo.item_name));
        // The selling point is wrapped in literal double quotes.
        holder.tv_item_desc.setText("\"" + Util_str.optString(iteminfo.sell_point) + "\"");
        float oriPrice = Util_str.parseFloat(iteminfo.ori_price);
        float price = Util_str.parseFloat(iteminfo.getPrice());
        if (oriPrice > price) {   //有原价
            // The strike-through flag is OR-ed into the existing paint flags, so other paint
            // settings are kept.
            holder.tv_ori_price.getPaint().setFlags(holder.tv_ori_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_ori_price.setText("¥" + iteminfo.ori_price);
        } else {
            holder.tv_ori_price.setText("");
        }
        // The shown price comes from getPrice() rather than a raw field, the same value used in
        // the comparison above.
        holder.tv_price.setText("¥" + Util_str.optString(iteminfo.getPrice()));
        // The tag image uses a wrap-width listener so its width follows the loaded image.
        Util_fresco.setDraweeImage(holder.img_tag, iteminfo.tip_imgurl,
                new DraweeControlListener(holder.img_tag, DraweeControlListener.WrapType.WRAP_WIDTH));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util_myApp.skipByUrl(getActivity(), iteminfo.buyurl);
            }
        });
    }

    /**
     * Shows the banner image. A tap logs the banner event before opening banner.url.
     */
    private void bindBigBanner(BigBannerHolder holder, final BigBanner banner, int pos) {
        Util_fresco.setDraweeImage(holder.img, banner.imgurl);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_BI_Banner);
                Util_myApp.skipByUrl(getActivity(), banner.url);
            }
        });
    }

    //置顶操作位
    public void bindTopOperation(TopOperationHolder holder, List<TopOperation> topOperation, int pos) {
        if (topOperation == null) {
            // GONE collapses the row so it takes up no height in the feed.
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            int dataCount = topOperation.size();
            int loopCount = holder.childrenList.size();
            for (int i = 0; i < loopCount; i++) {
                View child = holder.childrenList.get(i);
                if (i < dataCount) {
                    final TopOperation data = topOperation.get(i);
                    child.setVisibility(View.VISIBLE);
                    // The slot is re-enabled because a recycled holder may have disabled it on an
                    // earlier bind with fewer items.
                    child.setEnabled(true);
                    TextView tv = (TextView) child.findViewById(R.id.tv);
                    tv.setPadding(dp2Px(5), 0, dp2Px(5), 0);
                    tv.setText(Util_str.optString(data.title));
                    SimpleDraweeView img = (SimpleDraweeView) child.findViewById(R.id.img);
                    Util_fresco.setDraweeImage(img, data.banner);
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util_myApp.skipByUrl(getActivity(), data.url);
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the empty slot's width, so the filled slots
                    // stay in their places.
                    child.setVisibility(View.INVISIBLE);
                    child.setEnabled(false);
                }
            }
            holder.divider.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Values of zero or less mean the big collection rows show every item.
     */
    public int getMaxCollectionItemsCount() {
        return maxCollectionItemsCount;
    }

    /**
     * The horizontal layout manager and the adapter are created only on the first bind of a
     * holder. The click listener is replaced on every bind so it reads the current class_list. A
     * tap logs an event chosen by the category name, then opens that category's URL. Names outside
     * the four listed cases log nothing but still navigate.
     */
    private void setGlobalGoods(ViewHolder_globalGoods holder, final
    List<GlobalGoodsType> class_list) {
        /** 设置recyclerView*/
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
                GlobalGoodsType globalGoodsType = class_list.get(position);
                switch (globalGoodsType.name) {
                    case "包包":
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_Click_Tab_Goods_1);
                        break;
                    case "配饰":
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_Click_Tab_Goods_4);
                        break;
                    case "鞋子":
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_Click_Tab_Goods_3);
                        break;
                    case "服饰":
                        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_Click_Tab_Goods_2);
                        break;
                }

                Util_myApp.skipByUrl(getActivity(), globalGoodsType.open);
            }
        });
        // The data is set after the listener, so the refreshed cells use the current click
        // handler.
        adapter.setDataList(class_list);
    }

    /**
     * The whole row is the tap target. It logs the all-collections event and then opens the
     * button's URL.
     */
    private void setAllCompilationEnter(ViewHolder_allCompilationEnter viewHolder, final AllCollection_button allCollection_button) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_Click_AllCollection);
                Util_myApp.skipByUrl(getActivity(), allCollection_button.open);
            }
        });
        Util_fresco.setDraweeImage(viewHolder.iv, allCollection_button.button_imgurl);
    }

    /**
     * Looks up each child view once when the row is created, so bindings do no further
     * findViewById calls.
     */
    public static class ViewHolder_bigCompilation extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        SimpleDraweeView iv_image;
        ImageView img_fav;
        SimpleDraweeView iv_logo;
        TextView tv_title;
        TextView tv_lookAll;
        TextView tv_top_info;
        View divider;

        public ViewHolder_bigCompilation(View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            this.iv_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            this.img_fav = (ImageView) itemView.findViewById(R.id.img_fav);
            this.iv_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_logo);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_lookAll = (TextView) itemView.findViewById(R.id.tv_lookAll);
            this.tv_top_info = (TextView) itemView.findViewById(R.id.tv_top_info);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Takes the adapter, the scroll holder and every display flag as parameters rather than
     * reading fields, and tarAdapter gets notifyItemChanged after a favourite toggle. The nested
     * goods list, its optional "more" placeholder, the favourite heart, the pinned header text and
     * the divider are all set on each call. Because of that, each call fully resets a recycled
     * holder.
     */
    public void setBigCompilation(final RecyclerView.Adapter tarAdapter,
                                  final ViewHolder_bigCompilation holder,
                                  ScrollStateHolder scrollStateHolder,
                                  final Collection collection,
                                  final Activity activity,
                                  boolean showFav,
                                  String eventActionFav,
                                  boolean isCollectionItemsShowMore,
                                  int maxCollectionItemsCount,
                                  boolean showDivier) {
        /** 设置图片*/
        Util_fresco.setDraweeImage(holder.iv_image, collection.getCollection_info().imgurl,
                MyApplication.mScreenWidthPx, Util_device.dp2px(activity, 250));
        // Taken from the image view so the click handlers below have a context without holding the
        // holder.
        final Context context = holder.iv_image.getContext();
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pinned collection (is_top == 1) logs event 7 and opens top_open. Any other
                // collection opens its detail page.
                if (1 == collection.is_top) {
                    dlog(7);
                    Util_myApp.skipByUrl(context, collection.top_open);
                } else {
                    Controller_skipPage.toCollectionDetail(activity, collection.getCollection_info());
                }
            }
        });
        // The logo request fixes only the height, at 20 dp, with a width of 0. Server-side
        // compression is turned off for this image.
        ImageReqParam param = new ImageReqParam(0, Util_device.dp2px(MyApplication.mInstance, 20));
        param.compressByServer = false;
        ControllerListener<ImageInfo> controllerListener = new DraweeControlListener(holder.iv_logo,
                DraweeControlListener.WrapType.WRAP_WIDTH);
        if (TextUtils.isEmpty(collection.tag_imgurl)) {
            String tagDrawableUri = String.format("res://%s/%d", activity.getPackageName(), R.drawable.icon_collection_tag);
            Util_fresco.setDraweeImage(holder.iv_logo, tagDrawableUri, param,controllerListener);
        } else {
            Util_fresco.setDraweeImage(holder.iv_logo, collection.tag_imgurl, param,controllerListener);
        }
        holder.tv_title.setText(collection.getCollection_info().name);
        /** 设置recyclerView*/
        holder.recyclerView.setHasFixedSize(true);
        if (holder.recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
        }
        BigCollectionGoodsAdapter adapter = (BigCollectionGoodsAdapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new BigCollectionGoodsAdapter(activity);
            holder.recyclerView.setAdapter(adapter);
        }
        // A tap on the "more" cell is forwarded to tv_lookAll, so it navigates exactly as the
        // look-all link does.
        adapter.setOnMoreClickListener(new BigCollectionGoodsAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(ItemInfoSimple itemInfo) {
                holder.tv_lookAll.performClick();
            }
        });
        // A limit above zero takes the first min(limit, size) items, and any other limit takes all
        // items. For example, a limit of 6 gives 6 of 10 items, or all 3 of 3. Because showItems
        // is always a prefix of getItem_info, a list position matches the same index in the full
        // list.
        List<ItemInfoSimple> allItems = collection.getItem_info();
        final List<ItemInfoSimple> showItems = new ArrayList<>();
        if (!Util_array.isEmpty(allItems)) {
            if (maxCollectionItemsCount > 0) {
                showItems.addAll(allItems.subList(0, Math.min(maxCollectionItemsCount, allItems.size())));
            } else {
                showItems.addAll(allItems);
            }
        }
        if (isCollectionItemsShowMore) {
            // The placeholder is marked only by its item_id of "more". It is appended even when
            // the collection has no items.
            ItemInfoSimple more = new ItemInfoSimple();
            more.item_id = "more";
            showItems.add(more);
        }
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The "more" placeholder is checked first. Any other position is passed to
                // toGoodsDetail, which indexes the full item list at that same position.
                if ("more".equals(showItems.get(position).item_id)) {
                    holder.tv_lookAll.performClick();
                } else {
                    toGoodsDetail(position, collection, activity);
                }
            }
        });
        adapter.setDataList(showItems);
        // Restores the sideways scroll by layout position. Callers may pass null to skip this.
        if (scrollStateHolder != null) {
            scrollStateHolder.setupAndRestore(holder.recyclerView, holder.getLayoutPosition());
        }
        /** 设置查看全部*/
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
        /** 设置Favorite*/
        if (showFav) {
            // The heart shows the current favourite state. After a toggle, the callback updates
            // the local flag and adjusts the count by one, never going below zero: a count of "0"
            // and an unfavourite give -1, which is stored as "0". The row is then rebound through
            // tarAdapter.
            final Collection_info collection_info = collection.getCollection_info();
            holder.img_fav.setVisibility(View.VISIBLE);
            holder.img_fav.setImageResource(collection_info.isFav() ? R.drawable.icon_like_sel : R.drawable.icon_like);
            // The action string is eventActionFav when it is set. Otherwise it is the collection
            // id.
            Util_collect.setCollection(holder.img_fav, collection_info, eventActionFav == null ? "" + collection_info.getId() : eventActionFav,
                    new FavCallback() {
                        @Override
                        public void onFavComplete(Favorable favorable, boolean isFav) {
                            collection_info.is_favour = isFav;
                            int favCount = Util_str.parseInt(collection_info.favour_count);
                            favCount += isFav ? 1 : -1;
                            collection_info.favour_count = "" + Math.max(favCount, 0);
                            tarAdapter.notifyItemChanged(holder.getLayoutPosition());
                        }
                    });
        } else {
            holder.img_fav.setVisibility(View.GONE);
        }
        /** 设置专辑上部信息*/
        if (collection.is_top == 1 && !TextUtils.isEmpty(collection.more_open)) {
            holder.tv_top_info.setVisibility(View.VISIBLE);
            holder.tv_top_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event logged depends on display_type, types other than 1 and 2 log
                    // nothing, and every tap opens more_open.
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
                    String content = "往期回顾" + "  |  " + collection.display_text;
                    SpannableString ss = new SpannableString(content);
                    // The fixed prefix has no "|", so indexOf finds the separator even if
                    // display_text contains one. The ImageSpan then replaces exactly that one
                    // character with the line drawable.
                    int start = content.indexOf("|");
                    ss.setSpan(new ImageSpan(activity, R.drawable.icon_line_ver), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tv_top_info.setText(ss);
                    holder.tv_top_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tran_green, 0);
                    break;
                case 2:
                    SpannableString ssRevsion = new SpannableString(String.format("还有%s场全球折扣", collection.display_text));
                    // The red span starts at 2 because the formatted text has a fixed
                    // two-character prefix before display_text. For example, a display_text of
                    // "12" colours characters 2 to 4.
                    ssRevsion = Util_Spannable.setTextForeground(ssRevsion, 2, 2 + collection.display_text.length(), Color.RED);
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
        /** 设置分隔线*/
        if (showDivier) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the item by position in the collection's full list. If it has a URL, the item opens
     * in a web view and a goods-click event is logged with the item and collection ids. Any
     * exception, such as a collection id that Integer.parseInt cannot parse, is printed and
     * swallowed; in that case the page has already opened.
     */
    private static void toGoodsDetail(int position, Collection collection, Activity activity) {
        ItemInfoSimple itemInfo = collection.getItem_info().get(position);
        if (collection != null) {
            try {
                if (!TextUtils.isEmpty(itemInfo.getItemUrl())) {
                    // The flag is appended with "&", so the item URL is expected to already carry
                    // a query string.
                    Controller_skipPage.toWebView(activity, itemInfo.item_name, itemInfo.getItemUrl() + "&_jumpapp=1");
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click,
                            Util_str.parseInt(itemInfo.item_id),
                            Integer.parseInt(collection.getCollection_info().getId()),
                            EventDLog.Event_From_Goods.Event_From_Goods_Collection,
                            null, null, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds two alternative header layouts, one for pinned and one for regular mini collections.
     * Only one of them is made visible at a time.
     */
    static class ViewHolder_smallCompilation extends RecyclerView.ViewHolder {
        LinearLayout lLayout_smallCollection_top;//新的
        LinearLayout lLayout_smallCollection;//老的
        RecyclerView recyclerView;
        SimpleDraweeView iv_logo;
        SimpleDraweeView iv_Avatar;//头像
        TextView tv_title;
        TextView tv_updateTime;//更新时间
        TextView tv_info;
        View divider;

        public ViewHolder_smallCompilation(View itemView) {
            super(itemView);
            this.lLayout_smallCollection_top = (LinearLayout) itemView.findViewById(R.id.lLayout_smallCollection_new);
            this.lLayout_smallCollection = (LinearLayout) itemView.findViewById(R.id.lLayout_smallCollection);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            this.iv_logo = (SimpleDraweeView) itemView.findViewById(R.id.iv_logo);
            this.iv_Avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_Avatar);
            this.tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            this.tv_updateTime = (TextView) itemView.findViewById(R.id.tv_updateTime);
            this.tv_info = (TextView) itemView.findViewById(R.id.tv_info);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Layout manager, adapter and divider decoration are created on the first bind only. The
     * decoration is added in the same branch as the adapter so rebinding never stacks extra
     * decorations. The header then switches between the pinned layout (tag logo and update date)
     * and the regular one (title and author).
     */
    private void setSmallCompilation(ViewHolder_smallCompilation holder, final Collection collection, int position) {
        holder.recyclerView.setHasFixedSize(true);
        if (holder.recyclerView.getLayoutManager() == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
        }
        SmallCollectionGoodsAdapter adapter = (SmallCollectionGoodsAdapter) holder.recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new SmallCollectionGoodsAdapter(getActivity());
            holder.recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL, dp2Px(7), MyApplication.mInstance.getResources().getColor(R.color.white)));
            holder.recyclerView.setAdapter(adapter);
        }
        // Unlike setBigCompilation, this uses the adapter's own scroll holder directly, with no
        // null check.
        scrollStateHolder.setupAndRestore(holder.recyclerView, holder.getLayoutPosition());
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Seego_BI_MiniCollGoods);
                // Positions map straight onto getItem_info, because this list shows the
                // collection's full item list with no limit or placeholder.
                toGoodsDetail(position, collection, getActivity());
            }
        });
        adapter.setDataList(collection.getItem_info());
        Collection_small mini_collection = collection.mini_collection;
        View.OnClickListener clickListener;
        if (1 == collection.is_top) {//置顶
            // The bounds check keeps the next-row lookup inside the list. The last row always
            // shows its divider.
            if (position < getItemCount() - 1 && MultiType.PRODUCT_CLASS_LIST == getItemViewType(position + 1)) {
                //这个Item下面紧跟着GlobalGood recyclerview
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            holder.lLayout_smallCollection_top.setVisibility(View.VISIBLE);
            holder.lLayout_smallCollection.setVisibility(View.GONE);
            Util_fresco.setDraweeImage(holder.iv_logo, collection.tag_imgurl,
                    new DraweeControlListener(holder.iv_logo, DraweeControlListener.WrapType.WRAP_WIDTH));
            // Reformats mcol_time from the "yyyy-MM-dd HH:mm:ss" pattern into the "M月d日更新"
            // pattern.
            holder.tv_updateTime.setText(Util_date.getFriendlyTime("M月d日更新",
                    "yyyy-MM-dd HH:mm:ss", mini_collection.mcol_time));
            // A null listener clears any click handler left from an earlier bind of this recycled
            // holder.
            clickListener = null;
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.lLayout_smallCollection_top.setVisibility(View.GONE);
            holder.lLayout_smallCollection.setVisibility(View.VISIBLE);
            holder.tv_title.setText(Util_str.optString(mini_collection != null ? mini_collection.mcol_name : null));
            // Opens the author's profile. The try/catch covers a missing mini_collection or author
            // at tap time.
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Controller_skipPage.toUserInfo(v.getContext(), collection.mini_collection.author.getU_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The parent of tv_info is the author block. It is hidden when there is no author, so
            // an earlier row's author never shows through.
            View vgUser = (View) holder.tv_info.getParent();
            if (collection.mini_collection != null && collection.mini_collection.author != null) {
                UserInfo author = collection.mini_collection.author;
                holder.tv_info.setText(author.getU_username());
                Util_fresco.setDraweeImage(holder.iv_Avatar, author.getU_headimg());
                vgUser.setVisibility(View.VISIBLE);
                vgUser.setOnClickListener(clickListener);
            } else {
                vgUser.setVisibility(View.GONE);
            }
        }
        // Both header layouts get the same listener, or null, so the hidden one is reset as well.
        holder.lLayout_smallCollection_top.setOnClickListener(clickListener);
        holder.lLayout_smallCollection.setOnClickListener(clickListener);
    }

    /**
     * Holds the nested category list and its divider, looked up once per row.
     */
    static class ViewHolder_globalGoods extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        View divider;

        public ViewHolder_globalGoods(View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }

    static class ViewHolder_allCompilationEnter extends RecyclerView.ViewHolder {
        SimpleDraweeView iv;
        TextView tv_lookAll;
        View divider;

        public ViewHolder_allCompilationEnter(View itemView) {
            super(itemView);
            this.iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            this.tv_lookAll = (TextView) itemView.findViewById(R.id.tv_lookAll);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Takes effect on the next bind of each big collection row; nothing is refreshed here.
     */
    public void setIsCollectionItemsShowMore(boolean isCollectionItemsShowMore) {
        this.isCollectionItemsShowMore = isCollectionItemsShowMore;
    }

    /**
     * A value of zero or less removes the limit. A positive value cuts each big collection's list
     * to that many items.
     */
    public void setMaxCollectionItemsCount(int maxCollectionItemsCount) {
        this.maxCollectionItemsCount = maxCollectionItemsCount;
    }

    /**
     * Returns the live map rather than a copy, so entries are the page views currently registered
     * for each DiscountItem.
     */
    public ArrayMap<DiscountItem, List<View>> getDiscountTimeRecord() {
        return discountTimeRecord;
    }

    /**
     * Supplies fixed identifiers: page id 20 and content id 0.
     */
    private UIDloger dloger = new UIDloger() {
        @Override
        public int getDlogPageId() {
            return 20;
        }

        @Override
        public int getDlogContentId() {
            return 0;
        }
    };
}
