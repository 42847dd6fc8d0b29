/*
 * Shows one circle's detail page: a header with the banner, name, description, follow button,
 * counts, owner and follower avatars and either a topic pager or a collection strip, above a
 * pull-refresh grid of feed items. initData registers with EventBus, reads cir_id from the
 * launching URI and requests the circle detail. The success callback fills the header, loads
 * topics or collections into the header's ViewStub, and on first visit shows a guide dialog that
 * hands off to a timed bottom popup. The feed grid is loaded by the base class through
 * getRequestUrl, setRequestParams and parseResponse. EventBus events keep feed items and follow
 * state in step with other screens, and onClick routes title-bar, share, follow and navigation
 * taps.
 */
package com.galrafen.beauty.controller.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.CircleFeedGridAdapter;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.CircleDetail;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.Recommend;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.TopicWithCircle;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myclass.PullRefreshListActivity;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.event.RefreshCircleEvent;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.loader.network.RequestUrl_circles;
import com.galrafen.beauty.loader.network.RequestUrl_collection;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.loadmore.LoadMoreGridViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * The base list class drives loading and paging of Recommend items; this class supplies the URL,
 * the cir_id parameter, JSON parsing, the adapter and the header view that sits above the grid.
 */
public class CircleDetailActivity extends PullRefreshListActivity<Recommend>  implements View.OnClickListener {
    /**
     * These cap how many topic pages and collection cards the header shows. The collection strip
     * appends one extra "more" card after its capped items.
     */
    public static final int COUNT_TOPIC_SHOW=5;
    public static final int COUNT_COLLECTION_SHOW=5;
    public static final String TAG = "CirDetailAct";
    public static final String tag = CircleDetailActivity.class.getSimpleName();

    /**
     * Parsed detail response. It stays null until the detail request succeeds, and updateFollowers
     * and the follow-event handler read and rewrite its follower list.
     */
    private CircleDetail circleDetail;
    /**
     * Taken from circleDetail. onClick treats null as a load failure and finishes the activity,
     * and onDestroy clears it.
     */
    private Circle circle;//圈子对象
    /**
     * Set from the cir_id query parameter of the intent's data URI and left null when there is no
     * data string. It is sent with every request and appended to the share link.
     */
    private String cirId;//圈子id
    /**
     * Share dialog. It is built lazily on the first title-right tap and reused afterwards; its
     * cancel, tv0, tv1 and tv2 buttons route back into onClick.
     */
    private NiftyDialog niftyDialog;
    /**
     * Container holding one inflated button layout, swapped between followed and not-followed
     * states. It is assigned in the detail callback, so it is null before that.
     */
    private ViewGroup tv_attention;//关注按钮
    private TextView tv_num_fans;
    private TextView tv_titleInfo;
    private View headView;
    private LinearLayout list_user_banner;
    /**
     * Prebuilt topic pages, filled by getTopicList and read by the ViewPager adapter for count and
     * views.
     */
    private List<TopicPageItem> topicPageItems;
    protected int getLayoutId() {
        return R.layout.activity_circledetail;
    }

    /**
     * Header placeholder inflated with either the topic or the collection layout. A ViewStub can
     * be inflated only once, which is why initData starts only one of the two loaders.
     */
    private ViewStub stub;
    /**
     * Hidden in findViewsById and shown only after a topic or collection section has been filled.
     */
    private View divider_below_stub;
    /**
     * First-visit guide dialog, gated by a shared-preference flag.
     */
    public Dialog niftyDialog_helpGuild_Circle;
    /**
     * Kept so onDestroy can dismiss the popup if it is still on screen when the activity goes
     * away.
     */
    private PopupWindow takePhotoTipsWin;

    @Override
    public LoadMoreGridViewContainer getLoadMoreContainer() {
        return (LoadMoreGridViewContainer) findViewById(R.id.load_more_grid_view_container);
    }

    @Override
    protected AbsListView getAbsListView() {
        return (GridViewWithHeaderAndFooter) findViewById(R.id.load_more_grid_view);
    }

    private CircleFeedGridAdapter mAdapter;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private static final int requestCode_reply=1;
    @Override
    protected BaseListAdapter<Recommend> onCreateAdapter() {
        // Kept in mAdapter so the event handlers and header loaders can reach the feed data list
        // and refresh it.
        mAdapter = new CircleFeedGridAdapter(8);
        return mAdapter;
    }

    @Override
    public void onDataIsEmpty() {
    }

