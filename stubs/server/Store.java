/*
 * Part of the local stand-in of the app's server: the in-memory state, seeded from seed.json, and
 * the JSON shapes of users, themes, finds and goods as the app's beans read them.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The whole state is one JSON tree (lists of records with an "id"), loaded from the seed file.
 * Handlers lock on the store, so a test may read it the same way.
 */
public class Store
{
	/** Items per page of every paged list; a page past the end is empty, which tells the app "no more". */
	public static final int PAGE = 5;

	public final JSONObject db;
	/** Last SMS code per phone. */
	final Map<String, String> sms = new HashMap<>();
	/** Uploaded images by path (/img/...). */
	final Map<String, byte[]> images = new HashMap<>();

	private Store(JSONObject db)
	{
		this.db = db;
	}

	static Store load(String path) throws IOException
	{
		String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		return new Store(JSON.parseObject(text, Feature.OrderedField));
	}

	/** The named list, created empty when the seed has none. */
	public JSONArray list(String name)
	{
		JSONArray a = db.getJSONArray(name);
		if (a == null)
			db.put(name, a = new JSONArray());
		return a;
	}

	/** The records of a list whose field equals the value (all records when field is null). */
	public List<JSONObject> rows(String name, String field, String value)
	{
		List<JSONObject> out = new ArrayList<>();
		for (Object o : list(name))
			if (field == null || String.valueOf(((JSONObject) o).get(field)).equals(value))
				out.add((JSONObject) o);
		return out;
	}

	public JSONObject get(String name, String id)
	{
		List<JSONObject> r = rows(name, "id", id);
		return r.isEmpty() ? null : r.get(0);
	}

	/** Like get, but a missing or deleted record is a business error. */
	JSONObject need(String name, String id, String what)
	{
		JSONObject o = get(name, id);
		if (o == null || o.getIntValue("del") == 1)
			throw new StubServer.Fail(what + "不存在");
		return o;
	}

	/** Adds a record under the next free numeric id and returns it. */
	JSONObject add(String name, JSONObject o)
	{
		int max = 0;
		for (JSONObject r : rows(name, null, null))
			max = Math.max(max, r.getIntValue("id"));
		o.put("id", String.valueOf(max + 1));
		list(name).add(o);
		return o;
	}

	/** The array field of a record, created empty when missing. */
	static JSONArray arr(JSONObject o, String key)
	{
		JSONArray a = o.getJSONArray(key);
		if (a == null)
			o.put(key, a = new JSONArray());
		return a;
	}

	/** Adds or removes the value in the record's array field; returns the array's new size. */
	static int toggle(JSONObject o, String key, String value, boolean on)
	{
		JSONArray a = arr(o, key);
		a.remove(value);
		if (on)
			a.add(value);
		return a.size();
	}

	static String now()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static long time(String s)
	{
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/** Page p (1-based) of the list. */
	static <T> List<T> page(List<T> all, int p)
	{
		int from = Math.min(all.size(), (p - 1) * PAGE);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
	}

	boolean follows(String who, String whom)
	{
		JSONObject u = who == null ? null : get("users", who);
		return u != null && arr(u, "follows").contains(whom);
	}

	/** Themes that are not deleted, newest first. */
	List<JSONObject> themes()
	{
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : rows("themes", null, null))
			if (t.getIntValue("del") != 1)
				out.add(t);
		out.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
		return out;
	}

