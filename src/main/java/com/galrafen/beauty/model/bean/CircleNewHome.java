/*
 * Holds the data for one circle home screen: featured and listed circles, circle classes, circle
 * owners, a daily entry and a city, plus a flag for whether loading succeeded. It has only plain
 * getters and setters. Every list and the daily object start non-null, so a reader can iterate
 * before any setter runs. Setters store whatever they are given, including null.
 */
package com.galrafen.beauty.model.bean;

import java.util.ArrayList;
import java.util.List;

public class CircleNewHome {
    private int id;
    /**
     * Each list starts empty rather than null. The trailing braces make each one an anonymous
     * ArrayList subclass, which still behaves as an ordinary ArrayList.
     */
    private List<Circle> top_circle = new ArrayList<Circle>(){};
    private List<Circle> list_circle = new ArrayList<Circle>(){};
    private List<CircleClass> class_circle = new ArrayList<CircleClass>(){};
    private List<UserInfo> circle_owner = new ArrayList<UserInfo>(){};
    private CircleDaily daily = new CircleDaily();
    private String city = "";
    /**
     * False until a caller sets it; nothing in this class sets it.
     */
    private boolean success_get = false;

    public boolean isSuccess_get() {
        return success_get;
    }

    public void setSuccess_get(boolean success_get) {
        this.success_get = success_get;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object's state.
     */
    public List<Circle> getTop_circle() {
        return top_circle;
    }

    public void setTop_circle(List<Circle> top_circle) {
        this.top_circle = top_circle;
    }

    public List<Circle> getList_circle() {
        return list_circle;
    }

    public void setList_circle(List<Circle> list_circle) {
        this.list_circle = list_circle;
    }

    public List<CircleClass> getClass_circle() {
        return class_circle;
    }

    public void setClass_circle(List<CircleClass> class_circle) {
        this.class_circle = class_circle;
    }

    public List<UserInfo> getCircle_owner() {
        return circle_owner;
    }

    public void setCircle_owner(List<UserInfo> circle_owner) {
        this.circle_owner = circle_owner;
    }

    public CircleDaily getDaily() {
        return daily;
    }

    public void setDaily(CircleDaily daily) {
        this.daily = daily;
    }
}
