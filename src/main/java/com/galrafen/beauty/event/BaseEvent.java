/*
 * Generic event with a payload of type T, an int type code and a string action. Each constructor
 * sets only its own fields and leaves the rest at 0 or null.
 */
package com.galrafen.beauty.event;

public class BaseEvent<T>{
	public static final int TYPE_add = 1;
	public static final int TYPE_edit = 2;
	public static final int TYPE_delete = 3;
	public static final int TYPE_update = 4;
	public static final int TYPE_select = 5;



	public int type;
	public T data;
	public String action;

	public BaseEvent() {
	}

	public BaseEvent(T data) {
		this.data = data;
	}

	public BaseEvent(T data, int type) {
		this.type = type;
		this.data = data;
	}

	public BaseEvent(String action) {
		this.action = action;
	}


}
