/*
 * Builds the personal center screen: a header with the logged-in user's avatar, blurred avatar
 * background, name, description, tag, praise count and own circle, over a three-tab ViewPager
 * inside a DragTopLayout. initData reads the cached user and builds the tab fragments,
 * findViewsById binds the views, and setViews wires listeners, shows the cached user at once and
 * then calls setUserDetailInfo, whose response replaces userInfo and fills circle and the counts.
 * PageListener moves the tab indicator and recolours the tabs, while ScrollableFragment passes
 * DragTopLayout's scroll queries to the page on screen. EventBus handlers redraw the header from a
 * pushed UserInfo and toggle the order red dot.
 */
package com.galrafen.beauty.controller.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.FragmentAdapter;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.activity.EditMyInfoActivity;
import com.galrafen.beauty.ui.activity.OrderCenterActivity;
import com.galrafen.beauty.controller.activity.SettingActivity;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.myinterface.IScrollable;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.myclass.BaseEventBusFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.baseclass.PullRefreshFragment;
import com.galrafen.beauty.event.NewMessageEvent;
import com.galrafen.beauty.event.RefreshNewMessageEvent;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.request.RequestUrl_info;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_im;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.ui.DragTopLayout;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;
import com.galrafen.beauty.ui.fragment.user.UserWishFragment;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * 个人中心主页
 */
public class MeFragment extends BaseEventBusFragment {
    private static final String TAG = "MeFragment";

    private static final String tag = MeFragment.class.getSimpleName();
    private SimpleDraweeView iv_avatar, iv_circle;
    private TextView tv_userName, tv_userInfo;
    private ImageView tab_icon1, tab_icon2, tab_icon3;
    private DragTopLayout dragLayout;
    private RelativeLayout rLayout_CircleHostInfo;
    private ImageView iv_setting, iv_AttentionedCircleList;
    private TextView tv_CircleName, tv_FansNum;
    private TextView tv_attention;

    private TextView tab1;
    private TextView tab2;
    private TextView tab3;

    private TextView tv_praiseCount;
    private ImageView iv_badge;
    private ImageView tabLine;

    private List<Fragment> mFragments;
    private ViewPager pager;
    private View tv_order;
    private LinearLayout rLayout_topview;
    private View badgeview_order;

    /**
     * Captured once when the fragment is constructed; both badge checks read orderNum from this
     * same reference rather than calling Util_im again.
     */
    NewMessageEvent newMessageEvent = Util_im.getNewMessageEvent();
    private TextView tv_desc;
    private TextView tv_tag;

    /**
     * onClick calls this before setCurrentItem, so getCurrentItem still holds the page shown
     * before the tap; equality means the user tapped the tab already on screen, and only then is
     * that page scrolled to the top instead of switched.
     */
    private void handleTheSameTabClick(int position) {
        if (pager != null) {
            if (mFragments != null) {
                // 重复点击当前标签时回到顶部
                if (pager.getCurrentItem() == position) {
                    PullRefreshFragment f = (PullRefreshFragment) mFragments.get(position);
                    f.scrollToTop();
                }
            }

        }
    }


    /**
     * Set in initData from the cached login, then replaced by the server copy in setUserDetailInfo
     * and by RefreshUserInfoEvent; while it is null, every click only sends the user to login.
     */
    private UserInfo userInfo;

