/*
 * Pairs a topic with its circle; both stay null until set.
 */
package com.galrafen.beauty.model.bean;

public class TopicWithCircle
{
	public TopicInfo topic_info;//话题
	public Circle circle_info;//圈子
}
