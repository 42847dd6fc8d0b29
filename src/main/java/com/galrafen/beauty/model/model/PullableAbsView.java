package com.galrafen.beauty.model.model;

/**
 * Marks pullable UIs built on plain views; it adds no members.
 */
public interface PullableAbsView extends PullableUI {


}
