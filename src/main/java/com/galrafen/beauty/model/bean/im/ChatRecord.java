/*
 * Pairs a chat info with a user info.
 */
package com.galrafen.beauty.model.bean.im;

import com.galrafen.beauty.model.bean.UserInfo;

public class ChatRecord {

    public ChatInfo chat_info;
    public UserInfo user_info;

    /**
     * Two records are equal when their users have the same u_id. Anything that is not a
     * ChatRecord, or a record without user info, counts as unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ChatRecord) {
            UserInfo chatUserId = ((ChatRecord) o).user_info;
            if (chatUserId != null) {
                return chatUserId.getU_id().equals(user_info.getU_id());
            }
        }
        return false;
    }
}
