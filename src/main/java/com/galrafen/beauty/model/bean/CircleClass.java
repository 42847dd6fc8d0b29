/*
 * Holds one class of circles with every value kept as a string, and has no logic beyond plain
 * getters and setters.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

/**
 * A class of circles with its banner, its circle count and some of its circles.
 */
public class CircleClass {
    private String class_id;
    private String class_name;
    private String class_banner;
    /**
     * A count kept as text, to be parsed before any arithmetic; it can exceed the size of circle
     * because the list holds only some of the circles.
     */
    private String circle_count;
    /**
     * Null until set, so check it before iterating.
     */
    private List<Circle> circle;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_banner() {
        return class_banner;
    }

    public void setClass_banner(String class_banner) {
        this.class_banner = class_banner;
    }

    public String getCircle_count() {
        return circle_count;
    }

    public void setCircle_count(String circle_count) {
        this.circle_count = circle_count;
    }

    public List<Circle> getCircle() {
        return circle;
    }

    public void setCircle(List<Circle> circle) {
        this.circle = circle;
    }
}
