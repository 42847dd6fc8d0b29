/*
 * Carries a UserInfo with a type code for login, login on another device, logout or update.
 */
package com.galrafen.beauty.myevent;

import com.galrafen.beauty.model.bean.UserInfo;

public class RefreshUserInfoEvent {


    public static final int TYPE_login = 1;
    public static final int TYPE_loginByOtherDevice = 2;
    public static final int TYPE_logout = 3;
    public static final int TYPE_update = 4;

    private final UserInfo userInfo;
    private int type;

    /**
     * Leaves type at 0, which matches none of the codes 1 to 4, so comparing it against any of
     * those constants fails.
     */
    public RefreshUserInfoEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public RefreshUserInfoEvent(UserInfo userInfo, int type) {
        this.userInfo = userInfo;
        this.type = type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getType() {
        return type;
    }
}
