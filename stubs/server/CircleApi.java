/*
 * Part of the local stand-in of the app's server: circles (the old line's circle screens). A circle gathers the
 * themes carrying its tag; its members are its followers; its topics and collections are those
 * sharing goods with its themes (MediaApi lists a circle's collections). Lists are paged with p.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CircleApi
{
	static void register(final StubServer s)
	{
		final Store st = s.store();

		// CircleDetail {"circle","owner","followers" (latest first),"recommend_circles"}.
		s.on("/circlesv2/detail", c -> {
			JSONObject r = st.need("circles", c.need("cir_id"), "圈子");
			List<Object> members = new ArrayList<>(Store.arr(r, "members"));
			Collections.reverse(members);
			JSONArray followers = new JSONArray(), others = new JSONArray();
			for (Object uid : members)
				followers.add(st.user(String.valueOf(uid), c.me));
			for (JSONObject x : st.rows("circles", null, null))
				if (x != r)
					others.add(circle(st, x, c.me));
			JSONObject o = new JSONObject(true);
			o.put("circle", circle(st, r, c.me));
			o.put("owner", st.user(r.getString("uid"), c.me));
			o.put("followers", followers);
			o.put("recommend_circles", others);
			return o;
		});
		// [Recommend]: the circle's themes, newest first, as {"recommend_type":"theme","theme"}.
		s.on("/circlesv2/feedsAndroid", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject t : Store.page(themes(st, st.need("circles", c.need("cir_id"), "圈子")), c.page()))
			{
				JSONObject o = new JSONObject(true);
				o.put("recommend_type", "theme");
				o.put("theme", st.theme(t, c.me));
				out.add(o);
			}
			return out;
		});
		// [Circle] of the class class_id.
		s.on("/circles/classDetail", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject r : Store.page(st.rows("circles", "class", c.need("class_id")), c.page()))
				out.add(circle(st, r, c.me));
			return out;
		});
		// [UserInfo]: the circle's followers, latest first.
		s.on("/circlesv2/getFollower", c -> {
			List<Object> members = new ArrayList<>(Store.arr(st.need("circles", c.need("cir_id"), "圈子"), "members"));
			Collections.reverse(members);
			JSONArray out = new JSONArray();
			for (Object uid : Store.page(members, c.page()))
				out.add(st.user(String.valueOf(uid), c.me));
			return out;
		});
		// Follow or unfollow the circle cir_id; the reply is its new follower count.
		s.on("/user/followCircle", c -> Store.toggle(st.need("circles", c.need("cir_id"), "圈子"), "members", c.uid(), true));
		s.on("/user/unfollowCircle", c -> Store.toggle(st.need("circles", c.need("cir_id"), "圈子"), "members", c.uid(), false));
		// [TopicWithCircle] of the circle cir_id (all topics without one).
		s.on("/topic/getTopicList", c -> {
			JSONObject r = st.get("circles", c.p("cir_id"));
			JSONArray out = new JSONArray();
			for (JSONObject t : Store.page(r == null ? st.rows("topics", null, null) : related(st, r, "topics"), c.page()))
			{
				JSONObject info = new JSONObject(true), o = new JSONObject(true);
				info.put("topic_id", t.getString("id"));
				info.put("name", t.getString("title"));
				info.put("desc", t.getString("content"));
				info.put("imgurl", t.getString("img"));
				info.put("url", t.getString("url"));
				info.put("create_time", t.getString("time"));
				o.put("topic_info", info);
				o.put("circle_info", r == null ? null : circle(st, r, c.me));
				out.add(o);
			}
			return out;
		});
	}

	/** Circle as seen by the viewer, with its counts. */
	static JSONObject circle(Store st, JSONObject r, String me)
	{
		JSONObject o = new JSONObject(true), u = st.get("users", r.getString("uid"));
		JSONArray members = Store.arr(r, "members");
		o.put("cir_id", r.getString("id"));
		o.put("cir_name", r.getString("title"));
		o.put("cir_description", r.getString("content"));
		o.put("cir_logo", r.getString("img"));
		o.put("cir_banner", r.getString("img"));
		o.put("cir_time", r.getString("time"));
		o.put("class_id", r.getString("class"));
		o.put("cir_ispublic", "1");
		o.put("owner_id", r.getString("uid"));
		o.put("cir_ownner_name", u == null ? "" : u.getString("u_username"));
		o.put("cir_ownner_headimg", u == null ? "" : u.getString("u_headimg"));
		o.put("theme_count", String.valueOf(themes(st, r).size()));
		o.put("topic_count", related(st, r, "topics").size());
		o.put("collection_count", String.valueOf(related(st, r, "collections").size()));
		o.put("follow_count", String.valueOf(members.size()));
		o.put("isfollow", me != null && members.contains(me));
		return o;
	}

	/** The themes carrying the circle's tag, newest first. */
	private static List<JSONObject> themes(Store st, JSONObject r)
	{
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : st.themes())
			if (t.getJSONArray("tags").contains(r.getString("tag")))
				out.add(t);
		return out;
	}

	/** The records of the list (topics, collections) sharing goods with the circle's themes. */
	static List<JSONObject> related(Store st, JSONObject r, String list)
	{
		List<Object> goods = new ArrayList<>();
		for (JSONObject t : themes(st, r))
			goods.addAll(Store.arr(t, "items"));
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject k : st.rows(list, null, null))
			if (!Collections.disjoint(Store.arr(k, "items"), goods))
				out.add(k);
		return out;
	}
}
