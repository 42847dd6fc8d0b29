/*
 * Shows the user's saved consignee addresses as a list and lets one be picked. initData reads the
 * fragment arguments and builds the adapter before any view exists, then requests the address list
 * and fills that adapter when the response arrives. setViews attaches the same adapter to the
 * list. Picking a row closes the host activity and posts the chosen entry as a selection event,
 * unless ID-card details are required and incomplete. The title-bar right button opens the
 * management screen with the same arguments.
 */
package com.galrafen.beauty.controller.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_app;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.ConsigneeSelectAdapter;
import com.galrafen.beauty.model.bean.ConsigneeInfo;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.RefreshAddressEvent;
import com.galrafen.beauty.request.RequestUrl_pay;
import com.galrafen.beauty.util.Util_toast;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 收货地址选择 列表，管理
 */
public class ConsigneeSelectFragment extends BaseFragment {
	
	private ListView listView;
	private ConsigneeSelectAdapter mAdapter;
	String item_location ;
	/** 是否必须填写身份证 */
	String need_idcard ;
	Bundle bundle;

	@Override
	protected void initData(Bundle savedInstanceState) {
		bundle = getArguments();
		// Arguments must be non-null here. Both flags are later compared as strings against "0",
		// so a missing key gives null, which counts as not "0".
		item_location = bundle.getString("item_location");
		need_idcard = bundle.getString("need_idcard");
		// The adapter is built here and not in setViews because the request callback below fills
		// it; setViews runs afterwards and attaches this instance.
		mAdapter = new ConsigneeSelectAdapter(item_location,bundle.getString("consigneeId"));
		RequestUrl_pay.getAddrList(new MyRequestCallBack<String>((BaseActivity)getActivity()) {
			
			@Override
			public void parseData(String data) throws Exception {
				List<ConsigneeInfo> list = JSON.parseArray(data, ConsigneeInfo.class);
				mAdapter.addAll(list);
				mAdapter.notifyDataSetChanged();
				
			}
		});
		
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_consignee_select;
	}

	@Override
	protected void findViewsById(View parentView,Bundle savedInstanceState) {
		listView = (ListView)parentView.findViewById(R.id.lv_consigneeManage);
		
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		tvTitle.setText(R.string.consignee_select);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				ConsigneeInfo consigneeInfo = (ConsigneeInfo)mAdapter.getItem(i);
				// When item_location is "0", the ID-card check is skipped completely and any row
				// can be selected.
				if("0".equals(item_location)){
					getActivity().finish();
					EventBus.getDefault().post(new RefreshAddressEvent(consigneeInfo,RefreshAddressEvent.TYPE_select));
					return;
				}
				// The details count as incomplete if the number, the front image URL or the back
				// image URL is empty. The selection is blocked only when need_idcard is anything
				// other than "0", null included.
				if(TextUtils.isEmpty(consigneeInfo.getIdcard_no()) || TextUtils.isEmpty(consigneeInfo.getIdcard_front_imgurl()) || TextUtils.isEmpty(consigneeInfo.getIdcard_back_imgurl())){
					//说明身份证信息不完整
					if(!"0".equals(need_idcard)){
						//必须完整
						Util_toast.toastCommon("请完善身份证信息");
						return;
					}
				}
				getActivity().finish();
				EventBus.getDefault().post(new RefreshAddressEvent(consigneeInfo,RefreshAddressEvent.TYPE_select));
			}
		});
		tvTitleRight.setText(R.string.manage);
		
		tvTitleRight.setOnClickListener(this);
		tvTitleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_right:
			// Passes the original arguments on, so the manage screen receives the same
			// item_location, need_idcard and consigneeId.
			Util_app.startFragment(getActivity(), new ConsigneeManageFragment(), R.id.activity_fragment, bundle);
			break;
		case R.id.titlebar_left:
			Util_app.fragmentBack(getActivity());
			break;
		default:
			break;
		}
		
	}

}
