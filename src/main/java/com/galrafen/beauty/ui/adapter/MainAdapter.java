/*
 * Binds a mixed feed into a RecyclerView, where each entry's runtime type picks a view type: 8 for
 * a list whose first element is a BannerItem, 5 for LongContent and 9 for ShortContent.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands off to a bind
 * method. Long and short entries share bindContent for the header, follow switcher, tags and a
 * horizontal goods list, then each adds its own image, like, comment and row click handling.
 * Follow and like toggles post a FavourEvent once the request succeeds, and onEventMainThread
 * applies it to matching entries and redraws the list.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.ModuleDlogable;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.Util_fresco;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.model.bean.BannerItem;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.LongContent;
import com.galrafen.beauty.model.bean.ShortContent;
import com.galrafen.beauty.model.bean.SizeImageUrl;
import com.galrafen.beauty.ui.viewholder.MainLongContentHolder;
import com.galrafen.beauty.ui.viewholder.MainShortContentHolder;
import com.galrafen.beauty.ui.viewholder.MainTopBannerHolder;
import com.galrafen.beauty.util.ScrollStateHolder;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainAdapter extends BaseRecyclerAdapter {
    private static final String TAG = "MainAdapter";

    public MainAdapter(Activity activity) {
        super(activity);
    }

    public MainAdapter(Activity activity, List dataList) {
        super(activity, dataList);
    }

    /**
     * Keyed by the feed entry itself and holding the trimmed goods list that bindContent builds
     * once per entry, so rebinding a row reuses the same list. Lookup relies on the entry's
     * equals/hashCode. The remove overrides below drop keys together with data so lists for
     * removed entries do not linger.
     */
    private Map<Object, List> itemGoodsMap = new ArrayMap<>();
    /**
     * Remembers the horizontal scroll offset of each row's goods list, keyed by layout position,
     * so recycled rows can restore it in bindContent.
     */
    private ScrollStateHolder scrollStateHolder = new ScrollStateHolder();

    @Override
    public void remove(int pos) {
        // The entry is read before super.remove because afterwards pos refers to the next item,
        // and the wrong map key would be removed.
        Object removed = getDataList().get(pos);
        super.remove(pos);
        itemGoodsMap.remove(removed);
    }

    @Override
    public void remove(Object obj) {
        super.remove(obj);
        itemGoodsMap.remove(obj);
    }

    @Override
    public void removeAll() {
        super.removeAll();
        itemGoodsMap.clear();
    }

    @Override
    public void removeAll(List os) {
        super.removeAll(os);
        // Each removed object is dropped from the cache one by one; objects that were never cached
        // are simply not found.
        for (Object o : os) {
            itemGoodsMap.remove(o);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // These numbers must stay in step with the values returned by getItemViewType, otherwise
        // rows fall through to the empty holder.
        switch (viewType) {
            case 8:
                holder = new MainTopBannerHolder(Util_view.inflate(getActivity(), R.layout.ceil_main_banner, parent));
                break;
            case 5:
                holder = new MainLongContentHolder(Util_view.inflate(getActivity(), R.layout.ceil_long_content, parent));
                break;
            case 9:
                holder = new MainShortContentHolder(Util_view.inflate(getActivity(), R.layout.ceil_short_content, parent));
                break;
            default:
                //some view holder can't be null, use default empty holder
                holder = new RecyclerView.ViewHolder(Util_view.inflate(getActivity(), R.layout.item_empty, parent)) {
                };
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        Object o = getItem(position);
        // Types with no case here, including VIEW_TYPE_UNKONWN, get only the base-class binding
        // done by the super call.
        switch (getItemViewType(position)) {
            case 8: {
                // The unchecked cast relies on getItemViewType returning 8 only when the list's
                // first element is a BannerItem; the other elements are not checked.
                List<BannerItem> bannerItems = (List<BannerItem>) o;
                bindTopBanners((MainTopBannerHolder) viewHolder, bannerItems);
            }
            break;
            case 5: {
                LongContent longContent = (LongContent) o;
                bindLongContent((MainLongContentHolder) viewHolder, longContent);
            }
            break;
            case 9: {
                ShortContent shortContent = (ShortContent) o;
                bindShortContent((MainShortContentHolder) viewHolder, shortContent);
            }
            break;

        }
    }

    public void bindTopBanners(MainTopBannerHolder holder, List<BannerItem> bannerItems) {
        // The banner adapter returned for rvBanners gets this adapter's dloger on every bind, so
        // banner taps log through the same logger as the feed.
        BaseRecyclerAdapter bannerAdapter = Util_view.setLmAndAdapterOnce(holder.rvBanners, new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false), bannerItems, MainTopBannerItemAdapter.class);
        bannerAdapter.setDloger(getDloger());

        OverScrollDecoratorHelper.setUpOverScroll(holder.rvBanners, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
    }


    /**
     * 长短内容通用
     *
     * @param holder       holder
     * @param shortContent 内容
     */
    public void bindContent(final MainShortContentHolder holder, final ShortContent shortContent) {
        // With a null callback no module id is looked up on clicks; only the logs inside the
        // listener's switch and dlogModule run.
        bindContent(holder, shortContent, null);
    }

    /**
     * 长短内容通用
     *
     * @param holder       holder
     * @param shortContent 内容
     */
    public void bindContent(final MainShortContentHolder holder, final ShortContent shortContent, final ModuleDlogable moduleDlogable) {
        //head
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The per-type callback runs before the id switch, so its log (15 or 16 for
                // tv_goods) comes first; whatever id it returns is also passed to dlog.
                if (moduleDlogable != null) {
                    dlog(moduleDlogable.getModuleId(v, holder.getLayoutPosition()));
                }
                switch (v.getId()) {
                    case R.id.short_content_head: {
                        Controller_skipPage.toUserInfo(v.getContext(), shortContent.u_id);
                        dlog(3);
                    }
                    break;
                    case R.id.vs_attent: {
                        dlog(12);
                        if (Interactor_user_local.isLogin()) {
                            // The request asks for the opposite of the current state: an entry
                            // already followed sends 0 (unfollow), otherwise 1 (follow).
                            final int opt = shortContent.isFollowUser() ? 0 : 1;
                            Interactor_user_net.switchAttentUser(shortContent.u_id, opt, new LoadingCallback((BaseActivity) getActivity()) {
                                @Override
                                public void onDataParsed(Object o) {
                                    super.onDataParsed(o);
                                    //update it
                                    if (opt == 1) {
                                        Util_toast.toastCommon(R.string.user_follow_success);
                                        // Marking the entry lets the follow switcher stay visible,
                                        // showing the followed child, once the entry counts as
                                        // followed; without it the followed branch below hides the
                                        // switcher.
                                        shortContent.isFollowedJustNow = true;
                                    }
                                    // The event is posted for both follow and unfollow;
                                    // onEventMainThread matches it against u_id and rewrites
                                    // u_is_follow on every entry by this user.
                                    FavourEvent event = new FavourEvent(shortContent.u_id, opt == 1);
                                    EventBus.getDefault().post(event);
                                }
                            });
                        } else {
                            // Without a login no request is sent; the user is sent to the login
                            // page instead.
                            Controller_skipPage.toLogin();
                        }
                    }
                    break;
                    case R.id.tv_goods: {
                        //fold/expand goods
                        shortContent.fold_flag = "1".equals(shortContent.fold_flag) ? "0" : "1";
                        notifyItemChanged(holder.getLayoutPosition());
                    }
                    break;
                }
                // Runs for every click on this listener, whatever the view id, after the
                // id-specific logs.
                dlogModule(v, holder.getLayoutPosition());
            }
        };

        holder.shortContentHead.setOnClickListener(click);

        //头像
        Util_fresco.setDraweeImage(holder.imgHead, shortContent.u_headimg);
        //badge
        holder.userBadge.setVisibility("1".equals(shortContent.u_isdaren) ? View.VISIBLE : View.INVISIBLE);
        //名字
        holder.tvUName.setText(Util_str.optString(shortContent.u_username));

        // Resulting states: own content hides both the sign and the switcher; a user followed
        // before this session hides them; a user followed just now keeps them visible with child
        // 1; a user not followed shows child 0.
        boolean isAttented = false;
        boolean showFun = true;
        if (shortContent.isMine()) {
            isAttented = false;
            showFun = false;
        } else if (shortContent.isFollowUser()) {
            isAttented = true;
            if (shortContent.isFollowedJustNow) {
                showFun = true;
            } else {
                showFun = false;
            }
        }
        // The sign needs both showFun and non-empty text; u_sign of null or "" hides it.
        if (showFun && !TextUtils.isEmpty(shortContent.u_sign)) {
            holder.tvUDesc.setVisibility(View.VISIBLE);
            holder.tvUDesc.setText(shortContent.u_sign);
            holder.tvUDesc.setOnClickListener(click);
        } else {
            holder.tvUDesc.setVisibility(View.GONE);
        }
        if (showFun) {
            //关注按钮
            holder.vsAttent.setVisibility(View.VISIBLE);
            holder.vsAttent.setDisplayedChild(isAttented ? 1 : 0);
            holder.vsAttent.setOnClickListener(click);
        } else {
            holder.vsAttent.setVisibility(View.GONE);
        }

        //描述
        if (TextUtils.isEmpty(shortContent.content)) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            // Tapping the text forwards to the outer item listener with the row's itemView, so it
            // acts like a row tap when such a listener is set. getLayoutPosition is read at click
            // time because the row may have moved since binding.
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnItemClickLitener() != null) {
                        getOnItemClickLitener().onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                    dlogModule(v, holder.getLayoutPosition());
                }
            });
            Util_view.setTextViewEllipsizeText(holder.tvContent, Util_str.optString(shortContent.content), 2);
        }

        if (Util_array.isEmpty(shortContent.tags)) {
            holder.rvTags.setVisibility(View.GONE);
        } else {
            holder.rvTags.setVisibility(View.VISIBLE);
            PureTagAdapter tagsAdapter = (PureTagAdapter) Util_view.setLmAndAdapterOnce(holder.rvTags, new LinearLayoutManager(getActivity(),
                    LinearLayoutManager.HORIZONTAL, false), shortContent.tags, PureTagAdapter.class);
            tagsAdapter.setDloger(getDloger());
            tagsAdapter.setModuleDlogable(getModuleDlogable());
            OverScrollDecoratorHelper.setUpOverScroll(holder.rvTags, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        }
        holder.tvRecomFrom.setText(Util_str.optString(shortContent.source_tips));
        //喜欢
        holder.tvFav.setText(Util_str.optString(shortContent.like_count));
        // Only the left drawable is set; the zeros leave top, right and bottom empty.
        holder.tvFav.setCompoundDrawablesWithIntrinsicBounds(shortContent.isFav() ? R.drawable.icon_like_sel : R.drawable.icon_like, //src
                0, 0, 0);
        //评论
        holder.tvComment.setText(Util_str.optString(shortContent.comment_count));

        //商品
        //商品数目和列表是否显示，有数据就显示
        boolean showGoods = !Util_array.isEmpty(shortContent.product_list);
        // The count button shows whenever products exist, even when folded, so the user can always
        // expand the list again.
        if (showGoods) {
            holder.tvGoods.setVisibility(View.VISIBLE);
            holder.tvGoods.setText(Util_str.optString(shortContent.product_count));
            holder.tvGoods.setOnClickListener(click);
        } else {
            holder.tvGoods.setVisibility(View.GONE);
        }

        //商品列表
        boolean showGoodsList = showGoods && !"1".equals(shortContent.fold_flag);
        // showGoodsList implies showGoods, so product_list is known to be non-empty inside this
        // branch.
        if (showGoodsList) {
            holder.divBottom.setVisibility(View.VISIBLE);
            holder.rvGoods.setVisibility(View.VISIBLE);
            //每条内容的商品列表缓存在map里面
            List<Object> goodsAdtDatas = itemGoodsMap.get(shortContent);
            // Built only on the first bind of an entry: at most MAX_GOODS_COUNT products, plus an
            // Integer 0 appended when there are more. For example, 9 products give 6 products and
            // the 0 (7 entries); exactly 6 products give 6 entries and no extra. Later changes to
            // product_list are not picked up while the entry stays cached.
            if (goodsAdtDatas == null) {
                goodsAdtDatas = new ArrayList<>();
                goodsAdtDatas.addAll(shortContent.product_list.subList(0, Math.min(shortContent.product_list.size(),
                        MAX_GOODS_COUNT)));
                if (Util_array.size(shortContent.product_list) > MAX_GOODS_COUNT) {
                    //要添加位置
                    goodsAdtDatas.add(Integer.valueOf(0));
                }
                itemGoodsMap.put(shortContent, goodsAdtDatas);
            }

            final ShortContentGoodsAdapter gooodsAdapter = (ShortContentGoodsAdapter) Util_view.setLmAndAdapterOnce(holder.rvGoods, new LinearLayoutManager(getActivity(),
                            LinearLayoutManager.HORIZONTAL, false), goodsAdtDatas,
                    ShortContentGoodsAdapter.class);
            gooodsAdapter.setDloger(getDloger());
            gooodsAdapter.setModuleDlogable(getModuleDlogable());

            // Must run after the adapter is attached so the saved offset for this layout position
            // can be applied to the current content.
            scrollStateHolder.setupAndRestore(holder.rvGoods, holder.getLayoutPosition());

            OverScrollDecoratorHelper.setUpOverScroll(holder.rvGoods, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        } else {
            holder.divBottom.setVisibility(View.GONE);
            holder.rvGoods.setVisibility(View.GONE);
        }
    }

    /**
     * 商品列表里面最多只显示几条
     */
    public static final int MAX_GOODS_COUNT = 6;

    /**
     * Width is always the screen width. Height scales by the image's aspect ratio when both sizes
     * are positive; for example, a 1080px screen and an 800x600 image give 1080*600/800 = 810.
     * Otherwise defaultImageH is used. A result that truncates to 0, such as 10000x5 giving 0.54,
     * also falls back to the default.
     */
    public void bindBigImg(SimpleDraweeView imgBig, SizeImageUrl sizeImageUrl, int defaultImageH) {

        int imgBigW = MyApplication.mScreenWidthPx;
        int imgBigH = defaultImageH;
        String imgUrl = sizeImageUrl.t_imgurl;
        //有宽高时按屏幕宽度等比计算高度
        try {
            if (sizeImageUrl.width > 0 && sizeImageUrl.height > 0) {
                imgBigH = (int) ((float) MyApplication.mScreenWidthPx * sizeImageUrl.height / sizeImageUrl.width);
                Log.i(TAG, String.format("bindShortContent: imgH=%d", imgBigH));
                if (imgBigH <= 0) {
                    imgBigH = defaultImageH;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The existing layout params are changed in place before the image request is issued.
        imgBig.getLayoutParams().width = imgBigW;
        imgBig.getLayoutParams().height = imgBigH;
        Util_fresco.setDraweeImage(imgBig, imgUrl);
    }

    /**
     * 短内容
     *
     * @param holder       holder
     * @param shortContent 内容
     */
    public void bindShortContent(final MainShortContentHolder holder, final ShortContent shortContent) {
        // Short content logs 15 for a goods fold toggle. The returned 0 is still passed to dlog by
        // bindContent.
        bindContent(holder, shortContent, new ModuleDlogable() {
            @Override
            public int getModuleId(View v, int pos) {
                switch (v.getId()) {
                    case R.id.tv_goods:
                        dlog(15);
                        break;
                }
                return 0;
            }
        });
        SizeImageUrl sizeImageUrl;
        // A null or empty t_img_list throws here, and the fallback has an empty URL with 0x0 size,
        // so bindBigImg uses the default short-content height.
        try {
            sizeImageUrl = shortContent.t_img_list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            sizeImageUrl = new SizeImageUrl("", 0, 0);
        }
        bindBigImg(holder.imgBig, sizeImageUrl, getResources()
                .getDimensionPixelSize
                        (R.dimen.main_short_content_img_h));

        //商品item点击
        final BaseRecyclerAdapter rvGoodsAdapter = (BaseRecyclerAdapter) holder.rvGoods.getAdapter();
        if (rvGoodsAdapter != null) {
            rvGoodsAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View v, int position) {
                    dlogModule(v, position);
                    final int layoutPos = position;
                    // Type 0 opens the content detail page, and type 10 is treated as an ItemInfo
                    // whose buy URL is opened with log 4; other types do nothing beyond the module
                    // log.
                    switch (rvGoodsAdapter.getItemViewType(layoutPos)) {
                        case 0: {
                            Controller_skipPage.toShortContentDetail(getActivity(), shortContent.target_id);
                        }
                        break;
                        case 10: {
                            ItemInfo itemInfo = (ItemInfo) rvGoodsAdapter.getItem(position);
                            Util_myApp.skipByUrl(getActivity(), itemInfo.getbuyUrl(), true);
                            dlog(4);
                        }
                        break;
                    }
                }
            });
        }
        holder.tvFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog(25);
                dlogModule(v, holder.getLayoutPosition());
                if (Interactor_user_local.isLogin()) {
                    // The target state is taken from the entry before the request, so the event
                    // reports the new state even though the entry itself is updated only when the
                    // event arrives.
                    final boolean favOpt = !shortContent.isFav();
                    Interactor_user_net.switchThemeFollow(shortContent,
                            new LoadingCallback((BaseActivity) getActivity()) {
                                @Override
                                public void onDataParsed(Object o) {
                                    super.onDataParsed(o);
                                    //update it
                                    final FavourEvent event = new FavourEvent(shortContent.getFavId(), favOpt);
                                    EventBus.getDefault().post(event);
                                }
                            });
                } else {
                    Controller_skipPage.toLogin();
                }
            }
        });
        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog(18);
                dlogModule(v, holder.getLayoutPosition());
                Controller_skipPage.toShortContentDetail(v.getContext(), shortContent.target_id, true);
            }
        });

        final BaseRecyclerAdapter tagsAdapter = (BaseRecyclerAdapter) holder.rvTags.getAdapter();
        if (tagsAdapter != null) {
            tagsAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View v, int position) {
                    dlog(21);
                    dlogModule(v, position);
                    String tagStr = (String) tagsAdapter.getItem(position);
                    Controller_skipPage.toSearchActivity(getActivity(), tagStr, 1);
                }
            });
        }

        // The row-level tap is attached only when no outer item listener is set; when one is set,
        // content text taps go to it instead.
        if (getOnItemClickLitener() == null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlogModule(v, holder.getLayoutPosition());
                    Controller_skipPage.toShortContentDetail(getActivity(), shortContent.target_id);
                }
            });
        }
    }

    /**
     * 长内容
     *
     * @param holder      holder
     * @param longContent 内容
     */
    public void bindLongContent(final MainLongContentHolder holder, final LongContent longContent) {
        // Long content logs 16 for a goods fold toggle, parallel to the short-content callback.
        bindContent(holder, longContent, new ModuleDlogable() {
            @Override
            public int getModuleId(View v, int pos) {
                switch (v.getId()) {
                    case R.id.tv_goods:
                        dlog(16);
                        break;
                }
                return 0;
            }
        });
        SizeImageUrl sizeImageUrl;
        try {
            // Same fallback as short content: a missing first image gives a 0x0 size and the
            // long-content default height.
            sizeImageUrl = longContent.t_img_list.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            sizeImageUrl = new SizeImageUrl("", 0, 0);
        }
        bindBigImg(holder.imgBig, sizeImageUrl, getResources().getDimensionPixelSize(R.dimen.main_long_content_img_h));
        // The whole title container is made INVISIBLE rather than GONE, so it keeps its space when
        // the title is empty.
        View vgTitle = (View) holder.tvTopicTitle.getParent();
        if (TextUtils.isEmpty(longContent.title)) {
            vgTitle.setVisibility(View.INVISIBLE);
        } else {
            vgTitle.setVisibility(View.VISIBLE);
            holder.tvTopicTitle.setText(longContent.title);
        }

        holder.tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog(19);
                dlogModule(v, holder.getLayoutPosition());

                Util_myApp.skipByUrl(getActivity(), longContent.topic_url);
            }
        });

        holder.tvFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlog(26);
                dlogModule(v, holder.getLayoutPosition());
                if (Interactor_user_local.isLogin()) {
                    final boolean favOpt = !longContent.isFav();
                    // Unlike short content, the request is built from target_id and an explicit
                    // 1/0 flag for the new state.
                    Interactor_user_net.switchFavour(1,
                            longContent.target_id, favOpt ? 1 : 0,
                            new LoadingCallback((BaseActivity) getActivity()) {
                                @Override
                                public void onDataParsed(Object o) {
                                    super.onDataParsed(o);
                                    //update it
                                    final FavourEvent event = new FavourEvent(longContent.getFavId(),
                                            favOpt);
                                    EventBus.getDefault().post(event);
                                }
                            });
                } else {
                    Controller_skipPage.toLogin();
                }
            }
        });

        final BaseRecyclerAdapter rvGoodsAdapter = (BaseRecyclerAdapter) holder.rvGoods.getAdapter();
        if (rvGoodsAdapter != null) {
            rvGoodsAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View v, int position) {
                    dlogModule(v, position);
                    switch (rvGoodsAdapter.getItemViewType(position)) {
                        // For long content, type 0 opens topic_url instead of a detail page.
                        case 0: {
                            Util_myApp.skipByUrl(getActivity(), longContent.topic_url, true);
                        }
                        break;
                        case 10: {
                            ItemInfo itemInfo = (ItemInfo) rvGoodsAdapter.getItem(position);
                            Util_myApp.skipByUrl(getActivity(), itemInfo.getbuyUrl(), true);
                            dlog(31);
                        }
                        break;
                    }
                }
            });
        }

        final BaseRecyclerAdapter tagsAdapter = (BaseRecyclerAdapter) holder.rvTags.getAdapter();
        if (tagsAdapter != null) {
            tagsAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Tag clicks are wrapped so that a failed cast or navigation only prints the
                    // stack trace. Unlike short content, no module log is made here.
                    try {
                        dlog(22);
                        String tagStr = (String) tagsAdapter.getItem(position);
                        Controller_skipPage.toSearchActivity(getActivity(), tagStr, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        if (getOnItemClickLitener() == null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlogModule(v, holder.getLayoutPosition());
                    Util_myApp.skipByUrl(getActivity(), longContent.topic_url, true);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list, a list whose first element is not a BannerItem, or any other type yields
        // VIEW_TYPE_UNKONWN, which gets the empty holder.
        Object o = getItem(position);
        if (o instanceof List) {
            List os = (List) o;
            if (!Util_array.isEmpty(os) && os.get(0) instanceof BannerItem) {
                return 8;
            }
        } else if (o instanceof LongContent) {
            return 5;
        } else if (o instanceof ShortContent) {
            return 9;
        }
        return VIEW_TYPE_UNKONWN;
    }

    @Subscribe
    public void onEventMainThread(FavourEvent event) {
        //这里要更新的是关注/收藏的id
        if (event != null) {
            final String id = event.favId;
            final boolean isFav = event.isFav;
            // instanceof ShortContent also matches LongContent entries. A target_id match flips
            // the like state and adds 1 or -1 to like_count, for example "12" becomes "13" on a
            // like. Otherwise a u_id match rewrites the follow flag. The target_id test comes
            // first, so an id matching both changes only the like.
            for (int i = 0; i < getItemCount(); i++) {
                Object o = getItem(i);
                if (o instanceof ShortContent) {
                    ShortContent sc = (ShortContent) o;
                    if (id.equals(sc.target_id)) {
                        sc.setIsFollow(isFav);
                        sc.like_count = Util_str.add(sc.like_count, isFav ? 1 : -1);
                    } else if (id.equals(sc.u_id)) {
                        sc.u_is_follow = isFav ? "1" : "0";
                    }
                }
            }
            // The whole list is redrawn, since any number of rows can share a user or target.
            notifyDataSetChanged();
        }
    }
}
