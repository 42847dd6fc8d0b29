/*
 * Supplies the page id and content id used for logging.
 */
package com.galrafen.beauty.model.model;

public interface Dlogable {
    int getDlogPageId();

    int getDlogContentId();
}
