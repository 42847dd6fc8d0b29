/*
 * Plain bean for one topic row: an int database id plus string fields for the user, topic id,
 * time, title, image, price template, hunt type, counts, listing flag, asker name and avatar, and
 * the recommend flag. Fields are reached only through getters and setters, with no validation or
 * conversion.
 */
package com.galrafen.beauty.model.bean;

public class Topic
{

	/**
	 * This is the only int field, so it reads 0 until set; every other field stays null until set.
	 */
	private int id; 	// 数据库ID
	private String u_id; 	// 用户id
	private String t_id; 	// 话题ID
	private String t_time; 	// 话题时间
	private String t_title;	// 话题标题
	private String t_imgurl; 	// 图片
	private String t_price; 	// 商品模板
	private String t_hunttype; // 临时区 长期区
	/**
	 * The counts are held as strings, so callers must parse them before doing arithmetic; null
	 * means unset rather than zero.
	 */
	private String t_findcount; 	// 发现数
	private String t_followcount; 	// 关注数
	private String t_cluecount; 	// 线索数
	/**
	 * The listing flag is text, not a boolean, so compare it with equals.
	 */
	private String t_ispublic; 	// 是否上架
	private String u_username; 	// 提问者用户名
	private String u_headimg;	// 提问者头像
	/**
	 * By its comment, "1" marks a recommended topic and "0" one that is not; like the other flags
	 * it is stored as text.
	 */
	private String recommend_type;// 推荐列表否 0不是 1是

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getU_id()
	{
		return u_id;
	}

	public void setU_id(String u_id)
	{
		this.u_id = u_id;
	}

	public String getT_id()
	{
		return t_id;
	}

	public void setT_id(String t_id)
	{
		this.t_id = t_id;
	}

	public String getT_time()
	{
		return t_time;
	}

	public void setT_time(String t_time)
	{
		this.t_time = t_time;
	}

	public String getT_title()
	{
		return t_title;
	}

	public void setT_title(String t_title)
	{
		this.t_title = t_title;
	}

	public String getT_imgurl()
	{
		return t_imgurl;
	}

	public void setT_imgurl(String t_imgurl)
	{
		this.t_imgurl = t_imgurl;
	}

	public String getT_price()
	{
		return t_price;
	}

	public void setT_price(String t_price)
	{
		this.t_price = t_price;
	}

	public String getT_hunttype()
	{
		return t_hunttype;
	}

	public void setT_hunttype(String t_hunttype)
	{
		this.t_hunttype = t_hunttype;
	}

	public String getT_findcount()
	{
		return t_findcount;
	}

	public void setT_findcount(String t_findcount)
	{
		this.t_findcount = t_findcount;
	}

	public String getT_followcount()
	{
		return t_followcount;
	}

	public void setT_followcount(String t_followcount)
	{
		this.t_followcount = t_followcount;
	}

	public String getT_cluecount()
	{
		return t_cluecount;
	}

	public void setT_cluecount(String t_cluecount)
	{
		this.t_cluecount = t_cluecount;
	}

	public String getT_ispublic()
	{
		return t_ispublic;
	}

	public void setT_ispublic(String t_ispublic)
	{
		this.t_ispublic = t_ispublic;
	}

	public String getU_username()
	{
		return u_username;
	}

	public void setU_username(String u_username)
	{
		this.u_username = u_username;
	}

	public String getU_headimg()
	{
		return u_headimg;
	}

	public void setU_headimg(String u_headimg)
	{
		this.u_headimg = u_headimg;
	}

	public String getRecommend_type()
	{
		return recommend_type;
	}

	public void setRecommend_type(String recommend_type)
	{
		this.recommend_type = recommend_type;
	}
}
