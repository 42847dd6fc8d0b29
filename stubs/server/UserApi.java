/*
 * Part of the local stand-in of the app's server: a user's public page. Info with counts, the
 * user's contents, likes and wishes, fans and followed users; all lists paged with p.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class UserApi
{
	static void register(final StubServer s)
	{
		final Store st = s.store();

		// {"info":UserInfo,"count":UserCount} of u_id, as the caller sees them.
		s.on("/info/userCount", c -> {
			JSONObject info = user(st, c), n = new JSONObject(true);
			String id = info.getString("u_id");
			List<JSONObject> contents = contents(st, id, c.me);
			int wishes = 0;
			for (JSONObject t : contents)
				if ("1".equals(t.getString("type")))
					wishes++;
			n.put("fans_count", info.getIntValue("fans_count"));
			n.put("idol_count", info.getIntValue("idol_count"));
			n.put("follow_count", info.getString("idol_count"));
			n.put("content_count", contents.size());
			n.put("theme_count", String.valueOf(wishes));
			n.put("find_count", String.valueOf(st.rows("finds", "uid", id).size()));
			n.put("like_count", String.valueOf(likes(st, id).size()));
			JSONObject o = new JSONObject(true);
			o.put("info", info);
			o.put("count", n);
			return o;
		});
		// [ShortContent]: the user's themes, newest first (anonymous ones only to their author).
		s.on("/info/userContent", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject t : Store.page(contents(st, user(st, c).getString("u_id"), c.me), c.page()))
				out.add(st.shortContent(t, c.me));
			return out;
		});
		// [WishTheme]: the user's wishes (themes of type 1), newest first.
		s.on("/info/userTheme", c -> {
			List<JSONObject> wishes = new ArrayList<>();
			for (JSONObject t : contents(st, user(st, c).getString("u_id"), c.me))
				if ("1".equals(t.getString("type")))
					wishes.add(t);
			JSONArray out = new JSONArray();
			for (JSONObject t : Store.page(wishes, c.page()))
				out.add(st.theme(t, c.me));
			return out;
		});
		// [ShortContent|LongContent]: themes the user liked and topics the user favoured, newest first.
		s.on("/info/getFavours", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject r : Store.page(likes(st, user(st, c).getString("u_id")), c.page()))
				out.add(r.containsKey("uid") ? st.shortContent(r, c.me) : FeedApi.longContent(st, r, c.me));
			return out;
		});
		// [UserInfo]: the user's fans, as the caller sees them (u_is_follow: the caller follows them).
		s.on("/info/userFansList", c -> {
			String id = user(st, c).getString("u_id");
			List<Object> fans = new ArrayList<>();
			for (JSONObject u : st.rows("users", null, null))
				if (Store.arr(u, "follows").contains(id))
					fans.add(u.getString("id"));
			return users(st, fans, c);
		});
		// [UserInfo]: the users the user follows, latest followed first.
		s.on("/info/userIdolList", c -> {
			List<Object> idols = new ArrayList<>(Store.arr(st.get("users", user(st, c).getString("u_id")), "follows"));
			Collections.reverse(idols);
			return users(st, idols, c);
		});
	}

	/** UserInfo of the u_id parameter as the caller sees it; an unknown user is a business error. */
	private static JSONObject user(Store st, StubServer.Call c)
	{
		JSONObject u = st.user(c.need("u_id"), c.me);
		if (u == null)
			throw new StubServer.Fail("用户不存在");
		return u;
	}

	private static List<JSONObject> contents(Store st, String uid, String viewer)
	{
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : st.themes())
			if (t.getString("uid").equals(uid) && (uid.equals(viewer) || !"1".equals(t.getString("anon"))))
				out.add(t);
		return out;
	}

	/** Themes liked and topics favoured (type 1) by the user, newest first. */
	private static List<JSONObject> likes(Store st, String uid)
	{
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : st.themes())
			if (Store.arr(t, "likes").contains(uid))
				out.add(t);
		for (JSONObject f : st.rows("favours", "uid", uid))
			if ("1".equals(f.getString("type")) && st.get("topics", f.getString("id")) != null)
				out.add(st.get("topics", f.getString("id")));
		out.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
		return out;
	}

	private static JSONArray users(Store st, List<Object> ids, StubServer.Call c)
	{
		JSONArray out = new JSONArray();
		for (Object id : Store.page(ids, c.page()))
			out.add(st.user(String.valueOf(id), c.me));
		return out;
	}
}
