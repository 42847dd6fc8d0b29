/*
 * Carries the server configuration as one raw JSON string.
 */
package com.galrafen.beauty.event;

public class AppConfigGotEvent {
	// 服务器配置信息
	public String configJson;

	public AppConfigGotEvent(String configJson) {
		this.configJson = configJson;
	}
}
