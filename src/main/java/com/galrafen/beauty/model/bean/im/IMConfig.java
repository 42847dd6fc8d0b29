/*
 * Polling intervals in milliseconds for unread counts, the chat user list and chat messages. Each
 * interval is read through a getter that enforces a minimum.
 */
package com.galrafen.beauty.model.bean.im;

public class IMConfig {

    private long refresh_num_time = 60 * 3 * 1000; //未读信息轮询时间
    private long refresh_user_time = 60 * 1000; //聊天消息的用户列表轮询时间
    private long refresh_message_time = 10 * 1000; //聊天消息轮询时间
    /**
     * Taken from the device clock when the object is created.
     */
    private long server_timestamp = System.currentTimeMillis();


    public static IMConfig getDefault() {
        return new IMConfig();
    }

    /**
     * Returns the larger of the field and its floor. The default of 180000 stays as it is, while a
     * stored 1000 would become 30000.
     */
    public long getUnReadMsgPollTime() {
        return Math.max(MIN_REFRESH_NUM_TIME, refresh_num_time);
    }

    public long getChatListPollTime() {
        return Math.max(MIN_REFRESH_USER_TIME, refresh_user_time);
    }

    public long getChatMsgPollTime() {
        return Math.max(MIN_REFRESH_MESSAGE_TIME, refresh_message_time);
    }

    public long getReqServerTimeStamp() {
        return server_timestamp;
    }

    public static final int MIN_REFRESH_MESSAGE_TIME = 5000;
    public static final int MIN_REFRESH_USER_TIME = 15000;
    public static final int MIN_REFRESH_NUM_TIME = 30000;
}
