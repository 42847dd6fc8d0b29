/*
 * Wraps a feed collection item that may arrive as collection, collection_info or mini_collection,
 * and picks among them for display and for its unique id. The id lookup and the getter check the
 * fields in different orders.
 */
package com.galrafen.beauty.model.bean;

import com.obdero.model.UniqueId;

import java.util.List;

public class Collection implements UniqueId
{
    public String display_text;
    public String more_open;
    public String tag_imgurl;
    public int is_top;
    public String top_open;
    public Collection_info collection;
    public Collection_small mini_collection;
    public Collection_info collection_info;
    public int display_type;
    public List<ItemInfoSimple> item_info;
    public Circle circle;

    public Collection_info getCollection_info()
    {
        // Prefers collection and falls back to collection_info, returning null if both are null.
        // Setting collection_info therefore has no effect here while collection is non-null.
        return collection!=null?collection:collection_info;
    }

    public void setCollection_info(Collection_info collection_info)
    {
        this.collection_info = collection_info;
    }

    public List<ItemInfoSimple> getItem_info()
    {
        return item_info;
    }

    public void setItem_info(List<ItemInfoSimple> item_info)
    {
        this.item_info = item_info;
    }

    @Override
    public long getUniqueId()
    {
        // Tries collection_info, then mini_collection, then collection, and stops at the first id
        // that is not negative. Example: if collection_info yields -1 and mini_collection yields
        // 42, the result is 42. Returns -1 when no field gives a non-negative id.
        long id = -1;
        if(collection_info!=null)
        {
            id = collection_info.getUniqueId();
        }
        if(id<0&&mini_collection!=null)
        {
            id = mini_collection.getUniqueId();
        }
        if(id<0&&collection!=null)
        {
            id = collection.getUniqueId();
        }
        return id;
    }
}
