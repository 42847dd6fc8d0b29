/*
 * Shows a swipeable pager of images from the "image_urls" argument and lets the user delete the
 * image on screen after a confirmation dialog, keeping a "position/total" title in step. initData
 * reads the start index and URL list and builds the adapter. setViews then sets up the title bar,
 * adds the page listener, attaches the adapter and jumps to the start page. The adapter holds the
 * same list object as urls, so a removal from urls changes what the adapter counts and builds.
 * isDeleted and getUrls report the outcome of editing to callers.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdero.customeview.HackyViewPager;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.util.Util_dialog;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerEditFragment extends BaseFragment {

    

    /**
     * Bundle key for the current page index, written on save and read back in onCreate.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    private HackyViewPager mPager;
    private ImagePagerAdapter mAdapter;
    /**
     * Zero-based index of the first page to show; the title displays it plus one.
     */
    private int pagerPosition;

    /**
     * Becomes true on the first confirmed deletion and is never cleared.
     */
    private boolean isDeleted;
    
	/**
	 * Same list instance as the adapter's fileList, so removals here are what the pager shows
	 * after notifyDataSetChanged.
	 */
	ArrayList<String> urls;
	public boolean isDeleted() {
		return isDeleted;
	}
	public ArrayList<String> getUrls() {
		return urls;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
	protected int getLayoutId() {
		return R.layout.image_detail_pager_edit;
	}

    @Override
	protected void findViewsById(View rootView, Bundle savedInstanceState) {
        mPager = (HackyViewPager) rootView.findViewById(R.id.pager);
    }
	
	@Override
	protected void initData(Bundle savedInstanceState) {
        // The index defaults to 0 when the argument is absent; a missing URL list gives the
        // adapter a count of 0.
        pagerPosition = getArguments().getInt("image_index", 0);
        urls = getArguments().getStringArrayList("image_urls");
        mAdapter = new ImagePagerAdapter(getFragmentManager(),urls);
	}

	@Override
	protected void setViews(View rootView, Bundle savedInstanceState) {
		

        // For example, pagerPosition 2 with five images gives the title "3/5".
        tvTitle.setText((pagerPosition + 1) + "/" + mAdapter.getCount());
        tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_delete1, 0);
        tvTitleRight.setTextColor(Color.BLACK);
        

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

                // The selected index is zero-based, hence the plus one.
                tvTitle.setText((arg0 + 1) + "/" + mAdapter.getCount());

            }
        });

        // The adapter is attached before setCurrentItem, because ViewPager ignores a current-item
        // change while it has no adapter.
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(pagerPosition);
	
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_right:
			
			

			// Only the dialog button with id dialog_click2 gets a listener here, and it performs
			// the deletion.
			final Dialog dlg=Util_dialog.showCommonDialog(getActivity(), "提示", "确认删除此图片?");
			
			dlg.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dlg.cancel();
					
					isDeleted=true;
					// The image removed is whichever page is on screen when the button is pressed,
					// not the one shown when the dialog opened.
					int currentPosition=mPager.getCurrentItem();
					urls.remove(currentPosition);
					
					// Deleting the last remaining image finishes the whole activity instead of
					// showing an empty pager.
					if(urls.size()<=0){
						getActivity().finish();
					}
					else{
						// Since getItemPosition returns POSITION_NONE, every page is rebuilt from
						// the shortened list, and ViewPager clamps the current item. That is why
						// the title reads the pager again: deleting index 4 of 5 moves to index 3
						// and shows "4/4".
						mAdapter.notifyDataSetChanged();
				        tvTitle.setText((mPager.getCurrentItem() + 1) + "/" + urls.size());
					}
					
					
				}
			});
			
			
			break;

		default:
			break;
		}
	}

	/**
	 * Builds one detail fragment per URL; FragmentStatePagerAdapter saves and destroys fragments
	 * of pages that move out of range.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than an exception.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            return ImageDetailDraweeFragment.newInstance(url);
        }

        
        @Override
        public int getItemPosition(Object object) {
            // Marks every existing page as stale, so a data change recreates all pages rather than
            // keeping fragments bound to removed URLs.
            return POSITION_NONE;
        }
    }
	
}
