/*
 * Part of the local stand-in of the app's server: HTTP plumbing, reply envelope, login sessions
 * (cookie SEE_TOKEN), routing and images. The endpoints live in the *Api classes, the state in Store.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers the app's endpoints on a local port. Every reply is HTTP 200 with the envelope
 * {"result","msg","data"}; a business error is result "0" with a text, a lost login "no right".
 */
public class StubServer
{
	/** One endpoint: returns the reply's data (null gives ""), or throws Fail. */
	public interface Handler
	{
		Object handle(Call c) throws Exception;
	}

	/** A business error: the reply gets result "0" and this text as msg. */
	public static class Fail extends RuntimeException
	{
		public Fail(String msg)
		{
			super(msg);
		}
	}

	/** A page to send as it is (text/html), not in the envelope. */
	public static class Html
	{
		final String text;

		public Html(String text)
		{
			this.text = text;
		}
	}

	/** One received request, as a test sees it: uid is the logged-in user or null. */
	public static class Req
	{
		public final String method, path, uid;
		public final Map<String, String> params;

		Req(String method, String path, Map<String, String> params, String uid)
		{
			this.method = method;
			this.path = path;
			this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
			this.uid = uid;
		}

		@Override
		public String toString()
		{
			return method + " " + path + " " + params + (uid == null ? "" : " uid=" + uid);
		}
	}

	/** The request being answered: its parameters (query, form or multipart) and its session. */
	public final class Call
	{
		final HttpExchange ex;
		public final Map<String, String> params = new LinkedHashMap<>();
		/** The logged-in user's id, or null. */
		public final String me;
		private final String token;
		byte[] file;

		Call(HttpExchange ex)
		{
			this.ex = ex;
			String t = null;
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null)
			{
				Matcher m = Pattern.compile("(?:^|;)\\s*" + TOKEN + "=([^;]*)").matcher(cookie);
				if (m.find())
					t = m.group(1).trim();
			}
			token = t;
			me = t == null ? null : sessions.get(t);
		}

		/** The parameter's trimmed value, "" when absent. */
		public String p(String key)
		{
			String v = params.get(key);
			return v == null ? "" : v.trim();
		}

		public String need(String key)
		{
			String v = p(key);
			if (v.isEmpty())
				throw new Fail("缺少参数" + key);
			return v;
		}

		/** The logged-in user's id; without a valid session the reply is "no right". */
		public String uid()
		{
			if (me == null)
				throw new Fail("no right");
			return me;
		}

		/** The page asked for with p: 1-based, a missing or 0 p is the first page. */
		public int page()
		{
			try
			{
				return Math.max(1, Integer.parseInt(p("p")));
			}
			catch (NumberFormatException e)
			{
				return 1;
			}
		}

		/** Opens a session for the user and sends its cookie. */
		public void login(String uid)
		{
			byte[] b = new byte[12];
			random.nextBytes(b);
			StringBuilder t = new StringBuilder();
			for (byte x : b)
				t.append(String.format("%02x", x));
			sessions.put(t.toString(), uid);
			ex.getResponseHeaders().add("Set-Cookie", TOKEN + "=" + t + "; Path=/");
		}

		public void logout()
		{
			if (token != null)
				sessions.remove(token);
			ex.getResponseHeaders().add("Set-Cookie", TOKEN + "=; Path=/; Max-Age=0");
		}

