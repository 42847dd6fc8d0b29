package com.galrafen.beauty.model.bean;

/**
 * All fields are strings as returned; times follow yyyy-MM-dd HH:mm.
 */
public class TopOperation
{
	public String id;//  服务器返回唯一ID
	public String title;//   运营标签标题
	public String pos;// 用户保存运营标签位置 0:商品详情，1:发现页，2:达人详情 3圈子详情
	public String type;//   运营标签类型, 0积分墙,1达人,2圈子,3话题,4抢优惠(秒杀，清仓等)
	public String url;//   Url
	public String start_time;//   开始时间yyyy-MM-dd HH:mm
	public String end_time;//   结束时间yyyy-MM-dd HH:mm
	public String banner;//   Banner
	public String ispublic;//   是否上架1或0
}
