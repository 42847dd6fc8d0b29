// Plain stand-in for the Weibo SDK 3.x: a share request.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
