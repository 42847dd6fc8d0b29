package com.galrafen.beauty.model.bean.datareport;

/**
 * One custom event of the flow log (SeeDLog) with how often it happened.
 */
public class DataCustomFlow {
    private String time;
    private String eventId;
    private String num;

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
