/*
 * Callback that receives a page number together with that page's list.
 */
package com.galrafen.beauty.loader;

import java.util.List;

public interface ListLoadCallback<DATA> extends LoadCallback<List<DATA>>
{
	void onFinished(int page, List<DATA> datas);
}
