package com.galrafen.beauty.request;

import javax.net.ssl.SSLSocketFactory;

import org.xutils.http.RequestParams;

/**
 * RequestParams subclass used by Util_args; the TLS socket factory is whatever the base class
 * supplies.
 */
public class MyRequestParams extends RequestParams {
	public MyRequestParams(String url) {
		super(url);
	}
	@Override
	public SSLSocketFactory getSslSocketFactory() {
		SSLSocketFactory sslSocketFactory = super.getSslSocketFactory();
		return sslSocketFactory;
	}
}
