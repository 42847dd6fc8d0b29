// Plain stand-in for the Weibo SDK 3.x: web page to share (its link is actionUrl).
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
