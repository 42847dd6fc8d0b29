/*
 * Hosts a two-page ViewPager for one search keyword: page 0 is GoodsListBySearchFragment and page
 * 1 is SearchContentFragment, each created in initData with the keyword in its arguments. Two text
 * tabs switch pages and are recolored whenever a page is selected. refresh pushes the current
 * keyword into both pages and reloads them. mFragments is shared between the adapter and refresh,
 * so it must hold the pages the pager actually shows.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.adapter.FragmentAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.model.Searchable;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.PullRefreshFragment;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.util.Util_args;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @describe 搜索全部列表框架  放:「商品」、「全部」两个列表
 */
public class SearchAllKeywordFragment extends BaseFragment {
	private ViewPager pager;
	private TextView text1,text2;

	private FragmentAdapter fragmentAdapter;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	public static final String EXTRA_KEYWORD = "keyword";
	private String keyword;

	/**
	 * Only stores the keyword; the pages see it when refresh is called.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void refresh() {
		int size = mFragments.size();
		for (int i = 0; i < size; i++) {
			// Each page must implement both Searchable and PullRefreshFragment, or these casts
			// throw.
			Searchable searchable = (Searchable) mFragments.get(i);
			PullRefreshFragment pullFragment =(PullRefreshFragment) searchable;
			searchable.setKeyword(keyword);
			pullFragment.refresh();
		}
	}


	public class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			setTabSelection(arg0);
		}

	}


	@Override
	public void onClick(View v) {
		int current = pager.getCurrentItem();
		switch (v.getId()) {
		case R.id.text1://商品列表
			// Tapping the goods tab while it is already shown scrolls its list to the top instead
			// of switching pages.
			if(current == 0){
				((PullRefreshRecyclerViewFragment)mFragments.get(0)).scrollToTop();
			}else{
				pager.setCurrentItem(0);
			}
			break;
		case R.id.text2:
			pager.setCurrentItem(1);
			break;
		case R.id.tv_cancel:
			getActivity().finish();
			break;
		}
	}

	/**
	 * Index 0 makes text1 black and text2 gray, index 1 the reverse; any other index leaves the
	 * colors unchanged.
	 */
	public void setTabSelection(int index) {
		switch (index) {
		case 0:
			text1.setTextColor(getResources().getColor(R.color.black));
			text2.setTextColor(getResources().getColor(R.color.gray));
			break;
		case 1:
			text1.setTextColor(getResources().getColor(R.color.gray));
			text2.setTextColor(getResources().getColor(R.color.black));
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_searchall_keyword;
	};

	@Override
	protected void findViewsById(View view, Bundle savedInstanceState) {
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		pager = (ViewPager) view.findViewById(R.id.homepager);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			keyword = args.getString(EXTRA_KEYWORD);
		}       
		// Cleared first so a repeated initData call does not append a second pair of pages.
		mFragments.clear();
		GoodsListBySearchFragment goodsListFragment =new GoodsListBySearchFragment();
		goodsListFragment.setArguments(Util_args.getArgs(EXTRA_KEYWORD, keyword));
		SearchContentFragment allSearchFragment =new SearchContentFragment();
		allSearchFragment.setArguments(Util_args.getArgs(EXTRA_KEYWORD, keyword));
		
		mFragments.add(goodsListFragment);
		mFragments.add(allSearchFragment);
		fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments) {
			@Override
			public Fragment getItem(int position) {
				Fragment fragment = super.getItem(position);
				// Marks every page handed to the pager as visible to the user.
				fragment.setUserVisibleHint(true);
				return fragment;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The pager may reuse a page it already holds, so keep the list pointing at the page shown.
				Object item = super.instantiateItem(container, position);
				mFragments.set(position, (Fragment) item);
				return item;
			}
		};
	}

	@Override
	protected void setViews(View view, Bundle savedInstanceState) {
		// A limit of 2 keeps both pages alive while switching, so neither is torn down and refresh
		// can reach both.
		pager.setOffscreenPageLimit(2);
		pager.setAdapter(fragmentAdapter);
		fragmentAdapter.notifyDataSetChanged();
		pager.addOnPageChangeListener(new PageListener());

		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		// Sets the initial tab colors, since the page listener only fires on later selections.
		setTabSelection(pager.getCurrentItem());
	}
}
