/*
 * Lists a user's favourited items as a pull-to-refresh list of Recommend entries. uId is set by
 * the constructor or setUserId, and initData overwrites it from the arguments when a Bundle is
 * present. setRequestParams then sends it as the u_id query parameter. The fragment stays
 * registered on the event bus from onCreate to onDestroy, so each FavourEvent reloads the list.
 * Every refresh also posts a RefreshEvent tagged "UserMeFragment". The empty-state button leads to
 * the main page when logged in, or to login otherwise.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.adapter.MultiTypeAdapter;
import com.galrafen.beauty.controller.adapter.RecommendRecycleAdapter;
import com.galrafen.beauty.model.bean.Recommend;
import com.galrafen.beauty.model.model.Favorable;
import com.galrafen.beauty.model.model.UserRelative;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.event.MainJumpEvent;
import com.galrafen.beauty.event.RefreshEvent;
import com.galrafen.beauty.request.RequestUrl_info;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_user;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.RequestParams;

public class UserFavourFragment extends PullRefreshRecyclerViewFragment implements UserRelative {

    private static final String EVENT_ACTION_SELF = "UserFavourFragment";
    public static final String EXTRA_UID = "u_id";

    private String uId;
    /**
     * 2 selects the no_title2 layout in getLayoutId; any other value selects the plain no_title
     * layout.
     */
    private int emptyViewType = 2;
    private boolean requierLogin = true;


    public UserFavourFragment() {
        super();
    }

    /**
     * The values are only stored here; initData later applies requierLogin, and getLayoutId reads
     * emptyViewType.
     */
    public UserFavourFragment(boolean isLazyLoad, String uId, int emptyViewType, boolean requierLogin) {
        super(isLazyLoad);
        this.uId = uId;
        this.emptyViewType = emptyViewType;
        this.requierLogin = requierLogin;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, and onDestroy undoes it, so events reach this
        // fragment for its whole lifetime.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle b = getArguments();
        if (null != b) {
            // If the Bundle lacks EXTRA_UID, getString returns null and overwrites a uId given to
            // the constructor.
            uId = b.getString(EXTRA_UID);
        }
        setIsRequireLogin(requierLogin);
        setShowFooter(true);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_10dp);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider));
        setUniformBgColor(getResources().getColor(R.color.gray10));

    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_info.URL_userFavour;
    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = super.setRequestParams();
        // Sent as it stands, so a null uId is passed to addQueryStringParameter.
        params.addQueryStringParameter(EXTRA_UID, uId);
        return params;
    }

    @Override
    protected List parseResponse(String result){
        return JSONArray.parseArray(result, Recommend.class);
    }

    @Override
    protected int getLayoutId() {
        return emptyViewType==2?R.layout.layout_recyclerview_pulldown_up_no_title2:R.layout.layout_recyclerview_pulldown_up_no_title;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        // The goods logger below reports a fixed value of 10 through getFrom.
        RecommendRecycleAdapter adapter = new RecommendRecycleAdapter(getActivity(), 0, EVENT_ACTION_SELF);
        adapter.setShowFav(true);
        adapter.setBigCollectionShowDivider(false);
        adapter.setGoodsDloggerBigCollection(new RecommendRecycleAdapter.GoodsDloggerBigCollection() {
            @Override
            public int getFrom() {
                return 10;
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected CharSequence getEmptyBtnText() {
        return "去看看";
    }

    @Override
    protected CharSequence getEmptyTextViewText() {
        return  "还没收藏心爱的内容哦，快去看看吧";
    }

    @Override
    protected View.OnClickListener getEmptyBtnClick() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user gets a MainJumpEvent(0, 0) on the default bus; otherwise the
                // login page opens.
                if(Util_user.isLogin()){
                    EventBus.getDefault().post(MainJumpEvent.createEvent(0, 0));
                }else{
                    Util_skipPage.toLogin();
                }
            }
        };
    }

    @Override
    public void refresh() {
        super.refresh();
        // Every reload of this list, including the ones triggered by FavourEvent, also asks the
        // fragment tagged "UserMeFragment" to refresh.
        postEventBus(new RefreshEvent("UserMeFragment"));
    }

    @SuppressWarnings("unused")
    public void onEvent(FavourEvent event) {
        // The main line's FavourEvent names neither sender nor item, so every favour change
        // reloads this list.
        refresh();
    }

    @Override
    public void setUserId(String userId) {
        this.uId = userId;
    }

    @Override
    public String getUserId() {
        return uId;
    }
}
