/*
 * Part of the local stand-in of the app's server: message counts and lists. Product messages are
 * other users' answers to my themes, reminders are notices and others' wants of my wishes, order
 * messages are my orders' status; reading the first page of a list marks it read.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

		// Reminders, newest first: my notices (MessageSystem, pl_type "6") and others wanting the same
		// as my wishes (Message, pl_type "1"). Reading the first page marks the notices read.
		s.on("/user/getPush", c -> {
			String me = c.uid();
			JSONObject svc = st.get("users", st.db.getJSONObject("config").getString("service_uid"));
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject n : st.rows("notices", "uid", me))
			{
				JSONObject m = new JSONObject(true);
				m.put("pl_type", "6");
				m.put("name", svc.getString("u_username"));
				m.put("logo", svc.getString("u_headimg"));
				m.put("text", n.getString("title"));
				m.put("time", n.getString("time"));
				m.put("open", n.getString("open"));
				all.add(m);
				if (c.page() == 1)
					n.put("read", 1);
			}
			for (JSONObject t : st.themes())
				if (me.equals(t.getString("uid")))
					for (Object u : Store.arr(t, "likes"))
						if (!me.equals(u) && st.get("users", (String) u) != null)
						{
							JSONObject m = new JSONObject(true), w = st.theme(t, me), f = st.user((String) u, me);
							m.put("pl_type", "1");
							m.put("t_id", w.getString("t_id"));
							m.put("t_imgurl", w.getString("t_imgurl"));
							m.put("msg_text", w.getString("t_title"));
							m.put("u_id_from", u);
							m.put("u_username", f.getString("u_username"));
							m.put("u_headimg", f.getString("u_headimg"));
							m.put("u_isdaren", f.getString("u_isdaren"));
							m.put("time", w.getString("t_time"));
							m.put("p_time", w.getString("t_time"));
							all.add(m);
						}
			all.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
			return Store.page(all, c.page());
		});

		// Order-status messages {"list":[OrderItem]}: my orders by their last change, newest first;
		// reading the first page marks them read.
		s.on("/user/getMessageOrdeStatus2", c -> {
			List<JSONObject> mine = st.rows("orders", "uid", c.uid());
			mine.sort((a, b) -> changed(b).compareTo(changed(a)));
			JSONArray list = new JSONArray();
			for (JSONObject o : Store.page(mine, c.page()))
			{
				JSONObject sum = new JSONObject(true), item = new JSONObject(true), g = st.item(ShopApi.sku(st, o.getJSONArray("lines").getJSONObject(0).getString("sku"))[0].getString("id"));
				sum.put("order_id", o.getString("id"));
				sum.put("status_text", STATUS.containsKey(o.getString("status")) ? STATUS.get(o.getString("status")) : "");
				sum.put("total_fee", "20007".equals(o.getString("status")) ? o.getString("tax") : o.getString("fee"));
				sum.put("time_str_ex", changed(o).substring(0, 16));
				sum.put("refund_desc", o.containsKey("refund") ? "退款原因：" + o.getString("refund") : "");
				item.put("summary_info", sum);
				JSONObject line = new JSONObject(true);
				line.put("order_id", o.getString("id"));
				line.put("item_id", g.getString("item_id"));
				line.put("item_name", g.getString("item_name"));
				line.put("item_imgurl", g.getString("item_imgurl"));
				item.put("order_list", new JSONArray(Collections.<Object>singletonList(line)));
				list.add(item);
				if (c.page() == 1)
					o.put("unread", 0);
			}
			JSONObject r = new JSONObject(true);
			r.put("list", list);
			return r;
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

	/** Message text of each order status. */
	private static final Map<String, String> STATUS = new HashMap<>();

	static
	{
		String[][] s = {{"10001", "订单已提交，请尽快付款"}, {"20006", "付款成功，等待卖家发货"}, {"20002", "卖家已发货"}, {"20007", "请缴纳关税"},
				{"30001", "交易已完成"}, {"20010", "退款申请已提交"}, {"30002", "退款成功"}, {"40001", "订单已关闭"}};
		for (String[] x : s)
			STATUS.put(x[0], x[1]);
	}

	/** When the order last changed: the latest of its creation, payment, shipping and completion. */
	private static String changed(JSONObject o)
	{
		String t = o.getString("time");
		for (String k : new String[]{"paid", "sent", "done"})
			if (o.getString(k) != null && o.getString(k).compareTo(t) > 0)
				t = o.getString(k);
		return t;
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
