/*
 * Builds the profile screen for one user. A draggable header shows name, avatar, badge, tag,
 * description and a blurred avatar background, above a tab strip and a ViewPager whose pages
 * subclasses supply. setViews wires these parts in order and draws the header with no data first;
 * reqUserInfo then fetches info, circle and count for the user id and redraws the header when the
 * request finishes. Header dragging is delegated through ScrollableFragment to the current page,
 * and tapping the selected tab scrolls that page to the top.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.customeview.PagerSlidingTabStrip;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.UserCount;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.myinterface.IScrollable;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.request.RequestUrl_info;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_view;
import com.galrafen.beauty.ui.DragTopLayout;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;
import com.galrafen.beauty.component.image.Util_fresco;

/**
 * 用户信息主页
 */
public abstract class UserFragment extends BaseFragment{

    /**
     * Argument key read in initData; its text, "u_id", matches the id keys used by the list
     * fragments.
     */
    public  static  final  String EXTRA_USER_ID="u_id";
    private ViewPager pager;
    private ViewStub stub_center;
    private ViewStub stub_left;

    private DragTopLayout dragLayout;
    private View drag_top_view;
    private TextView tv_user_name;
    private SimpleDraweeView img_head;
    private View iv_daren;
    private TextView tv_tag;
    private TextView tv_desc;

    private ViewStub stub_right;
    private View drag_content_view;
    private PagerSlidingTabStrip tabStrip;
    private String uId;
    /**
     * These three fields are set only while parsing the reqUserInfo response and are null until
     * then; public getters expose them.
     */
    private UserInfo userInfo;
    private UserCount userCount;
    private Circle circle;

    public UserFragment(){

    }

