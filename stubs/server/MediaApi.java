/*
 * Part of the local stand-in of the app's server: the editorial side (collections, topics and their web pages). Collections with
 * their goods, replies and readers, topics, daily-see, and the H5 pages the app opens in its web
 * views (collection, collection list, topic, goods detail, daily-see), whose see:// links drive
 * the app as its JavaScript bridge would. Favouring a collection is /user/favour of type 2.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MediaApi
{
	static void register(final StubServer s)
	{
		final Store st = s.store();

		// {"collection_info","circle_info","item_info":[GoodsProperty],"reply_info" (newest 5),
		// "favour_user":[UserInfo],"relate_collection":[Collection_info]} of id; each call is a read.
		s.on("/collection/getCollection", c -> {
			JSONObject k = st.need("collections", c.need("id"), "合集");
			k.put("reads", k.getIntValue("reads") + 1);
			JSONObject cir = circleOf(st, k), o = new JSONObject(true);
			List<JSONObject> replies = replies(st, k, c.me);
			JSONArray items = new JSONArray(), favs = new JSONArray(), relate = new JSONArray();
			for (Object id : k.getJSONArray("items"))
			{
				JSONObject g = st.item(String.valueOf(id));
				g.put("brand", g.getString("brand_name"));
				g.put("buyurl", goodsUrl(String.valueOf(id)));
				items.add(g);
			}
			for (JSONObject f : favours(st, "2", k.getString("id")))
				favs.add(st.user(f.getString("uid"), c.me));
			for (JSONObject r : cir == null ? new ArrayList<JSONObject>() : CircleApi.related(st, cir, "collections"))
				if (r != k)
					relate.add(collectionInfo(st, r, c.me));
			o.put("collection_info", collectionInfo(st, k, c.me));
			o.put("circle_info", cir == null ? new JSONObject() : CircleApi.circle(st, cir, c.me));
			o.put("item_info", items);
			o.put("reply_info", replies.subList(0, Math.min(5, replies.size())));
			o.put("favour_user", favs);
			o.put("relate_collection", relate);
			return o;
		});
		// [Collection] of the circle cir_id (all collections for none or -1), paged with p; their
		// goods link to the goods' pages.
		s.on("/collection/getCollectionList", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject k : Store.page(collections(st, c.p("cir_id")), c.page()))
			{
				JSONObject o = new JSONObject(true);
				JSONArray items = st.items(k.getJSONArray("items"));
				for (Object g : items)
					((JSONObject) g).put("buyurl", goodsUrl(((JSONObject) g).getString("item_id")));
				o.put("collection_info", collectionInfo(st, k, c.me));
				o.put("item_info", items);
				o.put("is_top", 0);
				out.add(o);
			}
			return out;
		});
		// [ReplyInfo]: all replies of the collection id, newest first.
		s.on("/collection/getMoreReply", c -> replies(st, st.need("collections", c.need("id"), "合集"), c.me));
		// {"reply_id"} of the new reply to collection_id.
		s.on("/collection/addReply", c -> {
			JSONObject k = st.need("collections", c.need("collection_id"), "合集"), r = new JSONObject(true);
			r.put("cid", k.getString("id"));
			r.put("uid", c.uid());
			r.put("content", c.need("reply_content"));
			r.put("time", Store.now());
			JSONObject o = new JSONObject(true);
			o.put("reply_id", st.add("collection_replies", r).getString("id"));
			return o;
		});
		// Deletes the caller's own reply reply_id.
		s.on("/collection/deleteReply", c -> {
			JSONObject r = st.need("collection_replies", c.need("reply_id"), "评论");
			if (!r.getString("uid").equals(c.uid()))
				throw new StubServer.Fail("只能删除自己的评论");
			r.put("del", 1);
			return null;
		});
		// TopicWithCircle {"topic_info","circle_info"} of topic_id; each call is a read.
		s.on("/topic/getTopicInfo", c -> {
			JSONObject t = st.need("topics", c.need("topic_id"), "专题"), cir = circleOf(st, t), o = new JSONObject(true);
			t.put("reads", t.getIntValue("reads") + 1);
			o.put("topic_info", topicInfo(st, t, c.me));
			o.put("circle_info", cir == null ? null : CircleApi.circle(st, cir, c.me));
			return o;
		});
		// Daily-see, newest first: [{"recommend_type":"daily",Daily...} | {"recommend_type":"topic",
		// "topic_info","circle_info"}], the daily-see topics among the dailies.
		s.on("/circles/dailyList", c -> {
			List<JSONObject> all = st.rows("dailies", null, null);
			for (JSONObject t : st.rows("topics", "daily", "1"))
				all.add(t);
			all.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
			JSONArray out = new JSONArray();
			for (JSONObject r : Store.page(all, c.page()))
			{
				JSONObject o = new JSONObject(true);
				if (st.list("dailies").contains(r))
				{
					o.put("recommend_type", "daily");
					o.put("daily_id", r.getString("id"));
					o.put("daily_title", r.getString("title"));
					o.put("daily_desc", r.getString("content"));
					o.put("daily_imgurl", r.getString("img"));
					o.put("daily_indeximg", r.getString("img"));
					o.put("daily_url", "/h5/daily.html?id=" + r.getString("id"));
					o.put("daily_time", r.getString("time"));
					o.put("daily_readcount", String.valueOf(r.getIntValue("reads")));
				}
				else
				{
					JSONObject cir = circleOf(st, r);
					o.put("recommend_type", "topic");
					o.put("topic_info", topicInfo(st, r, c.me));
					o.put("circle_info", cir == null ? null : CircleApi.circle(st, cir, c.me));
				}
				out.add(o);
			}
			return out;
		});

		// The H5 pages. Each defines the functions the app runs on it (share title and link, favour
		// state; no share picture, so the app's icon stands for it) and links to the app with
		// see:// as its bridge does.
		s.on("/h5/detail/collection.html", c -> {
			JSONObject k = st.need("collections", c.need("id"), "合集"), info = collectionInfo(st, k, c.me);
			StringBuilder b = new StringBuilder();
			b.append("<img src=\"").append(k.getString("img")).append("\"><h1>").append(esc(k.getString("title"))).append("</h1><p>")
					.append(esc(info.getJSONObject("author").getString("u_username"))).append("</p><p>").append(esc(k.getString("content")))
					.append("</p><p><a id=\"fav\" href=\"see://toggleCoullection\">收藏 ").append(info.getString("favour_count"))
					.append("</a> <a href=\"see://share?type=1\">分享</a></p>");
			goods(st, b, k.getJSONArray("items"));
			b.append("<h2>相关合集</h2><ul>");
			JSONObject cir = circleOf(st, k);
			for (JSONObject r : cir == null ? new ArrayList<JSONObject>() : CircleApi.related(st, cir, "collections"))
				if (r != k)
					b.append("<li><a href=\"see://collectionDetail?collection_id=").append(r.getString("id")).append("\">")
							.append(esc(r.getString("title"))).append("</a></li>");
			return page(k.getString("title"), b.append("</ul>"));
		});
		s.on("/h5/compilations.html", c -> {
			StringBuilder b = new StringBuilder("<ul>");
			for (JSONObject k : collections(st, c.p("cir_id")))
				b.append("<li><a href=\"").append(k.getString("url")).append("\"><img src=\"").append(k.getString("img")).append("\">")
						.append(esc(k.getString("title"))).append("</a></li>");
			return page("合集", b.append("</ul>"));
		});
		s.on("/h5/detail/topic.html", c -> {
			JSONObject t = st.need("topics", c.need("id"), "专题");
			StringBuilder b = new StringBuilder();
			b.append("<img src=\"").append(t.getString("img")).append("\"><h1>").append(esc(t.getString("title"))).append("</h1><p>")
					.append(esc(t.getString("content"))).append("</p><p><a href=\"see://toggleCoullection\">收藏 ")
					.append(favours(st, "1", t.getString("id")).size()).append("</a></p>");
			if (t.containsKey("video"))
				b.append("<video id=\"v\" src=\"").append(t.getString("video"))
						.append("\"></video><a href=\"#\" onclick=\"AndroidWebView.dataFromJs(document.getElementById('v').src)\">播放视频</a>");
			goods(st, b, t.getJSONArray("items"));
			return page(t.getString("title"), b);
		});
		s.on("/h5/daily.html", c -> {
			JSONObject d = st.need("dailies", c.need("id"), "每日一See");
			StringBuilder b = new StringBuilder();
			b.append("<img src=\"").append(d.getString("img")).append("\"><h1>").append(esc(d.getString("title"))).append("</h1><p>")
					.append(esc(d.getString("content"))).append("</p>");
			d.put("reads", d.getIntValue("reads") + 1);
			goods(st, b, d.getJSONArray("items"));
			return page(d.getString("title"), b);
		});
		s.on("/h5/detail/commodity.html", c -> {
			JSONObject g = st.item(c.need("item_id"));
			if (g == null)
				throw new StubServer.Fail("商品不存在");
			StringBuilder b = new StringBuilder();
			b.append("<img src=\"").append(g.getString("item_imgurl")).append("\"><h1>").append(esc(g.getString("item_name")))
					.append("</h1><p>").append(esc(g.getString("brand_name"))).append(" · ").append(esc(g.getString("sell_point")))
					.append("</p><p>¥").append(g.getString("price")).append("</p><p>").append(esc(g.getString("ship_country")))
					.append("</p><a href=\"see://directBuy?item_id=").append(g.getString("item_id")).append("\">立即购买</a>");
			return page(g.getString("item_name"), b);
		});
	}

	/** The H5 page of a goods. */
	static String goodsUrl(String itemId)
	{
		return "/h5/detail/commodity.html?item_id=" + itemId;
	}

	/** The collections of the circle cir_id, or all of them for none or -1 (the app's "any"). */
	static List<JSONObject> collections(Store st, String cirId)
	{
		return cirId.isEmpty() || "-1".equals(cirId) ? st.rows("collections", null, null)
				: CircleApi.related(st, st.need("circles", cirId, "圈子"), "collections");
	}

	/** Collection_info as the viewer sees it: counts computed, the author with it. */
	static JSONObject collectionInfo(Store st, JSONObject k, String me)
	{
		JSONObject o = new JSONObject(true), cir = circleOf(st, k);
		List<JSONObject> favs = favours(st, "2", k.getString("id"));
		boolean mine = false;
		for (JSONObject f : favs)
			mine |= f.getString("uid").equals(me);
		o.put("id", k.getString("id"));
		o.put("collection_id", k.getString("id"));
		o.put("name", k.getString("title"));
		o.put("desc", k.getString("content"));
		o.put("imgurl", k.getString("img"));
		o.put("url", k.getString("url"));
		o.put("create_time", k.getString("time"));
		o.put("owner_id", k.getString("uid"));
		o.put("author", st.user(k.getString("uid"), me));
		o.put("cir_id", cir == null ? "" : cir.getString("id"));
		o.put("ispublic", 1);
		o.put("readcount", k.getIntValue("reads"));
		o.put("replycount", replies(st, k, me).size());
		o.put("favour_count", String.valueOf(favs.size()));
		o.put("is_favour", mine);
		return o;
	}

	private static JSONObject topicInfo(Store st, JSONObject t, String me)
	{
		JSONObject o = new JSONObject(true), cir = circleOf(st, t);
		List<JSONObject> favs = favours(st, "1", t.getString("id"));
		boolean mine = false;
		for (JSONObject f : favs)
			mine |= f.getString("uid").equals(me);
		o.put("topic_id", t.getString("id"));
		o.put("cir_id", cir == null ? "" : cir.getString("id"));
		o.put("name", t.getString("title"));
		o.put("desc", t.getString("content"));
		o.put("imgurl", t.getString("img"));
		o.put("url", t.getString("url"));
		o.put("create_time", t.getString("time"));
		o.put("is_daily_see", "1".equals(t.getString("daily")) ? "1" : "0");
		o.put("readcount", String.valueOf(t.getIntValue("reads")));
		o.put("favour_count", String.valueOf(favs.size()));
		o.put("is_favour", mine);
		return o;
	}

	/** The first circle the record (collection, topic) belongs to by its goods, or null. */
	private static JSONObject circleOf(Store st, JSONObject r)
	{
		for (JSONObject cir : st.rows("circles", null, null))
			if (CircleApi.related(st, cir, r.containsKey("uid") ? "collections" : "topics").contains(r))
				return cir;
		return null;
	}

	/** The favours of the type (1 topic, 2 collection) of the record id. */
	private static List<JSONObject> favours(Store st, String type, String id)
	{
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : st.rows("favours", "id", id))
			if (type.equals(f.getString("type")))
				out.add(f);
		return out;
	}

	/** [ReplyInfo] of the collection, newest first. */
	private static List<JSONObject> replies(Store st, JSONObject k, String me)
	{
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject r : st.rows("collection_replies", "cid", k.getString("id")))
			if (r.getIntValue("del") != 1)
			{
				JSONObject o = new JSONObject(true), u = st.get("users", r.getString("uid"));
				o.put("reply_id", r.getString("id"));
				o.put("reply_uid", r.getString("uid"));
				o.put("reply_username", u == null ? "" : u.getString("u_username"));
				o.put("reply_headimg", u == null ? "" : u.getString("u_headimg"));
				o.put("reply_content", r.getString("content"));
				o.put("reply_time", r.getString("time"));
				o.put("is_self", r.getString("uid").equals(me) ? 1 : 0);
				out.add(0, o);
			}
		return out;
	}

	/** The goods list of a page, each linking to its purchase in the app. */
	private static void goods(Store st, StringBuilder b, JSONArray ids)
	{
		b.append("<ul>");
		for (Object id : ids)
		{
			JSONObject g = st.item(String.valueOf(id));
			if (g != null)
				b.append("<li><a href=\"see://directBuy?item_id=").append(id).append("\"><img src=\"").append(g.getString("item_imgurl"))
						.append("\">").append(esc(g.getString("item_name"))).append(" ¥").append(g.getString("price")).append("</a></li>");
		}
		b.append("</ul>");
	}

	private static StubServer.Html page(String title, CharSequence body)
	{
		return new StubServer.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title><script>"
				+ "function see_shareTitle(){return document.title}function see_shareURL(){return location.href}"
				+ "function see_Favour(on){var f=document.getElementById('fav');if(f)f.className=on?'on':''}"
				+ "function see_shareSuccess(){}</script></head><body>" + body + "</body></html>");
	}

	private static String esc(String s)
	{
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
