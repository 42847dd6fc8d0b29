/*
 * Read-only image pager with a "position/total" indicator, fed by the "image_urls" argument. It
 * starts at "image_index", or at the index saved in onSaveInstanceState when the fragment is
 * recreated. initData picks the start page and builds the adapter; setViews shows the indicator,
 * adds the page listener, attaches the adapter and moves to the start page. updatePageShow is the
 * single place the indicator text is computed, both initially and on every page change.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdero.customeview.HackyViewPager;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;

import java.util.List;

public class ImagePagerFragment extends BaseFragment {

    /**
     * Bundle key for the current page index, written on save and read back in initData.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    private HackyViewPager mPager;
    private ImagePagerAdapter mAdapter;
    private int pagerPosition;

    private TextView indicator;
    
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
	protected int getLayoutId() {
		return R.layout.image_detail_pager;
	}

    @Override
	protected void findViewsById(View rootView, Bundle savedInstanceState) {
        mPager = (HackyViewPager) rootView.findViewById(R.id.pager);
        indicator = (TextView) rootView.findViewById(R.id.indicator);
    }
	
	@Override
	protected void initData(Bundle savedInstanceState) {
        pagerPosition = getArguments().getInt("image_index", 0);
        // A saved index takes precedence over the argument, so rotation keeps the page the user
        // was on.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        List<String> urls = getArguments().getStringArrayList("image_urls");
        mAdapter = new ImagePagerAdapter(getFragmentManager(), urls);
	}

	/**
	 * Leaves the indicator blank when there are zero or one pages. Otherwise it clamps pos into
	 * 0..count-1, so pos 7 with five images shows "5/5". It returns without effect if called
	 * before the adapter or indicator exist.
	 */
	private void updatePageShow(int pos) {
		if (mAdapter == null || indicator == null) {
			return;
		}
		int count = mAdapter.getCount();
		if (count <= 1) {
			indicator.setText("");
		} else {
			if (pos < 0) {
				pos = 0;
			} else if (pos >= count) {
				pos = count - 1;
			}
			indicator.setText((pos + 1) + "/" + count);
		}
	}
	
	@Override
	protected void setViews(View rootView, Bundle savedInstanceState) {
		
        updatePageShow(pagerPosition);
        // 更新下标
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            	updatePageShow(arg0);
            }
        });

        // The adapter must be set before setCurrentItem, since ViewPager ignores the call while it
        // has no adapter.
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(pagerPosition);
		
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * Keeps the default getItemPosition, so existing pages are not recreated on a data change;
	 * nothing in this fragment changes the list.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null URL list gives zero pages and a blank indicator.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            return ImageDetailDraweeFragment.newInstance(url);
        }

      
    }
	
}
