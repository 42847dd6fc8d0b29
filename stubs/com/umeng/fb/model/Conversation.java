// Plain stand-in for the Umeng feedback SDK: keeps the user's replies in memory; sync reports pending ones as sent and no developer replies.
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Conversation {
    private final String id;
    private final List<Reply> replies = new ArrayList<>();
    private final List<Reply> pending = new ArrayList<>();

    public Conversation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** A copy of the replies so far, oldest first. */
    public synchronized List<Reply> getReplyList() {
        return new ArrayList<>(replies);
    }

    /** Adds the user's reply; it is sent by the next sync. Contact, audio and duration are not kept. */
    public synchronized void addUserReply(String content, String contact, String audioFile, float audioDuration) {
        Reply r = new Reply(content, UUID.randomUUID().toString(), replies.isEmpty() ? "new_feedback" : "user_reply", System.currentTimeMillis());
        replies.add(r);
        pending.add(r);
    }

    /** Sends the pending user replies (reported at once as sent); no developer ever answers. */
    public void sync(SyncListener listener) {
        List<Reply> sent;
        synchronized (this) {
            sent = new ArrayList<>(pending);
            pending.clear();
        }
        listener.onSendUserReply(sent);
        listener.onReceiveDevReply(new ArrayList<Reply>());
    }
}
