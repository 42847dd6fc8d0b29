/*
 * Shows another user's profile, whose id goes to the UserFragment base and is read back with
 * getUId. Three child list fragments are built for that id and shown in a ViewPager whose tab
 * titles stack a count over a label. updateByData fills the circle card, including a follow
 * toggle, and writes the counts by tab position before redrawing the tab strip. The onEvent
 * handlers re-request the profile info whenever find, theme or favour events arrive.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_app;
import com.obdero.util.Util_drawable;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.UserCount;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.event.RefreshFindEvent;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;
import com.galrafen.beauty.component.image.Util_fresco;

public class UserOtherFragment extends UserFragment {

    private List<PageUnit> pageUnits;

    private ImageButton btn_back;
    private ImageButton btn_circle;
    private View layout_other_center;

    /**
     * No-argument constructor for framework re-instantiation. It passes no user id.
     */
    public UserOtherFragment() {

    }

    /**
     * The id goes to the base class. initData, the circle button and the circle card read it back
     * through getUId.
     */
    public UserOtherFragment(String uId) {
        super(uId);
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        btn_back = (ImageButton) parentView.findViewById(R.id.btn_back);
        btn_circle = (ImageButton) parentView.findViewById(R.id.btn_circle);
        layout_other_center = parentView.findViewById(R.id.layout_other_center);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String uId = getUId();
        pageUnits = new ArrayList<>();
        // Tab order fixes the positions used in updateByData: 0 takes find_count, 1 follow_count
        // and 2 favour_count.
        pageUnits.add(new PageUnit("回复", "0", new UserFindFragment(true, uId, 1)));
        pageUnits.add(new PageUnit("同求", "0", new UserFollowFragment(true, uId, 1, false)));
        pageUnits.add(new PageUnit("收藏", "0", new UserFavourFragment(true, uId, 1, false)));
    }

    /**
     * These handlers use onEvent, so EventBus runs them on the posting thread rather than the main
     * thread.
     */
    public void onEvent(RefreshFindEvent event) {
        reqUserInfo();
    }

    public void onEvent(RefreshThemeEvent event) {
        reqUserInfo();
    }

    public void onEvent(FavourEvent event) {
        reqUserInfo();
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        int backSize = dp2Px(16);
        btn_back.setImageDrawable(Util_drawable.getDrawable(getActivity(), R.drawable.selector_back, backSize, backSize));
        btn_back.setOnClickListener(this);

        int circleSize = dp2Px(20);
        btn_circle.setImageDrawable(Util_drawable.getDrawable(getActivity(), R.drawable.icon_circle_wrap, circleSize, circleSize));
        btn_circle.setOnClickListener(this);
        ((LinearLayout.LayoutParams)layout_other_center.getLayoutParams()).bottomMargin = 0;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_head:
                // Tapping the avatar opens the image browser only when the user info exists and
                // has a non-empty head image URL. No login check applies here.
                UserInfo userInfo = getUserInfo();
                if (userInfo != null) {
                    String headImg = userInfo.getU_headimg();
                    if (!TextUtils.isEmpty(headImg)) {
                        Util_skipPage.toImgBrowse(getActivity(), headImg);
                    }
                }
                break;
            case R.id.btn_back:
                Util_app.fragmentBack(getActivity());
                break;
            case R.id.btn_circle:
                // Opens the list of circles this user follows.
                Util_skipPage.toCircleAttentionList(getActivity(), getUId(), "Ta关注的圈子");
                break;
        }
    }

    @Override
    protected int getCenterBarLayout() {
        return R.layout.layout_other_center;
    }

    @Override
    protected int getTopLeftLayout() {
        return R.layout.layout_btn_back;
    }

    @Override
    protected int getTopRightLayout() {
        return R.layout.layout_btn_circle;
    }

    @Override
    protected void updateByData() {
        super.updateByData();
        final Circle circle = getCircle();
        // Here any non-empty circle id shows the card, without the numeric check the own-profile
        // screen applies.
        if (circle != null && !TextUtils.isEmpty(circle.getCir_id())) {
            layout_other_center.setVisibility(View.VISIBLE);
            SimpleDraweeView img_circle = (SimpleDraweeView) layout_other_center.findViewById(R.id.img_circle);
            TextView tv_cir_name = (TextView) layout_other_center.findViewById(R.id.tv_cir_name);
            TextView tv_fan_num = (TextView) layout_other_center.findViewById(R.id.tv_fan_num);
            final ViewSwitcher vs_attent = (ViewSwitcher) layout_other_center.findViewById(R.id.vs_attent);
            Util_fresco.setDraweeImage(img_circle, circle.getCir_logo());
            tv_cir_name.setText(circle.getCir_name());
            tv_fan_num.setText(circle.getFollow_count() + " 人已关注");
            // Child 1 is shown when the circle is followed, child 0 when it isn't.
            vs_attent.setDisplayedChild(circle.getIsfollow() ? 1 : 0);
            vs_attent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback re-reads the follow flag from the same circle object and flips
                    // the switcher to match.
                    Util_view.attentionCircle(getActivity(), circle, new Runnable() {
                        @Override
                        public void run() {
                            vs_attent.setDisplayedChild(circle.getIsfollow() ? 1 : 0);
                        }
                    });
                }
            });
            layout_other_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the circle detail with this profile's user id passed along.
                    Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), "0", 5, 0, null, getUId(), "");
                }
            });
        } else {
            layout_other_center.setVisibility(View.GONE);
        }
        // Missing counts are zeroed in place, but the child lists are left untouched.
        UserCount count = getUserCount();
        if (count != null) {
            pageUnits.get(0).count = count.find_count;
            pageUnits.get(1).count = count.follow_count;
            pageUnits.get(2).count = count.favour_count;
        } else {
            pageUnits.get(0).count = "0";
            pageUnits.get(1).count = "0";
            pageUnits.get(2).count = "0";
        }
        // Redraws the tab titles with the new counts.
        getTabStrip().notifyDataSetChanged();
    }

    @Override
    protected void updatePager(ViewPager pager) {

        // A limit of 2 over three pages keeps all of them alive from any position.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pageUnits.get(position).fragment;
            }

            // forces the pages to be rebuilt on notifyDataSetChanged
            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the pager rebuild every page on each
                // notifyDataSetChanged.
                return POSITION_NONE;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String count = pageUnits.get(position).count;
                String title = pageUnits.get(position).name;
                // Count at 14dp, then a newline, then the label at 10dp. For count "7", the label
                // starts at index 1 + 1 = 2.
                SpannableString ss = Util_Spannable.setTextSize(count + "\n" + title, 0, count.length(), dp2Px(14));
                int start = count.length() + 1;
                int end = start + title.length();
                return Util_Spannable.setTextSize(ss, start, end, dp2Px(10));
            }

            @Override
            public int getCount() {
                return pageUnits.size();
            }
        });
    }
}
