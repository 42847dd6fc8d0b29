/*
 * Tests whether a model of type T matches a key of type E.
 */
package com.galrafen.beauty.model.model;

public interface Matchable<T, E> {
    boolean isMatch(T model, E key);
}
