/*
 * Report entry carrying a channel string. channelEncryptStr joins the inherited time and the
 * channel with no separator, so time 12 with channel "ab" gives "12ab".
 */
package com.galrafen.beauty.model.bean.datareport;

public class ChannelData extends Dynamic_arg {
    public String channel = "";

    //通道id + 时间戳
    public StringBuilder channelEncryptStr() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.time).append(channel);
        return stringBuilder;
    }
}
