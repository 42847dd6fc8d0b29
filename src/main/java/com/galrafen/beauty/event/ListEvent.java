/*
 * Carries a list of strings together with an int type code.
 */
package com.galrafen.beauty.event;

import java.util.List;

public class ListEvent{

	public List<String> data;
	public int type;

	public ListEvent(List<String> data, int type) {
		this.data = data;
		this.type = type;
	}
}
