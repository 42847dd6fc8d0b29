/*
 * Runnable that reports a follow event for a wish theme, tagged with the caller's from value.
 */
package com.galrafen.beauty.callback;

import com.obdero.util.Util_str;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.model.bean.WishTheme;

public class ThemeFollowCallback implements Runnable{

	private WishTheme wishTheme;
	private int from;

	public ThemeFollowCallback(WishTheme wishTheme,int from) {
		this.wishTheme=wishTheme;
		this.from=from;
	}

	@Override
	public void run() {
		// The theme id string is parsed to an int content id; the remaining event slots are passed
		// as 0 and null.
		int contentId= Util_str.parseInt(wishTheme.getT_id());
		SeeDLog.getInstance().themeFlow(EventDLog.Event_Id_Theme.Event_Id_Theme_Follow,contentId,0,from,null,null,null,null);
	}
}
