/*
 * Carries a favourite id and its state; isFav stays false under the one-argument constructor.
 */
package com.galrafen.beauty.event;

public class FavourEvent {
	public String favId;    //收藏id
	public boolean isFav;   //是否收藏

	public FavourEvent(String favId) {
		this.favId = favId;
	}

	public FavourEvent(String favId, boolean isFav) {
		this.favId = favId;
		this.isFav = isFav;
	}
}
