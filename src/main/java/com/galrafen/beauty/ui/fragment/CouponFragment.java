/*
 * Shows the user's coupons in three tabs, one each for unused, expired and used coupons. Each tab
 * is a CouponListFragment whose type argument is 1, 2 or 3. initData builds the units list and a
 * FragmentPagerAdapter that reads from it, so it must run before setViews, which hands that
 * adapter to the pager and tab strip. A page's first load is started by a page-change listener
 * that calls firstLoad on a PullRefreshFragment page not yet loaded. onCreate sends users who are
 * not logged in to the login screen and finishes the hosting activity.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.URLUtil;

import com.obdero.customeview.PagerSlidingTabStrip;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.PullRefreshFragment;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.util.Util_sp;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment {
    PagerSlidingTabStrip tabStrip;
    ViewPager pager;

    /**
     * One entry per tab, in tab order: list index is the pager position, and the type passed to
     * createFragment is that position plus one.
     */
    List<Unit> units;
    FragmentPagerAdapter adapter;

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {

            @Override
            public int getDlogPageId() {
                return 44;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // finish() only asks the activity to close, so execution goes on and super.onCreate is
        // still called whether or not the user is logged in.
        if (!Interactor_user_local.isLogin()) {
            Controller_skipPage.toLogin();
            getActivity().finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewsById(View view, Bundle savedInstanceState) {
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabStrip);
        pager = (ViewPager) view.findViewById(R.id.pager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order of these adds fixes both tab order and each page's type; the tag lookup in
        // createFragment assumes type equals position + 1.
        units = new ArrayList<>();
        units.add(new Unit("未使用", createFragment(1)));
        units.add(new Unit("已过期", createFragment(2)));
        units.add(new Unit("已使用", createFragment(3)));
        // getItem, getPageTitle and getCount all read units, so the list and the adapter always
        // agree on page count and order.
        adapter = new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return units.get(position).fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return units.get(position).title;
            }

            @Override
            public int getCount() {
                return units.size();
            }
        };
    }

    /**
     * Returns the fragment for the tab of the given type, reusing one the fragment manager already
     * holds so that units and the page-change listener point at the attached instance.
     * FragmentPagerAdapter only calls getItem when no fragment carries its tag, so a fresh
     * instance made here would never be shown, and firstLoad would be called on it instead of the
     * visible page. For example, type 2 looks up "android:switcher:" + the pager id + ":1".
     */
    private Fragment createFragment(int type) {
        // After a restore the pager's fragment manager already holds this page under the
        // adapter's tag for position type - 1.
        Fragment restored = getFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + (type - 1));
        if (restored != null) {
            return restored;
        }
        CouponListFragment fragment = new CouponListFragment();
        Bundle b = new Bundle();
        b.putInt(CouponListFragment.EXTRA_TYPE, type);
        // Marks the page for lazy loading; the page-change listener in setViews calls firstLoad
        // for a page whose hasLoadInit is false.
        b.putBoolean("is_lazy_load", true);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        tvTitle.setText("优惠券");

        // The title-bar link comes from shared preferences; URLUtil.isValidUrl is false for null
        // or empty strings, so a missing value hides and disables the right title. INVISIBLE keeps
        // its space in the bar.
        final String couponJumpUrl = Util_sp.getString("coupon_right_url");
        if (!URLUtil.isValidUrl(couponJumpUrl)) {
            tvTitleRight.setEnabled(false);
            tvTitleRight.setVisibility(View.INVISIBLE);
        } else {
            tvTitleRight.setEnabled(true);
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setTextColor(getResources().getColor(R.color.black7));
            tvTitleRight.setText("优惠码");
            tvTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller_skipPage.toWebView(getActivity(), "优惠码", couponJumpUrl, false);
                }
            });
        }

        // adapter.getItem returns the fragment held in units, which createFragment keeps equal to
        // the attached one after a restore.
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Fragment fragment = adapter.getItem(position);
                if (fragment instanceof PullRefreshFragment) {
                    PullRefreshFragment pf = (PullRefreshFragment) fragment;
                    if (!pf.hasLoadInit()) {
                        pf.firstLoad();
                    }
                }
            }
        };
        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not
        // destroy a loaded list.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setAdapter(adapter);
        // ViewPager does not fire onPageSelected for the page shown when the adapter is set, so
        // the listener is called by hand for the current item (position 0 on a fresh start) to
        // load the first tab.
        pageChangeListener.onPageSelected(pager.getCurrentItem());

        // Colors are ARGB ints; indicator height and width are dp values converted to pixels.
        tabStrip.setIndicatorColor(0xFFFD6103);
        tabStrip.setIndicatorHeight(Util_device.dp2px(getActivity(), 2.0F));
        tabStrip.setIndicatorWidth(Util_device.dp2px(getActivity(), 87.0F));
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTextSize(dp2Px(16.0F));
        tabStrip.setTextColor(0xFF999999);
        tabStrip.setTextColorSelect(0xFF333333);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        tabStrip.setViewPager(pager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_right:
                showUseIntroduce();
                break;
            default:
                break;
        }
    }

    private void showUseIntroduce() {
    }

    /**
     * Pairs a tab title with its page fragment; getPageTitle and getItem read these fields by
     * position.
     */
    class Unit {
        String title;
        Fragment fragment;

        public Unit(String title, Fragment fragment) {
            this.title = title;
            this.fragment = fragment;
        }
    }
}
