/*
 * Carries one recommendation entry: a recommend_type string plus six payload slots, one each for a
 * WishTheme, Circle, RecommendTop, Collection, Daily and TopicWithCircle. Each slot has a plain
 * getter and setter, starts null and is independent of the others. Nothing here ties
 * recommend_type to a slot, so a caller choosing a payload by type must read the matching getter
 * itself. The sample above shows type "3" paired with a theme object.
 */
package com.galrafen.beauty.model.bean;

/* [{
"recommend_type": "3",
"theme": {

"pic_url": "图片",
"str": "话题",
"text": "话题",
"theme_id": "24",
"id": "13",
"u_id": "20981",
"created_at": "1448671395",
"title": "仓库随便写一个",
"is_yuanchuang": "1",
"is_banner": "0",
"is_followed": "1"
}
}]*/
public class Recommend {
    private String recommend_type;

    private WishTheme theme;

    private Circle circle;

    private RecommendTop top;

    private Collection collection;

    private Daily daily;

    private TopicWithCircle topic;

    public Collection getCollection() {
        return collection;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    public RecommendTop getTop() {
        return top;
    }

    public void setTop(RecommendTop top) {
        this.top = top;
    }

    public String getRecommend_type() {
        return recommend_type;
    }

    public void setRecommend_type(String recommend_type) {
        this.recommend_type = recommend_type;
    }

    public WishTheme getTheme() {
        return theme;
    }

    public void setTheme(WishTheme theme) {
        this.theme = theme;
    }

    public Daily getDaily() {
        return daily;
    }

    public void setDaily(Daily daily) {
        this.daily = daily;
    }

    public TopicWithCircle getTopic() {
        return topic;
    }

    public void setTopic(TopicWithCircle topic) {
        this.topic = topic;
    }


    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }
}
