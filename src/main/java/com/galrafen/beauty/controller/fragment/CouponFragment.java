/*
 * Hosts three coupon list pages in a swipeable pager with a tab strip above it. initData builds
 * the page list once; each page is a CouponListFragment that gets its type (1, 2 or 3) through its
 * arguments. That list is wrapped in an adapter that reads titles and pages straight from it, and
 * setViews then binds the adapter and the tab strip to the pager. The title-bar right button
 * appears only when a URL stored in shared preferences is valid, and it opens that URL in a web
 * view.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.URLUtil;

import com.obdero.customeview.PagerSlidingTabStrip;
import com.obdero.util.Util_device;
import com.galrafen.beauty.R;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表
 */

public class CouponFragment extends BaseFragment {
	
	ViewPager pager;
	PagerSlidingTabStrip tabStrip;
	List<Unit> units;
	FragmentPagerAdapter adapter;
	
	@Override
	protected void findViewsById(View parentView, Bundle savedInstanceState) {
		tabStrip = (PagerSlidingTabStrip)parentView.findViewById(R.id.tabStrip);
		pager = (ViewPager)parentView.findViewById(R.id.pager);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		units = new ArrayList<>();
		// List order sets both the tab order and the type sent to the server: position 0 is type 1
		// (unused), position 1 is type 2 (expired) and position 2 is type 3 (used).
		units.add(new Unit("未使用", createFragment(1)));
		units.add(new Unit("已过期", createFragment(2)));
		units.add(new Unit("已使用", createFragment(3)));
		// Uses the child fragment manager because the pages are nested inside this fragment.
		adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			
			@Override
			public Fragment getItem(int position) {
				// Returns the same pre-built instance on every call rather than creating a new
				// fragment per position.
				return units.get(position).fragment;
			}
			
			@Override
			public CharSequence getPageTitle(int position) {
				return units.get(position).title;
			}
			
			@Override
			public int getCount() {
				return units.size();
			}
		};
	}
	
	private Fragment createFragment(int type){
		CouponListFragment fragment = new CouponListFragment();
		Bundle args = new Bundle();
		args.putInt(CouponListFragment.EXTRA_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		tvTitle.setText("优惠券");
		final String couponJumpUrl = Util_sp.getString("coupon_right_url");
		// A missing or malformed URL disables the button and makes it INVISIBLE, which keeps its
		// space, so the title layout does not shift.
		if(URLUtil.isValidUrl(couponJumpUrl)){
			tvTitleRight.setEnabled(true);
			tvTitleRight.setVisibility(View.VISIBLE);
			tvTitleRight.setTextColor(Color.WHITE);
			tvTitleRight.setText("优惠码");
			tvTitleRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Util_skipPage.toWebView(getActivity(), "优惠码", couponJumpUrl, false);
				}
			});
		}else{
			tvTitleRight.setEnabled(false);
			tvTitleRight.setVisibility(View.INVISIBLE);
		}
		// With three pages, a limit of 3 keeps every page alive while switching tabs, so none is
		// destroyed and rebuilt.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(adapter);
		
		tabStrip.setIndicatorColor(0xfffd6103);
		tabStrip.setIndicatorHeight(Util_device.dp2px(getActivity(), 2));
		// Indicator sizes are given in dp and converted to pixels for the current screen density.
		tabStrip.setIndicatorWidth(Util_device.dp2px(getActivity(), 87));
		tabStrip.setUnderlineHeight(0);
		tabStrip.setTextSize(dp2Px(16));
		tabStrip.setTextColor(0xff999999);
		tabStrip.setTextColorSelect(0xff333333);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setViewPager(pager);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_coupon_list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_right:
			showUseIntroduce();
			break;

		default:
			break;
		}
	}
	
	private void showUseIntroduce() {
	}
	
	/**
	 * Pairs a tab title with its page fragment; the pager adapter reads both by position.
	 */
	class Unit{
		
		String title;
		Fragment fragment;
		
		public Unit(String title, Fragment fragment) {
			this.title = title;
			this.fragment = fragment;
		}
		
	}

}
