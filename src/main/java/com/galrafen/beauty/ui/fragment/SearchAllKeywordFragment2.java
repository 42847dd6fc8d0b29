/*
 * Shows search results for one keyword as three swipeable pages (goods, content, users) behind a
 * sliding tab bar, where each page handles its own pull-to-refresh and empty state. initData reads
 * the keyword, builds the pages, their titles and the pager adapter, and setViews attaches that
 * adapter and hands the titles to the tab bar, so initData must have run first. refresh() pushes
 * the stored keyword into every page and reloads it. Switching pages logs tab events for the goods
 * and content pages.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.PullRefreshFragment;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.CircleTag;
import com.galrafen.beauty.model.model.Searchable;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_array;

import java.util.ArrayList;
import java.util.List;

public class SearchAllKeywordFragment2 extends BaseFragment {
    public static final String TAG = "SAKFragment";
    public static final String EXTRA_KEYWORD = "keyword";
    /**
     * Page indexes; they must match the order in which initData adds pages and titles.
     */
    public static final int POS_GOODS = 0;
    public static final int POS_OTHER = 1;
    public static final int POS_USER = 2;
    private Handler handler = new Handler();
    private FragmentPagerAdapter fragmentAdapter;

    GoodsListBySearchFragment goodsListBySearchFragment;
    SearchUserFragment searchUserFragment;
    SearchContentFragment searchContentFragment;
    private String keyword;

    private ViewPager view_pager;
    private SlidingTabLayout tab_layout;

    @Override
    public boolean isFirstLoadDataReport() {
        return false;
    }

    /**
     * Pages in index order; instantiateItem replaces entries with the instances the pager actually
     * shows, so the typed fields above may diverge from the list.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles, indexed like mFragments.
     */
    private List<String> pageTitles = new ArrayList<>();
    private int scrollDirection = 0;

    public SearchAllKeywordFragment2() {
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Every page must be both Searchable and PullRefreshFragment; the keyword is set before
     * refresh() so the reload uses it.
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
    protected UIDloger initDloger() {
        return new UIDloger() {
            int page_id, content_id;

            @Override
            public int getDlogPageId() {
                // Needs view_pager bound: goods gives 36, content 11, and users falls to the
                // default 0.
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
        Bundle b = getArguments();
        if (b != null) {
            keyword = b.getString(EXTRA_KEYWORD);
        }
        // Clearing first prevents duplicate pages if initData runs again.
        mFragments.clear();
        goodsListBySearchFragment = new GoodsListBySearchFragment();
        searchContentFragment = new SearchContentFragment();
        searchUserFragment = new SearchUserFragment();
        mFragments.add(goodsListBySearchFragment);
        mFragments.add(searchContentFragment);
        mFragments.add(searchUserFragment);

        // Here each child keeps its own pull-to-refresh and empty view, and its arguments carry
        // only the keyword.
        for (Fragment fragment : mFragments) {
            PullRvFragment f = (PullRvFragment) fragment;
            f.setOpenRefresh(true);
            f.setShowEmpty(true);
            f.setArguments(Util_args.getArgs(EXTRA_KEYWORD, keyword));
        }

        // Cleared and refilled in step with mFragments so the titles keep the same positions.
        pageTitles.clear();
        pageTitles.add("商品");
        pageTitles.add("内容");
        pageTitles.add("用户");

        fragmentAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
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
        // Guards an empty list, and the instanceof check skips a goods slot holding another page
        // type.
        if (!Util_array.isEmpty(mFragments)) {
            Fragment fragment = mFragments.get(POS_GOODS);
            if (fragment instanceof GoodsListBySearchFragment) {
                ((GoodsListBySearchFragment) fragment).resetFilters(true);
            }
        }
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        view_pager = (ViewPager) parentView.findViewById(R.id.view_pager);
        tab_layout = (SlidingTabLayout) parentView.findViewById(R.id.tab_layout);
    }

    private PullRefreshFragment getCurrentSearchFragment() {
        return (PullRefreshFragment) mFragments.get(view_pager.getCurrentItem());
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        // A limit of 2 keeps all three pages alive whichever page is current.
        view_pager.setOffscreenPageLimit(2);
        view_pager.setAdapter(fragmentAdapter);
        view_pager.addOnPageChangeListener(new PageListener());
        tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            // Reselecting a tab scrolls the page at that position back to its top.
            @Override
            public void onTabReselect(int position) {
                ((PullRefreshFragment) mFragments.get(position)).scrollToTop();
            }
        });
        // The tab bar takes the titles as an array, so the list is copied into one of the same
        // size.
        String[] titles = new String[pageTitles.size()];
        pageTitles.toArray(titles);
        tab_layout.setViewPager(view_pager, titles);
    }

    private CircleTag createCircleTag(String text, String open) {
        return new CircleTag(text, open);
    }


    public void setCurrentPageIndex(int index) {
        setCurrentPageIndex(index, false);
    }

    public void setCurrentPageIndex(int index, boolean smoothScroll) {
        // Ignored until findViewsById has bound the pager.
        if (view_pager != null) {
            view_pager.setCurrentItem(index, smoothScroll);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_searchall_keyword2;
    }

    public class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The goods page only records a custom event, while the content page also writes a
            // page log first.
            if (position == POS_GOODS) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Search_BI_GoodsTab);
            } else if (POS_OTHER == position) {
                getDloger().pageDlog(1);
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Search_BI_ContentTab);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

}
