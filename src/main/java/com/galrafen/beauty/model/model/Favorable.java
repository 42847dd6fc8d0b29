/*
 * Something that can be favorited, exposing its favorite id, state and type.
 */
package com.galrafen.beauty.model.model;

public interface Favorable {
    String getFavId();
    boolean isFav();
    int getType();
}
