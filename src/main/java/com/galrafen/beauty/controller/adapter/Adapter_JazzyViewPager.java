/*
 * Abstract pager adapter for banner carousels that keeps a list of Banner items, reports the page
 * count from it and removes pages on destroy. Subclasses must create each page in instantiateItem.
 * isViewFromObject also accepts pages that JazzyViewPager wraps in an OutlineContainer.
 */
package com.galrafen.beauty.controller.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obdero.customeview.JazzyViewPager;
import com.galrafen.beauty.model.bean.Banner;

import java.util.List;

/**
 * 轮播图片的适配器
 *
 */
public abstract class Adapter_JazzyViewPager extends PagerAdapter {
	protected List<Banner> list;

	public void setDataList(List<Banner> imageStrUrls) {
		this.list = imageStrUrls;
	}

	public List<Banner> getDataList() {
		return list;
	}

	@Override
	public int getCount() {
		// The list must be set, by the constructor or setDataList, before the pager asks for the
		// count; a null list throws here.
		return list.size();
	}

	public Adapter_JazzyViewPager(List<Banner> imageStrUrls) {
		this.list = imageStrUrls;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		if (view instanceof JazzyViewPager.OutlineContainer) {
			// A wrapped page matches when the container's first child is the key object, so
			// subclasses should return the inner page view rather than the wrapper.
			return ((JazzyViewPager.OutlineContainer) view).getChildAt(0) == obj;
		} else {
			return view == obj;
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key object is cast straight to a View, so instantiateItem must return the page view
		// itself.
		container.removeView((View) object);
	}
}
