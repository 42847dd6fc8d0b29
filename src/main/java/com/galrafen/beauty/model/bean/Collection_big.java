/*
 * Wraps one Collection_info under the field name collection.
 */
package com.galrafen.beauty.model.bean;

public class Collection_big
{
    public Collection_info collection;
}
