/*
 * Plain holder for one chat message: send time, sender id, receiver id and text.
 */
package com.galrafen.beauty.model.bean.datareport;

public class DataChatFlow {
    public long time;
    public String fromUesrId;
    public String toUserId;
    public String text;
}
