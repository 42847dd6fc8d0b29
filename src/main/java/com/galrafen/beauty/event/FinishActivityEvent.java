package com.galrafen.beauty.event;

/**
 * Asks the open activity whose class name equals action to finish (BaseActivity receives it).
 */
public class FinishActivityEvent extends BaseEvent<Object> {

	public FinishActivityEvent(String action, Object data) {
		super(data);
		this.action = action;
	}

	public String getAction() {
		return action;
	}
}
