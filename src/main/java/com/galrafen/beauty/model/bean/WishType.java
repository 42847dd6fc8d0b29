/*
 * Holds one first-level wish category, with an image, a circle name and a circle id. It nests its
 * second-level categories as a list of the same type, so the tree can go any number of levels
 * deep.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

/**
 * 类名：WishType 功能：想要页一级分类 
 * 
 */
public class WishType {

	private String img;
	private String cir_name;
	private String cir_id;
	/** 二级分类 */
	private List<WishType> sub_category;

	public List<WishType> getSub_category() {
		return sub_category;
	}

	public void setSub_category(List<WishType> sub_category) {
		this.sub_category = sub_category;
	}
	public String getCir_id() {
		return cir_id;
	}

	public void setCir_id(String cir_id) {
		this.cir_id = cir_id;
	}

	public String getCir_name() {
		return cir_name;
	}

	public void setCir_name(String cir_name) {
		this.cir_name = cir_name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

}
