/*
 * Loads pages in the background and routes each outcome. For each page, a PreloadTask calls
 * BaseDataLoader.load off the main thread, wraps the text with Resp.parse, and runs the Parser
 * only when the result field is "1"; failures are tagged "err_net", "err_parsed" or "err_resp". On
 * the main thread it caches successful results, calls the matching error handler or
 * Parser.onDataParsed, then reports to the LoadCallback.
 */
package com.galrafen.beauty.loader;

import android.os.AsyncTask;

import com.obdero.callback.NetErrorHandler;
import com.obdero.callback.ParseErrorHandler;
import com.galrafen.beauty.loader.cache.LoadCache;
import com.galrafen.beauty.loader.cache.LoadCacheImpl;
import com.galrafen.beauty.loader.parser.Parser;
import com.galrafen.beauty.loader.resp.Resp;

public class Loader<T>
{
	private static final String TAG = "Preloader";

	private BaseDataLoader loader;
	private Parser<T> parser;
	private LoadCache<T> cache;
	NetErrorHandler netErrorHandler;
	ParseErrorHandler parseErrorHandler;

	private LoadCallback loadCallback;

	public Loader(BaseDataLoader loader, Parser<T> parser)
	{
		this.loader = loader;
		this.parser = parser;
	}

	public Loader(BaseDataLoader loader,
	              Parser<T> parser,
	              LoadCache<T> cache)
	{
		this.loader = loader;
		this.parser = parser;
		this.cache = cache;
	}

	public void setNetErrorHandler(NetErrorHandler netErrorHandler) {
		this.netErrorHandler = netErrorHandler;
	}

	public void setParseErrorHandler(ParseErrorHandler parseErrorHandler) {
		this.parseErrorHandler = parseErrorHandler;
	}

	public void load(final int... pages)
	{
		// Each page gets its own task, and the page is read back through finalI because the
		// anonymous class can only capture effectively final locals.
		for (int i = 0; i < pages.length; i++)
		{
			final int finalI = i;
			new PreloadTask()
			{
				@Override
				protected void onPostExecute(LoadResp loadResp)
				{
					if (loadResp != null && loadResp.result != null)
					{
						// Caching happens before the callback below, so a callback can already
						// read this page from getCache(). Failed pages leave the cache untouched.
						getCache().put(pages[finalI], loadResp.result);
					}
					super.onPostExecute(loadResp);
					if (loadCallback != null)
					{
						// On a failure the callback still fires, with a null result.
						T t = loadResp == null ? null : loadResp.result;
						loadCallback.onFinished(pages[finalI], t);
					}
				}
			}.execute(pages[i]);
		}
	}

	class PreloadTask extends AsyncTask<Integer, Void, LoadResp>
	{
		@Override
		protected LoadResp doInBackground(Integer... params)
		{
			Resp resp;
			String bodyStr = loader.load(params[0]);
			T rlt = null;
			if ("err_net".equals(bodyStr))
			{
				resp = new Resp();
				resp.result = "err_net";
			}
			else
			{
				resp = Resp.parse(bodyStr);
				if (resp == null)
				{
					resp = new Resp();
					resp.result = "err_parsed";
					// Keeping the raw body lets the parse error handler see what the server sent.
					resp.data = bodyStr;
				}
				else if ("1".equals(resp.result))
				{
					// Only a result of "1" counts as success, and any parser exception downgrades
					// it to "err_parsed".
					try
					{
						rlt = parser.parse(resp);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						resp.result = "err_parsed";
					}
				}
				else
				{
					resp.result = "err_resp";
				}
			}

			return new LoadResp(resp, rlt);
		}

		@Override
		protected void onPostExecute(LoadResp loadResp)
		{
			super.onPostExecute(loadResp);
			Resp resp = loadResp.resp;
			// The default branch is the success case, where result still holds the server's own
			// value.
			switch (resp.result)
			{
				case "err_net":
					if (netErrorHandler != null)
						netErrorHandler.onNetError(null);
					break;
				case "err_parsed":
					if (parseErrorHandler != null)
						parseErrorHandler.onDataParsedError(resp.data);
					break;
				case "err_resp":
					if (parseErrorHandler != null)
						parseErrorHandler.onRespError(resp.result, resp.msg);
					break;
				default:
					if (parser != null)
						parser.onDataParsed(loadResp == null ? null : loadResp.result);
					break;
			}
		}
	}

	protected LoadCache<T> initCache()
	{
		return new LoadCacheImpl<>();
	}

	/**
	 * Created on first use, so an initCache override decides the cache type when no cache was
	 * passed to the constructor.
	 */
	public LoadCache<T> getCache()
	{
		if (cache == null)
			cache = initCache();
		return cache;
	}

	public void clearCache()
	{
		// Clearing does not create a cache that was never used.
		if (cache != null)
			cache.clear();
	}

	public void setLoadCallback(LoadCallback loadCallback) {
		this.loadCallback = loadCallback;
	}

	class LoadResp
	{
		Resp resp;
		T result;

		public LoadResp(Resp resp, T result)
		{
			this.resp = resp;
			this.result = result;
		}
	}
}
