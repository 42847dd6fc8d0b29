/*
 * Payment result event that adds a result code (SUCCESS 1, FAILED 0, CANCEL -1) and an item id.
 * Its action and data are handed to FinishActivityEvent.
 */
package com.galrafen.beauty.event;

/**
 * 支付结果事件  父类接收
 */
public class PayResultEvent extends FinishActivityEvent {

	public static class PayResult {
		public final static int FAILED = 0;
		public final static int SUCCESS = 1;
		public final static int CANCEL = -1;
	}

	public PayResultEvent(String action, Object data, int resultCode, String itemId) {
		super(action, data);
		this.resultCode = resultCode;
		this.itemId = itemId;
	}

	private int resultCode;
	private String itemId;

	public int getResultCode() {
		return resultCode;
	}

	public String getItemId() {
		return itemId;
	}
}
