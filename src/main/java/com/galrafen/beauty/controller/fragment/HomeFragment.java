/*
 * Hosts two lazily loaded list pages in a ViewPager under a two-tab title bar, with a sliding
 * indicator image and a search button. setViews builds the pages, then either starts the first
 * page's load or jumps to a remembered tab. Each later page selection recolors the tabs and
 * triggers that page's first load if it has not loaded yet. The current tab index is saved to
 * shared preferences in onStop and read back in setViews, unless the arguments ask for a positive
 * default tab.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Fragment;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.adapter.FragmentAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;

import java.util.ArrayList;
import java.util.List;
import com.galrafen.beauty.ui.fragment.SeegoFragment;
import com.galrafen.beauty.ui.activity.MainActivity;

public class HomeFragment extends BaseFragment {
    public static final String SP_lastTabIndex = "SP_lastTabIndex";
    private static final String tag = HomeFragment.class.getSimpleName();
    private TextView text1, text2;
    private ImageView tabLine;
    /**
     * Read from the tab_hl drawable's intrinsic width in initData. It is the distance the
     * indicator moves per tab.
     */
    private int tabWidth;           //指示器的宽度
    private ViewPager pager;
    private FragmentAdapter fragmentAdapter;
    private List<Fragment> mFragments = new ArrayList<>();
    private View iv_search;
    private int defaultTab = 0;
    public static final String EXTRA_DEFAULT_TAB = "defaultTab";

    /**
     * Casts every page to PullRefreshRecyclerViewFragment, so each page added in setViews must
     * extend it.
     */
    public class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {     //pager的state改变（滑动，惯性滑动，还是停下时），触发事件

        }

        @Override
        public void onPageSelected(int position) {       //滑动停下的时候的事件
            setTabSelection(position);
            // Pages are created with lazyLoad set, so their data is first requested here, on first
            // selection.
            PullRefreshRecyclerViewFragment fragment = (PullRefreshRecyclerViewFragment) mFragments.get(position);
            if (!fragment.hasLoadInit()) {
                fragment.firstLoad();
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  //pager滑动时触发事件
            // The indicator offset is the page's base offset (0 for page 0, tabWidth for page 1)
            // plus tabWidth times the scroll fraction. For example, with tabWidth 200, dragging
            // halfway from page 0 gives 0 + 200 × 0.5 = 100 px.
            Matrix matrix = new Matrix();
            switch (position) {
                case 0: {
                    matrix.setTranslate(0, 0);
                    break;
                }
                case 1: {
                    matrix.setTranslate(tabWidth, 0);
                    break;

                }
            }
            float t = tabWidth * positionOffset;
            matrix.postTranslate(t, 0);
            tabLine.setImageMatrix(matrix);
            tabLine.invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        // While the force-update flag is set, any click closes the activity instead.
        if (MainActivity.isForceUpdateVersion) {
            getActivity().finish();
            return;
        }
        // Tapping the current tab scrolls its list to the top. Tapping the other tab switches
        // pages and sets an event id for reporting. An id of 0 means nothing is reported.
        int eventId = 0;
        int currentItem = pager.getCurrentItem();
        switch (v.getId()) {
            case R.id.text1:
                if (currentItem == 0) {
                    ((PullRefreshRecyclerViewFragment) mFragments.get(0)).scrollToTop();
                } else {
                    pager.setCurrentItem(0);
                    eventId = 201;
                }
                break;
            case R.id.text2:
                if (currentItem == 1) {
                    ((PullRefreshRecyclerViewFragment) mFragments.get(1)).scrollToTop();
                } else {
                    pager.setCurrentItem(1);
                    eventId = 203;
                }
                break;
            case R.id.iv_search:
                Util_skipPage.toSearchActivity(getActivity());
                break;
        }
        if (eventId > 0) {//埋点统计
            SeeDLog.getInstance().customFlow(eventId, 1);
        }

    }

    /**
     * An index outside the adapter skips the page change. Only indexes 0 and 1 recolor the tabs.
     */
    public void setTabSelection(int index) {
        //pager滑动改变
        if (index >= 0 && index < fragmentAdapter.getCount()) {
            pager.setCurrentItem(index);
        }
        switch (index) {
            case 0: {
                text2.setTextColor(getResources().getColor(R.color.white));
                text1.setTextColor(getResources().getColor(R.color.yellow4));
                break;
            }
            case 1: {
                text1.setTextColor(getResources().getColor(R.color.white));
                text2.setTextColor(getResources().getColor(R.color.yellow4));
                break;
            }
        }
    }

    public void showSeegoGuide() {
        SeegoFragment seegoFragment = ((SeegoFragment) mFragments.get(1));
        if (seegoFragment != null) {
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        tabWidth = getResources().getDrawable(R.drawable.tab_hl).getIntrinsicWidth();
        Bundle args = getArguments();
        if (args != null) {
            defaultTab = args.getInt(EXTRA_DEFAULT_TAB);
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        // Cleared so that a repeated setViews does not append duplicate pages to the adapter's
        // list.
        mFragments.clear();
        RecommendRecycleFragment recommendRecycleFragment = new RecommendRecycleFragment();
        recommendRecycleFragment.setArguments(Util_args.getArgs("lazyLoad", true));
        mFragments.add(recommendRecycleFragment);
        SeegoFragment seegoFragment = new SeegoFragment();
        seegoFragment.setArguments(Util_args.getArgs("lazyLoad", true));
        mFragments.add(seegoFragment);
        fragmentAdapter = new FragmentAdapter(getActivity().getFragmentManager(), mFragments);
        // A limit of 1 keeps both pages alive, so switching tabs does not rebuild either list.
        pager.setOffscreenPageLimit(1);
        pager.addOnPageChangeListener(new PageListener());

        pager.setAdapter(fragmentAdapter);
        text1.setOnClickListener(this);
        // Debug builds append "publish" or "dev" to the label, depending on the configured host.
        text1.setText(AppConstant.isDebug ? "推荐" + (AppConstant.host.contains("publish") ? "publish" : "dev") : "推荐");

        text2.setOnClickListener(this);

        setTabSelection(pager.getCurrentItem());
        iv_search.setOnClickListener(this);
        // A positive default tab from the arguments overrides the saved index. For 0 or less, the
        // first page is loaded directly, because the pager is already on page 0 and reports no
        // page change to start it.
        int lastTabIdx = defaultTab > 0 ? defaultTab : Util_sp.getInt(SP_lastTabIndex);
        if (lastTabIdx <= 0) {
            recommendRecycleFragment.firstLoad();
        } else {
            pager.setCurrentItem(lastTabIdx);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        text1 = (TextView) parentView.findViewById(R.id.text1);
        text2 = (TextView) parentView.findViewById(R.id.text2);
        tabLine = (ImageView) parentView.findViewById(R.id.hometabLine);
        pager = (ViewPager) parentView.findViewById(R.id.homepager);
        iv_search = parentView.findViewById(R.id.iv_search);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saved here so the next setViews can reopen the same tab.
        Util_sp.putInt(SP_lastTabIndex, pager.getCurrentItem());
    }
}
