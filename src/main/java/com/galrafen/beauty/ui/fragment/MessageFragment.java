/*
 * Shows a paged, pull-to-refresh list of message products from Url_user.URL_getProductMessage
 * under a title bar. PullRvFragment drives the loading: onCreateDataLoader supplies the URI,
 * getReqCallback parses resp.data into MessageProduct rows, and onCreateAdapter builds the
 * MessageAdapter. The EventBus handlers change that same adapter later. Because isRegisterEventBus
 * returns true, a user-info refresh reloads the list, a theme delete drops the matching row, and a
 * new-message event updates the badges.
 */
package com.galrafen.beauty.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.constant.url.Url_user;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.NewMessageEvent;
import com.galrafen.beauty.event.RefreshNewMessageEvent;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.event.RefreshUserInfoEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.MessageProduct;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.MessageAdapter;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MessageFragment extends PullRvFragment<MessageProduct>{
	private MessageAdapter mAdapter;
	private View emptyView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reports the message custom flow through the SeeDLog singleton once each time the
		// fragment is created.
		SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Whole_BI_Message);

	}

	/**
	 * The page id is a fixed value, and the content id is the local user id converted by
	 * Util_str.parseInt.
	 */
	protected UIDloger initDloger() {
		return new UIDloger() {
			@Override
			public int getDlogPageId(){
				return 47;
			}
			@Override
				public int getDlogContentId(){
				return Util_str.parseInt(Interactor_user_local.getUserId());
			}
		};
	}
	@Override
	protected int getLayoutId() {
		return R.layout.layout_rv_pull_epy_title;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public BaseRecyclerAdapter<MessageProduct> onCreateAdapter() {
		// The reference is kept because the EventBus handlers below read and change this adapter's
		// data list.
		mAdapter = new MessageAdapter(getActivity(),11);
		return mAdapter;
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		super.setViews(parentView, savedInstanceState);

		setUniformBgColor(getResources().getColor(R.color.gray10));
		
		// The empty view is inflated against the RecyclerView here, but it is only attached as a
		// footer in onDataIsEmpty.
		emptyView = Util_view.inflate(getActivity(), R.layout.layout_empty,getRecyclerView());
		emptyView.setBackgroundColor(Color.TRANSPARENT);

		// Passing 0 for all four positions removes every compound drawable from the left title
		// view.
		tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		tvTitle.setText("动态");
		// The base class is told not to show its empty state; this fragment shows emptyView itself
		// when the data is empty.
		setShowEmpty(false);
	}

	@Override
	protected PullRvDataLoader onCreateDataLoader() {
		return new PullRvDataLoader() {
			@Override
			protected String getUri(int page) {
				// Every page gets the same URL, so the page number never appears in the URI.
				return Url_user.URL_getProductMessage;
			}
		};
	}
	
	@Override
	public void onDataIsEmpty() {
		// The base handling runs first, then emptyView is added as the list footer.
		super.onDataIsEmpty();

		RecyclerViewWithHeader rv = getHeaderFooterRecyclerView();
		rv.addFooterView(emptyView);

		// stretch the empty view to fill the rest of the list
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) emptyView.getLayoutParams();
		// The footer fills the list from its own top edge to the bottom of the list. For example,
		// if the list is 1200 px tall and the footer's top is at 300 px, the height becomes 900
		// px.
		lp.height = rv.getHeight() - emptyView.getTop();
	}

	@Override
	protected PullRvReqCallback<MessageProduct> getReqCallback() {
		return new PullRvReqCallback<MessageProduct>(getActivity()) {
			@Override
			protected boolean handleLoginStateLost() {
				// Answers false to the base callback's handling of a lost login state.
				return false;
			}

			@Override
			public List<MessageProduct> parse(Resp resp) {
				return JSON.parseArray(resp.data,MessageProduct.class);
			}
		};
	}

	@Override
	public boolean isRegisterEventBus() {
		return true;
	}

	@Subscribe
	public void onEventMainThread(RefreshUserInfoEvent userInfo){
		// Only an event that carries user info reloads the list; an event whose userInfo is null
		// is ignored.
		if(null != userInfo.userInfo){
			refresh();
		}
	}

	// 动态详情说不喜欢被清理了
	@Subscribe
	public void onEventMainThread(RefreshThemeEvent event) {
		WishTheme wishTheme = event.getWishTheme();
		// Only TYPE_delete is acted on; every other type falls through to default and changes
		// nothing.
		switch (event.getType()) {
		case RefreshThemeEvent.TYPE_delete:
			// Rows are scanned in order, and rows without a theme are skipped. Only the first row
			// whose theme t_id equals the event's is removed. Breaking right after the remove
			// stops the index loop from walking the shifted list.
			for(int i=0; i<mAdapter.getDataList().size(); i++) {
				WishTheme theme = mAdapter.getDataList().get(i).getTheme();
				if(theme!=null && wishTheme.getT_id().equals(theme.getT_id())){
					mAdapter.getDataList().remove(i);
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
			break;

		default:
			break;
		}
	}

	@Subscribe
	public void onEventMainThread(RefreshNewMessageEvent event) {
		NewMessageEvent eventData = event.eventData;
		// The event's payload goes straight to the adapter, which updates its badge views.
		mAdapter.refreshBadgeView(eventData);
	}


}
