/*
 * Keeps one value per page number in a SparseArray that is created on the first put, get or count.
 * clear leaves an array that was never created alone.
 */
package com.galrafen.beauty.loader.cache;

import android.util.SparseArray;

public class LoadCacheImpl<T> implements LoadCache<T>
{
	private SparseArray<T> preloadCache;

	@Override
	public void put(int page, T t)
	{
		getPreloadCache().put(page, t);
	}

	@Override
	public T get(int page)
	{
		return getPreloadCache().get(page);
	}

	@Override
	public int getPageCount()
	{
		// Counts stored entries, not the highest page number.
		return getPreloadCache().size();
	}

	protected SparseArray<T> getPreloadCache()
	{
		if (preloadCache == null)
			preloadCache = new SparseArray<>();
		return preloadCache;
	}

	@Override
	public void clear()
	{
		if (preloadCache != null)
			preloadCache.clear();
	}
}
