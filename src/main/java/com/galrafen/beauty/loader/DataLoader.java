/*
 * Fetches the raw response text for one page number.
 */
package com.galrafen.beauty.loader;

public interface DataLoader
{
	String load(int page);
}
