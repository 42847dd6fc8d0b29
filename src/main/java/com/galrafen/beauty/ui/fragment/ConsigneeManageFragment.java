/*
 * Shows the user's saved shipping addresses in a list, loading them when created and again
 * whenever a RefreshAddressEvent arrives. Tapping a row opens ConsigneeEditFragment with that
 * address. The add button opens it with only the original arguments, so the edit screen starts in
 * add mode. Edits, deletes and default changes made there post events that trigger a reload here.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.RefreshAddressEvent;
import com.galrafen.beauty.loader.network.RequestUrl_pay;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.ConsigneeInfo;
import com.galrafen.beauty.ui.adapter.ConsigneeAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ConsigneeManageFragment extends BaseFragment {

    private ListView listView;
    protected TextView tvTitle;
    protected TextView tvTitleLeft;
    protected TextView tvTitleRight;
    private TextView tv_add;
    /**
     * Guards against overlapping list requests. It is set when a load starts and cleared only in
     * onAfter.
     */
    private boolean isRefreshing = false; //是否正在刷新
    private ConsigneeAdapter mAdapter;
    /**
     * The arguments this fragment received, passed on to the edit screen so values such as
     * consigneeId and item_location carry through.
     */
    Bundle bundle;

    @Override
    public boolean isRegisterEventBus() {
        // Returning true signs this fragment up for EventBus delivery, which onEventMainThread
        // relies on.
        return true;
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // Returns 61 for this page.
                return 61;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bundle = getArguments();
        // The adapter is created before refresh starts, so the callback always has a list to fill
        // even if it returns before setViews attaches it.
        mAdapter = new ConsigneeAdapter();
        refresh();
    }

    public void refresh() {
        // A call that comes in while a load is running is dropped, not queued.
        if (!isRefreshing) {
            isRefreshing = true;
            RequestUrl_pay.getAddrList(new LoadingCallback<String>((BaseActivity) getActivity()) {
                @Override
                public String parse(Resp resp) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The old rows are cleared before the new list is set, so each reload
                            // replaces the contents instead of adding to them.
                            mAdapter.removeAll();
                            List<ConsigneeInfo> list = JSON.parseArray(resp.data, ConsigneeInfo.class);
                            mAdapter.setDataList(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    });

                    return null;
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    isRefreshing = false;
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshAddressEvent event) {
        // Every RefreshAddressEvent type (add, edit, default, delete) leads to the same full
        // reload, not a local change to the list.
        refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consignee_manage;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        tvTitleLeft = (TextView) parentView.findViewById(R.id.titlebar_left);
        tvTitle = (TextView) parentView.findViewById(R.id.titlebar_middle);
        tvTitleRight = (TextView) parentView.findViewById(R.id.titlebar_right);
        tv_add = (TextView) parentView.findViewById(R.id.addConsignee);
        listView = (ListView) parentView.findViewById(R.id.lv_consigneeManage);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitle.setText(R.string.consignee_manage);
        tv_add.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        tvTitleLeft.setOnClickListener(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A copy of the arguments is made so the selected address is not written into the
                // shared bundle. Otherwise a later add would open the edit screen in edit mode.
                Bundle b = new Bundle(bundle);
                b.putParcelable(ConsigneeInfo.class.getSimpleName(), (Parcelable) mAdapter.getItem(position));
                Util_skipPage.startFragment(getActivity(), new ConsigneeEditFragment(), R.id.activity_fragment,
                        b);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.titlebar_left://返回
                Util_skipPage.fragmentBack(getActivity());
                break;

            case R.id.addConsignee: //添加新地址
                // The original bundle has no ConsigneeInfo, so the edit screen opens in add mode.
                Util_skipPage.startFragment(getActivity(), new ConsigneeEditFragment(), R.id.activity_fragment, bundle);
                break;
        }
    }
}
