/*
 * Holds a wish entry's id, brand name, brand image address and description; only the id has
 * accessors.
 */
package com.galrafen.beauty.model.bean;

/**
 * 类名：WishInfo <br>
 * 
 */
public class WishInfo {
	/** 想要信息Id */
	private int id;
	/** 品牌名称 */
	private String name;
	/** 品牌图片地址 */
	private String showimgurl;
	/** 想要内容描述 */
	private String usefor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
