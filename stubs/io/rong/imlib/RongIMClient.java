// Plain stand-in for the RongCloud IMLib client: there is no IM server, so the status is DISCONNECTED and every call reports an error.
package io.rong.imlib;

import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final ErrorCode NO_SERVER = ErrorCode.RC_NET_UNAVAILABLE;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        // onError runs before this method returns, on the caller's thread, unlike RongIMClient,
        // which answers such calls asynchronously; the other callback methods here do the same.
        if (callback != null) callback.onError(NO_SERVER);
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent, String pushData, SendMessageCallback callback) {
        // The message id passed to onError is always null here, whereas RongIMClient passes the id
        // of the message it tried to send.
        if (callback != null) callback.onError(null, NO_SERVER);
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content, ResultCallback<Message> callback) {
        if (callback != null) callback.onError(NO_SERVER);
    }

    /** Nothing is stored, so there is nothing to delete. */
    public void deleteMessages(int[] messageIds) {
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus status, ResultCallback<Boolean> callback) {
        if (callback != null) callback.onError(NO_SERVER);
    }

    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageCallback callback) {
        if (callback != null) callback.onError(message, NO_SERVER);
    }

    public enum ErrorCode { RC_NET_UNAVAILABLE }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT }
    }

    public interface ResultCallback<T> {
        void onSuccess(T t);

        void onError(ErrorCode errorCode);
    }

    public interface ConnectCallback {
        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public interface SendMessageCallback {
        void onSuccess(Integer messageId);

        void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface SendImageMessageCallback {
        void onAttached(Message message);

        void onError(Message message, ErrorCode code);

        void onSuccess(Message message);

        void onProgress(Message message, int progress);
    }
}
