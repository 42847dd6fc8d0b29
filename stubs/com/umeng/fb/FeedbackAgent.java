// Plain stand-in for the Umeng feedback SDK: conversations live in memory only (no feedback server, no push).
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class FeedbackAgent {
    private static final Map<String, Conversation> CONVERSATIONS = new LinkedHashMap<>();

    public FeedbackAgent(Context context) {
    }

    public void openFeedbackPush() {
    }

    public void closeFeedbackPush() {
    }

    /** The first conversation kept in memory, made on first use. */
    public Conversation getDefaultConversation() {
        synchronized (CONVERSATIONS) {
            return CONVERSATIONS.isEmpty() ? getConversationById(UUID.randomUUID().toString()) : CONVERSATIONS.values().iterator().next();
        }
    }

    /** The conversation with this id; an empty one if memory no longer holds it (e.g. after a restart). */
    public Conversation getConversationById(String id) {
        synchronized (CONVERSATIONS) {
            Conversation c = CONVERSATIONS.get(id);
            if (c == null) CONVERSATIONS.put(id, c = new Conversation(id));
            return c;
        }
    }
}
