/*
 * Carries reply text together with the collection id it belongs to.
 */
package com.galrafen.beauty.event;

/**
 * 收藏评论事件
 */
public class CollectionReplyEvent {

	public String collectionId;
	public String content;

	public CollectionReplyEvent(String collectionId, String content) {
		this.collectionId = collectionId;
		this.content = content;
	}
}
