/*
 * Shows the signed-in user's own profile page, with entry rows for orders, coupons, likes,
 * content, fans and followed users, each of which opens its own screen and may record a page-log
 * id. User info is re-requested on resume at most once every ten seconds, and also whenever a
 * FavourEvent arrives. The order and fan badges are driven by RefreshNewMessageEvent. Opening
 * orders or fans zeroes the matching counter in the shared NewMessageEvent and re-posts it, so
 * this fragment's own subscriber then hides the badge. Views are bound in findViewsById before
 * setViews configures them.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_drawableSelector;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.event.NewMessageEvent;
import com.galrafen.beauty.event.RefreshNewMessageEvent;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.interactor.Manager_newMsg;
import com.galrafen.beauty.ui.activity.CouponActivity;
import com.galrafen.beauty.ui.activity.OrderCenterActivity;
import com.galrafen.beauty.ui.activity.UserMyLikeActivity;
import com.galrafen.beauty.ui.fragment.EditMyInfoFragment;
import com.galrafen.beauty.ui.fragment.EditSignFragment;
import com.galrafen.beauty.ui.fragment.SettingFragment;
import com.galrafen.beauty.util.Util_layout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserMyCenterFragment extends UserCenterFragment{
    public static final String tag = UserMyCenterFragment.class.getSimpleName();
    private TextView tv_myOrder;
    private TextView tv_coupon;
    private TextView tv_myLike;
    private TextView tv_myContent;
    private TextView tv_myFans;
    private TextView tv_myIdol;
    private ImageView badgeview_fans;
    private ImageView badgeview_order;


    /**
     * Stamped in initData and on each request from onResume. onResume compares against it to throttle user-info requests.
     */
    long refreshTime;
    /**
     * Shared NewMessageEvent from Manager_newMsg; onClick clears its orderNum or user_follow and
     * posts it back, so other subscribers see the cleared counts.
     */
    NewMessageEvent eventData = Manager_newMsg.getNewMessageEvent();
    @Override
    public void onResume() {
        super.onResume();
        //10s 刷新一次
        if(System.currentTimeMillis() - refreshTime > 10000){
            refreshTime = System.currentTimeMillis();
            reqUserInfo();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Stays 0 for branches that should not be logged, such as editing the description; only a
        // positive value reaches pageDlog.
        int dataReportID_widget = 0;
        switch (v.getId()) {
            case R.id.iv_avatar:
                dataReportID_widget = 3;
                Controller_skipPage.startCommonFragmentActivity(getActivity(), EditMyInfoFragment.class.getName());
                break;

            case R.id.container_my_order:
                dataReportID_widget = 4;
                // Hides the badge locally, then posts the zeroed counts; this fragment also
                // receives that post and hides the badge again from orderNum == 0.
                badgeview_order.setVisibility(View.INVISIBLE);
                eventData.orderNum = 0;
                EventBus.getDefault().post(new RefreshNewMessageEvent(eventData, 3));
                Util_skipPage.startActivity(getActivity(), OrderCenterActivity.class);
                break;


            case R.id.container_coupon:
                dataReportID_widget = 5;
                Util_skipPage.startActivity(getActivity(), CouponActivity.class);
                break;

            case R.id.container_like:
                dataReportID_widget = 9;
                // Replaces the inherited extras bundle on each click, so the liked-list screen
                // receives only this user's id and the title.
                extras = new Bundle();
                extras.putString("u_id", uId);
                extras.putString("title",getString(R.string.user_title_like));
                Intent intent = new Intent(getActivity(), UserMyLikeActivity.class);
                intent.putExtras(extras);
                startActivity(intent);
                break;

            case R.id.container_my_content:
            // The container and its info text share one action but log different ids, chosen by
            // checking which view was clicked.
            case R.id.tv_content_info:
                if(v.getId() == R.id.container_my_content){
                    dataReportID_widget = 10;
                }else{
                    dataReportID_widget = 8;
                }
                Controller_skipPage.toContentList(getActivity(), uId);
                break;

            case R.id.container_fans:
            case R.id.tv_fans_info:
                //我的粉丝列表
                badgeview_fans.setVisibility(View.INVISIBLE);
                eventData.user_follow = 0;
                EventBus.getDefault().post(new RefreshNewMessageEvent(eventData, 3));
                if(v.getId() == R.id.container_fans){
                    dataReportID_widget = 11;
                }else{
                    dataReportID_widget = 6;
                }
                Controller_skipPage.toFansList(getActivity(), uId);
                break;

            case R.id.container_attention:
            case R.id.tv_attention_info:
                if(v.getId() == R.id.container_attention){
                    dataReportID_widget = 12;
                }else{
                    dataReportID_widget = 7;
                }
                Controller_skipPage.toAttentionsList(getActivity(), uId, true);
                break;

            case R.id.iv_left:
                //设置
                dataReportID_widget = 1;
                Controller_skipPage.startCommonFragmentActivity(getActivity(), SettingFragment.class.getName());
                break;

            case R.id.tv_describe_info:
                //编辑个人描述
                Controller_skipPage.startCommonFragmentActivity(getActivity(), EditSignFragment.class.getName());
                break;
        }
        if(dataReportID_widget > 0){
            getDloger().pageDlog(dataReportID_widget);
        }
    }

    @Override
    public boolean isRegisterEventBus() {
        // Registration is required for the three @Subscribe handlers below to receive events.
        return true;
    }

    @Subscribe
    public void onEventMainThread(FavourEvent event) {
        reqUserInfo();
    }

    @Subscribe
    public void onEventMainThread(RefreshUserInfoEvent event){
        // Reloads user info from local storage rather than the network; if it is null, nothing
        // changes.
        userInfo = Interactor_user_local.getUserInfo();
        if(userInfo != null){
            uId = userInfo.u_id+"";
            // updateByData runs only once userCount has been set, so an event that arrives before
            // the counts exist only updates uId.
            if(userCount != null){
                updateByData();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshNewMessageEvent event) {
        // Reads the counts from the posted event rather than the field, so badges follow whatever
        // the sender posted, including this fragment's own zeroed copy.
        NewMessageEvent eventData =  event.eventData;
        badgeview_order.setVisibility(eventData.orderNum > 0 ? View.VISIBLE : View.INVISIBLE);
        badgeview_fans.setVisibility(eventData.user_follow > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public int[] getHeadImgSize(){
        // Measured sizes are 0 until the avatar has gone through a layout pass, so callers must
        // wait for layout.
        int[] size = {iv_avatar.getMeasuredWidth(), iv_avatar.getMeasuredHeight()};
        return size;
    }

    public int[] getHeadImgLocationOnScreen(){
        int[] loc = new int[2];
        // Fills loc with the avatar's absolute screen x at index 0 and y at index 1.
        iv_avatar.getLocationOnScreen(loc);
        return loc;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_me;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        tv_desc.setText("快来完成个人描述吧~");
        iv_left.setBackground(Util_drawableSelector.tintColorfulImg(getActivity(), getResources().getDrawable(R.drawable.icon_setting)));
        // Hides the inherited viewSwitcher and routes description clicks to onClick.
        viewSwitcher.setVisibility(View.GONE);
        tv_desc.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        refreshTime = System.currentTimeMillis();
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        ///我的订单
        tv_myOrder = Util_layout.setItemChoose(parentView.findViewById(R.id.container_my_order),
                R.drawable.icon_order, Util_Spannable.setTextForeground("我的订单", getResources().getColor(R.color.black7)),
                this, true);

        ///优惠券
        tv_coupon = Util_layout.setItemChoose(parentView.findViewById(R.id.container_coupon),
                R.drawable.icon_coupon, Util_Spannable.setTextForeground("优惠券", getResources().getColor(R.color.black7)),
                this, false);

        ///我的喜欢
        tv_myLike = Util_layout.setItemChoose(parentView.findViewById(R.id.container_like),
                R.drawable.icon_like, Util_Spannable.setTextForeground("喜欢", getResources().getColor(R.color.black7)),
                this, true);

        ///我的内容
        tv_myContent = Util_layout.setItemChoose(parentView.findViewById(R.id.container_my_content),
                R.drawable.icon_content, Util_Spannable.setTextForeground("我的内容", getResources().getColor(R.color.black7)),
                this, true);

        ///我的粉丝
        tv_myFans = Util_layout.setItemChoose(parentView.findViewById(R.id.container_fans),
                R.drawable.icon_fans, Util_Spannable.setTextForeground("我的粉丝", getResources().getColor(R.color.black7)),
                this, true);

        ///关注的人
        tv_myIdol = Util_layout.setItemChoose(parentView.findViewById(R.id.container_attention),
                R.drawable.icon_attention, Util_Spannable.setTextForeground("关注的人", getResources().getColor(R.color.black7)),
                this, false);

        // The badges are looked up here because onClick and the RefreshNewMessageEvent handler
        // both change their visibility.
        badgeview_fans = (ImageView) parentView.findViewById(R.id.badgeview_fans);
        badgeview_order = (ImageView) parentView.findViewById(R.id.badgeview_order);
    }


    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 42;
            }

            @Override
            public int getDlogContentId() {
                // Logs the viewed user's numeric id, parsed from the uId string.
                return Util_str.parseInt(uId);
            }
        };
    }
}
