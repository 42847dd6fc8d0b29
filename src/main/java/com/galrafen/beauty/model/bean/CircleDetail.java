/*
 * Carries the circle detail reply as four independent parts with no logic between them; any part
 * left unset stays null.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

/**
 * Reply of the circle detail request: the circle, its owner, its followers and related circles.
 */
public class CircleDetail {
    private Circle circle;
    private UserInfo owner;
    /**
     * The list object is stored and returned as given, so changes made through getFollowers show
     * up here too.
     */
    private List<UserInfo> followers;
    private List<Circle> recommend_circles;

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    public UserInfo getOwner() {
        return owner;
    }

    public void setOwner(UserInfo owner) {
        this.owner = owner;
    }

    public List<UserInfo> getFollowers() {
        return followers;
    }

    public void setFollowers(List<UserInfo> followers) {
        this.followers = followers;
    }

    public List<Circle> getRecommend_circles() {
        return recommend_circles;
    }

    public void setRecommend_circles(List<Circle> recommend_circles) {
        this.recommend_circles = recommend_circles;
    }
}
