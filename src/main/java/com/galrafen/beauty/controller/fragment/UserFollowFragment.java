/*
 * Lists the WishTheme entries that one user follows. They are loaded from URL_userFollow with the
 * user id as u_id and shown through one cached ThemeGoodRecycleAdapter in a one-column grid.
 * Constructor arguments choose lazy loading, the layout variant and whether login is required, and
 * the UserRelative methods can later replace the id. A RefreshThemeEvent from another source
 * triggers refresh, and each refresh posts a RefreshEvent tagged "UserMeFragment". On an empty
 * list the button either posts a MainJumpEvent or opens the login page.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.adapter.ThemeGoodRecycleAdapter;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.model.model.UserRelative;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.event.MainJumpEvent;
import com.galrafen.beauty.event.RefreshEvent;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.request.RequestUrl_info;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_user;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 我关注的心愿栏目
 */
public class UserFollowFragment extends PullRefreshRecyclerViewFragment<WishTheme> implements UserRelative {
    /**
     * Action string this fragment treats as its own in onEvent; a RefreshThemeEvent carrying it
     * does not cause a reload.
     */
    private static final String  EVENT_ACTION_SELE="UserFollowFragment";
    private static final String tag = UserFollowFragment.class.getSimpleName();

    private String u_id;
    private int emptyViewType=2;
    /**
     * Defaults to true for the first two constructors and is passed to setIsRequireLogin in
     * initData, after the base setup has run.
     */
    private  boolean requierLogin=true;
    protected ThemeGoodRecycleAdapter mAdapter;

    public UserFollowFragment() {
        super();
    }

    public UserFollowFragment(String u_id) {
        this.u_id = u_id;
    }

    public UserFollowFragment(boolean isLazyLoad,  String u_id,int emptyViewType,boolean requierLogin) {
        super(isLazyLoad);
        this.u_id = u_id;
        this.emptyViewType=emptyViewType;
        this.requierLogin=requierLogin;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return emptyViewType==2?R.layout.layout_recyclerview_pulldown_up_no_title2:R.layout.layout_recyclerview_pulldown_up_no_title;
    }
    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        Drawable divider = getResources().getDrawable( R.drawable.divider_linear_gray10_10dp);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(),LinearLayoutManager.VERTICAL, divider));
        setUniformBgColor(0xFFF2F2F2);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setIsRequireLogin(requierLogin);
        setShowFooter(true);
    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        Log.e("u_id", u_id + "uid");
        params.addQueryStringParameter("u_id",u_id);
        return params;
    }

    public void onEvent(RefreshThemeEvent event) {
        // Example: the action "UserFollowFragment" skips the reload; any other action, or null
        // because equals(null) is false, calls refresh, which in turn posts a RefreshEvent.
        if(!(EVENT_ACTION_SELE.equals(event.action))){
            refresh();
        }
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_info.URL_userFollow;
    }

    @Override
    public BaseRecyclerAdapter<WishTheme> onCreateAdapter() {
        // Created once and then reused, so later calls return the same adapter instance.
        if(mAdapter==null){
            mAdapter= new ThemeGoodRecycleAdapter(getActivity());
        }
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new GridLayoutManager(getActivity(),1);
    }

    @Override
    protected List<WishTheme> parseResponse(String json) {
        return JSON.parseArray(json,WishTheme.class);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected CharSequence getEmptyBtnText() {
        return "去发现";
    }
    @Override
    protected CharSequence getEmptyTextViewText() {
        return "一定会有同时触动到你的心愿";
    }

    @Override
    protected View.OnClickListener getEmptyBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Util_user.isLogin()){
                    // A logged-in user posts a MainJumpEvent built from two arguments for another
                    // screen to act on; otherwise the login page opens.
                    EventBus.getDefault().post(MainJumpEvent.createEvent(0,0));
                }else{
                    Util_skipPage.toLogin();
                }
            }
        };
    }

    @Override
    public void refresh() {
        super.refresh();
        // Runs after the base refresh, so manual refreshes and those started from onEvent both
        // notify "UserMeFragment" subscribers.
        postEventBus(new RefreshEvent("UserMeFragment"));
    }

    @Override
    public void setUserId(String userId) {
        // Only stores the id; the list is not reloaded here, and the new value is read by
        // setRequestParams on the next request.
        this.u_id=userId;
    }

    @Override
    public String getUserId() {
        return u_id;
    }
}
