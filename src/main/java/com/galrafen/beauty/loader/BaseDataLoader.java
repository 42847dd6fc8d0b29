/*
 * Fetches one page synchronously over HTTP and returns the body text, or the marker "err_net" on
 * any failure. Subclasses supply the URL through getUri, setReqMethod picks GET or POST (GET by
 * default), and getRequestParams supplies the parameters.
 */
package com.galrafen.beauty.loader;

import android.support.v4.util.ArrayMap;

import com.galrafen.beauty.component.network.HttpMethod;
import com.galrafen.beauty.util.Util_netRequest;

import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.Response;

public abstract class BaseDataLoader implements DataLoader
{
	private HttpMethod reqMethod = HttpMethod.GET;

	@Override
	public String load(int page)
	{
		String rlt;
		Response resp = null;
		// A null response, a status other than 200, or any exception all give the same "err_net"
		// marker, and Loader checks for that marker; this includes exceptions thrown by getUri or
		// while reading the body.
		try {
			switch (reqMethod)
			{
				case GET:
					resp = Util_netRequest.getSync(getUri(page), getRequestParams(page));
					break;
				case POST:
					resp = Util_netRequest.postSync(getUri(page), getRequestParams(page));
					break;
			}
			if (resp == null)
			{
				rlt = "err_net";
			}
			else
			{
				int code = resp.code();
				if (HttpURLConnection.HTTP_OK == code)
				{
					rlt = resp.body().string();
				}
				else
				{
					rlt = "err_net";
					resp.close();
				}
			}
		} catch (Exception e) {
			rlt = "err_net";
			e.printStackTrace();
		}
		return rlt;
	}

	public void setReqMethod(HttpMethod reqMethod) {
		this.reqMethod = reqMethod;
	}

	protected Map<String, String> getRequestParams(int page)
	{
		Map<String, String> params = new ArrayMap<>();
		// Page 0 or below sends no page parameter, while page 3 sends p=3.
		if (page > 0)
			params.put("p", String.valueOf(page));
		return params;
	}

	protected abstract String getUri(int page);
}
