/*
 * Part of the local stand-in of the app's server: content detail (a theme with its answers, the
 * replies to them and related themes), likes, answers, replies, reports, deletion, favours and
 * following users.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ContentApi
{
	static void register(final StubServer s)
	{
		final Store st = s.store();

		// ThemeDetails {"isfollow","circle_tags":[{text,open}],"wanted":[{"clue":[{cl_parameter,cl_text}]}],"keyword":{},"theme":WishTheme}:
		// wanted holds the tags published on the photo, each clue's cl_parameter one Tags as JSON.
		s.on("/theme/getTheme", c -> {
			JSONObject t = st.need("themes", c.need("theme_id"), "内容"), w = st.theme(t, c.me);
			JSONArray tags = new JSONArray();
			for (Object tag : t.getJSONArray("tags"))
			{
				JSONObject ct = new JSONObject(true);
				ct.put("text", tag);
				ct.put("open", "");
				tags.add(ct);
			}
			JSONArray clues = new JSONArray(), wanted = new JSONArray();
			for (Object m : Store.arr(t, "marks"))
			{
				JSONObject clue = new JSONObject(true);
				clue.put("cl_parameter", JSON.toJSONString(m));
				// A tag without a title shows its brand and class, else its area, as the publish screen did.
				JSONObject tag = (JSONObject) m;
				String text = (text(tag, "cl_brand") + " " + text(tag, "cl_class")).trim();
				clue.put("cl_text", !text(tag, "title").isEmpty() ? tag.getString("title") : text.isEmpty() ? text(tag, "cl_area") : text);
				clues.add(clue);
			}
			if (!clues.isEmpty())
				wanted.add(new JSONObject(Collections.<String, Object>singletonMap("clue", clues)));
			JSONObject o = new JSONObject(true);
			o.put("isfollow", w.getBooleanValue("isfollow"));
			o.put("circle_tags", tags);
			o.put("wanted", wanted);
			o.put("keyword", keywords(st, t.getString("title")));
			o.put("theme", w);
			return o;
		});
		// {"keyword":{},"find":[Find]}: the theme's answers, oldest first, with their replies.
		s.on("/theme/getFind", c -> {
			st.need("themes", c.need("theme_id"), "内容");
			JSONArray finds = new JSONArray();
			StringBuilder text = new StringBuilder();
			for (JSONObject f : Store.page(st.findsOf(c.p("theme_id")), c.page()))
			{
				finds.add(st.find(f, c.me));
				text.append(f.getString("comment"));
			}
			JSONObject o = new JSONObject(true);
			o.put("keyword", keywords(st, text.toString()));
			o.put("find", finds);
			return o;
		});
		// {"theme":[WishTheme]}: other themes sharing tags (most shared first), else of the same type.
		s.on("/theme/getRelate", c -> {
			JSONObject t = st.need("themes", c.need("theme_id"), "内容");
			final List<JSONObject> rel = new ArrayList<>();
			for (JSONObject x : st.themes())
				if (x != t && (shared(t, x) > 0 || t.getString("type").equals(x.getString("type"))))
					rel.add(x);
			rel.sort((a, b) -> shared(t, b) - shared(t, a));
			JSONArray out = new JSONArray();
			for (JSONObject x : rel.subList(0, Math.min(Store.PAGE, rel.size())))
				out.add(st.theme(x, c.me));
			JSONObject o = new JSONObject(true);
			o.put("theme", out);
			return o;
		});
		// {"theme":WishTheme with t_followers = one page of the users who liked it, latest first}.
		s.on("/theme/getThemeFollowUsers", c -> {
			JSONObject t = st.need("themes", c.need("theme_id"), "内容"), w = st.theme(t, c.me);
			List<Object> likes = new ArrayList<>(Store.arr(t, "likes"));
			Collections.reverse(likes);
			JSONArray users = new JSONArray();
			for (Object uid : Store.page(likes, c.page()))
				users.add(st.user(String.valueOf(uid), c.me));
			w.put("t_followers", users);
			JSONObject o = new JSONObject(true);
			o.put("theme", w);
			return o;
		});

		// Like / unlike a theme (theme_id): {"t_followcount"}.
		s.on("/user/follow", c -> count("t_followcount", Store.toggle(theme(st, c), "likes", c.uid(), true)));
		s.on("/user/unfollow", c -> count("t_followcount", Store.toggle(theme(st, c), "likes", c.uid(), false)));
		// Like / unlike an answer (f_id): {"f_followcount"}.
		s.on("/user/followFind", c -> count("f_followcount", Store.toggle(find(st, c), "likes", c.uid(), true)));
		s.on("/user/unfollowFind", c -> count("f_followcount", Store.toggle(find(st, c), "likes", c.uid(), false)));

		// Reply to an answer: f_id, reply_content, reply_toid (a reply of that answer, or 0): {"reply_id"}.
		s.on("/user/reply", c -> {
			String me = c.uid(), to = c.p("reply_toid").isEmpty() ? "0" : c.p("reply_toid");
			JSONObject f = find(st, c);
			if (c.p("reply_content").isEmpty())
				throw new StubServer.Fail("评论内容不能为空");
			JSONObject target = st.get("replies", to);
			if (!"0".equals(to) && (target == null || !target.getString("fid").equals(f.getString("id"))))
				throw new StubServer.Fail("回复的评论不存在");
			JSONObject r = new JSONObject(true);
			r.put("fid", f.getString("id"));
			r.put("uid", me);
			r.put("content", c.p("reply_content"));
			r.put("to", to);
			r.put("time", Store.now());
			JSONObject o = new JSONObject(true);
			o.put("reply_id", st.add("replies", r).getString("id"));
			return o;
		});
		// Answer a theme: t_id, comment (+ imgurl, buyurl, price, from, brand, item_id): the new Find.
		s.on("/user/find", c -> {
			String me = c.uid();
			JSONObject t = st.need("themes", c.need("t_id"), "内容"), g = st.get("goods", c.p("item_id"));
			if (c.p("comment").isEmpty() && c.p("imgurl").isEmpty())
				throw new StubServer.Fail("回答内容不能为空");
			JSONObject f = new JSONObject(true);
			f.put("tid", t.getString("id"));
			f.put("uid", me);
			f.put("comment", c.p("comment"));
			f.put("img", c.p("imgurl"));
			f.put("buyurl", c.p("buyurl"));
			f.put("price", c.p("price").isEmpty() && g != null ? g.getString("price") : c.p("price"));
			f.put("from", c.p("from"));
			f.put("brand", c.p("brand").isEmpty() && g != null ? st.get("brands", g.getString("brand")).getString("name") : c.p("brand"));
			f.put("item", g == null ? "" : g.getString("id"));
			f.put("time", Store.now());
			f.put("likes", new JSONArray());
			return st.find(st.add("finds", f), me);
		});
		// The answer's or the theme's author may delete an answer.
		s.on("/user/delFind", c -> {
			String me = c.uid();
			JSONObject f = find(st, c), t = st.get("themes", f.getString("tid"));
			if (!me.equals(f.getString("uid")) && (t == null || !me.equals(t.getString("uid"))))
				throw new StubServer.Fail("只能删除自己的回答");
			f.put("del", 1);
			return null;
		});
		s.on("/user/delTheme", c -> {
			own(st, c).put("del", 1);
			return null;
		});
		s.on("/user/anonymizeTheme", c -> {
			own(st, c).put("anon", "1".equals(c.p("status")) ? "1" : "0");
			return null;
		});
		// Report toggles: {"reported"}.
		s.on("/index/report", c -> reported(theme(st, c), c.uid()));
		s.on("/index/reportFind", c -> reported(find(st, c), c.uid()));

		// Favours (favour_type, favour_id), e.g. type 1 = topic.
		s.on("/user/favour", c -> favour(st, c, true));
		s.on("/user/cancelFavour", c -> favour(st, c, false));
		s.on("/user/isFavour", c -> {
			JSONObject o = new JSONObject(true);
			o.put("is_favour", !favours(st, c).isEmpty());
			return o;
		});

		// Follow a user (opt_type 1, follow_id, opt 1 = follow, else unfollow): {"fans_count"}.
		s.on("/user/followSwitcher", c -> {
			JSONObject u = st.get("users", c.uid());
			String who = c.need("follow_id");
			if (!"1".equals(c.p("opt_type")) || st.get("users", who) == null)
				throw new StubServer.Fail("用户不存在");
			if (who.equals(c.me))
				throw new StubServer.Fail("不能关注自己");
			Store.toggle(u, "follows", who, "1".equals(c.p("opt")));
			return count("fans_count", st.user(who, c.me).getIntValue("fans_count"));
		});
	}

	private static JSONObject theme(Store st, StubServer.Call c)
	{
		String id = c.p("theme_id").isEmpty() ? c.p("t_id") : c.p("theme_id");
		c.uid();
		return st.need("themes", id, "内容");
	}

	private static JSONObject own(Store st, StubServer.Call c)
	{
		JSONObject t = theme(st, c);
		if (!t.getString("uid").equals(c.me))
			throw new StubServer.Fail("只能操作自己的内容");
		return t;
	}

	private static JSONObject find(Store st, StubServer.Call c)
	{
		c.uid();
		return st.need("finds", c.need("f_id"), "回答");
	}

	private static JSONObject count(String key, int n)
	{
		JSONObject o = new JSONObject(true);
		o.put(key, String.valueOf(n));
		return o;
	}

	/** The field's text, "" when missing. */
	private static String text(JSONObject o, String key)
	{
		return o.getString(key) == null ? "" : o.getString(key);
	}

	private static JSONObject reported(JSONObject o, String me)
	{
		boolean on = !Store.arr(o, "reports").contains(me);
		Store.toggle(o, "reports", me, on);
		JSONObject r = new JSONObject(true);
		r.put("reported", on);
		return r;
	}

	private static List<JSONObject> favours(Store st, StubServer.Call c)
	{
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject f : st.rows("favours", "uid", c.uid()))
			if (f.getString("type").equals(c.need("favour_type")) && f.getString("id").equals(c.need("favour_id")))
				out.add(f);
		return out;
	}

	private static Object favour(Store st, StubServer.Call c, boolean on)
	{
		st.list("favours").removeAll(favours(st, c));
		if (on)
		{
			JSONObject f = new JSONObject(true);
			f.put("uid", c.me);
			f.put("type", c.p("favour_type"));
			f.put("id", c.p("favour_id"));
			st.list("favours").add(f);
		}
		return null;
	}

	private static int shared(JSONObject a, JSONObject b)
	{
		int n = 0;
		for (Object tag : a.getJSONArray("tags"))
			if (b.getJSONArray("tags").contains(tag))
				n++;
		return n;
	}

	/** Each #word# of the text that names a brand links to that brand's first goods. */
	private static JSONObject keywords(Store st, String text)
	{
		JSONObject o = new JSONObject(true);
		Matcher m = Pattern.compile("#([^#]+)#").matcher(text);
		while (m.find())
			for (JSONObject b : st.rows("brands", "name", m.group(1)))
				for (JSONObject g : st.rows("goods", "brand", b.getString("id")))
					if (!o.containsKey(m.group(1)))
						o.put(m.group(1), "see://directBuy?item_id=" + g.getString("id"));
		return o;
	}
}
