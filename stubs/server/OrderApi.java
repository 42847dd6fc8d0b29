/*
 * Part of the local stand-in of the app's server: orders. Making an order from the confirmed goods
 * (pre-pay) and the payment payloads, order lists by state, detail, logistics, receipt, refund and
 * tax; coupons and their choice at checkout; the user's consignee addresses.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class OrderApi
{
	/** An unpaid order closes this long after it was made. */
	private static final long PAY_MILLIS = 30 * 60 * 1000L;
	/** The key the app checks a payment payload's see_sign with. */
	private static final String SEE_KEY = "SEE_KEY_PLACEHOLDER";
	/** Text of each order status, and the list (type 1 wait pay, 2 going, 3 complete, 4 after-sale) it falls in. */
	private static final Map<String, String[]> STATES = new HashMap<>();

	static
	{
		String[][] s = {{"10001", "待付款", "1"}, {"20006", "待发货", "2"}, {"20002", "待收货", "2"}, {"20007", "待缴关税", "2"},
				{"30001", "交易完成", "3"}, {"20010", "退款申请中", "4"}, {"30002", "退款成功", "4"}, {"40001", "交易关闭", ""}};
		for (String[] x : s)
			STATES.put(x[0], new String[]{x[1], x[2]});
	}

	static void register(final StubServer s)
	{
		final Store st = s.store();

		// [ConsigneeInfo] of the user, the default first.
		s.on("/pay/getAddrList", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject a : addresses(st, c.uid()))
				out.add(a.getIntValue("default") == 1 ? 0 : out.size(), consignee(a));
			return out;
		});

		// The user's first address becomes the default.
		s.on("/pay/addAddrInfo", c -> {
			JSONObject a = new JSONObject(true);
			a.put("uid", c.uid());
			a.put("default", addresses(st, c.uid()).isEmpty() ? 1 : 0);
			return consignee(st.add("addresses", fill(a, c)));
		});

		s.on("/pay/updateAddrInfo", c -> consignee(fill(address(st, c.uid(), c.need("user_info_id")), c)));

		// Deleting the default makes the next address the default.
		s.on("/pay/deleteAddrInfo", c -> {
			JSONObject a = address(st, c.uid(), c.need("user_info_id"));
			st.list("addresses").remove(a);
			List<JSONObject> rest = addresses(st, c.uid());
			if (a.getIntValue("default") == 1 && !rest.isEmpty())
				rest.get(0).put("default", 1);
			return null;
		});

		s.on("/pay/setDefaultAddr", c -> {
			JSONObject a = address(st, c.uid(), c.need("user_info_id"));
			for (JSONObject x : addresses(st, c.uid()))
				x.put("default", x == a ? 1 : 0);
			return null;
		});

		// [Coupon] of the user by type: 1 unused, 2 expired, 3 used; page p.
		s.on("/couponv2/couponList", c -> {
			List<JSONObject> of = new ArrayList<>();
			for (JSONObject k : st.rows("coupons", "uid", c.uid()))
				if (state(st, k).equals(c.p("type")))
					of.add(k);
			JSONArray out = new JSONArray();
			for (JSONObject k : Store.page(of, c.page()))
				out.add(coupon(st, k, null));
			return out;
		});

		// [Coupon] the user may use on the goods of sku_list: can_click when their total reaches the
		// coupon's minimum; is_choice on the biggest one that can be chosen.
		s.on("/couponv2/couponChoice", c -> {
			BigDecimal total = total(st, c.need("sku_list"));
			JSONArray out = new JSONArray();
			JSONObject best = null;
			for (JSONObject k : st.rows("coupons", "uid", c.uid()))
				if ("1".equals(state(st, k)))
				{
					JSONObject o = coupon(st, k, total);
					out.add(o);
					if ("1".equals(o.getString("can_click")) && "0".equals(o.getString("using"))
							&& (best == null || new BigDecimal(o.getString("rmb")).compareTo(new BigDecimal(best.getString("rmb"))) > 0))
						best = o;
				}
			if (best != null)
				best.put("is_choice", "1");
			return out;
		});

		// Pre-pay makes the order from sku_list (as combinOrder groups it) for the address and coupon
		// of common_info, and answers the payment payload; the order waits for payment.
		s.on("/cart_pay/aliCartPrePay", c -> payload(create(s, st, c), true));
		s.on("/cart_pay/wxCartPrePay", c -> payload(create(s, st, c), false));
		s.on("/cart_pay/aliCartOrderPay", c -> payload(payable(st, c), true));
		s.on("/cart_pay/wxCartOrderPay", c -> payload(payable(st, c), false));

		// {"list":[OrderItem]} of the user's orders of the type (0 all), newest first; page p.
		s.on("/cart_pay/getOrderList", c -> {
			List<JSONObject> of = new ArrayList<>();
			for (JSONObject o : st.rows("orders", "uid", c.uid()))
				if ("0".equals(c.p("type")) || STATES.get(status(o))[1].equals(c.p("type")))
					of.add(0, o);
			JSONArray list = new JSONArray();
			for (JSONObject o : Store.page(of, c.page()))
			{
				JSONObject item = new JSONObject(true), sum = summary(st, o);
				JSONArray goods = new JSONArray();
				for (Object p : (JSONArray) sum.remove("list"))
					goods.addAll(((JSONObject) p).getJSONArray("data"));
				item.put("summary_info", sum);
				item.put("order_list", goods);
				list.add(item);
			}
			JSONObject r = new JSONObject(true);
			r.put("list", list);
			return r;
		});

		// {"summary_info","list":[OrderPackage]} of one of the user's orders.
		s.on("/cart_pay/getOrderDetail", c -> {
			JSONObject sum = summary(st, order(st, c)), r = new JSONObject(true);
			r.put("list", sum.remove("list"));
			r.put("summary_info", sum);
			return r;
		});

		s.on("/cart_pay/confirmOrder", c -> {
			JSONObject o = order(st, c);
			if (!"20002".equals(status(o)))
				throw new StubServer.Fail("该订单当前不能确认收货");
			o.put("status", "30001");
			o.put("done", Store.now());
			return null;
		});

		// Moves the automatic receipt 7 days later, once.
		s.on("/cart_pay/delayRecv", c -> {
			JSONObject o = order(st, c);
			if (!"20002".equals(status(o)) || o.getIntValue("delayed") == 1)
				throw new StubServer.Fail("该订单不能延长收货");
			o.put("days", o.getIntValue("days") + 7);
			o.put("delayed", 1);
			return null;
		});

		// RefundInfo: the reasons to choose from, the last one typed in.
		s.on("/cart_pay/getRefundInfo", c -> {
			refundable(order(st, c));
			return JSON.parseObject("{\"show_type\":1,\"options\":[\"不想要了\",\"拍错了/多拍了\",\"其他原因\"]}");
		});

		s.on("/cart_pay/applyRefund", c -> {
			JSONObject o = refundable(order(st, c));
			o.put("status", "20010");
			o.put("refund", c.p("refund_reason"));
			return null;
		});
	}

	/** The user's addresses in the order they were added. */
	private static List<JSONObject> addresses(Store st, String uid)
	{
		return st.rows("addresses", "uid", uid);
	}

	private static JSONObject address(Store st, String uid, String id)
	{
		JSONObject a = st.get("addresses", id);
		if (a == null || !uid.equals(a.getString("uid")))
			throw new StubServer.Fail("收货地址不存在");
		return a;
	}

	/** Sets the address fields from the request; the ID card images only when sent. */
	private static JSONObject fill(JSONObject a, StubServer.Call c)
	{
		a.put("name", c.need("name"));
		a.put("mobile", c.need("mobile"));
		a.put("addr", c.need("addr"));
		a.put("detail", c.need("detail_addr"));
		a.put("idcard", c.p("idcard_no"));
		for (String side : new String[]{"front", "back"})
			if (!c.p("idcard_" + side + "_imgurl").isEmpty())
				a.put("idcard_" + side, c.p("idcard_" + side + "_imgurl"));
		return a;
	}

	/** ConsigneeInfo of an address record (or of an order's copy of one). */
	static JSONObject consignee(JSONObject a)
	{
		JSONObject o = new JSONObject(true);
		o.put("user_info_id", a.getString("id"));
		o.put("u_id", a.getString("uid"));
		o.put("name", a.getString("name"));
		o.put("mobile", a.getString("mobile"));
		o.put("addr", a.getString("addr"));
		o.put("detail_addr", a.getString("detail"));
		o.put("idcard_no", str(a, "idcard"));
		o.put("idcard_front_imgurl", str(a, "idcard_front"));
		o.put("idcard_back_imgurl", str(a, "idcard_back"));
		o.put("is_defaut_addr", a.getIntValue("default") == 1 ? "1" : "0");
		return o;
	}

	/** The user's default address as ConsigneeInfo, or null. */
	static JSONObject defaultAddress(Store st, String uid)
	{
		for (JSONObject a : addresses(st, uid))
			if (a.getIntValue("default") == 1)
				return consignee(a);
		return null;
	}

	/** "3" used (its order was paid), "2" expired, else "1" unused. */
	private static String state(Store st, JSONObject k)
	{
		JSONObject o = k.getString("order") == null ? null : st.get("orders", k.getString("order"));
		if (o != null && !"10001".equals(status(o)) && !"40001".equals(status(o)))
			return "3";
		return Store.time(k.getString("end")) < System.currentTimeMillis() ? "2" : "1";
	}

	/** Coupon; with the goods total, can_click says whether it reaches the minimum. */
	private static JSONObject coupon(Store st, JSONObject k, BigDecimal total)
	{
		JSONObject o = new JSONObject(true), order = k.getString("order") == null ? null : st.get("orders", k.getString("order"));
		String min = k.getString("min");
		o.put("id", k.getString("id"));
		o.put("rmb", k.getString("value"));
		o.put("desc_rmb", k.getString("value"));
		o.put("desc_to", k.getString("title"));
		o.put("desc_limit_money", new BigDecimal(min).signum() == 0 ? "无门槛使用" : "满" + min + "元可用");
		o.put("desc_limit_time", "有效期至" + k.getString("end").substring(0, 10));
		o.put("remain_second", String.valueOf(Math.max(0, (Store.time(k.getString("end")) - System.currentTimeMillis()) / 1000)));
		o.put("using", order != null && "10001".equals(status(order)) ? "1" : "0");
		o.put("can_click", total != null && total.compareTo(new BigDecimal(min)) >= 0 ? "1" : "0");
		o.put("is_choice", "0");
		return o;
	}

	/** The goods total of a sku_list ([{sku_id,buy_num}]) at today's prices. */
	private static BigDecimal total(Store st, String skuList)
	{
		BigDecimal t = BigDecimal.ZERO;
		try
		{
			for (Object x : JSON.parseArray(skuList))
			{
				JSONObject w = (JSONObject) x;
				t = t.add(new BigDecimal(ShopApi.sku(st, w.getString("sku_id"))[1].getString("price")).multiply(new BigDecimal(w.getString("buy_num"))));
			}
		}
		catch (StubServer.Fail f)
		{
			throw f;
		}
		catch (Exception e)
		{
			throw new StubServer.Fail("商品信息有误");
		}
		return t;
	}

	/** Makes the order waiting for payment; its goods leave the cart. */
	private static JSONObject create(StubServer s, Store st, StubServer.Call c) throws Exception
	{
		String uid = c.uid();
		JSONObject info = JSON.parseObject(c.need("common_info"));
		JSONObject combined = (JSONObject) s.route("/cart_pay/combinOrder").handle(c);
		JSONObject addr = address(st, uid, info.getString("user_info_id") == null ? "" : info.getString("user_info_id"));
		Map<String, String> comments = new HashMap<>();
		for (Object x : JSON.parseArray(c.need("sku_list")))
			comments.put(((JSONObject) x).getString("sku_id"), ((JSONObject) x).getString("comment"));
		JSONArray lines = new JSONArray();
		for (Object p : combined.getJSONArray("list"))
			for (Object x : ((JSONObject) p).getJSONArray("data"))
			{
				JSONObject g = (JSONObject) x, l = new JSONObject(true);
				l.put("sku", g.getString("sku_id"));
				l.put("num", g.getIntValue("buy_num"));
				l.put("price", g.getString("sku_price"));
				l.put("f_id", g.getString("f_id"));
				l.put("comment", str(comments, g.getString("sku_id")));
				lines.add(l);
				st.list("carts").removeIf(r -> uid.equals(((JSONObject) r).getString("uid")) && g.getString("sku_id").equals(((JSONObject) r).getString("sku")));
			}
		BigDecimal fee = new BigDecimal(combined.getJSONObject("summary_info").getString("total_fee"));
		JSONObject o = new JSONObject(true);
		String couponId = info.getString("coupon_id");
		if (couponId != null && !couponId.isEmpty())
		{
			JSONObject k = st.get("coupons", couponId), shown = k == null || !uid.equals(k.getString("uid")) ? null : coupon(st, k, fee);
			if (shown == null || !"1".equals(state(st, k)) || !"1".equals(shown.getString("can_click")) || "1".equals(shown.getString("using")))
				throw new StubServer.Fail("该优惠券不可用");
			o.put("coupon", couponId);
			o.put("discount", k.getString("value"));
			fee = fee.subtract(new BigDecimal(k.getString("value"))).max(new BigDecimal("0.01"));
		}
		o.put("uid", uid);
		o.put("status", "10001");
		o.put("time", Store.now());
		o.put("lines", lines);
		o.put("fee", fee.stripTrailingZeros().toPlainString());
		o.put("addr", addr.clone());
		st.add("orders", o);
		if (o.containsKey("coupon"))
			st.get("coupons", couponId).put("order", o.getString("id"));
		return o;
	}

	/** An order of the user that waits for payment (or for its tax). */
	private static JSONObject payable(Store st, StubServer.Call c)
	{
		JSONObject o = st.get("orders", c.need("out_trade_no"));
		if (o == null || !c.uid().equals(o.getString("uid")))
			throw new StubServer.Fail("订单不存在");
		if (!"10001".equals(status(o)) && !"20007".equals(status(o)))
			throw new StubServer.Fail("该订单无需支付");
		return o;
	}

	/** What the app hands to the payment SDK, signed the way the app checks it. */
	private static JSONObject payload(JSONObject o, boolean ali) throws Exception
	{
		String no = o.getString("id"), fee = "20007".equals(o.getString("status")) ? o.getString("tax") : o.getString("fee");
		JSONObject p = new JSONObject(true);
		if (ali)
		{
			String info = "out_trade_no=" + no + "&total_fee=" + fee + "&subject=Seego" + no;
			p.put("payInfo", info);
			p.put("see_sign", md5("out_trade_no=" + no + "&payInfo=" + info + "&see_key=" + SEE_KEY));
		}
		else
		{
			String[][] f = {{"appid", "wx0stand0in"}, {"noncestr", Long.toHexString(System.nanoTime())}, {"package", "Sign=WXPay"},
					{"partnerid", "1000000"}, {"prepayid", "wx" + no + "x" + fee}, {"timestamp", String.valueOf(System.currentTimeMillis() / 1000)}};
			StringBuilder k = new StringBuilder();
			for (String[] x : f)
			{
				p.put(x[0], x[1]);
				k.append(x[0]).append('=').append(x[1]).append('&');
			}
			p.put("sign", md5(k + "key=" + SEE_KEY).toUpperCase());
			p.put("see_sign", md5(k + "sign=" + p.getString("sign") + "&see_key=" + SEE_KEY + "&out_trade_no=" + no));
		}
		p.put("out_trade_no", no);
		return p;
	}

	private static String md5(String s) throws Exception
	{
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	/** The user's order named by order_id. */
	private static JSONObject order(Store st, StubServer.Call c)
	{
		JSONObject o = st.get("orders", c.need("order_id"));
		if (o == null || !c.uid().equals(o.getString("uid")))
			throw new StubServer.Fail("订单不存在");
		return o;
	}

	private static JSONObject refundable(JSONObject o)
	{
		if (!"20006".equals(status(o)))
			throw new StubServer.Fail("该订单不能申请退款");
		return o;
	}

	/** The order's status; an unpaid order past its time is closed. */
	private static String status(JSONObject o)
	{
		if ("10001".equals(o.getString("status")) && Store.time(o.getString("time")) + PAY_MILLIS < System.currentTimeMillis())
			o.put("status", "40001");
		return o.getString("status");
	}

	/** Summary_info of the order, with its packages ([OrderPackage]) under "list". */
	private static JSONObject summary(Store st, JSONObject o)
	{
		String status = status(o), id = o.getString("id");
		JSONArray list = packages(st, o);
		JSONObject first = list.getJSONObject(0).getJSONObject("base_info"), sum = new JSONObject(true);
		int count = 0;
		for (Object l : o.getJSONArray("lines"))
			count += ((JSONObject) l).getIntValue("num");
		sum.put("order_id", id);
		sum.put("big_order_id", id);
		sum.put("status", status);
		sum.put("status_str", STATES.get(status)[0]);
		sum.put("count", String.valueOf(count));
		sum.put("total_count", String.valueOf(count));
		sum.put("total_fee", "20007".equals(status) ? o.getString("tax") : o.getString("fee"));
		sum.put("time_str", "下单时间：" + o.getString("time").substring(0, 16));
		sum.put("ship_country", first.getString("ship_country"));
		sum.put("package_name", first.getString("package_name"));
		sum.put("country_flag", first.getString("country_flag"));
		sum.put("seller_uid", first.getString("seller_id"));
		sum.put("remain_second", "10001".equals(status) ? (Store.time(o.getString("time")) + PAY_MILLIS - System.currentTimeMillis()) / 1000 : 0);
		sum.put("total_ship_fee", "0");
		sum.put("ship_tax_str", o.containsKey("tax") ? "￥" + o.getString("tax") : "");
		sum.put("is_oversea", "0");
		sum.put("need_idcard", "0");
		sum.put("refund_status", o.containsKey("refund") ? 1 : 0);
		sum.put("refund_desc", o.containsKey("refund") ? "退款原因：" + o.getString("refund") : "");
		sum.put("delay_recv", "20002".equals(status) && o.getIntValue("delayed") == 0 ? 1 : 0);
		sum.put("autoconfirm_remain_day", "20002".equals(status) ? o.getIntValue("days") : 0);
		sum.put("autoconfirm_remain_second", "20002".equals(status) ? o.getIntValue("days") * 86400L : 0);
		JSONArray times = new JSONArray();
		String[][] t = {{"time", "创建时间："}, {"paid", "付款时间："}, {"sent", "发货时间："}, {"done", "完成时间："}};
		for (String[] x : t)
			if (o.containsKey(x[0]))
				times.add(x[1] + o.getString(x[0]));
		sum.put("order_time_array", times);
		sum.put("addr_info", consignee(o.getJSONObject("addr")));
		if (o.containsKey("ship"))
		{
			JSONObject li = new JSONObject(true);
			JSONArray track = new JSONArray();
			for (Object x : o.getJSONArray("track"))
			{
				JSONObject step = new JSONObject(true);
				step.put("status_message", ((JSONArray) x).getString(1));
				step.put("time", String.valueOf(Store.time(((JSONArray) x).getString(0)) / 1000));
				track.add(0, step);
			}
			li.put("transport_info", o.getJSONArray("ship"));
			li.put("list", track);
			sum.put("logistic_info", li);
		}
		sum.put("list", list);
		return sum;
	}

	/** [OrderPackage] of the order's lines, one per seller and ship country; the coupon shows on the first. */
	private static JSONArray packages(Store st, JSONObject o)
	{
		Map<String, JSONObject> packs = new LinkedHashMap<>();
		for (Object x : o.getJSONArray("lines"))
		{
			JSONObject l = (JSONObject) x;
			JSONObject[] gs = ShopApi.sku(st, l.getString("sku"));
			JSONObject p = ShopApi.pack(st, packs, gs[0]), base = p.getJSONObject("base_info");
			if (p.getJSONArray("data").isEmpty())
			{
				base.put("country_flag", gs[0].getString("tip"));
				base.put("ship_method_str", o.containsKey("ship") ? o.getJSONArray("ship").getJSONObject(0).getString("transport_name") : "");
				base.put("ship_tax_str", o.containsKey("tax") ? "￥" + o.getString("tax") : "");
			}
			JSONObject g = ShopApi.goods(st, gs, l.getIntValue("num"), l.getString("f_id"));
			g.put("sku_price", l.getString("price"));
			g.put("price", l.getString("price"));
			g.put("comment", str(l, "comment"));
			g.put("order_id", o.getString("id"));
			p.getJSONArray("data").add(g);
			base.put("total_fee", new BigDecimal(base.getString("total_fee")).add(new BigDecimal(l.getString("price")).multiply(new BigDecimal(l.getIntValue("num")))).toPlainString());
		}
		JSONObject base = packs.values().iterator().next().getJSONObject("base_info");
		if (o.containsKey("discount"))
		{
			base.put("premary_total_fee", base.getString("total_fee"));
			base.put("coupon_price", o.getString("discount"));
			base.put("total_fee", new BigDecimal(base.getString("total_fee")).subtract(new BigDecimal(o.getString("discount"))).max(new BigDecimal("0.01")).toPlainString());
		}
		return new JSONArray(new ArrayList<Object>(packs.values()));
	}

	private static String str(Map<String, ?> o, String key)
	{
		Object v = o.get(key);
		return v == null ? "" : String.valueOf(v);
	}
}
