/*
 * Shows five order list pages in a ViewPager under a row of five text tabs, with an underline
 * image that slides beneath them. initData clears the order count on the shared new-message event
 * and posts it, then builds the five pages with a lazy-load argument. setViews connects the
 * adapter and click handlers and starts the first page's load after a short delay. PageListener
 * moves the underline during scrolling, highlights the selected tab, starts a page's first load on
 * its first visit and reports analytics. A RefreshNewMessageEvent with a positive order count
 * refreshes every list page.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Fragment;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.PullRefreshFragment;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.NewMessageEvent;
import com.galrafen.beauty.event.RefreshNewMessageEvent;
import com.galrafen.beauty.interactor.Manager_newMsg;
import com.galrafen.beauty.util.Util_args;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单
 *
 */
public class OrderCenterFragment extends BaseFragment {

    private TextView tab1;
    private TextView tab2;
    private TextView tab3;
    private TextView tab4;
    private TextView tab5;
    private ImageView tabLine;
    /**
     * Width in pixels of one tab slot, a fifth of the screen width. It sets how far the underline
     * moves per page.
     */
    private int tabWidth;
    private ViewPager pager;
    /**
     * Pages in tab order, so an index here is both the pager position and the tab number. The
     * adapter, the click handler, the page listener and the event handler all read this list.
     */
    private List<Fragment> mFragments;

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        tab1 = (TextView) parentView.findViewById(R.id.text1);
        tab2 = (TextView) parentView.findViewById(R.id.text2);
        tab3 = (TextView) parentView.findViewById(R.id.text3);
        tab4 = (TextView) parentView.findViewById(R.id.text4);
        tab5 = (TextView) parentView.findViewById(R.id.text5);
        tabLine = (ImageView) parentView.findViewById(R.id.order_tabLine);
        pager = (ViewPager) parentView.findViewById(R.id.order_pager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        NewMessageEvent newMessageEvent = Manager_newMsg.getNewMessageEvent();
        // The order count is set to zero on the shared event object before it is broadcast.
        // Because this fragment also subscribes to RefreshNewMessageEvent, the zero count keeps
        // its own handler from refreshing the pages.
        newMessageEvent.orderNum = 0;
        EventBus.getDefault().post(new RefreshNewMessageEvent(newMessageEvent, RefreshNewMessageEvent.TYPE_order));
        // Integer division drops the remainder: a 1080 px screen gives 216 px per tab.
        tabWidth = MyApplication.mScreenWidthPx / 5;
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new OrderAllFragment());
        mFragments.add(new OrderWaitPayFragment());
        mFragments.add(new OrderGoingFragment());
        mFragments.add(new OrderCompleteFragment());
        mFragments.add(new OrderAfterSaleFragment());
        // One Bundle instance is shared by all five pages. It sets is_lazy_load to true, and
        // loading is then started from this class through firstLoad.
        Bundle args = Util_args.getArgs("is_lazy_load", true);
        for (Fragment f : mFragments) {
            f.setArguments(args);
        }
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 43;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Each tab only changes the pager position. Highlighting and logging then happen in
        // PageListener.onPageSelected.
        switch (v.getId()) {
            case R.id.text1:
                pager.setCurrentItem(0);
                break;
            case R.id.text2:
                pager.setCurrentItem(1);
                break;
            case R.id.text3:
                pager.setCurrentItem(2);
                break;
            case R.id.text4:
                pager.setCurrentItem(3);
                break;
            case R.id.text5:
                pager.setCurrentItem(4);
                break;

            // Tapping the title bar scrolls the visible page to the top. This cast requires every
            // page to be a PullRefreshFragment.
            case R.id.titlebar:
                PullRefreshFragment fragment = (PullRefreshFragment) mFragments.get(pager.getCurrentItem());
                fragment.scrollToTop();
                break;
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitle.setText("我的订单");
        // A limit of 4 keeps all the other pages attached, so every page stays alive while the
        // user switches tabs.
        pager.setOffscreenPageLimit(4);
        // The adapter creates no pages itself. It returns the instances that initData built.
        pager.setAdapter(new FragmentPagerAdapter(getFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        pager.addOnPageChangeListener(new PageListener());
        tab5.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab1.setOnClickListener(this);
        // The starting page is never reported through onPageSelected, so its first load is started
        // here, 200 ms after the views are set.
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((PullRefreshFragment)mFragments.get(pager.getCurrentItem())).firstLoad();
            }
        },200);
        tvTitleRight.setVisibility(View.GONE);
        titlebar.setOnClickListener(this);
    }

    /**
     * Sets every tab to the unselected color, so onPageSelected only needs to color the chosen
     * one.
     */
    private void setTabsNotFocus() {
        tab1.setTextColor(getResources().getColor(R.color.black3));
        tab2.setTextColor(getResources().getColor(R.color.black3));
        tab3.setTextColor(getResources().getColor(R.color.black3));
        tab4.setTextColor(getResources().getColor(R.color.black3));
        tab5.setTextColor(getResources().getColor(R.color.black3));

    }

    public class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The underline offset is the tab width times the position, plus the scrolled fraction
            // of one tab width. With tabWidth 216, position 1 and positionOffset 0.5, it moves 216
            // + 108 = 324 px.
            Matrix matrix = new Matrix();
            switch (position) {
                case 0:
                    matrix.setTranslate(0, 0);
                    break;
                case 1:
                    matrix.setTranslate(tabWidth, 0);
                    break;
                case 2:
                    matrix.setTranslate(tabWidth * 2, 0);
                    break;
                case 3:
                    matrix.setTranslate(tabWidth * 3, 0);
                    break;
                case 4:
                    matrix.setTranslate(tabWidth * 4, 0);
                    break;
            }
            float t = tabWidth * positionOffset;
            matrix.postTranslate(t, 0);
            tabLine.setImageMatrix(matrix);
        }

        @Override
        public void onPageSelected(int position) {
            setTabsNotFocus();
            // Both ids stay 0 for a position outside 0 to 4. In that case the custom flow report
            // is skipped, but the page log still runs with 0.
            int eventId=0;
            int dataReportID_widget=0;
            switch (position) {
                case 0:
                    eventId = 1301;
                    dataReportID_widget = 2;
                    tab1.setTextColor(getResources().getColor(R.color.black7));
                    break;
                case 1:
                    eventId = 1302;
                    dataReportID_widget = 9;
                    tab2.setTextColor(getResources().getColor(R.color.black7));
                    break;
                case 2:
                    eventId = 1303;
                    dataReportID_widget = 10;
                    tab3.setTextColor(getResources().getColor(R.color.black7));
                    break;
                case 3:
                    eventId = 1304;
                    dataReportID_widget = 11;
                    tab4.setTextColor(getResources().getColor(R.color.black7));
                    break;
                case 4:
                    eventId = 1308;
                    dataReportID_widget = 12;
                    pager.setCurrentItem(4);
                    tab5.setTextColor(getResources().getColor(R.color.black7));
                    break;
            }
            Fragment curFragment = mFragments.get(position);
            if (curFragment instanceof PullRefreshFragment) {
                PullRefreshFragment fragment= (PullRefreshFragment) curFragment;
                // Runs a page's first load only on its first visit. Later visits keep the data
                // already loaded.
                if (!fragment.hasLoadInit()) {
                    fragment.firstLoad();
                }
            }
            if(eventId>0)
            {
                SeeDLog.getInstance().customFlow(eventId,1);
            }
            getDloger().pageDlog(dataReportID_widget);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Subscribe
    public void onEventMainThread(RefreshNewMessageEvent refreshNewMessageEvent){
        // A zero count is ignored, including the one posted by initData.
        if(refreshNewMessageEvent.eventData.orderNum > 0)
        {

            // Every list page is refreshed, not just the visible one, because all pages are kept
            // alive.
            for(Fragment fragment : mFragments)
            {
                if(fragment instanceof PullRefreshFragment)
                {
                    PullRefreshFragment listFragment = (PullRefreshFragment) fragment;
                    listFragment.refresh();
                }
            }

        }
    }
}
