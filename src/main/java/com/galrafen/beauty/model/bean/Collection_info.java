/*
 * Describes one collection for favouriting and identity, using id or, when id is empty,
 * collection_id.
 */
package com.galrafen.beauty.model.bean;

import android.text.TextUtils;

import com.obdero.model.UniqueId;
import com.obdero.util.Util_str;
import com.galrafen.beauty.model.model.Favorable;

public class Collection_info implements Favorable, UniqueId
{
    public String id;
    public int readcount;
    public String favour_count;
    public int replycount;
    public String name;
    public String url;
    public boolean is_favour;
    public int ispublic;
    public String collection_id;
    public UserInfo author;
    public String cir_id;
    public int item_identifier;
    public String desc;
    public String create_time;
    public String class_id;
    public String imgurl;
    public String owner_id;
    @Override
    public long getUniqueId()
    {
        // Parses the chosen id as a long with -1 as the fallback argument. That negative value is
        // what Collection.getUniqueId treats as having no id.
        return Util_str.parseLong(getId(), -1);
    }

    public String getId()
    {
        // TextUtils.isEmpty treats null and "" alike, so either one falls through to
        // collection_id, which may itself be null.
        if(!TextUtils.isEmpty(id))
        {
            return id;
        }
        else
        {
            return collection_id;
        }
    }

    @Override
    public String getFavId()
    {
        return getId();
    }

    @Override
    public int getType()
    {
        // Fixed type code returned for every collection.
        return 2;
    }

    @Override
    public boolean isFav()
    {
        return is_favour;
    }

}
