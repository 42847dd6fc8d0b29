// Plain stand-in for the Weibo SDK 3.x: text to share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
