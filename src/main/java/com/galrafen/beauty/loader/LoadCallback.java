/*
 * Callback that receives a page number and that page's result.
 */
package com.galrafen.beauty.loader;

public interface LoadCallback<RESULT>
{
	void onFinished(int page, RESULT result);
}
