/*
 * Holds one recommended feed entry, with an int id, a recommend_type string, and slots for a
 * theme, a circle, a liked circle, a topic and a collection. Nothing here checks which slots are
 * filled or ties them to recommend_type.
 */
package com.galrafen.beauty.model.bean;

public class Feed {
    /**
     * Stored as free text; no code here compares it or selects a slot from it.
     */
    private String recommend_type;
    private WishTheme theme;
    private Circle circle;
    private Circle like_circle;
    private int id;
    private TopicWithCircle topic;
    private Collection collection;

    public Circle getLike_circle() {
        return like_circle;
    }

    public void setLike_circle(Circle like_circle) {
        this.like_circle = like_circle;
    }

    /**
     * Returns 0 until setId runs.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public Collection getCollection() {
        return collection;
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
    }

    public TopicWithCircle getTopic() {
        return topic;
    }

    public void setTopic(TopicWithCircle topic) {
        this.topic = topic;
    }
}
