/*
 * Shows the user's orders in five tabbed pages held in a ViewPager. Opening the screen registers
 * for EventBus, zeroes the shared order counter and broadcasts that change. Later new-message
 * events with a positive order count make the list pages refresh. Tab taps move the pager and log
 * a per-tab event, and page scrolling slides the underline image and recolours the selected tab.
 * mFragments from initData and the views from findViewsById must exist before setViews wires them.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Fragment;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.adapter.FragmentAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.OrderAfterSaleFragment;
import com.galrafen.beauty.controller.fragment.OrderAllFragment;
import com.galrafen.beauty.controller.fragment.OrderCompleteFragment;
import com.galrafen.beauty.controller.fragment.OrderGoingFragment;
import com.galrafen.beauty.controller.fragment.OrderWaitPayFragment;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.myevent.NewMessageEvent;
import com.galrafen.beauty.myevent.RefreshNewMessageEvent;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_im;
import com.galrafen.beauty.util.Util_user;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class OrderCenterActivity extends BaseActivity {
	private UserInfo userInfo;
	private int tabWidth;

	// 五个订单分类页的Fragment实例
	private List<Fragment> mFragments;
	private ViewPager pager;
	private ImageView tabLine;
	private TextView tab1, tab2, tab3, tab4, tab5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);

		// Clears the order count on the shared event object and broadcasts it. This activity is
		// already registered and receives the same event, but with orderNum 0 its handler
		// refreshes nothing.
		NewMessageEvent newMessageEvent = Util_im.getNewMessageEvent();
		newMessageEvent.orderNum = 0;
		EventBus.getDefault().post(
				new RefreshNewMessageEvent(newMessageEvent, RefreshNewMessageEvent.TYPE_order));
	}

	@Override
	public void onClick(View v) {
		// Stays 0 for any view other than the five tabs, so nothing is logged then.
		int eventId = 0;
		switch (v.getId()) {
		case R.id.text1:
			pager.setCurrentItem(0);
			eventId = 1301;
			break;
		case R.id.text2:
			pager.setCurrentItem(1);
			eventId = 1302;
			break;
		case R.id.text3:
			pager.setCurrentItem(2);
			eventId = 1303;
			break;
		case R.id.text4:
			pager.setCurrentItem(3);
			eventId = 1304;
			break;
		case R.id.text5:
			eventId = 1308;
			pager.setCurrentItem(4);
			break;
		}

		if (eventId > 0) {
			SeeDLog.getInstance().customFlow(eventId,1);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pager reference after the base teardown. The EventBus unregistration that
		// follows pairs with the register in onCreate.
		this.pager = null;

		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		userInfo = Util_user.getUserInfo();
		// The underline moves in steps of one fifth of the screen width, one step per tab. Integer
		// division drops any remainder.
		tabWidth = MyApplication.mScreenWidthPx / 5;

		// List order sets the page index, so fragment i belongs to tab text(i+1) in onClick and in
		// onPageSelected.
		mFragments = new LinkedList<Fragment>();
		mFragments.add(new OrderAllFragment());
		mFragments.add(new OrderWaitPayFragment());
		mFragments.add(new OrderGoingFragment());
		mFragments.add(new OrderCompleteFragment());
		mFragments.add(new OrderAfterSaleFragment());
	}

	/**
	 * 设置没有焦点的字体颜色
	 */
	private void setTabsNotFocus() {
		tab1.setTextColor(getResources().getColor(R.color.black3));
		tab2.setTextColor(getResources().getColor(R.color.black3));
		tab3.setTextColor(getResources().getColor(R.color.black3));
		tab4.setTextColor(getResources().getColor(R.color.black3));
		tab5.setTextColor(getResources().getColor(R.color.black3));
	}

	@Override
	protected void setViews() {
		tvTitle.setText("我的订单");

		// Uses the activity's framework FragmentManager, matching the android.app.Fragment pages
		// in mFragments.
		pager.setAdapter(new FragmentAdapter(getActivity().getFragmentManager(), mFragments));
		pager.setOnPageChangeListener(new PageListener());

		tab5.setOnClickListener(this);
		tab4.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab1.setOnClickListener(this);

		tvTitleRight.setVisibility(View.GONE);
	}

	@Override
	protected void findViewsById() {
		setContentView(R.layout.activity_order);

		tab1 = (TextView) findViewById(R.id.text1);
		tab2 = (TextView) findViewById(R.id.text2);
		tab3 = (TextView) findViewById(R.id.text3);
		tab4 = (TextView) findViewById(R.id.text4);
		tab5 = (TextView) findViewById(R.id.text5);
		tabLine = (ImageView) findViewById(R.id.order_tabLine);
		pager = (ViewPager) findViewById(R.id.order_pager);
	}

	public class PageListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Builds a fresh matrix on each callback: a base offset of tabWidth times position,
			// plus the same width scaled by positionOffset. For example, with tabWidth 216,
			// position 2 and offset 0.5, the underline sits at 432 + 108 = 540 px.
			Matrix matrix = new Matrix();

			switch (position) {
			case 0:
				matrix.setTranslate(0, 0);
				break;
			case 1:
				matrix.setTranslate(tabWidth, 0);
				break;
			case 2:
				matrix.setTranslate(tabWidth * 2, 0);
				break;
			case 3:
				matrix.setTranslate(tabWidth * 3, 0);
				break;
			case 4:
				matrix.setTranslate(tabWidth * 4, 0);
				break;
			}

			float transX = (tabWidth) * positionOffset;
			matrix.postTranslate(transX, 0);
			tabLine.setImageMatrix(matrix);
		}

		public void onPageSelected(int position) {
			// Resets all five tabs to black3 first, so only the selected one ends up black7.
			setTabsNotFocus();
			switch (position) {
			case 0:
				tab1.setTextColor(getResources().getColor(R.color.black7));
				break;
			case 1:
				tab2.setTextColor(getResources().getColor(R.color.black7));
				break;
			case 2:
				tab3.setTextColor(getResources().getColor(R.color.black7));
				break;
			case 3:
				tab4.setTextColor(getResources().getColor(R.color.black7));
				break;
			case 4:
				tab5.setTextColor(getResources().getColor(R.color.black7));
				break;
			}
		}
	}

	public void onEventMainThread(
			RefreshNewMessageEvent refreshNewMessageEvent) {

		// Only a positive order count triggers a refresh, and only pages that are
		// PullRefreshRecyclerViewFragment instances are refreshed.
		if (refreshNewMessageEvent.eventData.orderNum > 0) {
			for (Fragment fragment : mFragments) {
				if (fragment instanceof PullRefreshRecyclerViewFragment)
				{
					PullRefreshRecyclerViewFragment listFragment = (PullRefreshRecyclerViewFragment)fragment;
					listFragment.refresh();
				}
			}
		}
	}
}
