/*
 * Bundles the inputs of one network request: a url, a string map of request parameters, an
 * optional BaseCallback for the string response, and the HTTP method. Both constructors leave
 * httpMethod at POST, and the two-argument one leaves callBack null.
 */
package com.galrafen.beauty.model.bean;

import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.network.HttpMethod;

import java.util.Map;

public class NetParam {
    public HttpMethod httpMethod = HttpMethod.POST;
    public String url;
    public Map<String, String> requestParams;
    public BaseCallback<String> callBack;

    public NetParam(String url, Map<String, String> requestParams) {
        this.url = url;
        this.requestParams = requestParams;
    }

    public NetParam(String url, Map<String, String> requestParams, BaseCallback<String> callBack) {
        this.url = url;
        this.requestParams = requestParams;
        this.callBack = callBack;
    }
}