    @Override
    public void onClick(View v) {
        if (userInfo == null) {
            Util_skipPage.toLogin();
            return;
        }
        switch (v.getId()) {
            case R.id.me_portrait:// 个人信息
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_UserHome_ClickHead, 1);
                Intent intent = new Intent(getActivity(), EditMyInfoActivity.class);
                intent.putExtra(UserInfo.class.getSimpleName(), userInfo);
                startActivity(intent);
                break;
            case R.id.me_orders:// 我的订单
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_UserHome_ClickOrder, 1);
                Intent intent_order = new Intent(getActivity(), OrderCenterActivity.class);
                // The order red dot is hidden as soon as the order page opens, and is shown again
                // only when a RefreshNewMessageEvent finds orderNum > 0.
                badgeview_order.setVisibility(View.INVISIBLE);
                startActivity(intent_order);
                break;
            case R.id.me_setting:// 设置
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_UserHome_ClickSet, 1);
                Intent i = new Intent(getActivity(), SettingActivity.class);
                i.putExtra(UserInfo.class.getSimpleName(), userInfo);
                startActivity(i);
                break;
            case R.id.tab_container1:
                SeeDLog.getInstance().customFlow(507, 1);
                // Each tab container maps to a fixed page index, so tab order here, the list order
                // in initData and the cases in onPageSelected have to agree.
                handleTheSameTabClick(0);
                pager.setCurrentItem(0);
                break;
            case R.id.tab_container2:
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_UserHome_Click_Tab_Follow, 1);
                handleTheSameTabClick(1);
                pager.setCurrentItem(1);
                break;
            case R.id.tab_container3:
                SeeDLog.getInstance().customFlow(505, 1);
                handleTheSameTabClick(2);
                pager.setCurrentItem(2);
                break;
            case R.id.rLayout_CircleHostInfo:// 该用户的圈子
                if (circle == null) {
                    // 圈子未加载时重新请求用户信息
                    setUserDetailInfo();
                } else {
                    Util_skipPage.toDetailCircle(getActivity(), circle.getCir_id(), "0", 5, 0, null, userInfo.getU_id(), "");
                }
                break;
            case R.id.iv_AttentionedCircleList:// 关注的圈子
                Util_skipPage.toCircleAttentionList(getActivity(), userInfo.getU_id(), "我关注的圈子");
                break;

            default:
                break;
        }


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no cached user this returns before mFragments and tabWidth are set.
        userInfo = Util_user.getUserInfo();
        if (userInfo == null) {
            Util_skipPage.toLogin();
            return;
        }
        // The order of this list is the tab order. Index 0, 1 and 2 must match tab1, tab2 and tab3
        // in onClick, onPageSelected and the indicator offsets. Every entry is cast to
        // PullRefreshFragment in getCurFragment and handleTheSameTabClick.
        mFragments = new LinkedList<Fragment>();
        UserWishFragment wishFragment = new UserWishFragment();
        wishFragment.setUserId(userInfo.getU_id());
        mFragments.add(wishFragment);
        mFragments.add(new UserFollowFragment(userInfo.getU_id()));
        mFragments.add(new UserFindFragment(userInfo.getU_id()));
        // Width of one tab and the indicator's step per page; with a 1080 px wide screen this is
        // 360 px.
        tabWidth = MyApplication.mScreenWidthPx / 3;
        setShowCart(true);
    }

    /**
     * Filled only by setUserDetailInfo from the "circle" object of the response; still null until
     * that request has succeeded.
     */
    private Circle circle;

    /**
     * Requests the user's counts by id; parseData replaces userInfo with the "info" object,
     * redraws the header through setUserInfo, shows the circle row only when the "circle" object
     * has a non-empty name, rewrites the tab labels with the same texts as setViews, and shows
     * like_count from the "count" object.
     */
    private void setUserDetailInfo() {
        RequestUrl_info.userCount(userInfo.getU_id(), new MyRequestCallBack<String>(false, (BaseActivity) getActivity()) {
            @Override
            public void parseData(String data) throws Exception {
                JSONObject jsonObject = new JSONObject(data);
                // userinfo
                userInfo = JSON.parseObject(jsonObject.optString("info"), UserInfo.class);
                setUserInfo(userInfo);
                // circle
                circle = JSON.parseObject(jsonObject.optString("circle"), Circle.class);
                if (circle != null && !TextUtils.isEmpty(circle.getCir_name())) {
                    rLayout_CircleHostInfo.setVisibility(View.VISIBLE);
                    // The circle row's click listener is attached only here, so the row is
                    // clickable only after a named circle has arrived.
                    rLayout_CircleHostInfo.setOnClickListener(MeFragment.this);
                    if (!TextUtils.isEmpty(circle.getCir_logo()))
                        iv_circle.setImageURI(Uri.parse(circle.getCir_logo()));
                    tv_CircleName.setText(circle.getCir_name());
                    tv_FansNum.setText(circle.getFollow_count() + "人已关注");

                    // The follow button is hidden whenever the user has a named circle of their
                    // own.
                    tv_attention.setVisibility(View.GONE);
                } else {
                    rLayout_CircleHostInfo.setVisibility(View.GONE);
                }
                // count
                final JSONObject count = jsonObject.optJSONObject("count");
                String tab_text_reply = "回答";
                String tab_text_same = "同求";
                String tab_text_wish = "心愿";
                tab1.setText(tab_text_wish);
                tab2.setText(tab_text_same);
                tab3.setText(tab_text_reply);
                tv_praiseCount.setText(count.optString("like_count"));


                // 设置标签
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getU_tag())) {
                    tv_tag.setVisibility(View.VISIBLE);
                    tv_tag.setText(userInfo.getU_tag());

                } else tv_tag.setVisibility(View.GONE);


            }
        });
    }

    /**
     * Replaces userInfo with the pushed copy and redraws only the header; circle, counts and tag
     * keep the values from the last setUserDetailInfo response.
     */
    public void onEventMainThread(RefreshUserInfoEvent event) {
        Util_toast.toastCommon("RefreshUserInfoEvent");
        userInfo = event.getUserInfo();
        setUserInfo(userInfo);
        return;
    }

    /**
     * VISIBLE when the shared orderNum is above zero, otherwise GONE.
     */
    public void onEventMainThread(RefreshNewMessageEvent event) {
        badgeview_order.setVisibility(newMessageEvent.orderNum > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses the views bound in findViewsById and the mFragments list and userInfo from initData.
     */
    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        String tab_text_reply = "回答";
        String tab_text_same = "同求";
        String tab_text_wish = "心愿";
        tab1.setText(tab_text_wish);
        tab2.setText(tab_text_same);
        tab3.setText(tab_text_reply);

        // With three pages, a limit of 2 keeps every page's view alive whichever tab is current,
        // so switching tabs does not rebuild their lists.
        pager.setOffscreenPageLimit(2);
        // The adapter gets the activity's FragmentManager and the list from initData; list order
        // decides page order.
        pager.setAdapter(new FragmentAdapter(getActivity().getFragmentManager(), mFragments));
        pager.setOnPageChangeListener(new PageListener());
        tabLine.setImageResource(R.drawable.shape_line_horizontal_gray2);
        // 响应事件
        iv_avatar.setOnClickListener(this);
        ((View) tab1.getParent()).setOnClickListener(this);
        ((View) tab2.getParent()).setOnClickListener(this);
        ((View) tab3.getParent()).setOnClickListener(this);
        tv_order.setOnClickListener(this);
        iv_setting.setOnClickListener(this);

        tv_attention.setOnClickListener(this);
        iv_AttentionedCircleList.setOnClickListener(this);

        badgeview_order.setVisibility(newMessageEvent.orderNum > 0 ? View.VISIBLE : View.GONE);
        // 显示数据
        setUserInfo(userInfo);
        // Marks tab 1 as selected to match the pager's starting page, since onPageSelected does
        // not fire for the first page.
        setTab(true, false, false);

        // 订单提示
        showOrderTips();
        // 用户信息
        setUserDetailInfo();

        // DragTopLayout decides its dragging from the page currently shown, through
        // ScrollableFragment.
        dragLayout.setScrollable(new ScrollableFragment());
    }

    /**
     * The parameter shadows the field; a null user leaves the header unchanged. The avatar URL is
     * used twice: drawn as a round image with its badge, and loaded again as a Drawable to make
     * the blurred header background. With no avatar URL neither the image nor the background
     * changes.
     */
    private void setUserInfo(final UserInfo userInfo) {
        if (userInfo == null)
            return;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUd_desc())) {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(userInfo.getUd_desc());
        } else tv_desc.setVisibility(View.GONE);

        tv_userName.setText(userInfo.getU_username());

        if (!TextUtils.isEmpty(userInfo.getU_headimg())) {
            Util_fresco.setCicleImg(iv_avatar, Uri.parse(userInfo.getU_headimg()), iv_badge, userInfo.getU_isdaren());
            x.image().loadDrawable(userInfo.getU_headimg(), null, new Callback.CommonCallback<Drawable>() {

                @Override
                public void onSuccess(Drawable result) {
                    // 60dp in pixels, used as both sides of the thumbnail, so extractThumbnail
                    // centre-crops the avatar to a small square before blurring.
                    int radiu = Util_device.dp2px(MyApplication.mInstance, 60);
                    Bitmap bm = ThumbnailUtils.extractThumbnail(Util_bitmap.drawableToBitmap(result), radiu, radiu);
                    // Blurs the small thumbnail with radius 20; stretched as the header
                    // background, it gives a soft blurred image of the avatar.
                    Bitmap fastblur = Util_bitmap.fastblur(null, bm, 20);
                    rLayout_topview.setBackgroundDrawable(new BitmapDrawable(MyApplication.mInstance.getResources(), fastblur));
                }

                @Override
                public void onFinished() {


                }

                // Errors are ignored, so a failed load leaves the previous header background in
                // place.
                @Override
                public void onError(Throwable arg0, boolean arg1) {
                }

                @Override
                public void onCancelled(CancelledException arg0) {

                }
            });
        }
    }

    /**
     * Selected tabs use black7 and the others gray5.
     */
    private int getTabTextColor(boolean isSel) {
        return getResources().getColor(isSel ? R.color.black7 : R.color.gray5);
    }

    /**
     * Callers pass exactly one true value; each tab gets its text colour and its selected or
     * normal left icon from its own flag.
     */
    private void setTab(boolean isShowTab1, boolean isShowTab2, boolean isShowTab3) {
        tab1.setTextColor(getTabTextColor(isShowTab1));
        tab1.setCompoundDrawablesWithIntrinsicBounds(isShowTab1 ? R.drawable.icon_user_wish_selected : R.drawable.icon_user_wish_normal, 0, 0, 0);
        tab2.setTextColor(getTabTextColor(isShowTab2));
        tab2.setCompoundDrawablesWithIntrinsicBounds(isShowTab2 ? R.drawable.icon_user_love_selected : R.drawable.icon_user_love_normal, 0, 0, 0);
        tab3.setTextColor(getTabTextColor(isShowTab3));
        tab3.setCompoundDrawablesWithIntrinsicBounds(isShowTab3 ? R.drawable.icon_user_reply_selected : R.drawable.icon_user_reply_normal, 0, 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        rLayout_CircleHostInfo = (RelativeLayout) parentView.findViewById(R.id.rLayout_CircleHostInfo);
        iv_avatar = (SimpleDraweeView) parentView.findViewById(R.id.me_portrait);
        iv_circle = (SimpleDraweeView) parentView.findViewById(R.id.iv_circle);
        tv_CircleName = (TextView) parentView.findViewById(R.id.tv_CircleName);
        tv_FansNum = (TextView) parentView.findViewById(R.id.tv_FansNum);
        tv_attention = (TextView) parentView.findViewById(R.id.tv_attention);
        tv_order = parentView.findViewById(R.id.me_orders);
        tv_userName = (TextView) parentView.findViewById(R.id.me_name);
        tv_userInfo = (TextView) parentView.findViewById(R.id.me_info);
        tv_praiseCount = (TextView) parentView.findViewById(R.id.me_infonum);
        iv_badge = (ImageView) parentView.findViewById(R.id.user_badge);
        iv_AttentionedCircleList = (ImageView) parentView.findViewById(R.id.iv_AttentionedCircleList);
        iv_setting = (ImageView) parentView.findViewById(R.id.me_setting);
        dragLayout = (DragTopLayout) parentView.findViewById(R.id.drag_layout);
        rLayout_topview = (LinearLayout) parentView.findViewById(R.id.id_stickynavlayout_topview);
        tab1 = (TextView) parentView.findViewById(R.id.tab1);
        tab2 = (TextView) parentView.findViewById(R.id.tab2);
        tab3 = (TextView) parentView.findViewById(R.id.tab3);
        tabLine = (ImageView) parentView.findViewById(R.id.tabLine);
        pager = (ViewPager) parentView.findViewById(R.id.pager);
        badgeview_order = parentView.findViewById(R.id.red_point_order);

        // 只从left显示我的订单
        ViewGroup container_top_left = (ViewGroup) parentView.findViewById(R.id.container_top_left);
        // Walks only the direct children of container_top_left, keeping the order entry and its
        // red dot and hiding every other child.
        for (int i = 0; i < container_top_left.getChildCount(); i++) {
            View child = container_top_left.getChildAt(i);
            int cId = child.getId();
            child.setVisibility(R.id.me_orders == cId || R.id.red_point_order == cId ? View.VISIBLE : View.GONE);
        }

        tv_desc = (TextView) parentView.findViewById(R.id.tv_desc);
        tv_tag = (TextView) parentView.findViewById(R.id.tv_tag);

    }

    /**
     * Keeps the indicator line and the tab colours in step with the pager.
     */
    public class PageListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {

        }

        /**
         * The indicator offset is the page's start (position times tabWidth) plus the scrolled
         * fraction of one tab; with tabWidth 360, position 1 and arg1 0.5 the line moves to 360 +
         * 180 = 540 px.
         */
        public void onPageScrolled(int position, float arg1, int arg2) {
            Matrix matrix = new Matrix();
            switch (position) {
                case 0:
                    matrix.setTranslate(0, 0);// 平移
                    break;

                case 1:
                    matrix.setTranslate(tabWidth, 0);// 平移
                    break;

                case 2:
                    matrix.setTranslate(tabWidth * 2, 0);// 平移
                    break;
                default:
                    break;
            }

            float t = tabWidth * arg1;
            matrix.postTranslate(t, 0);
            tabLine.setImageMatrix(matrix);// 移动指示线
            tabLine.invalidate();
        }

        /**
         * Recolours the tabs only once a page is selected, while onPageScrolled moves the line
         * during the drag.
         */
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    setTab(true, false, false);
                    break;
                case 1:
                    setTab(false, true, false);
                    break;
                case 2:
                    setTab(false, false, true);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Static, so the value set by the latest initData is shared by every instance; it is read by
     * onPageScrolled.
     */
    private static int tabWidth;


    /**
     * Each method forwards to the page on screen, so DragTopLayout asks the visible list whether
     * it can scroll before taking the drag itself.
     */
    class ScrollableFragment implements IScrollable {

        @Override
        public void stopScroll() {
            getCurFragment().stopScroll();
        }

        @Override
        public void scrollToPosition(int position) {
            getCurFragment().scrollToPosition(position);
        }

        @Override
        public boolean canScrollVertically(int direction) {
            return getCurFragment().canScrollVertically(direction);
        }

        @Override
        public boolean canScrollHorizontally(int direction) {
            return getCurFragment().canScrollHorizontally(direction);
        }
    }

    /**
     * The cast requires every entry of mFragments to be a PullRefreshFragment, and the pager's
     * current index to be within the list.
     */
    private PullRefreshFragment getCurFragment() {
        return (PullRefreshFragment) mFragments.get(pager.getCurrentItem());
    }

    /**
     * One-time tip: it returns when no user is logged in or the shared-preference flag is already
     * set. The popup sits below the order entry while its image bounces, and it is dismissed when
     * the animation ends.
     */
    private void showOrderTips() {
        if (Util_user.getUserInfo() == null || Util_sp.getBoolean("SP_tip_order_detail_has_shown")) {
            return;
        }
        if (tv_order != null && tv_order.getVisibility() == View.VISIBLE) {
            View v = View.inflate(getActivity(), R.layout.tips_order_detail, null);
            final PopupWindow tipsWin = new PopupWindow(v, Util_device.dp2px(getActivity(), 137), Util_device.dp2px(getActivity(), 40));
            ImageView img = (ImageView) v.findViewById(R.id.img);
            // Moves the image down 10dp over 600 ms; 6 repeats in REVERSE mode give 7 passes, 4200
            // ms in all, before onAnimationEnd dismisses the popup.
            ObjectAnimator anim = ObjectAnimator.ofFloat(img, "translationY", 0, Util_device.dp2px(getActivity(), 10)).setDuration(600);
            anim.setRepeatCount(6);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Any exception from dismiss is printed and swallowed so that it does not
                    // escape the animation callback.
                    try {
                        tipsWin.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            anim.start();
            tipsWin.showAsDropDown(tv_order);
            // The flag is written as soon as the tip is shown, so it never appears again even if
            // the animation is cut short.
            Util_sp.putBoolean("SP_tip_order_detail_has_shown", true);
        }
    }


}
