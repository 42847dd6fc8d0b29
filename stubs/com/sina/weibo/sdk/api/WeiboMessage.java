// Plain stand-in for the Weibo SDK 3.x: a message with one media object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
