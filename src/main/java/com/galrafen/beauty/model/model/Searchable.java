/*
 * Holds a search keyword and reports which kind of match applies.
 */
package com.galrafen.beauty.model.model;

public interface Searchable {
    void setKeyword(String keyword);
    String getKeyword();
    int getMatchType();
}
