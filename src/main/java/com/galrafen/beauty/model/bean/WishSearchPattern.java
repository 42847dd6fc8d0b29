package com.galrafen.beauty.model.bean;

/**
 * A named regular expression for reading goods data out of a shop page.
 */
public class WishSearchPattern {
    private String name;
    private String pattern;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
