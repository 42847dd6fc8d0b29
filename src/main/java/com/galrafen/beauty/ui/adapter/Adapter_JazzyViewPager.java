/*
 * Base pager adapter for Banner lists shown in a JazzyViewPager. It holds the list, reports its
 * size as the page count and removes pages on destroy, while subclasses build the pages.
 */
package com.galrafen.beauty.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.customeview.JazzyViewPager;
import com.galrafen.beauty.model.bean.Banner;

import java.util.List;

public abstract class Adapter_JazzyViewPager extends PagerAdapter {

    public void setDataList(List<Banner> list) {
        this.list = list;
    }

    public List<Banner> getDataList() {
        return list;
    }

    protected List<Banner> list;

    @Override
    public int getCount() {
        return list.size();
    }

    public Adapter_JazzyViewPager(List<Banner> imageStrUrls) {
        this.list = imageStrUrls;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Pages may be wrapped in an OutlineContainer, so a wrapped page matches when its first
        // child is the object returned for it.
        if (view instanceof JazzyViewPager.OutlineContainer) {
            return ((JazzyViewPager.OutlineContainer) view).getChildAt(0) == obj;
        } else {
            return view == obj;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is removed as a View, so it must be the view that was added to the container.
        container.removeView((View) object);
    }

}
