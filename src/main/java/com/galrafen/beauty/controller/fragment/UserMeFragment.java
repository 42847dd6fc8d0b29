/*
 * Builds the signed-in user's own profile screen on top of UserFragment: three child list
 * fragments for the current user sit in a ViewPager, and each tab title stacks a count above a
 * label. updateByData reads the circle and the counts, both forced to null when logged out, writes
 * the counts into pageUnits and redraws the tab strip. EventBus events go through
 * refreshByLoginState, which either requests fresh user info or redraws at once. Page selection
 * and button clicks send a logged-out user to the login page instead. pageUnits is built in
 * initData, and updatePager's adapter and updateByData both index into it.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_app;
import com.obdero.util.Util_drawable;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.activity.CouponActivity;
import com.galrafen.beauty.controller.activity.EditMyInfoActivity;
import com.galrafen.beauty.ui.activity.OrderCenterActivity;
import com.galrafen.beauty.controller.activity.SettingActivity;
import com.galrafen.beauty.ui.activity.UserWishActivity;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.UserCount;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.model.UserRelative;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.event.RefreshCircleEvent;
import com.galrafen.beauty.event.RefreshEvent;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_user;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserMeFragment extends UserFragment {

    /**
     * Tabs in a fixed order. updateByData and the event handler write counts by position 0..2, so
     * the order here must match the order of the count fields assigned there.
     */
    private List<PageUnit> pageUnits;
    private ImageButton btn_setting;
    private View iv_order;
    private View iv_coupon;
    private View iv_wish;

    private View layout_circle;

    /**
     * The first RefreshEvent addressed to this class only clears this flag. Every later one
     * triggers a refresh.
     */
    private boolean firstInit = true;
    private View tv_click_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, paired with the unregister below, so the
        // onEventMainThread handlers stay subscribed for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private View btn_cart;

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        layout_circle = parentView.findViewById(R.id.layout_circle);
        tv_click_login = parentView.findViewById(R.id.tv_click_login);
        btn_setting = (ImageButton) parentView.findViewById(R.id.btn_setting);
        iv_order = parentView.findViewById(R.id.iv_order);
        iv_coupon = parentView.findViewById(R.id.iv_coupon);
        iv_wish = parentView.findViewById(R.id.iv_wish);
        btn_cart = parentView.findViewById(R.id.btn_cart);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String uId = Util_user.getUserId();
        pageUnits = new ArrayList<>();
        // The user id is read once here. When the login changes, the RefreshUserInfoEvent handler
        // pushes the new id into each child through setUserId.
        pageUnits.add(new PageUnit("收藏", "0", new UserFavourFragment(true, uId, 2, true)));
        pageUnits.add(new PageUnit("同求", "0", new UserFollowFragment(true, uId, 2, true)));
        pageUnits.add(new PageUnit("关注", "0", new UserFeedFlowFragment(true, uId)));


    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        btn_setting.setOnClickListener(this);
        iv_order.setOnClickListener(this);
        iv_coupon.setOnClickListener(this);
        iv_wish.setOnClickListener(this);
        // The settings icon is scaled to a 25dp square before it is set.
        int sizeSetting = dp2Px(25);
        Drawable setting = Util_drawable.getDrawable(getActivity(), R.drawable.selector_setting, sizeSetting, sizeSetting);
        btn_setting.setImageDrawable(setting);

        // The layout params are edited in place. The cast requires the cart button's parent to be
        // a FrameLayout, or it throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) btn_cart.getLayoutParams();
        lp.width = dp2Px(30);
        lp.height = dp2Px(28);
        lp.rightMargin = dp2Px(13);
    }

    @Override
    protected int getCenterBarLayout() {
        return R.layout.layout_me_center;
    }

    @Override
    protected int getTopLeftLayout() {
        return R.layout.layout_btn_setting;
    }

    @Override
    protected int getTopRightLayout() {
        return R.layout.layout_btn_cart;
    }

    @Override
    protected void updatePager(ViewPager pager) {

        // A limit of 2 with three pages keeps every page alive from any position. From page 0,
        // pages 1 and 2 both fall within two steps.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances from pageUnits instead of creating new ones, so
                // counts and resets apply to the same fragment objects.
                return pageUnits.get(position).fragment;
            }

            // forces the pages to be rebuilt on notifyDataSetChanged
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String count = pageUnits.get(position).count;
                String title = pageUnits.get(position).name;
                // Count and label are split by a newline, with the count at 14dp. With count "12"
                // and a two-character label, the text is "12\n" plus the label, and chars 0..2 are
                // enlarged.
                SpannableString ss = Util_Spannable.setTextSize(count + "\n" + title, 0, count.length(), dp2Px(14));
                // Skips the newline: start = 2 + 1 = 3, and end = 3 + 2 = 5 for a two-character
                // label, which is sized at 10dp.
                int start = count.length() + 1;
                int end = start + title.length();
                return Util_Spannable.setTextSize(ss, start, end, dp2Px(10));
            }

            @Override
            public int getCount() {
                return pageUnits.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping while logged out opens login and neither loads the page nor logs the
                // view.
                if (!Util_user.isLogin()) {
                    Util_skipPage.toLogin();
                } else {
                    PullRefreshRecyclerViewFragment fragment = getCurFragment();
                    // A page's list is fetched lazily, only the first time it becomes current.
                    if (!fragment.hasLoadInit()) {
                        fragment.firstLoad();
                    }
                    // Zero means "don't report". Only positions 0, 1 and 2 map to a numeric event
                    // id, and any other position skips the log call.
                    int eventId = 0;
                    switch (position) {
                        case 0:
                            eventId = 511;
                            break;
                        case 1:
                            eventId = 506;
                            break;
                        case 2:
                            eventId = 512;
                            break;
                    }
                    if (eventId > 0) {
                        SeeDLog.getInstance().customFlow(eventId);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public Circle getCircle() {
        // Returning null when logged out makes updateByData hide the circle row.
        return Util_user.isLogin() ? super.getCircle() : null;
    }

    @Override
    protected void updateByData() {
        super.updateByData();
        final Circle circle = getCircle();
        // The row is shown only when the circle id parses to a number above zero.
        if (circle != null && Util_str.parseInt(circle.getCir_id()) > 0) {
            layout_circle.setVisibility(View.VISIBLE);
            TextView circle_name = (TextView) layout_circle.findViewById(R.id.circle_name);
            circle_name.setText(Util_str.optString(circle.getCir_name()));
            layout_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (circle != null) {
                        Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), "", 5, 0, "", "", "");
                    }
                }
            });
        } else {
            // The listener is cleared along with hiding, so a previously bound circle can no
            // longer be opened.
            layout_circle.setOnClickListener(null);
            layout_circle.setVisibility(View.GONE);
        }
        // getUserCount is null when logged out. In that case every count returns to "0" and each
        // child list is reset.
        UserCount count = getUserCount();
        if (count != null) {
            // Indexes follow the tab order built in initData.
            pageUnits.get(0).count = count.favour_count;
            pageUnits.get(1).count = count.follow_count;
            pageUnits.get(2).count = count.follow_circle_count;
        } else {
            resetAllChildFragment();
        }
        // Redraws the tab titles so getPageTitle picks up the new counts.
        getTabStrip().notifyDataSetChanged();
        if (Util_user.isLogin()) {
            tv_click_login.setVisibility(View.GONE);
        } else {
            tv_click_login.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Zeroes every tab count and resets its list. The cast requires each page fragment to be a
     * PullRefreshRecyclerViewFragment.
     */
    private void resetAllChildFragment() {
        int size = pageUnits.size();
        for (int i = 0; i < size; i++) {
            PageUnit unit = pageUnits.get(i);
            unit.count = "0";
            PullRefreshRecyclerViewFragment f = (PullRefreshRecyclerViewFragment) unit.fragment;
            f.reset();
        }

    }

    /**
     * First refreshes by login state. When logged in, it stores the event's user info globally if
     * present and redraws, then zeroes each count, points each child at the current user id and
     * reloads its list.
     */
    public void onEventMainThread(RefreshUserInfoEvent event) {
        refreshByLoginState();
        if (Util_user.isLogin()) {
            UserInfo curInfo = event.getUserInfo();
            if (curInfo != null) {
                Util_user.userInfo = curInfo;
                updateByData();
            }
            int size = pageUnits.size();
            for (int i = 0; i < size; i++) {
                PageUnit unit = pageUnits.get(i);
                unit.count = "0";
                // Requires each child fragment to also implement UserRelative.
                UserRelative ur = (UserRelative) unit.fragment;
                ur.setUserId(Util_user.getUserId());
                PullRefreshRecyclerViewFragment f = (PullRefreshRecyclerViewFragment) unit.fragment;
                f.refresh();
            }
        }
    }

    public void onEventMainThread(RefreshThemeEvent event) {
        refreshByLoginState();
    }

    public void onEventMainThread(RefreshCircleEvent event) {
        refreshByLoginState();
    }

    public void onEventMainThread(FavourEvent event) {
        refreshByLoginState();
    }

    public void onEventMainThread(RefreshEvent event) {
        // Only events whose action equals this class's simple name, "UserMeFragment", are handled.
        if (getClass().getSimpleName().equals(event.action)) {
            if (!firstInit) {
                refreshByLoginState();
            } else {
                firstInit = false;
            }
        }
    }

    /**
     * Logged in, the profile is fetched again through reqUserInfo. Logged out, the screen redraws
     * at once, where getCircle and getUserCount return null.
     */
    public void refreshByLoginState() {
        if (Util_user.isLogin()) {
            reqUserInfo();
        } else {
            updateByData();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick always runs first. After that, any click without stored user info leads to
        // login.
        UserInfo userInfo = Util_user.getUserInfo();
        if (userInfo == null) {
            Util_skipPage.toLogin();
        } else {
            switch (v.getId()) {
                case R.id.img_head:
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_UserHome_ClickHead, 1);
                    Bundle b = new Bundle();
                    // Both the edit and settings pages receive the user info parcelled under the
                    // key UserInfo's simple class name.
                    b.putParcelable(UserInfo.class.getSimpleName(), userInfo);
                    Util_app.startActivity(getActivity(), EditMyInfoActivity.class, b);
                    break;
                case R.id.btn_setting:
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_UserHome_ClickSet, 1);
                    b = new Bundle();
                    b.putParcelable(UserInfo.class.getSimpleName(), userInfo);
                    Util_app.startActivity(getActivity(), SettingActivity.class, b);
                    break;
                case R.id.iv_order:
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_UserHome_ClickOrder, 1);
                    Util_app.startActivity(getActivity(), OrderCenterActivity.class);
                    break;
                case R.id.iv_coupon:
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_UserHome_Click_NewTab_Coupon);
                    Util_app.startActivity(getActivity(), CouponActivity.class);
                    break;
                case R.id.iv_wish:
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_UserHome_Click_NewTab_MyTheme);
                    Util_app.startActivity(getActivity(), UserWishActivity.class);
                    break;
            }
        }

    }


    @Override
    public UserInfo getUserInfo() {
        // Always answers from the global user store rather than the base class's copy.
        return Util_user.getUserInfo();
    }

    @Override
    public UserCount getUserCount() {
        return Util_user.isLogin() ? super.getUserCount() : null;
    }

    @Override
    protected int getShoppingCartEventId() {
        // The cart's reporting event id for this screen.
        return 508;
    }

}
