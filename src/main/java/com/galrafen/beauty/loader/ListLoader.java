/*
 * A Loader for list results whose default cache is a ListLoadCache, so merged lists and re-paging
 * are available through getListCache.
 */
package com.galrafen.beauty.loader;

import com.galrafen.beauty.loader.cache.ListLoadCache;
import com.galrafen.beauty.loader.cache.LoadCache;
import com.galrafen.beauty.loader.parser.Parser;

import java.util.List;

public class ListLoader<DATA> extends Loader<List<DATA>>
{
	public ListLoader(BaseDataLoader loader, Parser<List<DATA>> parser) {
		super(loader, parser);
	}

	public ListLoader(BaseDataLoader loader,
	                  Parser<List<DATA>> parser,
	                  LoadCache<List<DATA>> cache)
	{
		super(loader, parser, cache);
	}

	@Override
	protected LoadCache<List<DATA>> initCache()
	{
		return new ListLoadCache<>();
	}

	public ListLoadCache<DATA> getListCache()
	{
		// The cast succeeds only when the cache is a ListLoadCache, which holds whenever no other
		// cache was passed to the constructor.
		return (ListLoadCache<DATA>) super.getCache();
	}


}
