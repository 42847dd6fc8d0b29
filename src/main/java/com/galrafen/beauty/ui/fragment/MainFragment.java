/*
 * The home feed list, built on PullRvFragment, loads the recommend URL for every page and turns
 * each response into an optional banner list followed by short and long content items. idRecorder
 * drops items whose unique id was already added since the last reset(). While parsing, the code
 * also picks goodsGuideIndex, the first short-content row with products. A child-attach listener
 * on the RecyclerView shows the take-photo tips guide when adapter position 2 attaches, and shows
 * the goods guide overlay when the goodsGuideIndex row attaches. The overlay follows that row's
 * tv_goods through a draw listener, and onDestroy persists whether it was shown or clicked.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.customeview.recyclerView.SpaceItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.obdero.model.UniqueId;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.guide.GuideCompat;
import com.galrafen.beauty.component.guide.SimpleGuideObserver;
import com.galrafen.beauty.component.guide.UserGuide;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.IdRecorder;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.controller.service.AppConfigManager;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.BannerItem;
import com.galrafen.beauty.model.bean.Invite;
import com.galrafen.beauty.model.bean.LongContent;
import com.galrafen.beauty.model.bean.Recommend;
import com.galrafen.beauty.model.bean.ShortContent;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.MainAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页Rv Fragment
 */
public class MainFragment extends PullRvFragment {

    private static final String TAG = "MainFragment";
    /**
     * The adapter layout position whose attachment triggers the take-photo tips guide.
     */
    public static final int THEME_IDX_TO_SHOW_THEME_GUIDE = 2;
    /**
     * Minimum index in the raw see_feeds array, not the adapter position, for a row to qualify for
     * the goods guide.
     */
    public static final int THEME_IDX_TO_SHOW_GOODS_GUIDE = 3;

    /**
     * Created once in onCreateAdapter and reused; parse also reads its item count to turn a
     * page-local index into an adapter position.
     */
    BaseRecyclerAdapter adapter;
    private ImageView iv_search;
    private ImageView iv_invite;

