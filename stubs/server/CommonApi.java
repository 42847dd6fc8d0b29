/*
 * Part of the local stand-in of the app's server: start-up endpoints (device, config, splash
 * banner, last activity), the shared pick lists (brands, classes, places, cities, phone
 * countries) and image upload.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class CommonApi
{
	static void register(final StubServer s)
	{
		final Store st = s.store();

		s.on("/device/newDevice", c -> device(st, c));
		s.on("/device/bindToken", c -> {
			c.uid();
			return device(st, c);
		});

		// Splash banner: {"imgurl","jumpurl"}, empty strings when no splash banner exists.
		s.on("/device/getPreImgUrl", c -> {
			List<JSONObject> b = st.rows("banners", "kind", "splash");
			JSONObject o = new JSONObject(true);
			o.put("imgurl", b.isEmpty() ? "" : b.get(0).getString("img"));
			o.put("jumpurl", b.isEmpty() ? "" : b.get(0).getString("open"));
			return o;
		});

		// The start-up config (read by AppConfigManager and IMConfigManager) with the server's time.
		s.on("/common/getConfig", c -> {
			JSONObject o = st.db.getJSONObject("config").clone();
			o.put("server_timestamp", System.currentTimeMillis());
			return o;
		});
		s.on("/common/invite", c -> st.db.getJSONObject("invite"));

		// The usage reports (DataReportManager): each posted DataRecord ("data") is kept in "dlog".
		s.on("/dlog/report", c -> {
			st.list("dlog").add(JSON.parseObject(c.need("data")));
			return new JSONObject();
		});

		// CompanyActivity of the running activity that started last, or "" when none runs.
		s.on("/activity/getLastActivity", c -> {
			JSONObject last = null;
			String now = Store.now();
			for (JSONObject a : st.rows("activities", null, null))
				if (a.getString("start").compareTo(now) <= 0 && a.getString("end").compareTo(now) > 0
						&& (last == null || a.getString("start").compareTo(last.getString("start")) > 0))
					last = a;
			if (last == null)
				return null;
			JSONObject o = new JSONObject(true);
			o.put("activity_id", last.getString("id"));
			o.put("activity_title", last.getString("title"));
			o.put("activity_desc", last.getString("desc"));
			o.put("activity_imgurl", last.getString("img"));
			o.put("activity_url", last.getString("url"));
			o.put("activity_ispopup", last.getString("popup"));
			return o;
		});

		// Brands {"hot":{name:logo},"all":{name:logo}}; hot = the three most used in themes and finds.
		s.on("/common/getThemeBrand", c -> {
			Map<String, Integer> use = new LinkedHashMap<>();
			for (JSONObject b : st.rows("brands", null, null))
			{
				int n = st.rows("finds", "brand", b.getString("name")).size();
				for (JSONObject t : st.themes())
					for (Object i : t.getJSONArray("items"))
						if (b.getString("id").equals(st.get("goods", String.valueOf(i)).getString("brand")))
							n++;
				use.put(b.getString("id"), n);
			}
			JSONObject hot = new JSONObject(true), all = new JSONObject(true);
			for (String id : top(use, 3))
				hot.put(st.get("brands", id).getString("name"), st.get("brands", id).getString("img"));
			for (JSONObject b : st.rows("brands", null, null))
				all.put(b.getString("name"), b.getString("img"));
			return hotAll(hot, all);
		});

		// Classes {"hot":[name],"all":[name]}; hot = the three with most goods shown in themes.
		s.on("/common/getThemeClass", c -> {
			Map<String, Integer> use = new LinkedHashMap<>();
			JSONArray all = new JSONArray(), hot = new JSONArray();
			for (JSONObject k : st.rows("classes", null, null))
			{
				int n = 0;
				for (JSONObject t : st.themes())
					for (Object i : t.getJSONArray("items"))
						if (k.getString("id").equals(st.get("goods", String.valueOf(i)).getString("class")))
							n++;
				use.put(k.getString("name"), n);
				all.add(k.getString("name"));
			}
			hot.addAll(top(use, 3));
			return hotAll(hot, all);
		});

		// Places {"all":[every country and place],"hot":{country:[{display_name,real_name}]}}.
		s.on("/common/getThemeCountries", c -> {
			JSONArray all = new JSONArray();
			JSONObject hot = new JSONObject(true);
			for (JSONObject k : st.rows("places", null, null))
			{
				JSONArray sub = new JSONArray();
				all.add(k.getString("country"));
				for (Object p : k.getJSONArray("places"))
				{
					JSONObject ci = new JSONObject(true);
					ci.put("display_name", p);
					ci.put("real_name", p);
					sub.add(ci);
					all.add(p);
				}
				hot.put(k.getString("country"), sub);
			}
			return hotAll(hot, all);
		});

		// Cities {"hot":[SortCity],"all":[SortCity]}, SortCity = {name,image,theme_count,sortLetters}.
		s.on("/commonv2/cityListAndroid", c -> {
			JSONArray hot = new JSONArray(), all = new JSONArray();
			List<JSONObject> cities = st.rows("cities", null, null);
			cities.sort((a, b) -> a.getString("letter").compareTo(b.getString("letter")));
			for (JSONObject k : cities)
			{
				JSONObject o = new JSONObject(true);
				int n = 0;
				for (JSONObject t : st.themes())
					if (k.getString("name").equals(t.getString("city")))
						n++;
				o.put("name", k.getString("name"));
				o.put("image", k.getString("img"));
				o.put("theme_count", String.valueOf(n));
				o.put("sortLetters", k.getString("letter"));
				all.add(o);
				if (k.getIntValue("hot") == 1)
					hot.add(o);
			}
			return hotAll(hot, all);
		});

		// Phone countries grouped by letter: [{"letter","countries":[{code,name,sortLetters}]}].
		s.on("/commonv2/getCountries", c -> {
			Map<String, JSONArray> groups = new java.util.TreeMap<>();
			for (JSONObject k : st.rows("phoneCountries", null, null))
			{
				JSONObject o = new JSONObject(true);
				o.put("code", k.getString("code"));
				o.put("name", k.getString("name"));
				o.put("sortLetters", k.getString("letter"));
				groups.computeIfAbsent(k.getString("letter"), x -> new JSONArray()).add(o);
			}
			JSONArray out = new JSONArray();
			for (Map.Entry<String, JSONArray> e : groups.entrySet())
			{
				JSONObject g = new JSONObject(true);
				g.put("letter", e.getKey());
				g.put("countries", e.getValue());
				out.add(g);
			}
			return out;
		});

		// Multipart: field "image" (the file) and "type". The bytes are kept and served at /img/.
		s.on("/image/upload", c -> {
			c.uid();
			if (c.file == null || c.file.length == 0)
				throw new StubServer.Fail("图片上传失败");
			String path = "/img/up" + (st.images.size() + 1) + ".jpg";
			st.images.put(path, c.file);
			JSONObject o = new JSONObject(true);
			o.put("image_url", path);
			o.put("full_imgurl", path);
			return o;
		});
	}

	/** Records the device's push token (with the user when logged in). */
	private static Object device(Store st, StubServer.Call c)
	{
		JSONObject d = new JSONObject(true);
		d.put("token", c.p("token"));
		d.put("type", c.p("type"));
		d.put("uid", c.me);
		st.list("devices").removeAll(st.rows("devices", "token", c.p("token")));
		st.list("devices").add(d);
		return null;
	}

	private static JSONObject hotAll(Object hot, Object all)
	{
		JSONObject o = new JSONObject(true);
		o.put("hot", hot);
		o.put("all", all);
		return o;
	}

	/** The n keys with the highest counts above zero, highest first. */
	private static List<String> top(Map<String, Integer> counts, int n)
	{
		List<String> keys = new ArrayList<>();
		for (Map.Entry<String, Integer> e : counts.entrySet())
			if (e.getValue() > 0)
				keys.add(e.getKey());
		keys.sort((a, b) -> counts.get(b) - counts.get(a));
		return keys.subList(0, Math.min(n, keys.size()));
	}
}
