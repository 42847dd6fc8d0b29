/*
 * Part of the local stand-in of the app's server: search. Hot words and the words to suggest, and
 * results by type, matched against the state's goods, themes, topics, collections, circles and users.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class SearchApi
{
	/** The result types the app sends in "type" to /search/searchByType. */
	static final int CONTENT = 0, GOODS = 1, COLLECTIONS = 2, TOPICS = 3, CIRCLES = 4, THEMES = 5, USERS = 6;
	private static final String[] LISTS = {"", "goods", "collections", "topics", "circles", "themes", "users"};
	private static final String[] KEYS = {"", "item", "collection", "topic", "circle", "theme", "user"};

	static void register(final StubServer s)
	{
		final Store st = s.store();

		// {"keyword":[Keyword],"list_recommend":[Keyword]}: the names of brands, classes and goods and the
		// themes' tags, each with its number of search hits as "hot", most hits first; the first six are
		// the hot words. The app filters "keyword" itself to suggest words while one types.
		s.on("/search/getSearchDefaultList", c -> {
			Set<String> words = new LinkedHashSet<>();
			for (String list : new String[]{"brands", "classes"})
				for (JSONObject r : st.rows(list, null, null))
					words.add(r.getString("name"));
			for (JSONObject t : st.themes())
				words.addAll(t.getJSONArray("tags").toJavaList(String.class));
			for (JSONObject g : find(st, GOODS, ""))
				words.add(g.getString("name"));
			List<JSONObject> all = new ArrayList<>();
			for (String w : words)
			{
				int hot = 0;
				for (int type = GOODS; type <= USERS; type++)
					hot += find(st, type, w).size();
				JSONObject k = new JSONObject(true);
				k.put("key", w);
				k.put("hot", String.valueOf(hot));
				all.add(k);
			}
			all.sort((a, b) -> b.getIntValue("hot") - a.getIntValue("hot"));
			JSONObject o = new JSONObject(true);
			o.put("keyword", all);
			o.put("list_recommend", all.subList(0, Math.min(6, all.size())));
			return o;
		});

		// Results of one type for "key", paged with p, each as {"count","list"} under the type's key.
		// Type 0 (content) gives the topics (page 1) and the themes; type 1 (goods) gives the
		// collections (page 1) and the goods ranked by rank_id and filtered by filter_info, with the
		// ranks and filters offered; 2-6 give collections, topics, circles, themes or users.
		s.on("/search/searchByType", c -> {
			String key = c.need("key");
			int type = c.need("type").matches("\\d") ? Integer.parseInt(c.p("type")) : -1;
			if (type < CONTENT || type > USERS)
				throw new StubServer.Fail("不支持的搜索类型");
			JSONObject o = new JSONObject(true);
			if (type == CONTENT || type == GOODS || type == USERS)
			{
				JSONObject td = new JSONObject(true);
				td.put("list", words(st, key));
				o.put("tag_data", td);
			}
			if (type == CONTENT)
			{
				if (c.page() == 1)
					o.put("topic", block(st, TOPICS, find(st, TOPICS, key), c.me));
				o.put("theme", page(st, THEMES, find(st, THEMES, key), c));
			}
			else if (type == GOODS)
			{
				List<JSONObject> goods = find(st, GOODS, key);
				o.put("info_rank", JSON.parseArray(ShopApi.RANKS));
				o.put("info_filter", ShopApi.filters(goods));
				JSONObject info = new JSONObject(true);
				info.put("title", key);
				o.put("info", info);
				if (c.page() == 1)
				{
					JSONObject b = new JSONObject(true);
					List<JSONObject> cs = find(st, COLLECTIONS, key);
					JSONArray list = new JSONArray();
					for (JSONObject r : cs)
						list.add(collectionInfo(st, r, c.me));
					b.put("count", cs.size());
					b.put("list", list);
					o.put("collection", b);
				}
				o.put("item", page(st, GOODS, ShopApi.ranked(ShopApi.kept(goods, c.p("filter_info")), c.p("rank_id")), c));
			}
			else
				o.put(KEYS[type], page(st, type, find(st, type, key), c));
			return o;
		});

		// [WishSearchPattern {name, pattern}]: the expressions that pick price, image, brand and shop out
		// of a page of the shop at the url's host; none for a shop the server does not know.
		s.on("/common/getPattern", c -> {
			String host = c.need("url").replaceFirst("^\\w+://([^/:?#]*).*$", "$1");
			JSONArray out = new JSONArray();
			for (JSONObject r : st.rows("patterns", "host", host))
				for (Map.Entry<String, Object> e : r.entrySet())
					if (!e.getKey().equals("host"))
					{
						JSONObject p = new JSONObject(true);
						p.put("name", e.getKey());
						p.put("pattern", e.getValue());
						out.add(p);
					}
			return out;
		});
	}

	/**
	 * The records of one type whose text contains the key, ignoring case (a topic's name holds it as
	 * typed: the app marks it there); goods off sale and deleted records left out.
	 */
	static List<JSONObject> find(Store st, int type, String key)
	{
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : type == THEMES ? st.themes() : st.rows(LISTS[type], null, null))
		{
			String t = text(st, type, r);
			if (r.getIntValue("off") != 1 && r.getIntValue("del") != 1
					&& (type == TOPICS ? t.contains(key) : t.toLowerCase().contains(key.toLowerCase())))
				out.add(r);
		}
		return out;
	}

	private static String text(Store st, int type, JSONObject r)
	{
		switch (type)
		{
			case GOODS:
				JSONObject b = st.get("brands", r.getString("brand")), k = st.get("classes", r.getString("class"));
				return r.getString("name") + " " + r.getString("sell_point") + " " + r.getString("country") + " "
						+ (b == null ? "" : b.getString("name")) + " " + (k == null ? "" : k.getString("name"));
			case THEMES:
				return r.getString("title") + " " + String.join(" ", r.getJSONArray("tags").toJavaList(String.class));
			case USERS:
				return r.getString("u_username") + " " + r.getString("u_sign");
			case TOPICS:
				return r.getString("title");
			default:
				return r.getString("title") + " " + r.getString("content");
		}
	}

	/** The themes' tags that contain the key. */
	private static Set<String> words(Store st, String key)
	{
		Set<String> out = new LinkedHashSet<>();
		for (JSONObject t : st.themes())
			for (String tag : t.getJSONArray("tags").toJavaList(String.class))
				if (tag.toLowerCase().contains(key.toLowerCase()))
					out.add(tag);
		return out;
	}

	/** {"count": all matches, "list": page p of them in the app's bean shape}. */
	private static JSONObject page(Store st, int type, List<JSONObject> all, StubServer.Call c)
	{
		JSONObject b = block(st, type, Store.page(all, c.page()), c.me);
		b.put("count", all.size());
		return b;
	}

	private static JSONObject block(Store st, int type, List<JSONObject> rows, String me)
	{
		JSONArray list = new JSONArray();
		for (JSONObject r : rows)
			list.add(shape(st, type, r, me));
		JSONObject b = new JSONObject(true);
		b.put("count", rows.size());
		b.put("list", list);
		return b;
	}

	/** ItemInfo, Collection, TopicInfo, Circle, WishTheme or UserInfo of a record. */
	private static JSONObject shape(Store st, int type, JSONObject r, String me)
	{
		String id = r.getString("id");
		JSONObject o = new JSONObject(true);
		switch (type)
		{
			case GOODS:
				// As the goods lists give it: the price to pay, the original price, the link to buy.
				o = st.item(id);
				o.put("item_discount_price", r.getString("price"));
				o.put("item_price", r.getString("ori_price").isEmpty() ? r.getString("price") : r.getString("ori_price"));
				o.put("buyurl", ShopApi.buyUrl(id));
				return o;
			case THEMES:
				return st.theme(r, me);
			case USERS:
				return st.user(id, me);
			case COLLECTIONS:
				o.put("collection_info", collectionInfo(st, r, me));
				o.put("item_info", st.items(r.getJSONArray("items")));
				o.put("is_top", 0);
				return o;
			case TOPICS:
				o.put("topic_id", id);
				o.put("name", r.getString("title"));
				o.put("desc", r.getString("content"));
				o.put("imgurl", r.getString("img"));
				o.put("url", r.getString("url"));
				o.put("create_time", r.getString("time"));
				favours(st, o, "1", id, me);
				return o;
			default:
				return CircleApi.circle(st, r, me);
		}
	}

	/** Collection_info of a collection record. */
	private static JSONObject collectionInfo(Store st, JSONObject r, String me)
	{
		JSONObject o = new JSONObject(true);
		o.put("id", r.getString("id"));
		o.put("collection_id", r.getString("id"));
		o.put("name", r.getString("title"));
		o.put("desc", r.getString("content"));
		o.put("imgurl", r.getString("img"));
		o.put("url", r.getString("url"));
		o.put("create_time", r.getString("time"));
		o.put("owner_id", r.getString("uid"));
		o.put("author", st.user(r.getString("uid"), me));
		o.put("ispublic", 1);
		favours(st, o, "2", r.getString("id"), me);
		return o;
	}

	/** favour_count and is_favour from the favours of the type (1 topic, 2 collection). */
	private static void favours(Store st, JSONObject o, String type, String id, String me)
	{
		int n = 0;
		boolean mine = false;
		for (JSONObject f : st.rows("favours", "id", id))
			if (type.equals(f.getString("type")))
			{
				n++;
				mine |= f.getString("uid").equals(me);
			}
		o.put("favour_count", String.valueOf(n));
		o.put("is_favour", mine);
	}
}
