/*
 * Holds the fields of a mini collection and derives its unique id from mcol_id.
 */
package com.galrafen.beauty.model.bean;

import com.obdero.model.UniqueId;
import com.obdero.util.Util_str;

public class Collection_small implements UniqueId
{
    public String display_text;
    public String more_open;
    public String mcol_name;
    public long updated_at;
    public String mcol_tag_imgurl;
    public int is_top;
    public long created_at;
    public String mcol_ispublic;
    public String display_type;
    public String mcol_id;
    public String mcol_time;
    public UserInfo author;
    public String cir_id;

    @Override
    public long getUniqueId()
    {
        // Passes -1 as the fallback, matching the negative check in Collection.getUniqueId.
        return Util_str.parseLong(mcol_id, -1l);
    }
}
