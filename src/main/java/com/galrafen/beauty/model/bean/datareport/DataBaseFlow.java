/*
 * Holds one base flow log event as ten public string fields with setters only; readers use the
 * public fields directly.
 */
package com.galrafen.beauty.model.bean.datareport;

/**
 * One event of the base flow log (SeeDLog); all values are sent as strings.
 */
public class DataBaseFlow {
    public String cId;
    /**
     * Text in whatever form the caller sets; numbers must be turned into strings before they are
     * set.
     */
    public String time;
    public String eventId;
    public String contentId;
    public String parentCId;
    public String from;
    public String extraStr1;
    public String extraStr2;
    public String extraStr3;
    public String extraStr4;

    /**
     * Each setter only stores the value, with no check, and a null stays null.
     */
    public void setcId(String cId) {
        this.cId = cId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setParentCId(String parentCId) {
        this.parentCId = parentCId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setExtraStr1(String extraStr1) {
        this.extraStr1 = extraStr1;
    }

    public void setExtraStr2(String extraStr2) {
        this.extraStr2 = extraStr2;
    }

    public void setExtraStr3(String extraStr3) {
        this.extraStr3 = extraStr3;
    }

    public void setExtraStr4(String extraStr4) {
        this.extraStr4 = extraStr4;
    }
}