    public UserFragment(String uId) {
        this.uId = uId;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        // The view passed in must be a DragTopLayout, otherwise this cast throws
        // ClassCastException.
        dragLayout = ((DragTopLayout)parentView);
        drag_top_view = parentView.findViewById(R.id.drag_top_view);
        tv_user_name = (TextView) drag_top_view.findViewById(R.id.tv_user_name);
        img_head = (SimpleDraweeView) drag_top_view.findViewById(R.id.img_head);
        iv_daren = drag_top_view.findViewById(R.id.iv_daren);
        tv_tag = (TextView) drag_top_view.findViewById(R.id.tv_tag);
        tv_desc = (TextView) drag_top_view.findViewById(R.id.tv_desc);
        getActivity();
        stub_center = (ViewStub) drag_top_view.findViewById(R.id.stub_center);
        // Each ViewStub is inflated with the layout id the subclass returns, so the subclass
        // defines these three header slots.
        Util_view.viewStubInflate(stub_center, getCenterBarLayout());
        stub_left = (ViewStub)  drag_top_view.findViewById(R.id.stub_left);
        Util_view.viewStubInflate(stub_left, getTopLeftLayout());
        stub_right = (ViewStub)  drag_top_view.findViewById(R.id.stub_right);
        Util_view.viewStubInflate(stub_right, getTopRightLayout());
        drag_content_view = parentView.findViewById(R.id.drag_content_view);
        tabStrip = (PagerSlidingTabStrip)drag_content_view.findViewById(R.id.tabStrip);
        pager = (ViewPager) drag_content_view.findViewById(R.id.pager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle b=getArguments();
        if(b!=null){
            uId=b.getString(EXTRA_USER_ID);
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        // Order matters: updatePager runs before updateTabStrip binds the strip to the pager with
        // setViewPager, and the header is drawn empty before reqUserInfo starts loading.
        dragLayout.setScrollable(new ScrollableFragment());
        dragLayout.setTopOffset(dp2Px(40));
        img_head.setOnClickListener(this);
        updatePager(pager);
        updateTabStrip(tabStrip,pager);
        updateByData();
        reqUserInfo();
    }

    protected void reqUserInfo() {
        // Once info has been loaded, its u_id takes precedence over the argument or constructor
        // value; if the resulting id is null or empty, no request is made and the header stays as
        // drawn.
        UserInfo info=getUserInfo();
        if(info!=null){
            uId = info.getU_id();
        }
        if(!TextUtils.isEmpty(uId)){
            RequestUrl_info.userCount(uId,new MyRequestCallBack<String>( ((BaseActivity)getActivity()),false,false,false) {
                @Override
                public void parseData(String data) {
                    try {
                        JSONObject jsonObject =new JSONObject(data);
                        // optString gives an empty string for a missing key; if a parse throws,
                        // fields already assigned keep their new values and the others keep their
                        // old ones.
                        userInfo= JSON.parseObject(jsonObject.optString("info"),UserInfo.class);
                        circle= JSON.parseObject(jsonObject.optString("circle"),Circle.class);
                        userCount= JSON.parseObject(jsonObject.optString("count"),UserCount.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onFinished() {
                    super.onFinished();
                    // Redrawing here rather than in parseData refreshes the header whenever the
                    // request finishes, using whatever userInfo now holds.
                    updateByData();
                }
            });
        }

    }


    protected  void updateByData() {
        // Reads through getUserInfo rather than the field, so a subclass that overrides the getter
        // decides what the header shows.
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            tv_user_name.setText("");
            Util_fresco.setDraweeImage(img_head, "");
            iv_daren.setVisibility( View.GONE);
            tv_tag.setVisibility(View.GONE);
            tv_desc.setVisibility(View.GONE);
            try {
                // With no user, the default head drawable is cropped to a square thumbnail of
                // dp2Px(60) per side and passed to Util_bitmap.fastblur with 25 to form the header
                // background; an exception leaves the background unchanged.
                int radiu = dp2Px(60);
                Bitmap bm = ThumbnailUtils.extractThumbnail(Util_bitmap.drawableToBitmap(getResources().getDrawable(R.drawable.icon_head_rect)), radiu, radiu);
                Bitmap fastblur = Util_bitmap.fastblur(drag_top_view, bm, 25);
                drag_top_view.setBackgroundDrawable(new BitmapDrawable(getResources(), fastblur));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv_user_name.setText(Util_str.optString(userInfo.getU_username()));
            Util_fresco.setDraweeImage(img_head, userInfo.getU_headimg());
            // The badge shows only when the flag equals the string "1"; any other value, including
            // null, hides it.
            iv_daren.setVisibility("1".equals(userInfo.getU_isdaren()) ? View.VISIBLE : View.GONE);
            String tagTxt= userInfo.getU_tag();
            if(TextUtils.isEmpty(tagTxt)){
                tv_tag.setVisibility(View.GONE);
            }else{
                tv_tag.setVisibility(View.VISIBLE);
                tv_tag.setText(tagTxt);
            }
            String desc = userInfo.getUd_desc();
            if (TextUtils.isEmpty(desc)) {
                tv_desc.setVisibility(View.GONE);
            } else {
                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText(desc);
            }
            // 用头像生成模糊背景
            x.image().loadDrawable(userInfo.getU_headimg(), null, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    int radiu = Util_device.dp2px(MyApplication.mInstance, 60);
                    Bitmap bm = ThumbnailUtils.extractThumbnail(Util_bitmap.drawableToBitmap(result), radiu, radiu);
                    Bitmap fastblur = Util_bitmap.fastblur(null, bm, 20);
                    drag_top_view.setBackgroundDrawable(new BitmapDrawable(MyApplication.mInstance.getResources(), fastblur));
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }


                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    protected abstract int getCenterBarLayout();

    protected  abstract int getTopLeftLayout();

    protected  abstract int getTopRightLayout();

    protected abstract void updatePager(ViewPager pager);


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userinfo;
    }

    @Override
    public void onClick(View v) {

    }


    class ScrollableFragment implements IScrollable {

        @Override
        public void stopScroll() {
            // Each IScrollable call is forwarded to the page the pager currently shows, so the
            // DragTopLayout's scroll checks follow that page's list.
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

    protected void updateTabStrip(final PagerSlidingTabStrip tabStrip, final ViewPager pager) {
        tabStrip.setIndicatorColor(0xFFFD6103);
        tabStrip.setIndicatorHeight(dp2Px(2));
        tabStrip.setIndicatorWidth(dp2Px(120));
        tabStrip.setUnderlineHeight(0);
        tabStrip.setTextSize(dp2Px(10));
        tabStrip.setTextColor(0xFF999999);
        tabStrip.setTextColorSelect(0xFF333333);
        tabStrip.setDividerPadding(dp2Px(3));
        tabStrip.setDividerColor(0xFFE5E5E5);
        tabStrip.setShouldExpand(true);
        tabStrip.setTabTextSingleLine(false);
        tabStrip.setViewPager(pager);
        tabStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(View tab, int position) {
                // Only a tap on the tab that is already selected is handled here: that page's
                // fragment is fetched from the adapter and scrolled to the top. If the adapter is
                // neither pager adapter type, nothing happens.
                int curItem = pager.getCurrentItem();
                if (position == curItem && pager.getAdapter() != null) {
                    PullRefreshRecyclerViewFragment fragment=null;
                    if(pager.getAdapter() instanceof FragmentPagerAdapter){
                        FragmentPagerAdapter pagerAdapter= (FragmentPagerAdapter) pager.getAdapter();
                        // getItem is the adapter's own factory method, so the returned fragment
                        // depends on the subclass's implementation; the cast requires each page to
                        // be a PullRefreshRecyclerViewFragment.
                        fragment = (PullRefreshRecyclerViewFragment)pagerAdapter.getItem(position);
                    }else if(pager.getAdapter() instanceof FragmentStatePagerAdapter){
                        FragmentStatePagerAdapter pagerAdapter= (FragmentStatePagerAdapter) pager.getAdapter();
                        fragment = (PullRefreshRecyclerViewFragment)pagerAdapter.getItem(position);
                    }
                    if(fragment!=null){
                        fragment.scrollToTop();
                    }
                }
            }
        });
    }

    public PagerSlidingTabStrip getTabStrip(){
        return tabStrip;
    }

    public ViewPager getPager(){
        return pager;
    }

    public String getUId() {
        return uId;
    }

    public UserInfo getUserInfo(){
        return userInfo;
    }

    public Circle getCircle() {
        return circle;
    }

    public UserCount getUserCount() {
        return userCount;
    }

    public PullRefreshRecyclerViewFragment getCurFragment(){
        // Requires the pager's adapter to be a FragmentStatePagerAdapter and the current page to
        // be a PullRefreshRecyclerViewFragment; otherwise the casts throw ClassCastException, and
        // a missing adapter throws NullPointerException.
        return (PullRefreshRecyclerViewFragment) ((FragmentStatePagerAdapter)pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /**
     * Groups a tab's title, count text and fragment; the fields have package access, so code in
     * this package reads them directly.
     */
    protected class PageUnit{
        String name;
        String count;
        BaseFragment fragment;

        public PageUnit(String name, String count, BaseFragment fragment) {
            this.name = name;
            this.count = count;
            this.fragment = fragment;
        }
    }
}
