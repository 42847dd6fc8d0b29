/*
 * Search event adding brand, search type, keyword, tags and result count as public fields. There
 * is no constructor, so callers assign them.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.SearchBrand;

import java.util.List;

// 搜索事件
public class SearchEvent extends BaseEvent {
	public SearchBrand searchBrand;
	public int searchType;
	public String keyword;
	public List<String> tags;
	public int count; // 当前搜索结果数量
}
