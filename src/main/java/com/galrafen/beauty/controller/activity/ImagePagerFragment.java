/*
 * Read-only image pager. It takes a URL list and start index from the fragment arguments and shows
 * one ImageDetailFragment per URL. A saved page index overrides the argument index when the
 * fragment is recreated. The indicator text follows page selection through updatePageShow, which
 * clamps the position and blanks the text when there are fewer than two images.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obdero.customeview.HackyViewPager;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.ImageDetailFragment;
import com.galrafen.beauty.myclass.BaseFragment;

import java.util.List;

/**
 * 单纯的浏览图片的界面
 */
public class ImagePagerFragment extends BaseFragment {
    private static final String STATE_POSITION = "STATE_POSITION";
    private ImagePagerAdapter mAdapter;
    private HackyViewPager mPager;
    private int pagerPosition;
    private TextView indicator;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under STATE_POSITION so initData can reopen on the same page.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }
    @Override
    protected int getLayoutId() {
        return R.layout.image_detail_pager;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        mPager = (HackyViewPager) parentView.findViewById(R.id.pager);
        indicator = (TextView) parentView.findViewById(R.id.indicator);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pagerPosition = getArguments().getInt(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0);
        // Saved state is read after the arguments so it wins, e.g. argument index 0 but saved page
        // 3 opens on page 3.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        List<String> urls = getArguments().getStringArrayList(ImagePagerActivity.EXTRA_IMAGE_URLS);
        mAdapter = new ImagePagerAdapter(getFragmentManager(), urls);
    }

    /**
     * Writes "position/total" into the indicator, clamping out-of-range positions, e.g. 4 images
     * and pos 7 shows "4/4", while 1 image shows empty text.
     */
    private void updatePageShow(int pos){
        // Skips silently if called before initData created the adapter or if the layout has no
        // indicator view.
        if(mAdapter != null && indicator != null){
            int count = mAdapter.getCount();
            if(count <= 1){
                indicator.setText("");
            } else {
                if(pos < 0){
                    pos = 0;
                } else if(pos >= count){
                    pos = count - 1;
                }
                indicator.setText((pos+1)+"/"+count);
            }
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        // Shown before the pager is wired, because setting the initial item may not fire
        // onPageSelected.
        updatePageShow(pagerPosition);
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
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(pagerPosition);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Without a getItemPosition override, existing pages keep their positions; this pager never
     * changes its list.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            return ImageDetailFragment.newInstance(url);
        }

    }

}
