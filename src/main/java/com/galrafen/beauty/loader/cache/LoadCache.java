package com.galrafen.beauty.loader.cache;

/**
 * Stores one result per page number; getPageCount counts stored pages.
 */
public interface LoadCache<T>
{
	void put(int page, T t);
	T get(int page);
	int getPageCount();
	void clear();
}
