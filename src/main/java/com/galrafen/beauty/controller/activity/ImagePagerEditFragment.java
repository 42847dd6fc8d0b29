/*
 * Shows a swipeable pager of images and lets the user delete the image on screen after confirming
 * a dialog. initData reads the start index and URL list from the arguments. setViews wires the
 * "current/total" title and the adapter. onClick handles the title bar's right button. The
 * fragment's urls and the adapter's fileList are the same list object, so removing from urls is
 * what the adapter sees. ImagePagerActivity reads isDeleted and getUrls when it finishes, to
 * return the edited list.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdero.customeview.HackyViewPager;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.ImageDetailFragment;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.List;

/**
 * 是有删除功能的，图片浏览界面
 */
public class ImagePagerEditFragment extends BaseFragment {
    /**
     * Bundle key for the visible page index across recreation.
     */
    private static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Becomes true on the first confirmed deletion and is never reset, so the host returns a
     * result whenever anything was removed.
     */
    private boolean isDeleted;
    private ImagePagerAdapter mAdapter;
    private HackyViewPager mPager;
    private int pagerPosition;

    public boolean isDeleted() {
        return isDeleted;
    }
    public ImagePagerEditFragment() {
    }
    public ArrayList<String> getUrls() {
        return urls;
    }

    /**
     * Same list instance as the argument list and the adapter's fileList; deletions mutate it in
     * place.
     */
    ArrayList<String> urls;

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
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        mPager = (HackyViewPager) parentView.findViewById(R.id.pager);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        pagerPosition = getArguments().getInt(ImagePagerActivity.EXTRA_IMAGE_INDEX, 0);
        ArrayList<String> initUrls = getArguments().getStringArrayList(ImagePagerActivity.EXTRA_IMAGE_URLS);
        urls = initUrls;
        mAdapter = new ImagePagerAdapter(getFragmentManager(), urls);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        // Title is 1-based position over total, e.g. start index 2 with 5 URLs gives "3/5".
        tvTitle.setText((pagerPosition+1)+"/"+mAdapter.getCount());
        tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.icon_delete1,0);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                tvTitle.setText((arg0+1)+"/"+mAdapter.getCount());
            }
        });
        // The adapter must be attached before setCurrentItem, or there are no pages to jump to.
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_right:
                // Only the dialog_click2 button is given the delete action here.
                final Dialog dlg = Util_view.showConfirmDialog(getActivity(),"提示","确认删除此图片?");
                dlg.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.cancel();
                        isDeleted = true;
                        int currentPosition = mPager.getCurrentItem();
                        // Removes the URL at the visible page from the shared list, e.g. deleting
                        // page 2 of 3 (index 1) leaves 2 URLs.
                        urls.remove(currentPosition);
                        // After the last image is removed, finishing lets ImagePagerActivity
                        // return the now-empty list.
                        if (urls.size()<=0){
                            getActivity().finish();
                        }else {
                            // Because getItemPosition returns POSITION_NONE, this rebuilds every
                            // page from the shortened list.
                            mAdapter.notifyDataSetChanged();
                            tvTitle.setText((mPager.getCurrentItem()+1)+"/"+urls.size());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Builds one ImageDetailFragment per URL; fragment state is kept only for pages near the
     * visible one.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of a crash.
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            return ImageDetailFragment.newInstance(url);
        }

        @Override
        public int getItemPosition(Object object) {
            // 强制重建页面，删除后能刷新显示
            return PagerAdapter.POSITION_NONE;
        }
    }

}
