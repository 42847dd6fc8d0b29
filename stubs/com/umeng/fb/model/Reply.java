// Plain stand-in for the Umeng feedback SDK: one message of a conversation (type "new_feedback"/"user_reply" for the user's own).
package com.umeng.fb.model;

public class Reply {
    public String content;
    public String reply_id;
    public String type;
    public long created_at;

    public Reply(String content, String reply_id, String type, long created_at) {
        this.content = content;
        this.reply_id = reply_id;
        this.type = type;
        this.created_at = created_at;
    }
}
