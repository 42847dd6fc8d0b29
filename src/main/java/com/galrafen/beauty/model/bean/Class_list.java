/*
 * Wraps a list of GlobalGoodsType entries under the single field list.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

public class Class_list
{
    public List<GlobalGoodsType> list;
}
