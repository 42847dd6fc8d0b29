/*
 * Part of the local stand-in of the app's server: message counts and lists. Product messages are
 * other users' answers to my themes; reading the first page marks them read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MessageApi
{
	static void register(final StubServer s)
	{
		final Store st = s.store();

		// Unread counts {"product","system","theme","order"} as strings.
		s.on("/user/messageCount", c -> {
			String me = c.uid(), read = readMark(st, me);
			int product = 0, theme = 0, system = 0, order = 0;
			for (JSONObject f : answers(st, me))
				if (f.getString("time").compareTo(read) > 0)
					product++;
			for (JSONObject r : st.rows("replies", null, null))
			{
				JSONObject f = st.get("finds", r.getString("fid"));
				if (f != null && me.equals(f.getString("uid")) && !me.equals(r.getString("uid")) && r.getString("time").compareTo(read) > 0)
					theme++;
			}
			for (JSONObject n : st.rows("notices", "uid", me))
				system += n.getIntValue("read") == 0 ? 1 : 0;
			for (JSONObject o : st.rows("orders", "uid", me))
				order += o.getIntValue("unread") == 1 ? 1 : 0;
			JSONObject o = new JSONObject(true);
			o.put("product", String.valueOf(product));
			o.put("system", String.valueOf(system));
			o.put("theme", String.valueOf(theme));
			o.put("order", String.valueOf(order));
			return o;
		});

		// [MessageProduct {find, theme, user}]: answers of others to my themes, newest first.
		s.on("/user/productMessage", c -> {
			String me = c.uid();
			JSONArray out = new JSONArray();
			for (JSONObject f : Store.page(answers(st, me), c.page()))
			{
				JSONObject m = new JSONObject(true);
				m.put("find", st.find(f, me));
				m.put("theme", st.theme(st.get("themes", f.getString("tid")), me));
				m.put("user", st.user(f.getString("uid"), me));
				out.add(m);
			}
			if (c.page() == 1)
				st.get("users", me).put("msg_read", Store.now());
			return out;
		});

		// Unread chat messages sent to me: {"unread"}.
		s.on("/im/getUnReadCount", c -> {
			String me = c.uid();
			int n = 0;
			for (JSONObject m : st.rows("chats", "to", me))
				n += m.getIntValue("read") == 0 ? 1 : 0;
			JSONObject o = new JSONObject(true);
			o.put("unread", n);
			return o;
		});
	}

	private static String readMark(Store st, String me)
	{
		String r = st.get("users", me).getString("msg_read");
		return r == null ? "" : r;
	}

	private static List<JSONObject> answers(Store st, String me)
	{
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject t : st.themes())
			if (me.equals(t.getString("uid")))
				for (JSONObject f : st.findsOf(t.getString("id")))
					if (!me.equals(f.getString("uid")))
						out.add(f);
		out.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
		return out;
	}
}
