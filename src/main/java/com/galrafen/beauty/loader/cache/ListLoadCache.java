/*
 * Stores list pages by page number and merges them into one list, so callers can re-slice it with
 * their own page size or count all items.
 */
package com.galrafen.beauty.loader.cache;

import java.util.ArrayList;
import java.util.List;

public class ListLoadCache<DATA> extends LoadCacheImpl<List<DATA>>
{
	public static final String TAG = "ListPreloadCache";

	@Override
	public void put(int page, List<DATA> datas)
	{
		super.put(page, datas);
	}

	@Override
	public void clear()
	{
		super.clear();
	}

	/**
	 * @param localPage 1，2，3，4
	 * @param pageSize  每页数量
	 * @return 某一页的List数据
	 */
	public List<DATA> get(int localPage, int pageSize)
	{
		// Slicing works on the merged list. With 25 items and pageSize 10, page 2 gives items 10
		// to 19 and page 3 gives items 20 to 24, while page 4 or page 0 goes out of range and
		// returns null.
		List<DATA> list = asList();
		try
		{
			int start = (localPage - 1) * pageSize;
			int end = start + pageSize;
			return list.subList(start, Math.min(end, list.size()));
		}
		catch (Exception e)
		{}
		return null;
	}

	/**
	 * @return 全部数据集合（包括分页）
	 */
	public List<DATA> asList()
	{
		List<DATA> list = new ArrayList<>();
		// Pages are read by keys 1 up to the number of stored entries, so pages must be stored
		// from 1 without gaps.
		for (int i = 1, max = getPageCount(); i <= max; i++)
		{
			List<DATA> pageDataList = get(i);
			if (pageDataList != null)
				list.addAll(pageDataList);
		}
		return list;
	}

	/**
	 * @return 整个List的size
	 */
	public int getListSize()
	{
		int size = 0;
		for (int i = 1, max = getPageCount(); i <= max; i++)
		{
			List<DATA> pageDataList = get(i);
			if (pageDataList != null)
				size += pageDataList.size();
		}
		return size;
	}
}
