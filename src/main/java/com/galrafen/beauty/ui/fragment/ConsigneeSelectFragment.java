/*
 * Shows the user's consignee addresses in a list and lets them pick one for the caller. initData
 * reads the arguments, builds the adapter and requests the address list. The JSON reply is parsed
 * into ConsigneeInfo items on the UI thread and pushed into that adapter. setViews attaches the
 * adapter to the ListView, so initData has to run first. A valid pick finishes the host activity
 * and posts a RefreshAddressEvent of TYPE_select carrying the chosen ConsigneeInfo; the right
 * title button opens ConsigneeManageFragment with the same arguments.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.event.RefreshAddressEvent;
import com.galrafen.beauty.loader.network.RequestUrl_pay;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.ConsigneeInfo;
import com.galrafen.beauty.ui.adapter.ConsigneeSelectAdapter;
import com.galrafen.beauty.util.Util_toast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ConsigneeSelectFragment extends BaseFragment {
    private ConsigneeSelectAdapter mAdapter;
    private ListView listView;
    /**
     * Compared only against "0": when it equals "0", any address may be picked without checking
     * its ID card number.
     */
    String item_location;
    String need_idcard;
    Bundle bundle;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Arguments must be set, because every later read goes through this bundle; it is also
        // passed on unchanged to ConsigneeManageFragment.
        bundle = getArguments();
        item_location = bundle.getString("item_location");
        need_idcard = bundle.getString("need_idcard");
        mAdapter = new ConsigneeSelectAdapter(item_location, bundle.getString("consigneeId"));

        RequestUrl_pay.getAddrList(new BaseCallback<String>((BaseActivity) getActivity()) {
            @Override
            public String parse(Resp resp) {
                // Parsing and adding run together on the UI thread because the adapter may already
                // be attached to the ListView; null is returned since nothing is handed back
                // through the callback.
                ConsigneeSelectFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<ConsigneeInfo> list = JSON.parseArray(resp.data, ConsigneeInfo.class);
                        mAdapter.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                return null;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consignee_select;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        listView = (ListView) parentView.findViewById(R.id.lv_consigneeManage);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        tvTitle.setText(R.string.consignee_select);

        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConsigneeInfo consigneeInfo = mAdapter.getItem(position);
                if ("0".equals(item_location)) {
                    getActivity().finish();
                    EventBus.getDefault().post(new RefreshAddressEvent(consigneeInfo, RefreshAddressEvent.TYPE_select));
                } else {
                    // When item_location is not "0", an address without an ID card number is
                    // accepted only if need_idcard is "0"; otherwise a toast asks for the ID card
                    // details and the screen stays open. For example, need_idcard "1" with an
                    // empty idcard_no gives the toast, while a filled idcard_no is accepted
                    // whatever need_idcard holds.
                    if (TextUtils.isEmpty(consigneeInfo.getIdcard_no())) {
                        if ("0".equals(need_idcard)) {
                            getActivity().finish();
                            EventBus.getDefault().post(new RefreshAddressEvent(consigneeInfo, RefreshAddressEvent.TYPE_select));
                        } else {
                            Util_toast.toastCommon("请完善身份证信息");
                        }
                    } else {
                        getActivity().finish();
                        EventBus.getDefault().post(new RefreshAddressEvent(consigneeInfo, RefreshAddressEvent.TYPE_select));
                    }
                }
            }
        });

        tvTitleRight.setText(R.string.manage);
        tvTitleRight.setOnClickListener(this);
        tvTitleLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                Util_skipPage.fragmentBack(getActivity());
                break;
            case R.id.titlebar_right:
                Util_skipPage.startFragment(getActivity(), new ConsigneeManageFragment(), R.id.activity_fragment,
                        bundle);
                break;
            default:
                break;
        }
    }
}
