/*
 * Bundles a wish theme with follow state, tags, wanted items and keywords. Its unique id puts
 * "100" in front of the theme's id, so 42 gives 10042, and theme must not be null.
 */
package com.galrafen.beauty.model.bean;

import com.obdero.model.UniqueId;
import com.obdero.util.Util_str;

import java.util.List;
import java.util.Map;

public class ThemeDetails implements UniqueId
{
	public boolean isfollow;
	public List<CircleTag> circle_tags;//需求标签数组
	public List<Wanted> wanted;//需求数组
	public Map<String, String> keyword;//关键字标签
	public WishTheme theme;

	@Override
	public long getUniqueId() {
		return Util_str.parseLong("100" + theme.getUniqueId());
	}
}
