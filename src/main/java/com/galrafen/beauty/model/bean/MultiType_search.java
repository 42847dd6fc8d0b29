/*
 * One section of search results: the constructor fills the header fields, while the four result
 * lists stay null until assigned.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

public class MultiType_search {
    public String matchText;// 匹配文本
    public int see_type; // 展示类型
    public int num; // 搜索结果条数
    public String numInfo;// 搜索结果描述
    public String title; // 类型标题 例如搭配，例如专题
    public List<Collection_info> collection; // 搜索结果匹配的搭配
    public List<TopicInfo> topic; // 搜索结果匹配的专题
    public List<WishTheme> theme; // 搜索结果匹配的主题
    public List<Circle> circle; // 搜索结果匹配的圈子

    public MultiType_search(int see_type, String title, String matchText, int num, String numInfo) {
        this.see_type = see_type;
        this.title = title;
        this.matchText = matchText;
        this.num = num;
        this.numInfo = numInfo;
    }

}
