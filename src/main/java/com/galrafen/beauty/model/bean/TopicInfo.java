/*
 * Holds one topic with fields for its circle, and acts as a Favorable that reports topic_id as the
 * favourite id, 1 as the type and is_favour as the favourite state. Only the fifteen fields from
 * topic_id to favour_count cross the Parcel. The cir_ fields after cir_id, owner_id, class_id and
 * cir_banner_t_id come back as null or 0 on a rebuilt copy.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrafen.beauty.model.model.Favorable;

public class TopicInfo implements Parcelable,Favorable
{
	//话题id
	public String topic_id;
	//圈子id
	public String cir_id;
	//是否上架 0为未上架 1为上架
	public String ispublic;
	//标题
	public String name;
	//圈子头像
	public String imgurl;
	//简介
	public String desc;
	//阅读数量
	public String readcount;
	//问答数量
	public String replycount;
	//创建时间
	public String create_time;

	/**
	 * A new instance starts with "0" here, but the Parcel constructor overwrites it with whatever
	 * was written, including null.
	 */
	public String is_daily_see="0";//	   是否日常期 0不是 1是

	public String is_hidden="0";//    隐藏帖子0改1不改

	public String url;

	public String recommend_type;//  推荐列表否 0不是 1是

	//是否点赞
	public boolean is_favour;
	//点赞数量
	public String favour_count;

	public String cir_type;//圈子分类
	public String cir_name;//圈子名称
	public String cir_logo;//圈子头像
	public String cir_minbanner;// 圈子背景图
	public String cir_banner;//圈子背景图
	public String cir_description;//	  圈子短描述
	public String cir_long_description;// 圈子长描述
	public String cir_score;//	   平均评分
	public String cir_isofficial;// 是否官方圈 文字"1"表示是
	public String cir_ispublic;// 是否公开 文字"1"表示是
	public String cir_is_recommend; //	   是否推荐 0不是 1是
	public String cir_themecount;//	   主贴数目
	public int owner_id;//	   圈主id
	public int class_id;//	   分类id
	public String cir_web;//	   网站, not null default ''
	public String cir_wx;//	   微信
	public String cir_wb;//	   微博
	public String cir_banner_t_id;

	public TopicInfo()
	{
	}

	protected TopicInfo(Parcel in)
	{
		// Reads must follow the order in writeToParcel exactly; adding a field to only one side
		// shifts every value after it.
		this.topic_id = in.readString();
		this.cir_id = in.readString();
		this.ispublic = in.readString();
		this.name = in.readString();
		this.imgurl = in.readString();
		this.desc = in.readString();
		this.readcount = in.readString();
		this.replycount = in.readString();
		this.create_time = in.readString();
		this.is_daily_see = in.readString();
		this.is_hidden = in.readString();
		this.url = in.readString();
		this.recommend_type = in.readString();
		// is_favour travels as a byte, 1 for true and 0 for false, and any non-zero byte reads
		// back as true.
		this.is_favour = in.readByte() != 0;
		this.favour_count = in.readString();
	}


	public String getRecommend_type()
	{
		return recommend_type;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.topic_id);
		dest.writeString(this.cir_id);
		dest.writeString(this.ispublic);
		dest.writeString(this.name);
		dest.writeString(this.imgurl);
		dest.writeString(this.desc);
		dest.writeString(this.readcount);
		dest.writeString(this.replycount);
		dest.writeString(this.create_time);
		dest.writeString(this.is_daily_see);
		dest.writeString(this.is_hidden);
		dest.writeString(this.url);
		dest.writeString(this.recommend_type);
		dest.writeByte(this.is_favour ? (byte) 1 : (byte) 0);
		dest.writeString(this.favour_count);
	}

	public static final Parcelable.Creator<TopicInfo> CREATOR = new Parcelable.Creator<TopicInfo>()
	{
		@Override
		public TopicInfo createFromParcel(Parcel source)
		{
			return new TopicInfo(source);
		}

		@Override
		public TopicInfo[] newArray(int size)
		{
			return new TopicInfo[size];
		}
	};

	@Override
	public String getFavId()
	{
		return topic_id;
	}

	@Override
	public int getType()
	{
		// A fixed type code of 1 marks this favourite as a topic for Favorable callers, whatever
		// the instance holds.
		return 1;//话题类型
	}

	@Override
	public boolean isFav()
	{
		return is_favour;
	}
}
