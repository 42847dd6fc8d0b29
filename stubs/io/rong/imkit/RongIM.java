// Plain stand-in for the RongCloud IMKit SDK (2.x): there is no IM server, so connecting always fails and no client is handed out.
package io.rong.imkit;

import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** Reports at once that the IM service cannot be reached. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (callback != null) callback.onError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
    }

    /** Always null: the stand-in never connects. */
    public RongIMClient getRongIMClient() {
        return null;
    }

    public void disconnect(boolean receivePush) {
    }

    /** Accepted and ignored: the stand-in conversation view has no plugin panel. */
    public void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }
}
