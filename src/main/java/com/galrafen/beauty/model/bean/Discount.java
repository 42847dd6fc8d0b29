/*
 * Groups a list of DiscountItem entries with an int position field, pos.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

public class Discount
{

    public int pos;

    public List<DiscountItem> list;
}
