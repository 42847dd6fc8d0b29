package com.galrafen.beauty.model.bean;

/**
 * A goods message: a find (answer with goods) given by a user to a wish.
 */
public class MessageProduct {
    private Find find;
    private WishTheme theme;
    private UserInfo user;

    public Find getFind() {
        return find;
    }

    public void setFind(Find find) {
        this.find = find;
    }

    public WishTheme getTheme() {
        return theme;
    }

    public void setTheme(WishTheme theme) {
        this.theme = theme;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
