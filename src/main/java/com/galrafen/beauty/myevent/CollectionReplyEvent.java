/*
 * Carries reply text together with the id of the collection it belongs to.
 */
package com.galrafen.beauty.myevent;

public class CollectionReplyEvent {
    public String collectionId;
    public String content;

    public CollectionReplyEvent(String collectionId, String content) {
        this.collectionId = collectionId;
        this.content = content;
    }
}
