/*
 * Adds a payment result code and an item id to a FinishActivityEvent, passing action and data up
 * unchanged.
 */
package com.galrafen.beauty.myevent;

public class PayResultEvent extends FinishActivityEvent {

    /**
     * Codes to compare with getResultCode(): 1 means success, 0 means failure and -1 means cancel.
     */
    public static class PayResult {
        public final static int SUCCESS = 1;
        public final static int FAILED = 0;
        public final static int CANCEL = -1;
    }

    private int resultCode;
    private String itemId;

    public PayResultEvent(String action, Object data ,int code ,String itemId) {
        super(action, data);
        resultCode = code;
        this.itemId = itemId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getItemId() {
        return itemId;
    }
}
