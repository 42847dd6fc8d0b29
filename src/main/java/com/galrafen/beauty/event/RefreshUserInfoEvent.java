/*
 * User info change event with codes 1 to 4 for login, login on another device, logout and profile
 * update. userInfo is final, and type stays 0 under the one-argument constructor.
 */
package com.galrafen.beauty.event;

import com.galrafen.beauty.model.bean.UserInfo;

/**
 * 刷新用户事件
 */
public class RefreshUserInfoEvent {
	public static final int TYPE_login = 1; // 登录
	public static final int TYPE_loginByOtherDevice = 2; // 异地登录
	public static final int TYPE_logout = 3; // 注销
	public static final int TYPE_update = 4; // 更新个人信息(修改  头像 昵称  性别啥的)

	public final UserInfo userInfo;
	public int type;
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
