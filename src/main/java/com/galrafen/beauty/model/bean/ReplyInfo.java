/*
 * Holds one reply's display fields as public strings plus an is_self int, and bases its identity
 * on reply_id for both equals and getUniqueId.
 */
package com.galrafen.beauty.model.bean;

import android.text.TextUtils;

import com.obdero.model.UniqueId;
import com.obdero.util.Util_str;

public class ReplyInfo implements UniqueId {

    public String reply_headimg;
    public String reply_username;
    public String reply_content;
    public String reply_ispublic;
    public String reply_to_headimg;
    public String reply_time;
    public String reply_id;
    public String reply_touid;
    public String reply_uid;
    public String reply_to_username;

    public int is_self;//是否是自己发布的评论

    /**
     * True only for another ReplyInfo when this reply_id is non-empty and equals the other's, so
     * two instances with null or empty ids are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ReplyInfo) {
            ReplyInfo other = (ReplyInfo) o;
            if (!TextUtils.isEmpty(reply_id)) {
                return reply_id.equals(other.reply_id);
            }
        }

        return false;
    }

    /**
     * Parses reply_id through Util_str.parseLong, passing -1L as its second argument.
     */
    @Override
    public long getUniqueId() {
        return Util_str.parseLong(reply_id, -1L);
    }
}