	List<JSONObject> findsOf(String tid)
	{
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : rows("finds", "tid", tid))
			if (f.getIntValue("del") != 1)
				out.add(f);
		return out;
	}

	/** UserInfo as seen by the viewer (may be null): counts computed, no password, phone only to its owner. */
	JSONObject user(String id, String viewer)
	{
		JSONObject u = get("users", id);
		if (u == null)
			return null;
		JSONObject o = new JSONObject(true);
		o.put("u_id", id);
		for (Map.Entry<String, Object> e : u.entrySet())
			if (e.getKey().startsWith("u_") || e.getKey().equals("seller_id"))
				o.put(e.getKey(), e.getValue());
		if (!id.equals(viewer))
			o.remove("u_mobile");
		int fans = 0, likes = 0;
		for (JSONObject x : rows("users", null, null))
			if (arr(x, "follows").contains(id))
				fans++;
		for (JSONObject t : rows("themes", "uid", id))
			likes += arr(t, "likes").size();
		o.put("fans_count", fans);
		o.put("idol_count", arr(u, "follows").size());
		o.put("like_count", String.valueOf(likes));
		o.put("u_is_follow", follows(viewer, id) ? 1 : 0);
		o.put("isnew", false);
		return o;
	}

	/** The author fields that themes, contents and finds carry. */
	private void author(JSONObject o, String uid, String viewer)
	{
		JSONObject u = get("users", uid);
		o.put("u_id", uid);
		o.put("u_username", u == null ? "" : u.getString("u_username"));
		o.put("u_headimg", u == null ? "" : u.getString("u_headimg"));
		o.put("u_sign", u == null ? "" : u.getString("u_sign"));
		o.put("u_isdaren", u == null ? "0" : u.getString("u_isdaren"));
		o.put("u_is_follow", follows(viewer, uid) ? "1" : "0");
	}

	/** ItemInfo of a goods record. */
	JSONObject item(String id)
	{
		JSONObject g = get("goods", id);
		if (g == null)
			return null;
		JSONObject b = get("brands", g.getString("brand")), c = get("classes", g.getString("class"));
		JSONObject o = new JSONObject(true);
		o.put("item_id", id);
		o.put("item_name", g.getString("name"));
		o.put("brand_id", g.getString("brand"));
		o.put("brand_name", b == null ? "" : b.getString("name"));
		o.put("class_id", g.getString("class"));
		o.put("class_name", c == null ? "" : c.getString("name"));
		o.put("price", g.getString("price"));
		o.put("item_price", g.getString("price"));
		o.put("ori_price", g.getString("ori_price"));
		o.put("item_imgurl", g.getString("img"));
		o.put("item_img", g.getString("img"));
		o.put("sell_point", g.getString("sell_point"));
		o.put("seller_uid", g.getString("seller"));
		o.put("product_country", g.getString("country"));
		o.put("ship_country", g.getString("country"));
		o.put("ship_area", g.getString("area"));
		o.put("item_ship_area", g.getString("area"));
		o.put("tip_imgurl", g.getString("tip"));
		o.put("item_insale", g.getIntValue("off") == 1 ? "0" : "1");
		o.put("prepare_sku", g.getIntValue("prepare") == 1 ? "1" : "0");
		o.put("buyurl", "see://directBuy?item_id=" + id);
		return o;
	}

	JSONArray items(JSONArray ids)
	{
		JSONArray a = new JSONArray();
		if (ids != null)
			for (Object id : ids)
				if (item(String.valueOf(id)) != null)
					a.add(item(String.valueOf(id)));
		return a;
	}

	/** WishTheme as seen by the viewer. */
	JSONObject theme(JSONObject t, String viewer)
	{
		JSONObject o = new JSONObject(true);
		String uid = t.getString("uid");
		JSONArray img = t.getJSONArray("imgs").getJSONArray(0);
		JSONArray likes = arr(t, "likes");
		o.put("t_id", t.getString("id"));
		o.put("t_title", t.getString("title"));
		o.put("t_time", t.getString("time"));
		o.put("t_type", t.getString("type"));
		o.put("t_imgurl", img.getString(0));
		o.put("t_img_size", img.get(1) + "x" + img.get(2));
		o.put("t_followcount", String.valueOf(likes.size()));
		o.put("t_findcount", String.valueOf(findsOf(t.getString("id")).size()));
		o.put("t_ispublic", "1");
		o.put("t_isanonymous", t.getString("anon") == null ? "0" : t.getString("anon"));
		o.put("t_tag_json", t.getJSONArray("tags"));
		o.put("t_item_list", items(t.getJSONArray("items")));
		o.put("t_item_count", String.valueOf(arr(t, "items").size()));
		o.put("city", t.getString("city"));
		author(o, uid, viewer);
		o.put("isfollow", viewer != null && likes.contains(viewer));
		o.put("isbyowner", uid.equals(viewer));
		return o;
	}

	/** ShortContent (home feed, recommend_type short_article) of a theme. */
	JSONObject shortContent(JSONObject t, String viewer)
	{
		JSONObject o = new JSONObject(true);
		JSONArray imgs = new JSONArray(), items = items(t.getJSONArray("items"));
		for (Object i : t.getJSONArray("imgs"))
		{
			JSONArray a = (JSONArray) i;
			JSONObject s = new JSONObject(true);
			s.put("t_imgurl", a.getString(0));
			s.put("width", a.get(1));
			s.put("height", a.get(2));
			imgs.add(s);
		}
		o.put("recommend_type", "short_article");
		o.put("target_id", t.getString("id"));
		o.put("content", t.getString("title"));
		o.put("t_img_list", imgs);
		o.put("tags", t.getJSONArray("tags"));
		o.put("product_list", items);
		o.put("product_count", String.valueOf(items.size()));
		o.put("fold_flag", items.size() > 2 ? "1" : "0");
		o.put("like_count", String.valueOf(arr(t, "likes").size()));
		o.put("comment_count", String.valueOf(findsOf(t.getString("id")).size()));
		o.put("is_followed", viewer != null && arr(t, "likes").contains(viewer) ? "1" : "0");
		o.put("t_push_time", String.valueOf(time(t.getString("time")) / 1000));
		o.put("source_tips", t.getString("city") == null ? t.getString("time") : t.getString("city") + " · " + t.getString("time").substring(5, 16));
		author(o, t.getString("uid"), viewer);
		return o;
	}

	/** Reply of a find, with the names of its author and of the user it answers. */
	JSONObject reply(JSONObject r)
	{
		JSONObject o = new JSONObject(true), u = get("users", r.getString("uid"));
		JSONObject to = get("replies", r.getString("to")), tu = to == null ? null : get("users", to.getString("uid"));
		o.put("reply_id", r.getString("id"));
		o.put("f_id", r.getString("fid"));
		o.put("u_id", r.getString("uid"));
		o.put("u_username", u == null ? "" : u.getString("u_username"));
		o.put("u_headimg", u == null ? "" : u.getString("u_headimg"));
		o.put("u_isdaren", u == null ? "0" : u.getString("u_isdaren"));
		o.put("reply_content", r.getString("content"));
		o.put("reply_time", r.getString("time"));
		o.put("reply_toid", r.getString("to"));
		o.put("reply_touid", tu == null ? "" : to.getString("uid"));
		o.put("r_username", tu == null ? "" : tu.getString("u_username"));
		o.put("r_headimg", tu == null ? "" : tu.getString("u_headimg"));
		return o;
	}

	/** Find (an answer to a theme) as seen by the viewer, with its replies. */
	JSONObject find(JSONObject f, String viewer)
	{
		JSONObject o = new JSONObject(true), t = get("themes", f.getString("tid"));
		JSONArray likes = arr(f, "likes"), replies = new JSONArray();
		for (JSONObject r : rows("replies", "fid", f.getString("id")))
			replies.add(reply(r));
		JSONObject g = item(f.getString("item"));
		o.put("f_id", f.getString("id"));
		o.put("t_id", f.getString("tid"));
		o.put("f_time", f.getString("time"));
		o.put("f_comment", f.getString("comment"));
		o.put("f_imgurl", f.getString("img"));
		o.put("f_buyurl", f.getString("buyurl"));
		o.put("f_ori_buyurl", f.getString("buyurl"));
		o.put("f_price", f.getString("price"));
		o.put("f_brand", f.getString("brand"));
		o.put("f_from", f.getString("from"));
		o.put("brand_name", f.getString("brand"));
		o.put("item_id", f.getString("item"));
		o.put("item_price", g == null ? "" : g.getString("price"));
		o.put("item_original_price", g == null ? "" : g.getString("ori_price"));
		o.put("seller_uid", g == null ? "" : g.getString("seller_uid"));
		o.put("ship_area", g == null ? "" : g.getString("ship_area"));
		o.put("prepare_sku", "0");
		o.put("f_followcount", String.valueOf(likes.size()));
		o.put("isfollow", viewer != null && likes.contains(viewer));
		o.put("adminfollow", t != null && likes.contains(t.getString("uid")));
		o.put("reply_count", String.valueOf(replies.size()));
		o.put("f_reply", replies);
		author(o, f.getString("uid"), viewer);
		o.put("f_username", o.getString("u_username"));
		o.put("f_headimg", o.getString("u_headimg"));
		o.put("isbyowner", f.getString("uid").equals(viewer));
		if (t != null)
		{
			o.put("t_u_id", t.getString("uid"));
			o.put("t_title", t.getString("title"));
			o.put("t_imgurl", t.getJSONArray("imgs").getJSONArray(0).getString(0));
			o.put("t_findcount", String.valueOf(findsOf(t.getString("id")).size()));
		}
		return o;
	}
}