    private ViewGroup container_rv;
    /**
     * Adapter position of the row that carries the goods guide; -1 means none picked yet. It is
     * cleared again on reset().
     */
    private int goodsGuideIndex = -1;
    /**
     * Inflated into container_rv the first time the guide shows, then reused and only toggled
     * between VISIBLE and GONE.
     */
    private View goodsGuideView;
    /**
     * Holds the one follower that is currently attached, so it can be removed before a new one is
     * added or when the view is destroyed.
     */
    private FollowViewDrawListener followViewDrawListener;
    /**
     * Set when the overlay is tapped. It stops later showGoodsGuide calls and stops
     * FollowViewDrawListener from moving the overlay.
     */
    private boolean hasGoodsGuideClicked = false;
    /**
     * Merged with hasGoodsGuideClicked in onDestroy into the persisted SP_has_goods_guide_show
     * flag.
     */
    private boolean hasGoodsGuideShow = false;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar:
                scrollToTop();
                break;
            case R.id.iv_search:
                getDloger().pageDlog(1);
                Controller_skipPage.toSearchActivity(getActivity());
                break;

        }
    }

    /**
     * Unique ids of the items added since the last reset(), so that repeats across pages are
     * skipped in parse.
     */
    private IdRecorder idRecorder = new IdRecorder();

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        iv_search = (ImageView) parentView.findViewById(R.id.iv_search);
        iv_invite = (ImageView) parentView.findViewById(R.id.iv_invite);
        container_rv = (ViewGroup) parentView.findViewById(R.id.container_rv);
    }

    /**
     * 是否应该显示拍照提示引导
     */
    private boolean shouldTakePhotoTipsShow() {
        // Stays true until the guide's onShow stores the key as true.
        return !Util_sp.getBoolean("SP_guide_take_photo_tips_has_shown");
    }

    /**
     * Returns null once the tips have been shown. Because it re-checks the flag on every call,
     * later attachments of row 2 produce no guide.
     */
    private UserGuide getTakePhotoTipsGuide() {
        UserGuide guide = null;
        if (shouldTakePhotoTipsShow()) {
            View v = View.inflate(getActivity(), R.layout.layout_guide_post_theme, null);
            v.findViewById(R.id.iv_dlg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dlog(30);
                }
            });
            guide = GuideCompat.createUserGuide(getView(), v, false);
            guide.addGuideObserver(new SimpleGuideObserver() {
                @Override
                public void onShow() {
                    super.onShow();
                    // The flag is written when the guide shows rather than on dismiss, so it
                    // counts as seen even if the user never closes it.
                    Util_sp.putBoolean("SP_guide_take_photo_tips_has_shown", true);
                }

                @Override
                public void onDismiss() {
                    super.onDismiss();
                    dlog(29);
                }
            });
        }
        return guide;
    }

    private void showGoodsGuide(View ceilView) {
        // Acts only while the persisted flag is unset, the overlay has not been tapped, and the
        // view's layout position still equals goodsGuideIndex. The position check guards against a
        // recycled view that no longer holds the target row.
        if (!Util_sp.getBoolean("SP_has_goods_guide_show")
                && !hasGoodsGuideClicked
                && ceilView != null) {
            try {
                int ceilPosition = getRecyclerView().getChildLayoutPosition(ceilView);
                if (ceilPosition == goodsGuideIndex) {
                    if (goodsGuideView == null) {
                        goodsGuideView = Util_view.inflate(getActivity(), R.layout.guide_goods, container_rv);
                        // The cast assumes container_rv hands out FrameLayout params; any
                        // exception here is caught below and the guide is simply not shown.
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) goodsGuideView.getLayoutParams();
                        lp.gravity = Gravity.RIGHT;
                        container_rv.addView(goodsGuideView, lp);
                    }
                    hasGoodsGuideShow = true;
                    goodsGuideView.setVisibility(View.VISIBLE);
                    final View tv_goods = ceilView.findViewById(R.id.tv_goods);
                    // A tap on the overlay is forwarded to the row's tv_goods and hides the
                    // overlay for good in this fragment.
                    goodsGuideView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tv_goods.performClick();
                            goodsGuideView.setVisibility(View.GONE);
                            hasGoodsGuideClicked = true;
                            dlog(28);
                        }
                    });
                    // Detaches the previous follower before tracking this row's tv_goods, so only
                    // one listener keeps moving the overlay.
                    if (followViewDrawListener != null)
                        tv_goods.getViewTreeObserver().removeOnDrawListener(followViewDrawListener);
                    followViewDrawListener = new FollowViewDrawListener(tv_goods);
                    tv_goods.getViewTreeObserver().addOnDrawListener(followViewDrawListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        titlebar.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        setShowFooter(true);
        final RecyclerView rv = getRecyclerView();
        // Adds 10dp spacing between items and 10dp of top padding.
        rv.addItemDecoration(new SpaceItemDecoration(dp2Px(10), 1));
        setUniformBgColor(getColor(R.color.bg_common_white));
        rv.setVerticalScrollBarEnabled(false);
        rv.setPadding(0, dp2Px(10), 0, 0);
        rv.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                int pos = rv.getChildLayoutPosition(view);
                try {
                    if (pos == THEME_IDX_TO_SHOW_THEME_GUIDE) {
                        // Runs on every attach of row 2; getTakePhotoTipsGuide returns null after
                        // the first showing.
                        GuideCompat.showSequentially(getTakePhotoTipsGuide());
                    } else if (pos == goodsGuideIndex) {
                        showGoodsGuide(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Hides the overlay when its row scrolls out of view; showGoodsGuide makes it
                // visible again when the row reattaches.
                int pos = rv.getChildLayoutPosition(view);
                if (goodsGuideIndex == pos) {
                    if (goodsGuideView != null && goodsGuideView.getVisibility() == View.VISIBLE) {
                        goodsGuideView.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The invite button appears only when the config has an invite with is_on non-zero and a
        // non-empty open URL; a tap logs the event and navigates to that URL.
        final Invite invite = AppConfigManager.getInstance().getInvite();
        if (invite != null
                && invite.is_on != 0
                && !TextUtils.isEmpty(invite.open)) {
            iv_invite.setVisibility(View.VISIBLE);
            iv_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlog(14);
                    Util_myApp.skipByUrl(getActivity(), invite.open);
                }
            });
        } else {
            iv_invite.setVisibility(View.GONE);
        }

    }

    @Override
    public void reset(boolean saveCurData) {
        super.reset(saveCurData);
        // Clears the ids so a reloaded first page is not filtered out as duplicates, and resets
        // the index so the next parse can choose a guide row again.
        idRecorder.clear();
        goodsGuideIndex = -1;
        if (goodsGuideView != null)
            goodsGuideView.setVisibility(View.GONE);
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int curPageIdx) {
                // The page index is not used; every page requests the same URL.
                return RequestUrl_index.URL_getRecommendV5;
            }
        };
    }

    @Override
    protected PullRvReqCallback getReqCallback() {
        return new PullRvReqCallback() {
            @Override
            public List parse(Resp resp) {
                JSONObject dataObj = JSON.parseObject(resp.data);
                List parsedDatas = new ArrayList();
                List<BannerItem> topBanners = JSON.parseArray(dataObj.getString("operate_list"), BannerItem.class);
                if (!Util_array.isEmpty(topBanners))
                    parsedDatas.add(topBanners);

                // Example: see_feeds of [short id 5, long id 7, short id 5] adds two items; the
                // second id 5 is already in idRecorder and is skipped.
                JSONArray feedsArray = JSON.parseArray(dataObj.getString("see_feeds"));
                if (null != feedsArray && feedsArray.size() > 0) {
                    int len = feedsArray.size();
                    for (int i = 0; i < len; i++) {
                        UniqueId item = null;
                        try {
                            JSONObject itemData = feedsArray.getJSONObject(i);
                            String type = itemData.getString("recommend_type");
                            if ("short_article".equalsIgnoreCase(type)) {
                                item = JSON.toJavaObject(itemData, ShortContent.class);
                            } else if ("long_article".equalsIgnoreCase(type)) {
                                item = JSON.toJavaObject(itemData, LongContent.class);
                            }
                            if (item != null) {
                                long id = item.getUniqueId();
                                if (!idRecorder.exist(id)) {
                                    idRecorder.put(id);
                                    parsedDatas.add(item);
                                    try {
                                        // i counts raw see_feeds entries, including skipped ones,
                                        // so the threshold is on the feed index rather than on the
                                        // position in parsedDatas. Only the first qualifying row
                                        // is chosen until reset().
                                        if (goodsGuideIndex < 0 && i >= THEME_IDX_TO_SHOW_GOODS_GUIDE && item instanceof ShortContent) {
                                            ShortContent shortContent = (ShortContent) item;
                                            if (!Util_array.isEmpty(shortContent.product_list)) {
                                                // Existing adapter items (none for the first page,
                                                // which replaces them) plus this item's index in
                                                // parsedDatas. For example, 20 adapter items with
                                                // this item fifth in parsedDatas gives 20 + 5 - 1 =
                                                // 24.
                                                goodsGuideIndex = (getCurrentServerPage() == 0 ? 0 : adapter.getItemCount()) + parsedDatas.size() - 1;
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return parsedDatas;
            }

            @Override
            public void onDataParsed(List dataList) {
                super.onDataParsed(dataList);
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected BaseRecyclerAdapter<Recommend> onCreateAdapter() {
        // Returns the cached adapter so it is created and registered with EventBus only once per
        // fragment.
        if (adapter != null)
            return adapter;
        adapter = new MainAdapter(getActivity());
        adapter.setDloger(getDloger());
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Long content opens its topic_url and short content opens its detail page by
                // target_id. Any other entry, such as the banner list, ignores the tap.
                Object obj = adapter.getItem(position);
                if (obj instanceof LongContent) {
                    Util_myApp.skipByUrl(getActivity(), ((LongContent) obj).topic_url, true);
                    dlog(8);
                } else if (obj instanceof ShortContent) {
                    Controller_skipPage.toShortContentDetail(getActivity(), ((ShortContent) obj).target_id);
                    dlog(6);
                }

            }
        });
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(adapter);
        return adapter;
    }


    @Override
    public void onDestroyView() {
        if (followViewDrawListener != null && getView() != null) {
            // Detaches the follower before the view hierarchy goes away and drops the reference.
            getView().getViewTreeObserver().removeOnDrawListener(followViewDrawListener);
            followViewDrawListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(adapter);
        // Only an unset flag is written: it becomes true if the guide was shown or clicked during
        // this fragment's life, and then later instances skip showGoodsGuide.
        if (!Util_sp.getBoolean("SP_has_goods_guide_show"))
            Util_sp.putBoolean("SP_has_goods_guide_show", hasGoodsGuideClicked || hasGoodsGuideShow);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }


    @Override
    protected UIDloger initDloger() {
        // Logs under page id 1 and content id 0.
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 1;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }

        };
    }


    /**
     * On every draw pass, moves the overlay vertically to track followView's screen position until
     * the overlay is tapped.
     */
    private class FollowViewDrawListener implements ViewTreeObserver.OnDrawListener {

        private View followView;

        public FollowViewDrawListener(View followView) {
            this.followView = followView;
        }

        @Override
        public void onDraw() {
            if (!hasGoodsGuideClicked) {
                int[] loc = new int[2];
                Log.i(TAG, String.format("onDraw: followView top=%d", followView.getTop()));
                followView.getLocationOnScreen(loc);
                //与目标view的top对齐, 所以要减去自身高度
                goodsGuideView.setTranslationY(loc[1]
                        - getResources().getDimensionPixelOffset(R.dimen.short_content_opt_bar_h)
                        - Util_device.getStatusBarHeight(getActivity()) - dp2Px(4));
            }

        }
    }

}
