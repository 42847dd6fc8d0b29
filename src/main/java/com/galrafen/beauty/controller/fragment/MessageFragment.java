/*
 * Shows the product message feed as a pull-to-refresh list with a "动态" title bar. The base class
 * loads getRequestUrl and parses each response with parseResponse into MessageProduct rows for the
 * adapter made in onCreateAdapter. The fragment is registered on EventBus from initData until
 * onDestroy; in that time it drops the row of a deleted wish theme and passes new-message counts
 * to the adapter.
 */
package com.galrafen.beauty.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.MessageAdapter;
import com.galrafen.beauty.model.bean.MessageProduct;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.myevent.NewMessageEvent;
import com.galrafen.beauty.myevent.RefreshNewMessageEvent;
import com.galrafen.beauty.myevent.RefreshThemeEvent;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.util.Util_im;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageFragment extends PullRefreshRecyclerViewFragment<MessageProduct> {
    private MessageAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_title;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public BaseRecyclerAdapter<MessageProduct> onCreateAdapter() {
        // Kept in a field because both event handlers work on this adapter's data and badges.
        mAdapter = new MessageAdapter(getActivity(), 11);
        return mAdapter;

    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);

        // Clears every compound drawable from the left title view.
        tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvTitle.setText("动态");
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, R.drawable.divider_linear_gray10_10dp);
        getRecyclerView().addItemDecoration(dividerItemDecoration);
        // Pushes the empty view 80dp down; it is padded only when the base class has created one.
        if (emptyView != null)
            emptyView.setPadding(0, dp2Px(80), 0, 0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy; events arrive only between
        // those two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_user.URL_getProductMessage;
    }

    @Override
    protected List<MessageProduct> parseResponse(String json) {
        return JSON.parseArray(json, MessageProduct.class);
    }

    /**
     * Only TYPE_delete is handled: rows are scanned in order, rows without a theme are skipped,
     * and the first row whose theme id equals the deleted theme's id is removed.
     */
    public void onEventMainThread(RefreshThemeEvent event) {
        WishTheme wishTheme = event.getWishTheme();
        switch (event.getType()) {
            case RefreshThemeEvent.TYPE_delete:
                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                    WishTheme theme = mAdapter.getDataList().get(i).getTheme();
                    if (theme != null) {
                        if (wishTheme.getT_id().equals(theme.getT_id())) {
                            // Stopping after the first removal keeps the loop from reading shifted
                            // indexes of the list it just changed.
                            mAdapter.getDataList().remove(i);
                            mAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Fetches the current counts on each event and lets the adapter redraw its badges.
     */
    public void onEventMainThread(RefreshNewMessageEvent event) {
        NewMessageEvent newMessageEvent = Util_im.getNewMessageEvent();
        mAdapter.refreshBadgeView(newMessageEvent);
    }
}
