/*
 * Base class for pull-to-refresh lists tied to a user id. onCreate reads from the arguments the
 * user id, which empty-state layout to use and whether login is required. A refresh runs only when
 * a user id is present, and each one is announced on EventBus with the concrete class name.
 * setUserId can supply or replace the id after creation.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.event.RefreshEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.model.model.UserRelative;

import org.greenrobot.eventbus.EventBus;

public abstract class UserRelateFragment<DATA> extends PullRvFragment<DATA> implements UserRelative {
    private String uId;
    private boolean isRequierLogin = false;
    /**
     * 2 selects layout_rv_pull_epy2; any other value selects layout_rv_pull_epy (see getLayoutId).
     */
    private int emptyViewType = 2;

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("haha", String.format("%s onCreate", this.getClass().getSimpleName()));
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            uId = b.getString("u_id");
            // Note the key spellings "empty_viewt_type" and "is_requier_login". When there are no
            // arguments, the field defaults (null id, type 2, no login needed) stay in place.
            emptyViewType = b.getInt("empty_viewt_type", 2);
            isRequierLogin = b.getBoolean("is_requier_login", false);
        }
    }

    @Override
    public void reset(boolean clearData) {
        super.reset(clearData);
        // If login is required but the user is logged out, after the parent reset this stops the
        // pull indicator and shows the empty state.
        if (isRequierLogin && !Interactor_user_local.isLogin()) {
            getPtrFrameLayout().refreshComplete();
            onDataIsEmpty();
        }
    }

    @Override
    public void refresh(boolean clearData) {
        Log.i("haha", String.format("%s refresh", this.getClass().getSimpleName()));
        // A null or empty user id skips both the refresh and the RefreshEvent, so the list stays
        // as it is until setUserId provides an id.
        if (!TextUtils.isEmpty(getUserId())) {
            super.refresh(clearData);
            // The event is tagged with the subclass's simple name, for example
            // "UserOtherNewsFragment".
            RefreshEvent event=new RefreshEvent(getClass().getSimpleName());
            EventBus.getDefault().post(event);
        }
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);
        setShowFooter(true);
        Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_10dp);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL, divider));
        setUniformBgColor(getResources().getColor(R.color.gray10));
    }


    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return emptyViewType == 2 ? R.layout.layout_rv_pull_epy2 : R.layout.layout_rv_pull_epy;
    }

    @Override
    public void setUserId(String userId) {
        uId = userId;
    }

    @Override
    public String getUserId() {
        return uId;
    }

    protected int getEmptyViewType() {
        return emptyViewType;
    }
}
