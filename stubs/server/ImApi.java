/*
 * Part of the local stand-in of the app's server: the private chat (conversations, messages,
 * tips) and the scheduled local pushes. A chat record is {from, to, type text|img|item, content,
 * time, ms, read, gone: users who deleted it from their list}.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ImApi
{
	/** Messages a chat page gives at most. */
	private static final int MSG_PAGE = 20;

	static void register(final StubServer s)
	{
		final Store st = s.store();
		final long start = System.currentTimeMillis();

		// {"unread", "list_user":[ChatRecord]}: the service account first, then by last message.
		s.on("/im/getUserList", c -> {
			String me = c.uid();
			Map<String, List<JSONObject>> all = conversations(st, me);
			String service = st.db.getJSONObject("config").getString("service_uid");
			JSONArray list = new JSONArray();
			int unread = 0;
			if (!me.equals(service) && st.get("users", service) != null)
				list.add(record(st, me, service, all.remove(service)));
			for (Map.Entry<String, List<JSONObject>> e : all.entrySet())
				list.add(record(st, me, e.getKey(), e.getValue()));
			for (Object r : list)
				unread += ((JSONObject) r).getJSONObject("chat_info").getIntValue("msg_unread");
			JSONObject o = new JSONObject(true);
			o.put("unread", unread);
			o.put("list_user", list);
			return o;
		});

		// Conversations with a message after timestamp (ms), and the timestamp to ask with next.
		s.on("/im/getUpdateChat", c -> {
			String me = c.uid();
			long since = parse(c.p("timestamp"));
			JSONArray list = new JSONArray();
			for (Map.Entry<String, List<JSONObject>> e : conversations(st, me).entrySet())
				if (ms(e.getValue().get(0)) > since)
					list.add(record(st, me, e.getKey(), e.getValue()));
			JSONObject o = new JSONObject(true);
			o.put("timestamp", String.valueOf(System.currentTimeMillis()));
			o.put("list_user", list);
			return o;
		});

		// {"list_message":[ChatInfo]} with u_id: direction 1 newer than timestamp (s; 0: the latest
		// page), -1 older. Messages to me are read from then on.
		s.on("/im/getMessage", c -> {
			String me = c.uid(), other = c.need("u_id");
			long ts = parse(c.p("timestamp"));
			boolean newer = parse(c.p("direction")) > 0;
			List<JSONObject> chat = conversations(st, me).get(other), out = new ArrayList<>();
			if (chat != null)
				for (JSONObject m : chat)
					if (newer ? ts == 0 && out.size() < MSG_PAGE || ts > 0 && ms(m) / 1000 > ts : ms(m) / 1000 < ts && out.size() < MSG_PAGE)
						out.add(m);
			JSONArray list = new JSONArray();
			for (JSONObject m : out)
			{
				list.add(info(st, m, me));
				if (me.equals(m.getString("to")))
					m.put("read", 1);
			}
			JSONObject o = new JSONObject(true);
			o.put("list_message", list);
			return o;
		});

		// Sends a message (msg_type text, img or item with msg_content text, image url or goods id).
		s.on("/im/postMessage", c -> {
			String me = c.uid(), to = c.need("u_id"), type = c.need("msg_type"), content = c.need("msg_content");
			if (st.get("users", to) == null || to.equals(me))
				throw new StubServer.Fail("用户不存在");
			if (!type.equals("text") && !type.equals("img") && !type.equals("item"))
				throw new StubServer.Fail("不支持的消息类型");
			if (type.equals("item"))
				st.need("goods", content, "商品");
			// Each message of a chat gets its own second (msg_time): pollers ask for newer seconds.
			List<JSONObject> chat = conversations(st, me).get(to);
			long now = Math.max(System.currentTimeMillis(), chat == null ? 0 : (ms(chat.get(0)) / 1000 + 1) * 1000);
			JSONObject m = new JSONObject(true);
			m.put("from", me);
			m.put("to", to);
			m.put("type", type);
			m.put("content", content);
			m.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
			m.put("ms", now);
			m.put("read", 0);
			return info(st, st.add("chats", m), me);
		});

		// Removes the conversation with u_id from my list; a later message brings it back.
		s.on("/im/delChat", c -> {
			String me = c.uid();
			List<JSONObject> chat = conversations(st, me).get(c.need("u_id"));
			if (chat != null)
				for (JSONObject m : chat)
				{
					Store.arr(m, "gone").add(me);
					if (me.equals(m.getString("to")))
						m.put("read", 1);
				}
			return null;
		});

		// ImTips: the config's trade notice when u_id is a seller, else none.
		s.on("/im/getTips", c -> {
			c.uid();
			JSONObject u = st.get("users", c.p("u_id")), o = new JSONObject(true);
			boolean seller = u != null && u.getIntValue("seller_id") != 0;
			if (seller)
				o.putAll(st.db.getJSONObject("config").getJSONObject("im_tips"));
			o.put("show_tips", seller ? "1" : "0");
			return o;
		});

		// {"list":[LocalPush]}: pushes at their push_time (s), or "after" seconds from the server's start.
		s.on("/push/getLocalPushList", c -> {
			JSONArray list = new JSONArray();
			for (JSONObject p : st.rows("pushes", null, null))
			{
				JSONObject o = new JSONObject(true);
				o.put("push_time", p.containsKey("push_time") ? p.getLongValue("push_time") : start / 1000 + p.getLongValue("after"));
				o.put("title", p.getString("title"));
				o.put("content", p.getString("content"));
				o.put("url", p.getString("url"));
				list.add(o);
			}
			JSONObject o = new JSONObject(true);
			o.put("list", list);
			return o;
		});
	}

	private static long parse(String s)
	{
		try
		{
			return Long.parseLong(s);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private static long ms(JSONObject m)
	{
		return m.containsKey("ms") ? m.getLongValue("ms") : Store.time(m.getString("time"));
	}

	/** My messages not deleted by me, by partner, newest first; partners by their newest message. */
	private static Map<String, List<JSONObject>> conversations(Store st, String me)
	{
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject m : st.rows("chats", null, null))
			if ((me.equals(m.getString("from")) || me.equals(m.getString("to"))) && !Store.arr(m, "gone").contains(me))
				mine.add(m);
		mine.sort((a, b) -> Long.compare(ms(b), ms(a)));
		Map<String, List<JSONObject>> out = new LinkedHashMap<>();
		for (JSONObject m : mine)
		{
			String other = me.equals(m.getString("from")) ? m.getString("to") : m.getString("from");
			if (!out.containsKey(other))
				out.put(other, new ArrayList<JSONObject>());
			out.get(other).add(m);
		}
		return out;
	}

	/** ChatInfo of one message as the viewer sees it: msg_time in seconds, to_uid the other side. */
	private static JSONObject info(Store st, JSONObject m, String viewer)
	{
		JSONObject o = new JSONObject(true);
		String type = m.getString("type"), content = m.getString("content");
		o.put("msg_u_id", m.getString("from"));
		o.put("to_uid", m.getIntValue(viewer.equals(m.getString("from")) ? "to" : "from"));
		o.put("msg_type", type);
		o.put("msg_time", ms(m) / 1000);
		if (type.equals("text"))
			o.put("msg_text", content);
		else if (type.equals("img"))
			o.put("msg_imgurl", content);
		else
			o.put("item_info", st.item(content));
		return o;
	}

	/** ChatRecord of the conversation with other (newest first, may be null): its last message and my unread count. */
	private static JSONObject record(Store st, String me, String other, List<JSONObject> chat)
	{
		JSONObject i = new JSONObject(true);
		int unread = 0;
		if (chat != null)
		{
			JSONObject last = chat.get(0);
			String type = last.getString("type");
			i = info(st, last, me);
			i.put("msg_text", type.equals("text") ? last.getString("content") : type.equals("img") ? "[图片]" : "[商品]");
			for (JSONObject m : chat)
			{
				unread += me.equals(m.getString("to")) && m.getIntValue("read") == 0 ? 1 : 0;
				if (m.getString("type").equals("item") && !i.containsKey("msg_imgurl_goods") && st.item(m.getString("content")) != null)
					i.put("msg_imgurl_goods", st.item(m.getString("content")).getString("item_imgurl"));
			}
		}
		i.put("msg_unread", unread);
		JSONObject r = new JSONObject(true);
		r.put("chat_info", i);
		r.put("user_info", st.user(other, me));
		return r;
	}
}
