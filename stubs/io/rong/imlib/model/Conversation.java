// Plain stand-in for the RongCloud IMLib conversation: a type and a target id.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    private final ConversationType type;
    private final String targetId;

    public Conversation(ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public enum ConversationType {
        PRIVATE;

        /** Lower-case name as used in conversation Uris, e.g. "private". */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
