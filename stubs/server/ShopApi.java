/*
 * Part of the local stand-in of the app's server: the shop. Goods lists by class and brand with
 * filter and sort, a goods' specs and SKUs, the cart, and combining SKUs into an order to confirm.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ShopApi
{
	/** Names of the spec keys the seed's SKUs use. */
	private static final Map<String, String> PROPS = new LinkedHashMap<>();
	/** Price bands of the price filter: name, start, end ("" is open). */
	private static final String[][] BANDS = {{"100以下", "0", "100"}, {"100-200", "100", "200"}, {"200以上", "200", ""}};

	static
	{
		PROPS.put("color", "颜色");
		PROPS.put("size", "规格");
	}

	static void register(final StubServer s)
	{
		final Store st = s.store();

		// {"info":{"title"},"info_rank":[Rank],"info_filter":[FilterGroup],"item":{"count","list":[ItemInfo]}}:
		// goods on sale of class_id and brand_id (each optional), kept by filter_info, sorted by rank_id.
		s.on("/seegoGoods/getGoodsList", c -> {
			List<JSONObject> base = new ArrayList<>();
			for (JSONObject g : st.rows("goods", null, null))
				if (g.getIntValue("off") != 1 && (c.p("class_id").isEmpty() || c.p("class_id").equals(g.getString("class")))
						&& (c.p("brand_id").isEmpty() || c.p("brand_id").equals(g.getString("brand"))))
					base.add(g);
			List<JSONObject> list = ranked(kept(base, c.p("filter_info")), c.p("rank_id"));
			JSONObject info = new JSONObject(true), item = new JSONObject(true), o = new JSONObject(true);
			JSONObject k = st.get("classes", c.p("class_id")), b = st.get("brands", c.p("brand_id"));
			info.put("title", (b == null ? "" : b.getString("name")) + (b != null && k != null ? " · " : "")
					+ (k == null ? b == null ? "全部商品" : "" : k.getString("name")));
			JSONArray items = new JSONArray();
			for (JSONObject g : Store.page(list, c.page()))
			{
				JSONObject i = st.item(g.getString("id"));
				// The list shows item_discount_price, and item_price struck through when higher.
				i.put("item_discount_price", g.getString("price"));
				i.put("item_price", g.getString("ori_price").isEmpty() ? g.getString("price") : g.getString("ori_price"));
				i.put("buyurl", buyUrl(g.getString("id")));
				items.add(i);
			}
			item.put("count", list.size());
			item.put("list", items);
			o.put("info", info);
			o.put("info_rank", JSON.parseArray(RANKS));
			o.put("info_filter", filters(base));
			o.put("item", item);
			return o;
		});

		// GoodsProperty: the item with its specs (sku_props) and SKUs (sku_detail, value_path "prop:value;…").
		s.on("/item/propertyAndroid", c -> {
			JSONObject g = onSale(st.need("goods", c.need("item_id"), "商品"));
			JSONObject o = st.item(g.getString("id"));
			Map<String, JSONArray> values = new LinkedHashMap<>();
			JSONArray props = new JSONArray(), details = new JSONArray();
			for (Object x : g.getJSONArray("skus"))
			{
				JSONObject sku = (JSONObject) x, d = new JSONObject(true);
				StringBuilder path = new StringBuilder();
				for (Map.Entry<String, Object> p : sku.getJSONObject("props").entrySet())
				{
					JSONArray vs = values.computeIfAbsent(p.getKey(), key -> new JSONArray());
					JSONObject v = new JSONObject(true);
					v.put("value_id", p.getValue());
					v.put("name", p.getValue());
					if (!vs.contains(v))
						vs.add(v);
					path.append(path.length() == 0 ? "" : ";").append(p.getKey()).append(':').append(p.getValue());
				}
				d.put("sku_id", sku.getString("id"));
				d.put("value_path", path.toString());
				d.put("stock", sku.getString("stock"));
				d.put("price", sku.getString("price"));
				d.put("ori_price", g.getString("ori_price"));
				d.put("imgurl", g.getString("img"));
				details.add(d);
			}
			for (Map.Entry<String, JSONArray> e : values.entrySet())
			{
				JSONObject p = new JSONObject(true);
				p.put("prop_id", e.getKey());
				p.put("prop_name", PROPS.getOrDefault(e.getKey(), e.getKey()));
				p.put("values", e.getValue());
				props.add(p);
			}
			o.put("item_url", "/h5/detail/commodity.html?item_id=" + g.getString("id"));
			o.put("unstable_stock", 0);
			o.put("sku_props", props);
			o.put("sku_detail", details);
			return o;
		});

		// Adds buy_num of the SKU to the user's cart; with src_sku_id the cart row of that SKU is
		// replaced by this SKU with exactly buy_num (a changed spec or count).
		s.on("/shop_cart/addToShopCart", c -> {
			String uid = c.uid(), id = c.need("sku_id");
			JSONObject[] gs = sku(st, id);
			onSale(gs[0]);
			int num = count(c.need("buy_num"));
			JSONObject row = cartRow(st, uid, id), src = c.p("src_sku_id").isEmpty() ? null : cartRow(st, uid, c.p("src_sku_id"));
			int total = num + (row == null || row == src ? 0 : row.getIntValue("num"));
			if (total > gs[1].getIntValue("stock"))
				throw new StubServer.Fail("库存不足，仅剩" + gs[1].getIntValue("stock") + "件");
			if (src != null && src != row)
				st.list("carts").remove(src);
			if (row == null)
			{
				row = new JSONObject(true);
				row.put("uid", uid);
				row.put("sku", id);
				st.list("carts").add(0, row);
			}
			row.put("num", total);
			row.put("f_id", c.p("f_id"));
			return null;
		});

		// [CartGoods] of the user, last added first; all of them, or page p when p is given.
		s.on("/shop_cart/getUserShopCart", c -> {
			List<JSONObject> rows = st.rows("carts", "uid", c.uid());
			JSONArray out = new JSONArray();
			for (JSONObject r : c.p("p").isEmpty() ? rows : Store.page(rows, c.page()))
			{
				JSONObject[] gs = sku(st, r.getString("sku"));
				JSONObject o = goods(st, gs, r.getIntValue("num"), r.getString("f_id"));
				o.put("is_expire", gs[0].getIntValue("off") == 1 || gs[1].getIntValue("stock") <= 0 ? "1" : "0");
				o.put("check_type", "1");
				out.add(o);
			}
			return out;
		});

		s.on("/shop_cart/delFromShopCart", c -> {
			JSONObject row = cartRow(st, c.uid(), c.need("sku_id"));
			if (row == null)
				throw new StubServer.Fail("购物车中没有该商品");
			st.list("carts").remove(row);
			return null;
		});

		// {"summary_info":Summary_info,"list":[OrderPackage]}: the SKUs of sku_list ([{sku_id,buy_num,f_id}])
		// in one package per seller and ship country, with the totals and the user's default address.
		s.on("/cart_pay/combinOrder", c -> {
			String uid = c.uid(), given = c.need("sku_list");
			List<JSONObject> skus;
			try
			{
				skus = JSON.parseArray(given, JSONObject.class);
			}
			catch (Exception e)
			{
				throw new StubServer.Fail("商品信息有误");
			}
			if (skus == null || skus.isEmpty())
				throw new StubServer.Fail("您还没有选择商品哦!");
			Map<String, JSONObject> packs = new LinkedHashMap<>();
			BigDecimal all = BigDecimal.ZERO;
			int pieces = 0;
			for (JSONObject want : skus)
			{
				JSONObject[] gs = sku(st, String.valueOf(want.get("sku_id")));
				int num = count(want.getString("buy_num"));
				onSale(gs[0]);
				if (num > gs[1].getIntValue("stock"))
					throw new StubServer.Fail(gs[0].getString("name") + "库存不足，仅剩" + gs[1].getIntValue("stock") + "件");
				JSONObject p = pack(st, packs, gs[0]), base = p.getJSONObject("base_info");
				if (p.getJSONArray("data").isEmpty())
				{
					base.put("ship_fee", 0);
					base.put("ship_tax", 0);
					base.put("ship_tax_flag", 0);
				}
				JSONObject o = goods(st, gs, num, want.getString("f_id"));
				o.put("price", o.getString("sku_price"));
				o.put("stock", gs[1].getIntValue("stock"));
				p.getJSONArray("data").add(o);
				BigDecimal fee = new BigDecimal(gs[1].getString("price")).multiply(new BigDecimal(num));
				base.put("total_fee", money(new BigDecimal(base.getString("total_fee")).add(fee)));
				base.put("total_buy_fee", base.getString("total_fee"));
				base.put("item_fee", base.getString("total_fee"));
				all = all.add(fee);
				pieces += num;
			}
			JSONObject sum = new JSONObject(true);
			sum.put("total_fee", money(all));
			sum.put("total_count", String.valueOf(pieces));
			sum.put("total_ship_fee", "0");
			sum.put("ship_tax_flag", 0);
			sum.put("is_oversea", "false");
			sum.put("need_idcard", "0");
			sum.put("seller_uid", packs.size() == 1 ? packs.values().iterator().next().getJSONObject("base_info").getString("seller_id") : "");
			sum.put("addr_info", OrderApi.defaultAddress(st, uid));
			JSONObject o = new JSONObject(true);
			o.put("summary_info", sum);
			o.put("list", new JSONArray(new ArrayList<Object>(packs.values())));
			return o;
		});
	}

	/** The package of the goods' seller and ship country, added to packs with its base_info when new. */
	static JSONObject pack(Store st, Map<String, JSONObject> packs, JSONObject g)
	{
		String key = g.getString("seller") + "|" + g.getString("country");
		JSONObject p = packs.get(key);
		if (p == null)
		{
			JSONObject seller = st.get("users", g.getString("seller")), base = new JSONObject(true);
			base.put("seller_id", g.getString("seller"));
			base.put("package_no", String.valueOf(packs.size() + 1));
			base.put("package_name", seller == null ? "" : seller.getString("u_username"));
			base.put("ship_country", g.getString("country"));
			base.put("country_flag", "");
			base.put("ship_method_str", "");
			base.put("ship_time", "");
			base.put("total_fee", "0");
			packs.put(key, p = new JSONObject(true));
			p.put("base_info", base);
			p.put("data", new JSONArray());
		}
		return p;
	}

	/** Where a listed goods leads: the spec chooser with add-to-cart and buy-now. */
	static String buyUrl(String itemId)
	{
		return "see://directBuy?item_id=" + itemId + "&isShowGoodsUrl=true";
	}

	/** The goods lists' orders: rank_id and the name shown. */
	static final String RANKS = "[{\"rank_id\":\"0\",\"rank_name\":\"综合排序\"},{\"rank_id\":\"1\",\"rank_name\":\"价格从低到高\"},"
			+ "{\"rank_id\":\"2\",\"rank_name\":\"价格从高到低\"},{\"rank_id\":\"3\",\"rank_name\":\"最新上架\"}]";

	/** The goods inside a range of each group of filter_info ([{"filter_id","filter_list":[{start,end}]}]). */
	static List<JSONObject> kept(List<JSONObject> base, String filterInfo)
	{
		List<JSONObject> list = new ArrayList<>();
		try
		{
			for (JSONObject g : base)
			{
				boolean keep = true;
				for (JSONObject f : filterInfo.isEmpty() ? new ArrayList<JSONObject>() : JSON.parseArray(filterInfo, JSONObject.class))
				{
					boolean any = false;
					for (JSONObject r : f.getJSONArray("filter_list").toJavaList(JSONObject.class))
						any |= matches(g, f.getString("filter_id"), r);
					keep &= any;
				}
				if (keep)
					list.add(g);
			}
		}
		catch (RuntimeException e)
		{
			throw new StubServer.Fail("筛选条件有误");
		}
		return list;
	}

	/** Rank 1 cheapest first, 2 dearest first, 3 newest (highest id) first; 0 keeps the state's order. */
	static List<JSONObject> ranked(List<JSONObject> list, String rankId)
	{
		Comparator<JSONObject> price = Comparator.comparing(g -> new BigDecimal(g.getString("price")));
		if ("1".equals(rankId))
			list.sort(price);
		else if ("2".equals(rankId))
			list.sort(price.reversed());
		else if ("3".equals(rankId))
			list.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
		return list;
	}

	/** Whether a goods falls in one range of a filter group: price between start and end, or country = start; a range that is no number throws. */
	private static boolean matches(JSONObject g, String group, JSONObject r)
	{
		if ("country".equals(group))
			return g.getString("country").equals(r.getString("start"));
		BigDecimal p = new BigDecimal(g.getString("price"));
		String from = r.getString("start"), to = r.getString("end");
		return (from == null || from.isEmpty() || p.compareTo(new BigDecimal(from)) >= 0)
				&& (to == null || to.isEmpty() || p.compareTo(new BigDecimal(to)) <= 0);
	}

	/** The filter groups over the listed goods: price bands (and a typed range), ship countries; with counts. */
	static JSONArray filters(List<JSONObject> base)
	{
		JSONObject price = group("price", "价格", "1"), country = group("country", "发货地", "0");
		for (String[] b : BANDS)
			child(price, b[0], b[1], b[2], base);
		Set<String> places = new LinkedHashSet<>();
		for (JSONObject g : base)
			if (places.add(g.getString("country")))
				child(country, g.getString("country"), g.getString("country"), g.getString("country"), base);
		JSONArray out = new JSONArray();
		out.add(price);
		out.add(country);
		return out;
	}

	private static JSONObject group(String id, String name, String input)
	{
		JSONObject o = new JSONObject(true);
		o.put("filter_id", id);
		o.put("filter_name", name);
		o.put("filter_input", input);
		o.put("filter_list", new JSONArray());
		return o;
	}

	private static void child(JSONObject group, String name, String start, String end, List<JSONObject> base)
	{
		JSONObject o = new JSONObject(true);
		o.put("name", name);
		o.put("start", start);
		o.put("end", end);
		int n = 0;
		for (JSONObject g : base)
			if (matches(g, group.getString("filter_id"), o))
				n++;
		o.put("count", String.valueOf(n));
		group.getJSONArray("filter_list").add(o);
	}

	/** {goods, sku} of a SKU id; an unknown SKU is a business error. */
	static JSONObject[] sku(Store st, String id)
	{
		for (JSONObject g : st.rows("goods", null, null))
			for (Object x : g.getJSONArray("skus"))
				if (id.equals(((JSONObject) x).getString("id")))
					return new JSONObject[]{g, (JSONObject) x};
		throw new StubServer.Fail("商品规格不存在");
	}

	private static JSONObject onSale(JSONObject g)
	{
		if (g.getIntValue("off") == 1)
			throw new StubServer.Fail(g.getString("name") + "已下架");
		return g;
	}

	private static JSONObject cartRow(Store st, String uid, String sku)
	{
		for (JSONObject r : st.rows("carts", "uid", uid))
			if (sku.equals(r.getString("sku")))
				return r;
		return null;
	}

	private static int count(String s)
	{
		try
		{
			int n = Integer.parseInt(s.trim());
			if (n > 0)
				return n;
		}
		catch (Exception e)
		{
			// falls through to the error
		}
		throw new StubServer.Fail("购买数量有误");
	}

	/** The fields a cart row (CartGoods) and an order line (OrderGoods) share. */
	static JSONObject goods(Store st, JSONObject[] gs, int num, String fid)
	{
		JSONObject o = new JSONObject(true), b = st.get("brands", gs[0].getString("brand"));
		StringBuilder attr = new StringBuilder();
		for (Object v : gs[1].getJSONObject("props").values())
			attr.append(attr.length() == 0 ? "" : " ").append(v);
		o.put("sku_id", gs[1].getString("id"));
		o.put("item_id", gs[0].getString("id"));
		o.put("item_name", gs[0].getString("name"));
		o.put("brand", b == null ? "" : b.getString("name"));
		o.put("item_imgurl", gs[0].getString("img"));
		o.put("attr_value", attr.toString());
		o.put("sku_price", gs[1].getString("price"));
		o.put("buy_num", String.valueOf(num));
		o.put("f_id", fid == null ? "" : fid);
		o.put("buyurl", buyUrl(gs[0].getString("id")));
		return o;
	}

	private static String money(BigDecimal m)
	{
		return m.stripTrailingZeros().toPlainString();
	}
}
