/*
 * Lists the user's consignee addresses and keeps that list in step with ConsigneeEditFragment.
 * initData creates the adapter and requests the list, and setViews binds the adapter to the
 * ListView. Tapping an entry opens the editor with that record added to this fragment's arguments,
 * and the add button opens it with the arguments alone. The editor's results come back as
 * RefreshAddressEvent and are applied to the adapter in onEventMainThread, where entries are
 * matched by user_info_id.
 */
package com.galrafen.beauty.controller.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_app;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.ConsigneeAdapter;
import com.galrafen.beauty.model.bean.ConsigneeInfo;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.BaseEventBusFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.RefreshAddressEvent;
import com.galrafen.beauty.request.RequestUrl_pay;

import java.util.List;

public class ConsigneeManageFragment extends BaseEventBusFragment {
	
	private ListView listView;
	private TextView tv_add;
	private ConsigneeAdapter mAdapter;
	/**
	 * Holds this fragment's arguments so they are passed on to every editor that is opened.
	 */
	Bundle bundle;
	protected TextView tvTitle;
	protected TextView tvTitleLeft;
	protected TextView tvTitleRight;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consignee_manage;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
		bundle = getArguments();
		 mAdapter = new ConsigneeAdapter();
		// The request can be made before the views exist because the adapter is created first, and
		// setViews binds it to the list later.
		RequestUrl_pay.getAddrList(new MyRequestCallBack<String>((BaseActivity)getActivity()){
			 @Override
			public void parseData(String data) throws Exception {
				 List<ConsigneeInfo> list = JSON.parseArray(data, ConsigneeInfo.class);
				 mAdapter.addAll(list);
				 mAdapter.notifyDataSetChanged();
			 }
		 });
	}

    /**
     * Edit replaces the first entry with a matching id. Set-default clears every flag and then
     * sets "1" on the matching entries. Delete removes the first match, and an id with no match
     * changes nothing.
     */
    public void onEventMainThread(RefreshAddressEvent event) {
		ConsigneeInfo temp = event.getConsigneeInfo();
		switch (event.getType()) {
			case RefreshAddressEvent.TYPE_add:// 新增地址
				// A new address is inserted at index 1, after the first entry, or at index 0 when the list is empty.
				mAdapter.add(Math.min(1, mAdapter.getDataList().size()), temp);
				break;
			case RefreshAddressEvent.TYPE_edit:// 编辑地址
				for (int i = 0; i < mAdapter.getDataList().size(); i++) {
					ConsigneeInfo consigneeInfo = (ConsigneeInfo) mAdapter.getDataList().get(i);
					if (consigneeInfo.getUser_info_id().equals(temp.getUser_info_id())) {
						mAdapter.getDataList().set(i, temp);
						break;
					}
				}
				break;
			case RefreshAddressEvent.TYPE_setDefautAddress:// 重置默认地址
				for (int i = 0; i < mAdapter.getDataList().size(); i++) {
					ConsigneeInfo consigneeInfo = (ConsigneeInfo) mAdapter.getDataList().get(i);
					consigneeInfo.setIs_defaut_addr("0");
					if (consigneeInfo.getUser_info_id().equals(temp.getUser_info_id()))
						consigneeInfo.setIs_defaut_addr("1");
				}
				mAdapter.notifyDataSetChanged();
				break;
			case RefreshAddressEvent.TYPE_delete:// 删除地址
				for (int i = 0; i < mAdapter.getDataList().size(); i++) {
					ConsigneeInfo consigneeInfo = (ConsigneeInfo) mAdapter.getDataList().get(i);
					if (consigneeInfo.getUser_info_id().equals(temp.getUser_info_id())) {
						mAdapter.remove(consigneeInfo);
						break;
					}
				}
				break;
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
		tvTitleLeft = (TextView) parentView
                .findViewById(R.id.titlebar_left);
		tvTitle = (TextView) parentView
                .findViewById(R.id.titlebar_middle);
		tvTitleRight = (TextView) parentView
                .findViewById(R.id.titlebar_right);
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
                // The bundle is copied so the tapped record is not left in the shared arguments
                // used by the add button.
                Bundle b = new Bundle(bundle);
                b.putParcelable(ConsigneeInfo.class.getSimpleName(),
                        (Parcelable) mAdapter.getItem(position));
                Util_app.startFragment(getActivity(), new ConsigneeEditFragment(),R.id.activity_fragment,b);
            }
        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			Util_app.fragmentBack(getActivity());
			break;
		// The editor opens without a ConsigneeInfo argument, which puts it in add mode.
		case R.id.addConsignee:
            Util_app.startFragment(getActivity(), new ConsigneeEditFragment(),R.id.activity_fragment,bundle);
			break;
		}
	}
}
