/*
 * Chat message fields, plus a helper that picks one non-empty value as the message's content.
 */
package com.galrafen.beauty.model.bean.im;

import android.text.TextUtils;

import com.galrafen.beauty.model.bean.ItemInfo;

public class ChatInfo {

    public String msg_imgurl;
    public String msg_imgurl_goods;
    public String msg_text;
    public long msg_time;
    public String msg_type;
    public int to_uid;
    public String msg_u_id;
    public long msg_unread;
    public ItemInfo item_info;

    /**
     * Checks text first, then the image url, then the attached item's id, and returns "" when none
     * applies. Empty strings are skipped just like null. msg_imgurl_goods is never consulted.
     */
    public String getMsgContent() {
        if (!TextUtils.isEmpty(msg_text)) {
            return msg_text;
        }
        if (!TextUtils.isEmpty(msg_imgurl)) {
            return msg_imgurl;
        }

        if (item_info != null) {
            return item_info.item_id;
        }
        return "";
    }

}
