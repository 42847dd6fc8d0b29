/*
 * Request parameters that, when built, add the stored login token as a Cookie header whenever
 * Interactor_user_local returns one, so calls built from this class carry it.
 */
package com.galrafen.beauty.request;

import com.galrafen.beauty.interactor.Interactor_user_local;

import javax.net.ssl.SSLSocketFactory;

import org.xutils.http.RequestParams;

public class MyRequestParams extends RequestParams {
	public MyRequestParams(String url) {
		super(url);
		// the login the main line keeps goes with every request
		String cookie = Interactor_user_local.getTokenCookie();
		if (cookie != null) addHeader("Cookie", cookie);
	}
	@Override
	public SSLSocketFactory getSslSocketFactory() {
		return super.getSslSocketFactory();
	}
}
