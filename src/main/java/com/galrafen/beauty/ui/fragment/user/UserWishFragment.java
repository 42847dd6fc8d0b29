/*
 * Shows the current user's wish themes in a pull-to-refresh list, with paging and loading
 * inherited from PullRvFragment through UserRelateFragment. onCreate reads the show_title_bar
 * argument, which then decides both the layout that getLayoutId returns and whether setViews
 * writes the title. Each page is requested from Url_info.URL_userTheme with u_id added to the base
 * paging parameters, and the response data is parsed as a JSON array of WishTheme. A
 * RefreshThemeEvent reaching the subscriber method reloads the list, and tapping a row opens the
 * wish detail for that item's t_id.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.constant.url.Url_info;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.MainJumpEvent;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.ThemeGoodRecycleAdapter;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserWishFragment extends UserRelateFragment<WishTheme> {
    /**
     * Stays false when no arguments bundle is supplied; set in onCreate and read by getLayoutId
     * and setViews.
     */
    private boolean showTitleBar = false;
    @Override
    protected int getLayoutId() {
        // Empty-view type 2 selects the epy2 layouts and any other value selects the epy layouts,
        // each with or without a title, e.g. showTitleBar true with type 2 gives
        // layout_rv_pull_epy2_title.
        int epyType = getEmptyViewType();
        return showTitleBar ? (2==epyType ? R.layout.layout_rv_pull_epy2_title : R.layout.layout_rv_pull_epy_title) :
                (2==epyType ? R.layout.layout_rv_pull_epy2 : R.layout.layout_rv_pull_epy);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args){
            // getBoolean returns false when the key is absent, so a bundle without the flag keeps
            // the untitled layout.
            showTitleBar = args.getBoolean("show_title_bar");
        }
    }
    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        // The title is written only when the titled layout was requested and the inherited tvTitle
        // view is non-null.
        if (showTitleBar && null != tvTitle){
            tvTitle.setText("我的心愿");
        }

        final Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_10dp);
        // Adds a vertical divider drawable between rows, and the background below sets the same
        // gray10 colour.
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider));
        setUniformBgColor(getResources().getColor(R.color.gray10));
    }
    @Subscribe
    public void onEventMainThread(RefreshThemeEvent event){
        // Reloads the list with refresh's flag set to true whenever a RefreshThemeEvent is
        // delivered.
        refresh(true);
    }
    @Override
    public void onClick(View v) {
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        // The adapter is built once and cached in mAdapter, so later calls return the same
        // instance and the click listener is attached only once.
        if (mAdapter == null){
            mAdapter = new ThemeGoodRecycleAdapter(getActivity());
            mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
                @Override
                public void onItemClick(final View view, final int position) {
                    try {
                        // Any exception from getItem or from a null item is caught and printed, so
                        // a bad position leaves the screen unchanged instead of crashing.
                        final WishTheme wishTheme = mAdapter.getItem(position);
                        Controller_skipPage.toDetailWish(getActivity(), wishTheme.getT_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return mAdapter;
    }
    private BaseRecyclerAdapter<WishTheme> mAdapter;

    @Override
    protected PullRvFragment<WishTheme>.PullRvDataLoader onCreateDataLoader() {
        return new PullRvFragment<WishTheme>.PullRvDataLoader() {
            @Override
            protected Map<String, String> getRequestParams(int curPage) {
                // Starts from the base loader's paging parameters for curPage and adds the user
                // id, so the endpoint receives both.
                Map<String, String> params = super.getRequestParams(curPage);
                params.put("u_id", getUserId());
                return params;
            }
            @Override
            protected String getUri(int curPage) {
                // Every page uses the same URL; the page is carried only in the request
                // parameters.
                return Url_info.URL_userTheme;
            }
        };
    }

    @Override
    protected PullRvFragment<WishTheme>.PullRvReqCallback<WishTheme> getReqCallback() {
        return new PullRvFragment<WishTheme>.PullRvReqCallback<WishTheme>() {
            @Override
            public List<WishTheme> parse(Resp resp) {
                // resp.data must hold a JSON array of WishTheme objects.
                return JSON.parseArray(resp.data, WishTheme.class);
            }
        };
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        // A GridLayoutManager with one column lays rows out as a vertical list.
        LinearLayoutManager lm = new GridLayoutManager(getActivity(), 1);
        return lm;
    }

    @Override
    protected CharSequence getEmptyTextViewText() {
        return "发出你想要的时尚单品心愿";
    }
    @Override
    protected View.OnClickListener getEmptyBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users are sent to posting through a MainJumpEvent on the default bus;
                // everyone else is sent to the login page.
                if (Interactor_user_local.isLogin()){
                    EventBus.getDefault().post(new MainJumpEvent("action_post_theme"));
                }else {
                    Controller_skipPage.toLogin();
                }
            }
        };
    }
    @Override
    protected UIDloger initDloger() {
        return new UIDloger(){
            @Override
            public int getDlogPageId() {
                // This screen reports fixed page id 42 and content id 0 through its UIDloger.
                return 42;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    protected CharSequence getEmptyBtnText() {
        return "去发布";
    }
}
