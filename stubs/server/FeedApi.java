/*
 * Part of the local stand-in of the app's server: the feeds and lists. Home feed, Seego feed,
 * discovery, hot / new / same-city theme lists; all paged with p (1-based, Store.PAGE per page).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class FeedApi
{
	static void register(final StubServer s)
	{
		final Store st = s.store();

		// {"operate_list":[BannerItem] (page 1 only),"see_feeds":[ShortContent|LongContent]}: themes
		// and topics, themes of followed users first, then newest first.
		s.on("/index/getRecommendV5", c -> {
			final String me = c.me;
			List<JSONObject> all = st.themes();
			all.addAll(st.rows("topics", null, null));
			all.sort((a, b) -> {
				int fa = st.follows(me, a.getString("uid")) ? 0 : 1, fb = st.follows(me, b.getString("uid")) ? 0 : 1;
				return fa != fb ? fa - fb : b.getString("time").compareTo(a.getString("time"));
			});
			JSONArray banners = new JSONArray(), feeds = new JSONArray();
			if (c.page() == 1)
				for (JSONObject b : st.rows("banners", "kind", "home"))
				{
					JSONObject o = new JSONObject(true);
					o.put("id", b.getString("id"));
					o.put("banner_imgurl", b.getString("img"));
					o.put("banner_title", b.getString("title"));
					o.put("open", b.getString("open"));
					o.put("open_type", b.getString("open").startsWith("see://") ? "1" : "0");
					o.put("status", "1");
					o.put("sort_score", String.valueOf(banners.size()));
					banners.add(o);
				}
			for (JSONObject r : Store.page(all, c.page()))
				feeds.add(r.containsKey("uid") ? st.shortContent(r, me) : longContent(st, r, me));
			JSONObject o = new JSONObject(true);
			o.put("operate_list", banners);
			o.put("see_feeds", feeds);
			return o;
		});

		// [MultiType]: page 1 starts with the big banners (see_type 10), the discounts (12) and the
		// entry to all collections (4); every page then holds goods on sale (11).
		StubServer.Handler seego = c -> {
			JSONArray out = new JSONArray();
			if (c.page() == 1)
			{
				for (JSONObject b : st.rows("banners", "kind", "seego"))
				{
					JSONObject bb = new JSONObject(true);
					bb.put("imgurl", b.getString("img"));
					bb.put("url", b.getString("open"));
					out.add(multi(10, "big_banner", bb));
				}
				JSONArray list = new JSONArray();
				for (JSONObject d : st.rows("discounts", null, null))
				{
					JSONObject o = new JSONObject(true);
					o.put("title", d.getString("title"));
					o.put("imgurl", d.getString("img"));
					o.put("open", d.getString("open"));
					o.put("textdiscount", d.getString("text"));
					// Seconds left: the app counts it down by one a second.
					o.put("remain_time", Math.max(0, (Store.time(d.getString("end")) - System.currentTimeMillis()) / 1000));
					o.put("tip_imgurl", d.getString("tip"));
					o.put("tip_tomorrow", "");
					o.put("locaiont_logo", d.getString("logo"));
					list.add(o);
				}
				if (!list.isEmpty())
				{
					JSONObject dis = new JSONObject(true);
					dis.put("pos", 0);
					dis.put("list", list);
					out.add(multi(12, "discount", dis));
				}
				// The entry to all collections (see_type 4); MediaApi answers their list.
				if (!st.rows("collections", null, null).isEmpty())
					out.add(multi(4, "all_collection_button", JSONObject.parseObject("{\"open\":\"/h5/compilations.html\",\"button_imgurl\":\"/img/all_collections.png\"}")));
			}
			List<JSONObject> goods = new ArrayList<>();
			for (JSONObject g : st.rows("goods", null, null))
				if (g.getIntValue("off") != 1)
					goods.add(g);
			for (JSONObject g : Store.page(goods, c.page()))
				out.add(multi(11, "goods", st.item(g.getString("id"))));
			return out;
		};
		s.on("/index/seegoFeeds", seego);
		s.on("/index/seego", seego);

		// Discovery: page 1 has hot_search (most used tags) and fashion_live (topics); every page has
		// brand_list, one block per goods class with the brands sold in it.
		s.on("/circlesv2/indexv2", c -> {
			JSONObject o = new JSONObject(true);
			if (c.page() == 1)
			{
				Map<String, JSONObject> top = new LinkedHashMap<>();
				Map<String, Integer> count = new LinkedHashMap<>();
				for (JSONObject t : st.themes())
					for (Object tag : t.getJSONArray("tags"))
					{
						String k = String.valueOf(tag);
						count.put(k, count.containsKey(k) ? count.get(k) + 1 : 1);
						if (!top.containsKey(k) || Store.arr(top.get(k), "likes").size() < Store.arr(t, "likes").size())
							top.put(k, t);
					}
				List<String> tags = new ArrayList<>(count.keySet());
				tags.sort((a, b) -> count.get(b) - count.get(a));
				JSONArray hot = new JSONArray(), live = new JSONArray();
				for (String k : tags.subList(0, Math.min(6, tags.size())))
				{
					JSONObject h = new JSONObject(true);
					h.put("hot_text", k);
					h.put("hot_imgurl", top.get(k).getJSONArray("imgs").getJSONArray(0).getString(0));
					h.put("open", "see://themeDetail?t_id=" + top.get(k).getString("id"));
					hot.add(h);
				}
				for (JSONObject t : st.rows("topics", null, null))
				{
					JSONObject f = new JSONObject(true);
					f.put("fashion_title", t.getString("title"));
					f.put("fashion_desc", t.getString("content"));
					f.put("fashion_imgurl", t.getString("img"));
					f.put("open", t.getString("url"));
					live.add(f);
				}
				o.put("hot_search", hot);
				o.put("fashion_live", live);
			}
			JSONArray blocks = new JSONArray();
			for (JSONObject k : Store.page(st.rows("classes", null, null), c.page()))
			{
				JSONArray brands = new JSONArray();
				for (JSONObject b : st.rows("brands", null, null))
					for (JSONObject g : st.rows("goods", "class", k.getString("id")))
						if (g.getString("brand").equals(b.getString("id")))
						{
							JSONObject e = new JSONObject(true);
							e.put("brand_imgurl", b.getString("img"));
							e.put("open", "see://directBuy?item_id=" + g.getString("id"));
							brands.add(e);
							break;
						}
				JSONObject bl = new JSONObject(true);
				bl.put("brand_collection_imgurl", k.getString("img"));
				bl.put("open", "");
				bl.put("brand_list", brands);
				blocks.add(bl);
			}
			o.put("brand_list", blocks);
			return o;
		});

		// [WishTheme], optionally only of type theme_id (1 wish, 2 goods): most liked and answered first.
		s.on("/index/getHot", c -> {
			List<JSONObject> all = ofType(st, c.p("theme_id"));
			all.sort((a, b) -> score(st, b) - score(st, a));
			return themes(st, all, c);
		});
		// [WishTheme], optionally only of type theme_id: newest first.
		s.on("/index/getFeeds", c -> themes(st, ofType(st, c.p("theme_id")), c));
		// [WishTheme] posted in city_name (any city when none is given): newest first.
		s.on("/index/getCityTheme", c -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject t : st.themes())
				if (t.getString("city") != null && (c.p("city_name").isEmpty() || c.p("city_name").equals(t.getString("city"))))
					all.add(t);
			return themes(st, all, c);
		});
	}

	private static JSONObject multi(int type, String key, Object value)
	{
		JSONObject o = new JSONObject(true);
		o.put("see_type", type);
		o.put(key, value);
		return o;
	}

	/** LongContent (recommend_type long_article) of a topic; liking it is a favour of type 1. */
	static JSONObject longContent(Store st, JSONObject t, String me)
	{
		JSONObject o = new JSONObject(true), img = new JSONObject(true);
		JSONArray items = st.items(t.getJSONArray("items")), imgs = new JSONArray();
		img.put("t_imgurl", t.getString("img"));
		img.put("width", 750);
		img.put("height", 420);
		imgs.add(img);
		int favs = 0;
		boolean mine = false;
		for (JSONObject f : st.rows("favours", "id", t.getString("id")))
			if ("1".equals(f.getString("type")))
			{
				favs++;
				mine |= f.getString("uid").equals(me);
			}
		o.put("recommend_type", "long_article");
		o.put("target_id", t.getString("id"));
		o.put("title", t.getString("title"));
		o.put("content", t.getString("content"));
		o.put("t_time", t.getString("time"));
		o.put("topic_url", t.getString("url"));
		o.put("t_img_list", imgs);
		o.put("product_list", items);
		o.put("product_count", String.valueOf(items.size()));
		o.put("like_count", String.valueOf(favs));
		o.put("is_favour", mine ? "1" : "0");
		return o;
	}

	private static List<JSONObject> ofType(Store st, String type)
	{
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : st.themes())
			if (type.isEmpty() || type.equals(t.getString("type")))
				out.add(t);
		return out;
	}

	private static int score(Store st, JSONObject t)
	{
		return Store.arr(t, "likes").size() + st.findsOf(t.getString("id")).size();
	}

	private static JSONArray themes(Store st, List<JSONObject> all, StubServer.Call c)
	{
		JSONArray out = new JSONArray();
		for (JSONObject t : Store.page(all, c.page()))
			out.add(st.theme(t, c.me));
		return out;
	}
}
