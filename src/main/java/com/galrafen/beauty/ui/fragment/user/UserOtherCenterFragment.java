/*
 * Shows another user's profile: two list pages (posts and liked content) sit under a sliding tab
 * bar and a ViewPager inside a DragTopLayout, with follow/unfollow handling added to the inherited
 * header. initData builds both page fragments and the pager adapter. setViews then wires the
 * pager, tabs and the DragTopLayout scroll callbacks to the views found by findViewsById, and
 * schedules the first refresh. Tab reselects and every scroll query from DragTopLayout go to the
 * page now shown, looked up by the pager's current index in mFragments. Header clicks open other
 * screens or toggle following, then report a per-widget id through getDloger().pageDlog.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.obdero.util.Util_drawableSelector;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.PullRefreshFragment;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.interactor.Interactor_user_net;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.UserCount;
import com.galrafen.beauty.myinterface.IScrollable;
import com.galrafen.beauty.ui.DragTopLayout;
import com.galrafen.beauty.ui.adapter.FlyPagerAdapter;
import com.galrafen.beauty.util.Util_args;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：个人界面
 */
public class UserOtherCenterFragment extends UserCenterFragment implements OnTabSelectListener {
    /*teb相关*/
    private SlidingTabLayout tabLayout1;
    private ViewPager viewPager;
    private DragTopLayout dragTopLayout;
    private FlyPagerAdapter mAdapter;
    /**
     * Order matters: index 0 is the posts page and index 1 the likes page, matching the tab titles
     * in initData and the cases in onTabSelect.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Reports 7 for the first tab and 8 for the second; any other position reports nothing.
     */
    @Override
    public void onTabSelect(int position) {
        switch (position) {
            case 0:
                getDloger().pageDlog(7);
                break;
            case 1:
                getDloger().pageDlog(8);
                break;
        }
    }

