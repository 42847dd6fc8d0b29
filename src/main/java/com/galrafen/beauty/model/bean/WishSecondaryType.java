/*
 * Plain holder for one second-level category: its own id, its parent's id, a name and a logo, each
 * reached only through its getter and setter.
 */
package com.galrafen.beauty.model.bean;

/**
 * 类名：WishSecondaryType <br>
 * 功能：想要页二级分类 <br>
 */
public class WishSecondaryType {
	/** 一级分类 */
	private String parent_cy_id;
	/** 二级分类 */
	private String cy_id;
	/** 二级名称 */
	private String cy_name;
	/** 二级分类图片 */
	private String cy_logo;

	public void setParent_cy_id(String parent_cy_id) {
		this.parent_cy_id = parent_cy_id;
	}

	public void setCy_id(String cy_id) {
		this.cy_id = cy_id;
	}

	public void setCy_name(String cy_name) {
		this.cy_name = cy_name;
	}

	public void setCy_logo(String cy_logo) {
		this.cy_logo = cy_logo;
	}

	public String getParent_cy_id() {
		return parent_cy_id;
	}

	public String getCy_id() {
		return cy_id;
	}

	public String getCy_name() {
		return cy_name;
	}

	public String getCy_logo() {
		return cy_logo;
	}

}
