/*
 * Mutable bean for one search event, read and written only through getters and setters, with no
 * validation. Unlike the report entries, time is held as a String here. The String fields stay
 * null until set, and from starts at 0.
 */
package com.galrafen.beauty.model.bean.datareport;

public class DataSearchFlow {
    private String time;
    private String eventId;
    private String haveData;
    private String circleId;
    private String contentStr; //搜索的内容
    private String extraStr1;
    private int from; //搜索来源

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getHaveData() {
        return haveData;
    }

    public void setHaveData(String haveData) {
        this.haveData = haveData;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getExtraStr1() {
        return extraStr1;
    }

    public void setExtraStr1(String extraStr1) {
        this.extraStr1 = extraStr1;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