    @Override
    public void onTabReselect(int position) {
        // Any exception from the current page, such as a failed cast in getCurPullRefreshFragment,
        // is printed and ignored, so a reselect can never crash the screen.
        try {
            getCurPullRefreshFragment().scrollToTop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Stays 0 for the back button and for any view not listed, so the check at the end skips
        // reporting for those clicks.
        int dataReportID_widget = 0;
        switch (v.getId()) {
            case R.id.iv_left: {
                onBackPressed();
            }
            break;
            case R.id.vs_attent: {
                // The state is read before the request. When already following (1), the click
                // reports 6 and sends opt 0 (unfollow). Otherwise it reports 5 and sends opt 1
                // (follow).
                dataReportID_widget = userInfo.u_is_follow == 1 ? 6 : 5;
                String uid = userInfo.getU_id();
                int opt = userInfo.u_is_follow == 1 ? 0 : 1;
                Interactor_user_net.switchAttentUser(uid, opt, new LoadingCallback((BaseActivity) getActivity()) {
                    @Override
                    public Object parse(Resp resp) {
                        // u_is_follow is set to opt here, before super.parse. onDataParsed below
                        // reads it to pick the switcher child and the direction of the fans
                        // change.
                        userInfo.u_is_follow = opt;
                        return super.parse(resp);
                    }

                    @Override
                    public void onDataParsed(Object o) {
                        super.onDataParsed(o);
                        viewSwitcher.setDisplayedChild(userInfo.u_is_follow);
                        //设置增加粉丝数量
                        int fans_count = 0;
                        // The shared userCount is changed in place. Example: fans_count 10 and a
                        // successful follow gives u_is_follow 1, so the count becomes 11 and the
                        // label shows 11. An unfollow from there brings it back to 10.
                        if (userInfo.u_is_follow == 1) {
                            fans_count = ++userCount.fans_count;
                        } else {
                            fans_count = --userCount.fans_count;
                        }
                        tv_fans_info.setText(fans_count + "");
                        //通知关注
                        FavourEvent event = new FavourEvent(uid, opt == 1);
                        EventBus.getDefault().post(event);
                    }
                });
            }
            break;
            case R.id.iv_avatar: {
                if (userInfo != null) {
                    String headImg = userInfo.u_headimg;
                    dataReportID_widget = 1;
                    if (!TextUtils.isEmpty(headImg))
                        Controller_skipPage.toImgBrowse(getActivity(), headImg);
                }
            }
            break;
            case R.id.tv_fans_info: {
                dataReportID_widget = 2;
                Controller_skipPage.toFansList(getActivity(), uId);
            }
            break;
            case R.id.tv_attention_info: {
                dataReportID_widget = 3;
                Controller_skipPage.toAttentionsList(getActivity(), uId, false);
            }
            break;
            case R.id.tv_content_info:
                dataReportID_widget = 4;
                Controller_skipPage.toContentList(getActivity(), uId);
                break;
        }
        if (dataReportID_widget > 0) {
            getDloger().pageDlog(dataReportID_widget);
        }
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        tabLayout1 = (SlidingTabLayout) parentView.findViewById(R.id.tl_1);
        viewPager = (ViewPager) parentView.findViewById(R.id.vp);
        dragTopLayout = (DragTopLayout) parentView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Both pages get the same Bundle, holding this profile's u_id and is_lazy_load true.
        Bundle args = Util_args.getArgs("u_id", getArgString("u_id"), "is_lazy_load", true);
        UserOtherNewsFragment userContentFragment = new UserOtherNewsFragment();
        userContentFragment.setArguments(args);
        UserOtherLikeFragment userLikeFragment = new UserOtherLikeFragment();
        userLikeFragment.setArguments(args);

        mFragments.add(userContentFragment);
        mFragments.add(userLikeFragment);
        mAdapter = new FlyPagerAdapter(getFragmentManager(), mFragments, new String[]{"动态", "喜欢"});
    }

    @Override
    protected void updateByData() {
        super.updateByData();
        viewSwitcher.setVisibility(View.VISIBLE);
        // u_is_follow is used directly as the child index: 0 shows the first child of viewSwitcher
        // and 1 the second. Any other value would not map to a child.
        viewSwitcher.setDisplayedChild(userInfo.u_is_follow);
        btn_attention.setBackground(Util_drawableSelector.getCornerRecDrawable(Color.parseColor("#fc7886"), dp2Px(30), dp2Px(230)));
        btn_has_attention.setBackground(Util_drawableSelector.getCornerRecDrawable(Color.parseColor("#cccccc"), dp2Px(30), dp2Px(230)));
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        tv_desc.setText("这家伙很懒，什么都没写~");
        btn_cart.setVisibility(View.INVISIBLE);

        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Each page loads once, on its first visit. Once hasLoadInit is true, switching back
            // to that page does not reload it.
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                PullRefreshFragment curF = getCurPullRefreshFragment();
                if (!curF.hasLoadInit())
                    curF.firstLoad();
            }
        });
        tabLayout1.setViewPager(viewPager);
        iv_left.setBackground(
                Util_drawableSelector.tintColorfulImg(getActivity(),
                        getResources().getDrawable(R.drawable.icon_back)));
        tabLayout1.setOnTabSelectListener(this);
        viewSwitcher.setOnClickListener(this);

        // DragTopLayout asks this object whether the content can scroll. Each answer comes from
        // the list page now selected, so dragging the header follows that page's position.
        dragTopLayout.setScrollable(new IScrollable() {
            @Override
            public void stopScroll() {
                getCurPullRefreshFragment().stopScroll();
            }

            @Override
            public void scrollToPosition(int pos) {
                getCurPullRefreshFragment().scrollToPosition(pos);
            }

            @Override
            public boolean canScrollVertically(int direction) {
                return getCurPullRefreshFragment().canScrollVertically(direction);
            }

            @Override
            public boolean canScrollHorizontally(int direction) {
                return getCurPullRefreshFragment().canScrollHorizontally(direction);
            }
        });
        // After 200 ms the page on screen is refreshed. That is normally index 0, unless the user
        // has already switched tabs.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                getCurPullRefreshFragment().refresh();
            }
        }, 200);

    }

    /**
     * The cast assumes every entry in mFragments is a PullRefreshFragment, and the index comes
     * from the pager, so both lists must stay in the same order.
     */
    private PullRefreshFragment getCurPullRefreshFragment() {
        return (PullRefreshFragment) mFragments.get(viewPager.getCurrentItem());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_other;
    }


    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 2;
            }

            @Override
            public int getDlogContentId() {
                // Util_str.parseInt turns the profile's uId into the content id reported with page
                // id 2.
                return Util_str.parseInt(uId);
            }
        };
    }

}
