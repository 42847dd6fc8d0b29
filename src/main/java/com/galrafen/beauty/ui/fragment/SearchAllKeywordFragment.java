/*
 * Shows search results for one keyword as three swipeable pages (goods, content, users) inside a
 * pull-to-refresh container, with a horizontal strip of related tags above them. initData reads
 * the keyword, builds the pages and their pager adapter, findViewsById binds the views, and
 * setViews attaches that adapter, so initData must have run before setViews. The keyword reaches
 * each page through its arguments at creation and through refresh() afterwards. Each SearchEvent
 * ends the refresh indicator, may report the search that a tag click started, and rebuilds the tag
 * strip, whose clicks open a new search.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_drawableSelector;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRefreshFragment;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.SearchEvent;
import com.galrafen.beauty.model.bean.CircleTag;
import com.galrafen.beauty.model.model.Searchable;
import com.galrafen.beauty.ui.adapter.TagAdapter;
import com.galrafen.beauty.util.DataReportUtil;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_myApp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchAllKeywordFragment extends PullRefreshFragment {
    public static final String TAG = "SAKFragment";
    public static final String EXTRA_KEYWORD = "keyword";
    /**
     * Page indexes; they must match the order in which initData adds pages to mFragments and the
     * order of the tabs added in setViews.
     */
    public static final int POS_GOODS = 0;
    public static final int POS_OTHER = 1;
    public static final int POS_USER = 2;
    /**
     * Bound to the looper of the thread that creates the fragment; used only for the delayed
     * padding pass in setViews.
     */
    private Handler handler = new Handler();
    private FragmentPagerAdapter fragmentAdapter;

    GoodsListBySearchFragment goodsListBySearchFragment;
    SearchUserFragment searchUserFragment;
    SearchContentFragment searchContentFragment;
    private String keyword;

    private ViewPager view_pager;
    private RecyclerView rv_tags;
    private TabLayout tab_layout;
    private CoordinatorLayout coordinatorLayout;

    @Override
    public boolean isFirstLoadDataReport() {
        return false;
    }

    /**
     * Pages in index order; instantiateItem overwrites entries with the instances the pager really
     * shows, so the three typed fields above can end up pointing at different objects than the
     * list.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private int scrollDirection = 0;

    public SearchAllKeywordFragment() {
    }

    /**
     * Only stores the keyword; the pages see it on the next refresh().
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Each page must implement both Searchable and PullRefreshFragment or the casts throw; the
     * keyword is pushed before refresh() so the reload searches for the new keyword.
     */
    public void refresh() {
        int size = mFragments.size();
        for (int i = 0; i < size; i++) {
            Searchable searchable = ((Searchable) mFragments.get(i));
            PullRefreshFragment fragment = (PullRefreshFragment) searchable;
            searchable.setKeyword(keyword);
            fragment.refresh();
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            int page_id, content_id;

            @Override
            public int getDlogPageId() {
                // Depends on view_pager already being bound: the goods page gives 36, the content
                // page 11, and the user page (index 2) falls to the default 0.
                switch (view_pager.getCurrentItem()) {
                    case POS_GOODS:
                        page_id = 36;
                        break;
                    case POS_OTHER:
                        page_id = 11;
                        break;
                    default:
                        page_id = 0;
                }
                return page_id;
            }

            @Override
            public int getDlogContentId() {
                return content_id;
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments the keyword stays at whatever setKeyword stored, possibly null.
        Bundle b = getArguments();
        if (b != null) {
            keyword = b.getString(EXTRA_KEYWORD);
        }
        // Clearing first keeps a repeated initData from leaving six pages in the list.
        mFragments.clear();
        goodsListBySearchFragment = new GoodsListBySearchFragment();
        searchContentFragment = new SearchContentFragment();
        searchUserFragment = new SearchUserFragment();
        mFragments.add(goodsListBySearchFragment);
        mFragments.add(searchContentFragment);
        mFragments.add(searchUserFragment);

        // Children get pull-to-refresh turned off because this fragment owns the pull gesture
        // through getPullView; each also gets the keyword and the is_lazy_load flag set to true.
        for (Fragment fragment : mFragments) {
            PullRvFragment f = (PullRvFragment) fragment;
            f.setOpenRefresh(false);
            f.setArguments(Util_args.getArgs(EXTRA_KEYWORD, keyword, "is_lazy_load", true));
        }

        // Titles are indexed by the same position as mFragments, so both lists must stay in the
        // same order.
        final List<String> titles = new ArrayList<>();
        titles.add("商品");
        titles.add("内容");
        titles.add("用户");

        fragmentAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager may reuse a page it already holds, so keep the list pointing at the page shown.
                Object item = super.instantiateItem(container, position);
                mFragments.set(position, (Fragment) item);
                return item;
            }
        };
    }

    /**
     * 如果商品tab在的话，重置商品的筛选条件
     */
    public void resetGoodsFilter() {
        // The instanceof check guards against the goods slot holding another page type, for
        // example after instantiateItem has swapped in an instance.
        if (!Util_array.isEmpty(mFragments)) {
            Fragment fragment = mFragments.get(POS_GOODS);
            if (fragment instanceof GoodsListBySearchFragment) {
                    ((GoodsListBySearchFragment) fragment).resetFilters(true);
            }
        }
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        view_pager = (ViewPager) parentView.findViewById(R.id.view_pager);
        rv_tags = (RecyclerView) parentView.findViewById(R.id.rv_tags);
        tab_layout = (TabLayout) parentView.findViewById(R.id.tab_layout);
        coordinatorLayout = (CoordinatorLayout) parentView.findViewById(R.id.coordinatorLayout);
    }

    /**
     * Follows the pager's current index into mFragments, so it needs view_pager bound and the list
     * filled.
     */
    private PullRefreshFragment getCurrentSearchFragment() {
        return (PullRefreshFragment) mFragments.get(view_pager.getCurrentItem());
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);

        // Tags scroll sideways in a single row.
        rv_tags.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        tab_layout.addTab(newTab("商品"));
        tab_layout.addTab(newTab("内容"));
        tab_layout.addTab(newTab("用户"));

        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab scrolls that page back to its top.
                int curIdx = tab_layout.getSelectedTabPosition();
                ((PullRefreshFragment) mFragments.get(curIdx)).scrollToTop();
            }
        });
        tab_layout.setupWithViewPager(view_pager);
        // A limit of 2 keeps all three pages alive: from page 0 the pager retains pages 1 and 2,
        // and from page 2 it retains pages 1 and 0.
        view_pager.setOffscreenPageLimit(2);
        view_pager.addOnPageChangeListener(new PageListener());
        view_pager.setAdapter(fragmentAdapter);
        // Runs 150 ms later and relies on every child having created its RecyclerView by then,
        // since getRecyclerView is used with no null check.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for (Fragment fragment : mFragments) {
                    PullRvFragment f = (PullRvFragment) fragment;
                    RecyclerView rv = f.getRecyclerView();
                    rv.setVerticalScrollBarEnabled(true);
                    Resources res = getResources();
                    // Top padding is the sum of the two dimensions, so the first list item starts
                    // that far below the top of each page.
                    int paddingTop = res.getDimensionPixelOffset(R.dimen.search_brand_height) + res
                            .getDimensionPixelOffset(R.dimen.search_tab_height);
                    rv.setPadding(0, paddingTop, 0, 0);
                }
            }
        }, 150);
    }

    private TabLayout.Tab newTab(String text) {
        TabLayout.Tab tab = tab_layout.newTab();
        tab.setText(text);
        return tab;
    }

    private CircleTag createCircleTag(String text, String open) {
        return new CircleTag(text, open);
    }

    @Override
    public View getPullView() {
        // The coordinator layout is what the pull-to-refresh frame drags.
        return coordinatorLayout;
    }

    @Override
    public boolean isOpenRefresh() {
        return true;
    }

    @Override
    public void stopScroll() {
        // Scroll calls are forwarded to the page currently shown.
        getCurrentSearchFragment().stopScroll();
    }

    @Override
    public void scrollToPosition(int pos) {
        getCurrentSearchFragment().scrollToPosition(pos);
    }

    public void setCurrentPageIndex(int index) {
        // Jumps straight to the page without animation.
        setCurrentPageIndex(index, false);
    }

    public void setCurrentPageIndex(int index, boolean smoothScroll) {
        // Before findViewsById has run, view_pager is null and the call is silently ignored.
        if (view_pager != null) {
            view_pager.setCurrentItem(index, smoothScroll);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_searchall_keyword;
    }

    public class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the content page triggers a page log here.
            if (POS_OTHER == position) {
                getDloger().pageDlog(1);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * 0 means no click is pending; a tag click sets it to 1 so that the next SearchEvent is
     * reported once and then cleared.
     */
    private int lastClickWidget;

    @Subscribe

    public void onEventMainThread(SearchEvent event) {
        // Results have arrived, so the pull indicator is closed even if no report is made.
        if (getPtrFrameLayout() != null) {
            getPtrFrameLayout().refreshComplete();
        }

        // The report uses the page id of the tab shown when the event arrives.
        if (event != null && lastClickWidget > 0) {
            DataReportUtil.searchKeywordDlog(getDloger().getDlogPageId(), lastClickWidget, event.searchType,
                    event.keyword, event.count);
            lastClickWidget = 0;
        }
        List<CircleTag> circleTags = new ArrayList<>();
        // With null tags the strip gets an empty adapter, which clears the previous tags.
        if (event.tags != null) {
            for (String text : event.tags) {
                circleTags.add(createCircleTag(text, null));
            }
        }
        final TagAdapter tagAdapter = new TagAdapter(getActivity(), circleTags) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                super.onBindViewHolder(viewHolder, position);
                // Runs after the base bind so the white tint overrides the background it set.
                Util_drawableSelector.tint(viewHolder.itemView.getBackground(), Color.WHITE);
            }
        };

        tagAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                SearchAllKeywordFragment.this.lastClickWidget = 1;
                CircleTag cirTag = tagAdapter.getItem(position);
                // Tags built in this method carry a null open, so clicking one starts a new search
                // on the content page; only a tag with an open value is routed by URL.
                if (TextUtils.isEmpty(cirTag.open)) {
                    Controller_skipPage.toSearchActivity(getActivity(), cirTag.text, POS_OTHER);
                } else {
                    Util_myApp.skipByUrl(getActivity(), cirTag.open);
                }
            }
        });
        rv_tags.setAdapter(tagAdapter);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns true if either the current page's list or the coordinator can still scroll in
        // that direction.
        return getCurrentSearchFragment().canScrollVertically(direction) || coordinatorLayout.canScrollVertically
                (direction);
    }
}