		/** "http://host:port" as the client addressed this server. */
		public String base()
		{
			String h = ex.getRequestHeaders().getFirst("Host");
			return "http://" + (h == null ? "localhost:" + port() : h);
		}
	}

	public static final String TOKEN = "SEE_TOKEN";
	public static final String DEFAULT_SEED = "stubs/server/seed.json";

	private final HttpServer http;
	private final Store store;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, String> sessions = new java.util.concurrent.ConcurrentHashMap<>();
	private final List<Req> requests = new ArrayList<>();
	private final SecureRandom random = new SecureRandom();

	public static StubServer start(int port) throws IOException
	{
		return start(port, DEFAULT_SEED);
	}

	/** Starts on the port (0 picks a free one) with the state read from the seed file. */
	public static StubServer start(int port, String seedPath) throws IOException
	{
		StubServer s = new StubServer(port, Store.load(seedPath));
		s.http.start();
		System.out.println("[server] listening on localhost:" + s.port());
		return s;
	}

	/** Port from args[0], else from the system property beauty.server (host:port), else free. */
	public static void main(String[] args) throws IOException
	{
		String prop = System.getProperty("beauty.server", "");
		int port = args.length > 0 ? Integer.parseInt(args[0])
				: prop.contains(":") ? Integer.parseInt(prop.substring(prop.lastIndexOf(':') + 1)) : 0;
		start(port, args.length > 1 ? args[1] : DEFAULT_SEED);
	}

	private StubServer(int port, Store store) throws IOException
	{
		this.store = store;
		http = HttpServer.create(new InetSocketAddress(port), 0);
		http.createContext("/", ex -> serve(ex));
		// first: an endpoint that a domain's own Api also answers is taken from that Api
		CircleApi.register(this);
		CommonApi.register(this);
		AccountApi.register(this);
		FeedApi.register(this);
		ContentApi.register(this);
		MessageApi.register(this);
		ShopApi.register(this);
		ImApi.register(this);
		SearchApi.register(this);
		UserApi.register(this);
		MediaApi.register(this);
		OrderApi.register(this);
		PublishApi.register(this);
	}

	public int port()
	{
		return http.getAddress().getPort();
	}

	public void stop()
	{
		http.stop(0);
	}

	/** Routes a path (method-independent) to a handler. */
	public void on(String path, Handler h)
	{
		routes.put(path, h);
	}

	/** The handler of a path, for an endpoint that works on another's answer. */
	Handler route(String path)
	{
		return routes.get(path);
	}

	public Store store()
	{
		return store;
	}

	/** The code last sent to this phone, or null; there is no SMS gateway. */
	public String lastSmsCode(String phone)
	{
		synchronized (store)
		{
			return store.sms.get(phone);
		}
	}

	/** Every request received so far, oldest first. */
	public List<Req> requests()
	{
		synchronized (store)
		{
			return new ArrayList<>(requests);
		}
	}

	/** The last request to the path, or null. */
	public Req lastRequest(String path)
	{
		synchronized (store)
		{
			for (int i = requests.size() - 1; i >= 0; i--)
				if (requests.get(i).path.equals(path))
					return requests.get(i);
			return null;
		}
	}

	private void serve(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			if (path.startsWith("/img/"))
			{
				image(ex, path);
				return;
			}
			Call c = new Call(ex);
			form(ex.getRequestURI().getRawQuery(), c.params);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/"))
				multipart(body, type, c);
			else
				form(new String(body, StandardCharsets.UTF_8), c.params);
			String json, mime = "application/json; charset=utf-8";
			synchronized (store)
			{
				requests.add(new Req(ex.getRequestMethod(), path, c.params, c.me));
				JSONObject env = new JSONObject(true);
				Object data;
				try
				{
					Handler h = routes.get(path);
					if (h == null)
					{
						System.out.println("[server] unsupported: " + ex.getRequestMethod() + " " + path);
						throw new Fail("unsupported: " + path);
					}
					data = h.handle(c);
					env.put("result", "1");
					env.put("msg", "success");
				}
				catch (Fail f)
				{
					env.put("result", "0");
					env.put("msg", f.getMessage());
					data = null;
				}
				env.put("data", data == null ? "" : data);
				// Paths of the stand-in's own images and pages become absolute URLs.
				if (data instanceof Html)
					mime = "text/html; charset=utf-8";
				json = (data instanceof Html ? ((Html) data).text : JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect))
						.replace("\"/img/", "\"" + c.base() + "/img/")
						.replace("\"/h5/", "\"" + c.base() + "/h5/");
			}
			send(ex, mime, json.getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ex.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, -1);
			ex.close();
		}
	}

	/** An uploaded image, or a tiny PNG coloured after the path for any other /img/ path. */
	private void image(HttpExchange ex, String path) throws IOException
	{
		byte[] bytes;
		synchronized (store)
		{
			bytes = store.images.get(path);
		}
		if (bytes != null)
		{
			send(ex, "image/jpeg", bytes);
			return;
		}
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(path.hashCode() | 0x404040).getRGB();
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, "image/png", out.toByteArray());
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
		try (OutputStream os = ex.getResponseBody())
		{
			os.write(bytes);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	private static void form(String s, Map<String, String> into) throws IOException
	{
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&"))
		{
			int i = kv.indexOf('=');
			if (i > 0)
				into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	/** Text parts go to the params; a file part's bytes to Call.file and its file name to the params. */
	private static void multipart(byte[] body, String type, Call c)
	{
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(Pattern.quote(boundary)))
		{
			int h = part.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String head = part.substring(0, h), val = part.substring(h + 4);
			if (val.endsWith("\r\n"))
				val = val.substring(0, val.length() - 2);
			Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!name.find())
				continue;
			byte[] raw = val.getBytes(StandardCharsets.ISO_8859_1);
			if (file.find())
			{
				c.file = raw;
				c.params.put(name.group(1), file.group(1));
			}
			else
				c.params.put(name.group(1), new String(raw, StandardCharsets.UTF_8));
		}
	}
}