    /**
     * Uses the same topic_count > 0 test as initData, so the compilations tap opens the list that
     * matches the header label and the section actually loaded.
     */
    private boolean isShowTopic(){
        return circle != null && circle.topic_count > 0;
    }

    /**
     * Looks its views up in headView on every call and needs list_user_banner, which the detail
     * callback assigns before its first call here. It runs on first load and again after each
     * follow change.
     */
    private void updateFollowers() {
        //圈主
        TextView tv_userName = (TextView) headView.findViewById(R.id.tv_userName);
        SimpleDraweeView ivAvatar = (SimpleDraweeView) headView.findViewById(R.id.iv_Avatar);
        ImageView iv_UserBadge = (ImageView) headView.findViewById(R.id.iv_UserBadge);
        LinearLayout lLayout_avatar = (LinearLayout) headView.findViewById(R.id.lLayout_avatar);
        if(circleDetail == null){
            list_user_banner.setVisibility(View.GONE);
        }else {
            UserInfo circleMaster = circleDetail.getOwner();
            // The owner block is filled only when the owner and the owner's head image exist;
            // otherwise the whole rLayout_Avatar is hidden.
            if(circleMaster != null && circleMaster.getU_headimg() != null){
                Util_myApp.setAvatarInfo(
                        getActivity(),
                        ivAvatar, tv_userName,
                        circleMaster.getU_headimg(), circleMaster.getU_username(), circleMaster.getU_id(),
                        iv_UserBadge, circleMaster.getU_isdaren(), 10, 6);
            }else {
                headView.findViewById(R.id.rLayout_Avatar).setVisibility(View.GONE);
            }
            //粉丝
            lLayout_avatar.removeAllViews();
            List<UserInfo> list = circleDetail.getFollowers();
            if(list != null && list.size() >0){
                // One shared listener opens the fans page for this circle from any avatar and from
                // the trailing arrow.
                View.OnClickListener l = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Util_skipPage.toFans(getActivity(), circle.getCir_id());
                    }
                };
                // With more than five followers, five avatars plus an arrow are shown; for example
                // 8 followers give 5 avatars and an arrow, while exactly 5 give 5 avatars and no
                // arrow.
                if(list.size() >5) {
                    for(int i = 0; i<5; i++){
                        UserInfo info = list.get(i);
                        View view =Util_view.inflate(getActivity(), R.layout.layout_avatar_28, lLayout_avatar);
                        ImageView iv_badge = (ImageView) view.findViewById(R.id.iv_UserBadge);
                        SimpleDraweeView iv_avatar = (SimpleDraweeView) view.findViewById(R.id.iv_Avatar);
                        // An avatar view is added even when its head image is empty; only the
                        // image load is skipped.
                        if (!TextUtils.isEmpty(info.getU_headimg())) {
                            Util_fresco.setCicleImg(iv_avatar, Util_str.parseUri(info.getU_headimg()), iv_badge, info.getU_isdaren());
                        }
                        iv_avatar.setOnClickListener(l );
                        lLayout_avatar.addView(view);
                    }
                    ImageView iv_more = new ImageView(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    iv_more.setImageResource(R.drawable.arrow_right);
                    // The arrow gets 4dp of vertical padding and a 5dp left margin to line up
                    // beside the 28-size avatars.
                    iv_more.setPadding(0, Util_device.dp2px(MyApplication.mInstance, 4), 0, Util_device.dp2px(MyApplication.mInstance, 4));
                    params.leftMargin = Util_device.dp2px(getActivity(), 5);

                    iv_more.setLayoutParams(params);
                    iv_more.setOnClickListener(l);
                    lLayout_avatar.addView(iv_more);
                }else {
                    for(int i = 0; i<list.size(); i++){
                        UserInfo info = list.get(i);
                        View view =Util_view.inflate(getActivity(), R.layout.layout_avatar_28, lLayout_avatar);
                        ImageView iv_badge = (ImageView) view.findViewById(R.id.iv_UserBadge);
                        SimpleDraweeView iv_avatar = (SimpleDraweeView) view.findViewById(R.id.iv_Avatar);
                        if (!TextUtils.isEmpty(info.getU_headimg())) {
                            Util_fresco.setCicleImg(iv_avatar, Uri.parse(info.getU_headimg()), iv_badge, info.getU_isdaren());
                        }
                        iv_avatar.setOnClickListener(l );
                        lLayout_avatar.addView(view);
                    }
                }
            }

            // The banner row is hidden only when there is no owner id and also no followers;
            // either one alone keeps it visible.
            boolean master_isEmpty = circleMaster == null || TextUtils.isEmpty(circleMaster.getU_id());
            boolean followers_isEmpty = list ==null || list.size() <= 0;
            if(master_isEmpty && followers_isEmpty){
                list_user_banner.setVisibility(View.GONE);
            }else {
                list_user_banner.setVisibility(View.VISIBLE);
            }
            // Refreshes the grid after the header contents change.
            if(mAdapter!=null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Paired with unregister in onDestroy. The onEventMainThread methods are EventBus
        // subscribers delivered on the main thread.
        EventBus.getDefault().register(this);
        super.initData(savedInstanceState);
        isShowFirstLoading=false;
        // For a data URI whose query is cir_id=12, cirId becomes "12". With no data string, cirId
        // stays null and the requests below carry a null id.
        String dataString = getIntent().getDataString();
        try {
            if (!TextUtils.isEmpty(dataString)) {
                cirId = Util_str.parseUri(dataString).getQueryParameter("cir_id");
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }


        setPullSwitch(true, true);
        // parseData receives the response body as a JSON string and runs only when the request
        // succeeds.
        RequestUrl_circles.circleDetail(cirId, new MyRequestCallBack<String>(false, getActivity()) {
            @Override
            public void parseData(String data) throws Exception {
                circleDetail = JSON.parseObject(data, CircleDetail.class);
                circle = circleDetail.getCircle();

                // topic_count selects exactly one header loader, because the shared ViewStub can
                // be inflated only once.
                if(circle.topic_count > 0){
                    getTopicList();
                }else{
                    getCollectionList();
                }
                //更新圈子信息
                tv_attention = (ViewGroup) headView.findViewById(R.id.tv_attention);
                TextView tv_wish = (TextView) headView.findViewById(R.id.tv_wish);
                list_user_banner = (LinearLayout) headView.findViewById(R.id.list_user_banner);
                TextView tv_compilations = (TextView) headView.findViewById(R.id.tv_compilations);
                TextView tv_fans = (TextView) headView.findViewById(R.id.tv_fans);
                tv_num_fans = tv_fans;
                SimpleDraweeView iv_theme = (SimpleDraweeView) headView.findViewById(R.id.iv_image);
                // The banner is requested at full screen width by 235dp, matching its header slot.
                Util_fresco.setDraweeImage(iv_theme, circle.getCir_banner(), MyApplication.mScreenWidthPx, dp2Px(235));
                TextView tv_title = (TextView) headView.findViewById(R.id.tv_circleName);
                TextView tv_info = (TextView) headView.findViewById(R.id.tv_circleInfo);
                tv_title.setText(circle.getCir_name());
                tv_info.setText(circle.getCir_description());
                // The old button is cleared and the layout for the current follow state is
                // inflated in its place; the RefreshCircleEvent handler repeats this swap.
                tv_attention.removeAllViews();
                if(circle.getIsfollow()) {
                    View.inflate(getActivity(), R.layout.btn_has_attent, tv_attention);
                }else {
                    View.inflate(getActivity(),R.layout.btn_has_not_attent_orange, tv_attention);
                }
                tv_attention.setOnClickListener(CircleDetailActivity.this);

                tv_wish.setText("心愿  "+circle.getTheme_count());
                // The label shows the topic count or the collection count, mirroring which section
                // was loaded above.
                if(circle.topic_count>0){
                    tv_compilations.setText("专题  "+circle.topic_count);
                } else{
                    tv_compilations.setText("合集  "+circle.getCollection_count());
                }

                tv_fans.setText("关注  "+circle.getFollow_count());
                tv_wish.setOnClickListener(CircleDetailActivity.this);
                tv_compilations.setOnClickListener(CircleDetailActivity.this);
                tv_fans.setOnClickListener(CircleDetailActivity.this);
                updateFollowers();

                // These listeners are also set in setViews; setting them again here leaves the
                // same target.
                tvTitleRight.setOnClickListener(CircleDetailActivity.this);
                tv_titleInfo.setOnClickListener(CircleDetailActivity.this);

                // The guide appears only once per install state, because the flag below is written
                // after the attempt whether or not the dialog succeeded.
                if(!Util_sp.getBoolean("SP_guide_circle_detail_attent_has_shown")) {
                    try {
                        niftyDialog_helpGuild_Circle = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                        View dlgView = View.inflate(getActivity(), R.layout.dialog_tips_circle, null);
                        dlgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                niftyDialog_helpGuild_Circle.dismiss();
                            }
                        });
                        niftyDialog_helpGuild_Circle.setContentView(dlgView);

                        ImageView iv_attent = (ImageView) dlgView.findViewById(R.id.iv_attent);
                            // The follow button's first child is snapshotted to a bitmap and
                            // placed at the button's Y offset, so the guide appears to highlight
                            // it.
                            View att = tv_attention.getChildAt(0);
                        Bitmap bmp =Util_view.convertViewToBitmap(att);

                        Log.d(TAG, String.format("bmp=%s, w=%d, h=%d", bmp, bmp.getWidth(), bmp.getHeight()));
                        iv_attent.setImageBitmap(bmp);
                        android.widget.FrameLayout.LayoutParams ivLp = (android.widget.FrameLayout.LayoutParams) iv_attent.getLayoutParams();
                        ivLp.width = bmp.getWidth();
                        ivLp.height = bmp.getHeight();
                        ivLp.topMargin = (int) tv_attention.getY();
                        android.widget.FrameLayout.LayoutParams imgLp = (android.widget.FrameLayout.LayoutParams) dlgView.findViewById(R.id.dialog_tipImg).getLayoutParams();
                        // The tip image sits 5dp below the snapshot. For a button at y=600 with a
                        // bitmap 80px tall, the top margin is 680 plus 5dp in pixels.
                        imgLp.topMargin = ivLp.topMargin+ivLp.height + dp2Px(5);

                        // Dismissing the guide chains straight into the take-photo popup.
                        niftyDialog_helpGuild_Circle.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                showTakePhotoTips();
                            }
                        });
                        niftyDialog_helpGuild_Circle.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Written after the try block, so a dialog that threw is not retried on the
                    // next visit.
                    Util_sp.putBoolean("SP_guide_circle_detail_attent_has_shown", true);
                }

            }
        });
    }


    /**
     * Shows a full-width popup 50dp above the bottom with a bouncing image, and closes it after
     * three seconds. Every failure is caught and only printed.
     */
    private void showTakePhotoTips() {
        try {
            View v = View.inflate(getActivity(), R.layout.layout_tips_take_photo_popup, null);
            final PopupWindow pWin = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            takePhotoTipsWin = pWin;

            // The image moves from 5px to 15dp over 500ms. REVERSE mode with a huge repeat count
            // makes it bounce until it is cancelled.
            final ObjectAnimator anim = ObjectAnimator.ofFloat(v.findViewById(R.id.iv_tips), "translationY", 5, Util_device.dp2px(getActivity(), 15)).setDuration(500);
            anim.setRepeatCount(Integer.MAX_VALUE);
            anim.setRepeatMode(ObjectAnimator.REVERSE);
            anim.start();
            // Posted before showAtLocation, so the three-second timer starts just before the popup
            // appears. The dismiss call is wrapped because the window may already be gone.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(anim != null && anim.isRunning()){
                        anim.cancel();
                    }
                    try {
                    pWin.dismiss();
                    }catch (Exception e1){

                    }
                }
            }, 3000);
            int y = Util_device.dp2px(getActivity(), 50);
            pWin.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches feed items by theme t_id and handles only the first match, because each loop breaks
     * on the first hit. Follow and anonymous events replace that item's theme; delete removes the
     * item.
     */
    public void onEventMainThread(RefreshThemeEvent event) {
        WishTheme wishTheme = event.getWishTheme();
        switch (event.getType()){
            case RefreshThemeEvent.TYPE_isFollow:
            case RefreshThemeEvent.TYPE_anonymous:
                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                    Recommend recommend = mAdapter.getDataList().get(i);
                    if (recommend.getTheme() != null && wishTheme.getT_id().equals(recommend.getTheme().getT_id())) {
                        // The item's existing find value is copied onto the incoming theme before
                        // the swap, so that field survives the replacement.
                        wishTheme.setFind(recommend.getTheme().getFind());
                        recommend.setTheme(wishTheme);
                        mAdapter.getDataList().set(i, recommend);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
            case RefreshThemeEvent.TYPE_delete:
                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                    Recommend recommend = mAdapter.getDataList().get(i);
                    if (recommend.getTheme() != null && wishTheme.getT_id().equals(recommend.getTheme().getT_id())) {
                        mAdapter.getDataList().remove(i);
                        break;
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
    
    /**
     * Reacts only to attention events for this same circle id. It syncs the follow flag and count,
     * swaps the button, edits the follower list and redraws the avatar row.
     */
    public void onEventMainThread(RefreshCircleEvent event){

        Circle circle_tmp = event.getCircle();
        switch (event.getType()) {
            case RefreshCircleEvent.TYPE_ATTENTION:
                if (circle_tmp != null && circle != null && circle_tmp.getCir_id().equals(circle.getCir_id())) {
                    Log.d(TAG, String.format("RefreshCircleEvent old_cirId=%s evt_cirId=%s", circle.getCir_id(), circle_tmp.getCir_id()));
                    Log.d(TAG, String.format("RefreshCircleEvent old_isFollow=%s evt_isFollow=%s", "" + circle.getIsfollow(), "" + circle_tmp.getIsfollow()));
                    Log.d(TAG, String.format("RefreshCircleEvent old_followCount=%s evt_followCount=%s", "" + circle.getFollow_count(), "" + circle_tmp.getFollow_count()));
                    circle.setIsfollow(circle_tmp.getIsfollow());
                    circle.setFollow_count(circle_tmp.getFollow_count());
                    List<UserInfo> followers = circleDetail.getFollowers();
                    // A missing follower list is replaced with an empty one, which is stored back
                    // on circleDetail below.
                    if (followers == null) {
                        followers = new ArrayList<>();
                    }
                    UserInfo myUserInfo = Util_user.getUserInfo();
                    // indexOf relies on UserInfo.equals to find the current user among the
                    // followers.
                    int myIdx = followers.indexOf(myUserInfo);
                    tv_attention.removeAllViews();
                    if(circle.getIsfollow()) {
                        View.inflate(getActivity(), R.layout.btn_has_attent, tv_attention);
                        // The current user is inserted at the front only if absent, so repeated
                        // follow events never add duplicates; unfollow removes the user only when
                        // found.
                        if (myIdx < 0){
                            followers.add(0, myUserInfo);
                        }
                    }else {
                        View.inflate(getActivity(), R.layout.btn_has_not_attent_orange, tv_attention);
                        if (myIdx >= 0){
                            followers.remove(myIdx);
                        }
                    }
                    Log.i("haha", String.format("isfollow:%s, myIdx=%d", ""+circle.getIsfollow(), myIdx));
                    tv_num_fans.setText("关注  "+circle.getFollow_count());

                    circleDetail.setFollowers(followers);
                    updateFollowers();
                }
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Unregistering stops further events from reaching this instance. Nulling circle makes any
        // late click take the failure path in onClick.
        EventBus.getDefault().unregister(this);
        circle = null;
        if (takePhotoTipsWin != null && takePhotoTipsWin.isShowing()) {
            takePhotoTipsWin.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected String getRequestUrl() {
        // Endpoint the base class uses for the feed grid; setRequestParams adds cir_id to it.
        return RequestUrl_circles.URL_circleDetailFeeds;
    }

    @Override
    protected List<Recommend> parseResponse(String json) {
        List<Recommend> s = null;
        s = JSON.parseArray(json, Recommend.class);
        return s;
    }

    /**
     * Every click, including the share-dialog buttons, comes through here. A null circle shows a
     * failure toast and finishes the activity before any switch case runs.
     */
    @Override
    public void onClick(View v) {
        if(circle == null){
            Util_toast.toastCommon("圈子数据获取失败");
            finish();
            return;
        }
        String title = "【" + (circle == null ? "See" : circle.getCir_name() + "】" + circle.getCir_description());
        String content = "一张图片找到全球同款";
        // The share target is the share base URL with cirId appended, and the circle logo is used
        // as the share image.
        String tarUrl = AppConstant.URL_shareCircle+ cirId;
        String imgUrl = circle.getCir_logo();
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;

            case R.id.titlebar_right:
            	if(circle != null) {
                    // The dialog is created once and its four buttons are wired back into this
                    // same method.
                    if (niftyDialog == null) {
                        niftyDialog = new NiftyDialog(getActivity(), R.layout.dialog_share, true, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);
                        niftyDialog.withEffect(NiftyDialog.Effectstype.SlideBottom);
                        niftyDialog.findViewById(R.id.cancel).setOnClickListener(this);
                        niftyDialog.findViewById(R.id.tv0).setOnClickListener(this);
                        niftyDialog.findViewById(R.id.tv1).setOnClickListener(this);
                        niftyDialog.findViewById(R.id.tv2).setOnClickListener(this);
                    }
                    niftyDialog.show();
                    // Logs a share-open event each time the share dialog is shown.
                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_CircleDetail_Share, 1);
                }
                break;
            case R.id.titlebar_info:
                Util_skipPage.toCircleInfo(getActivity(), circle, circleDetail.getOwner(), circleDetail.getRecommend_circles());
                break;
            case R.id.tv_takePhone:
                Util_skipPage.toPostTheme(getActivity(), circle.getCir_id(), circle.getCir_name());
                break;
            case R.id.cancel:
                niftyDialog.dismiss();
                break;
            case R.id.tv0:
            	// Records a Umeng share-page event tagged with this page type before the WeChat
            	// friend share.
            	HashMap<String, String> map = new HashMap<String, String>();
          	     map.put("type", "圈子详情页");
          	     MobclickAgent.onEvent(getActivity(), "MOB_SHARE_PAGE", map);
                // 微信好友分享
            {
                Util_share.wxShare(getActivity(), title, content, tarUrl, imgUrl,
                        new ShareCallback(getActivity()) {
                            @Override
                            public void onComplete(int reslut) {
                                super.onComplete(reslut);
                                // A callback result of 1 is the only case that logs a
                                // share-success event.
                                if (reslut == 1) {
                                    SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_CircleDetail_ShareWX, 1);
                                }
                            }
                    });
                niftyDialog.dismiss();
            }
            break;

            case R.id.tv1:
                Util_share.wxCircleShare(getActivity(), title, content, tarUrl, imgUrl,
                        new ShareCallback(getActivity()) {
                            @Override
                            public void onComplete(int reslut) {
                                super.onComplete(reslut);
                                if (reslut == 1) {
                                    SeeDLog.getInstance().customFlow(1002, 1);
                                }
                            }
                        });
                niftyDialog.dismiss();
                break;
            case R.id.tv2: {
                // Weibo replaces the shared title and content with a hashtag headline and the
                // circle description plus a mention suffix.
                title = 
                        "#See帮你找同款# " + "【" + circle.getCir_name() + "】";
                content = circle.getCir_description() + "(来自@See官微)";
                Util_share.weiBoShare(getActivity(), title, content, tarUrl, imgUrl,
                    new ShareCallback(getActivity()) {
                        @Override
                        public void onComplete(int result) {
                            super.onComplete(result);
                            if (result == 1) {
                                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_CircleDetail_ShareWB, 1);
                            }
                        }
                    });
                niftyDialog.dismiss();
            }
                break;

            case R.id.tv_attention:
                if (circle != null) {
                    // The follow or unfollow event is logged from the state before the request.
                    if(!circle.getIsfollow()){
                        SeeDLog.getInstance().circleFlow(EventDLog.Event_Id_Circle.Event_Id_Circle_Follow, Util_str.parseInt(circle.getCir_id()), 0, EventDLog.Event_From_Circle.Event_From_Circle_CircleDetail, 0, null, null, null);
                    }else{
                        SeeDLog.getInstance().circleFlow(EventDLog.Event_Id_Circle.Event_Id_Circle_UnFollow, Util_str.parseInt(circle.getCir_id()), 0, EventDLog.Event_From_Circle.Event_From_Circle_CircleDetail, 0, null, null, null);
                    }
                    final String cirId = circle.getCir_id();
                    RefreshCircleEvent event = new RefreshCircleEvent(circle, RefreshCircleEvent.TYPE_ATTENTION);
                    // On success the callback writes isAttent() back onto this activity's circle,
                    // which keeps the next tap's branch correct.
                    CircleFeedGridAdapter.AttCallback callback = new CircleFeedGridAdapter.AttCallback(getActivity(), event, circle){
                        @Override
                        public void parseData(String data) throws Exception {
                            super.parseData(data);
                            CircleDetailActivity.this.circle.setIsfollow(isAttent());
                        }
                    };
                    callback.setIsShowLoadingView(true);
                    callback.setCancel(true);
                    callback.setShowSuccessTips(false);
                    // The follow state read here picks the call: unfollow when already following,
                    // otherwise follow, each with the matching attent flag.
                    boolean hasFollow = circle.getIsfollow();
                    callback.setAttent(!hasFollow);

                    if (hasFollow) {
                        callback.setAttent(false);
                        RequestUrl_user.unfollowCircle(cirId, callback);
                    } else {
                        callback.setAttent(true);
                        RequestUrl_user.followCircle(cirId, callback);
                    }
                }
                break;

            case R.id.tv_wish:
                getAbsListView().setSelection(2);
                break;

            case R.id.tv_compilations:
                if(isShowTopic()){
                    // The compilations tap opens the topic list when topics exist, otherwise the
                    // collection list, matching the loaded section.
                    Util_skipPage.toTopicListActivity(getApplicationContext(), circle.getCir_id());
                }else {
                    Util_skipPage.toCollectionList(getActivity(), circle.getCir_id());
                }
                break;

            case R.id.tv_fans:
                Util_skipPage.toFans(getActivity(), circle.getCir_id());
                break;
            case R.id.container_more_topic:
                Util_skipPage.toTopicListActivity(getActivity(), circle.getCir_id());
                break;
        }

    }

    @Override
    protected RequestParams setRequestParams() {
        // Base parameters are built for the feed URL, and cir_id is added so the feed is scoped to
        // this circle.
        RequestParams params_tId = Util_args.getMyRequestParams(getRequestUrl());
        params_tId.addQueryStringParameter("cir_id", cirId);
        return params_tId;
    }

    @Override
    protected void findViewsById() {
        super.findViewsById();
        tv_titleInfo = (TextView) findViewById(R.id.titlebar_info);
        tv_takePhone = (TextView) findViewById(R.id.tv_takePhone);
        headView = Util_view.inflate(getActivity(), R.layout.headview_circledetail, getAbsListView());

        stub = (ViewStub) headView.findViewById(R.id.stub);
        divider_below_stub = headView.findViewById(R.id.divider_below_stub);
        divider_below_stub.setVisibility(View.GONE);
    }

    private TextView tv_takePhone;
    @Override
    protected void setViews() {
        tv_titleInfo.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        tv_takePhone.setOnClickListener(this);
        ((GridViewWithHeaderAndFooter) getAbsListView()).addHeaderView(headView);
        String blockCircles = Util_sp.getString("block_publish_circle");

        try{
            List<Integer> blockCircleList = JSON.parseArray(blockCircles, Integer.class);
            // parseInt is given -1 as its fallback argument when converting cirId for the lookup.
            if(blockCircleList.contains(Util_str.parseInt(cirId, -1))){
                tv_takePhone.setVisibility(View.GONE);
            }else{
                tv_takePhone.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            tv_takePhone.setVisibility(View.VISIBLE);
        }
        super.setViews();
    }

    /**
     * Pairs each topic with the page view built for it, so the pager reuses that view.
     */
    class TopicPageItem{
        TopicWithCircle topic;
        View view;

        public TopicPageItem(TopicWithCircle topic, View view) {
            this.topic = topic;
            this.view = view;
        }
    }
    /**
     * An empty or missing topic list returns before the stub is inflated, leaving the section and
     * divider hidden.
     */
    private void getTopicList(){
        RequestUrl_collection.getTopicList(cirId, new MyRequestCallBack<String>(getActivity()) {
            @Override
            public void parseData(String data) throws Exception {
                List<TopicWithCircle> topics = JSONObject.parseArray(data, TopicWithCircle.class);
                if(topics == null || topics.size() <= 0) return;

                //show topic
                stub.setLayoutResource(R.layout.headview_circledetail_topic);
                stub.inflate();
                final ViewPager vp_topic = (ViewPager) headView.findViewById(R.id.vp_topic);
                if(topicPageItems == null){
                    topicPageItems = new ArrayList<>();
                }
                topicPageItems.clear();

                // Topics without topic_info are skipped, and the loop stops at five pages. For
                // example, seven topics with the second lacking info give pages from topics 1, 3,
                // 4, 5 and 6.
                for(int i=0; i<topics.size();i++){
                    if(topics.get(i).topic_info != null) {
                        topicPageItems.add(new TopicPageItem(topics.get(i),
                                Util_view.inflate(getActivity(), R.layout.item_circle_topic, vp_topic)));
                    }
                    if(topicPageItems.size() >= COUNT_TOPIC_SHOW) break;
                }

                vp_topic.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return topicPageItems !=null? topicPageItems.size():0;
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view == object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        //item layout: item_circle_topic
                        final TopicPageItem pageItem = topicPageItems.get(position);
                        View v =pageItem.view;
                        SimpleDraweeView img_topic = (SimpleDraweeView) v.findViewById(R.id.img_topic);
                        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
                        TextView tv_desc = (TextView) v.findViewById(R.id.tv_desc);

                        TopicInfo topicInfo = pageItem.topic.topic_info;
                        Util_fresco.setDraweeImage(img_topic, topicInfo.imgurl);
                        tv_title.setText(topicInfo.name);
                        tv_desc.setText(topicInfo.desc);

                        // A view can have only one parent, so the page is detached from any
                        // previous parent before being added to the container.
                        ViewGroup parent = (ViewGroup) v.getParent();
                        if(parent != null){
                            parent.removeView(v);
                        }
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util_skipPage.toTopicDetailActivity(getActivity(), pageItem.topic.topic_info, 3);
                            }
                        });
                        container.addView(v);
                        // Returning the view itself as the key matches isViewFromObject's identity
                        // check.
                        return pageItem.view;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        try
                        {
                            // Failures while removing a page are swallowed.
                            container.removeView((View) object);
                        }catch (Exception e){
                        }
                    }
                });

                // The more-topics container is routed into onClick, which opens the topic list.
                headView.findViewById(R.id.container_more_topic).setOnClickListener(CircleDetailActivity.this);
                divider_below_stub.setVisibility(View.VISIBLE);
                if(mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // errors are ignored, the topic header just stays hidden
            }
        });
    }

    /**
     * Shows up to five collections plus a trailing "more" sentinel whose info is null. Nine
     * collections give 6 items and three give 4; an empty result returns before the stub is
     * inflated.
     */
    private void getCollectionList(){
        RequestUrl_collection.getCollectionList(cirId, new MyRequestCallBack<String>(getActivity()) {
            @Override
            public void parseData(String data) throws Exception {
                List<Collection> allCollections = JSONObject.parseArray(data, Collection.class);
                if (allCollections == null || allCollections.size() <= 0) return;
                final List<Collection> collections = new ArrayList<>();
                stub.setLayoutResource(R.layout.headview_circledetail_collection);
                stub.inflate();

                if(allCollections.size() > COUNT_COLLECTION_SHOW){
                    collections.addAll(allCollections.subList(0,COUNT_COLLECTION_SHOW));
                }else {
                    collections.addAll(allCollections);
                }
                Collection more = new Collection();
                more.setCollection_info(null);
                collections.add(more);

                View container_collection = headView.findViewById(R.id.container_collection);
                // The strip container is forced to full screen width so the horizontal list spans
                // the screen.
                container_collection.getLayoutParams().width = MyApplication.mScreenWidthPx;

                RecyclerView rcyv_collection = (RecyclerView) headView.findViewById(R.id.rcyv_collection);
                rcyv_collection.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                rcyv_collection.setAdapter(new RecyclerView.Adapter() {

                    @Override
                    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        // View type 0 inflates a collection card and type 1 the look-more card,
                        // matching getItemViewType.
                        View v = viewType == 0 ? Util_view.inflate(getActivity(), R.layout.item_compilation, parent)
                                : Util_view.inflate(getActivity(), R.layout.layout_tv_lookmore, parent);
                        // Cards are half the screen width minus 20dp, with height half the width.
                        // On a 1080px screen where 20dp is 60px, a card is 510 by 255.
                        int w = (MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 20)) / 2;
                        int h = w / 2;
                        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(w, h);
                        int margin = Util_device.dp2px(getActivity(), 5);
                        lp.leftMargin = margin;
                        // The right margin is half of the 5dp left margin after integer division,
                        // so a 15px margin gives 7px on the right.
                        lp.rightMargin = margin / 2;
                        v.setLayoutParams(lp);
                        return new RecyclerView.ViewHolder(v) {
                        };
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        // c is null for the sentinel and is used only in the type 0 branch.
                        final Collection_info c = collections.get(position).getCollection_info();
                        switch (getItemViewType(position)) {
                            case 0:
                                SimpleDraweeView iv_image = (SimpleDraweeView) holder.itemView.findViewById(R.id.iv_image);
                                Util_fresco.setDraweeImage(iv_image, c.imgurl, holder.itemView.getLayoutParams().width, holder.itemView.getLayoutParams().height);
                                TextView tv_title = (TextView) holder.itemView.findViewById(R.id.tv_title);
                                tv_title.setText(c.name);

                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Util_skipPage.toCollectionDetail(getActivity(), c, "0", 3);
                                    }
                                });
                                break;
                            case 1:
                                TextView tv = (TextView) holder.itemView.findViewById(R.id.tv);
                                String content = "查看更多\nMORE";
                                // Colors the range 0 to 4, the first line's four characters, with
                                // the black3 color.
                                tv.setText(Util_Spannable.setTextForeground(content, 0, 4, getResources().getColor(R.color.black3)));
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Util_skipPage.toCollectionList(getActivity(), circle.getCir_id());
                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public int getItemViewType(int position) {
                        Collection c = collections.get(position);
                        // A non-null collection_info marks a real card; the appended sentinel has
                        // null info and yields type 1.
                        return c.getCollection_info() != null ? 0 : 1;
                    }

                    @Override
                    public int getItemCount() {
                        return collections.size();
                    }
                });
                // The divider is shown and the grid refreshed only after the strip has been
                // filled.
                divider_below_stub.setVisibility(View.VISIBLE);
                if(mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
