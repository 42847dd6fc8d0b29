/*
 * ChatInfo that stands only for a timestamp, typed "time". It has null content, and equality
 * depends on msg_time alone.
 */
package com.galrafen.beauty.model.bean.im;

public class MsgTime extends ChatInfo {
    @Override
    public String getMsgContent() {
        return null;
    }

    public static MsgTime create(long timeSecond) {
        MsgTime msgTime = new MsgTime();
        msgTime.msg_time = timeSecond;
        msgTime.msg_type = "time";
        return msgTime;
    }

    @Override
    public boolean equals(Object o) {
        // A null or non-MsgTime argument throws on the cast or field read and ends as false.
        try {
            return ((MsgTime) o).msg_time == msg_time;
        } catch (Exception ex) {
            return false;
        }
    }
}
