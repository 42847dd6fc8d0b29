package com.galrafen.beauty.model.bean;

/**
 * 统计数目
 */
public class UserCount {
    /**
     * The counts mix types: fans, content and idol counts are ints, and the rest are strings.
     */
    public String theme_count;//	需求数量
    public String find_count;//	收藏数量
    public String like_count;//	喜欢数量
    public String follow_count;//	  偶像count
    public int fans_count;//	  粉丝count
    public int content_count;//	  帖子count
    public int idol_count;//  达人

    public String follow_circle_count;//关注的圈子数目
    public String favour_count;//点赞
}
