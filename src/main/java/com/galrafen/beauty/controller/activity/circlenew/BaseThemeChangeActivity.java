/*
 * Keeps a themed list screen's rows in step with theme changes made elsewhere in the app. The
 * activity registers with the default EventBus once its data is initialised and unregisters on
 * destroy. Between those points, each RefreshThemeEvent is delivered on the main thread and
 * matched against the adapter rows by t_id. Subclasses must assign mAdapter, as they do in
 * onCreateAdapter, before any event arrives, because the handler reads its data list directly.
 */
package com.galrafen.beauty.controller.activity.circlenew;

import android.os.Bundle;
import android.view.View;

import com.galrafen.beauty.ui.adapter.user.UserThemeAdapter;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.myclass.PullRefreshListActivity;
import com.galrafen.beauty.event.RefreshThemeEvent;

import de.greenrobot.event.EventBus;

public abstract class BaseThemeChangeActivity extends PullRefreshListActivity<WishTheme> implements View.OnClickListener {

    /**
     * Shared with subclasses; the event handler edits this adapter's list in place.
     */
    public UserThemeAdapter mAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    public void onEventMainThread(RefreshThemeEvent refreshThemeEvent) {
        WishTheme wishTheme = refreshThemeEvent.getWishTheme();
        switch (refreshThemeEvent.getType()) {
            // theme updated
            case RefreshThemeEvent.TYPE_isFollow:
            case RefreshThemeEvent.TYPE_anonymous:
                // Only the first row with the same t_id is replaced. The event's theme takes over
                // that row but inherits the old row's find value, so that field is kept from the
                // list.
                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                    WishTheme theme= mAdapter.getDataList().get(i);
                    if (theme != null && wishTheme.getT_id().equals(theme.getT_id())) {
                        wishTheme.setFind(theme.getFind());
                        mAdapter.getDataList().set(i, wishTheme);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
            // theme deleted
            case RefreshThemeEvent.TYPE_delete:
                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                    WishTheme theme= mAdapter.getDataList().get(i);
                    if (theme != null && wishTheme.getT_id().equals(theme.getT_id())) {
                        // Breaking right after remove keeps the shifted indices from being visited
                        // again; any later duplicates of the same t_id stay in the list.
                        mAdapter.getDataList().remove(i);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;
        }
    }
}
