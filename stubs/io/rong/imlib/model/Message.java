// Plain stand-in for the RongCloud IMLib message.
package io.rong.imlib.model;

public class Message {
    private MessageContent content;
    private int messageId;
    private SentStatus sentStatus;

    /**
     * Always null: unlike the library's Message, nothing sets it.
     */
    public MessageContent getContent() {
        return content;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public enum SentStatus { SENDING }
}
