/*
 * Part of the local stand-in of the app's server: publishing. A user's new content (a photo with
 * tags), the pick lists of the publish screens, and a seller's goods: lists of the goods
 * repository, quick and full publishing and editing, on / off sale, specs, warehouses and the
 * countries goods ship from.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class PublishApi
{
	/** The item_info fields of a full publish kept as they are sent. */
	private static final String[] FIELDS = {"sell_point", "item_desc", "item_ori_url", "product_country", "ship_method", "ship_fee",
			"ship_tax_flag", "ship_send_time", "ship_recv_time", "pack_type", "pack_type_str", "item_location", "size_table_imgurl"};

	static void register(final StubServer s)
	{
		final Store st = s.store();

		// Publish: title, t_type (1 wish, 2 goods), imgurl (an uploaded image), t_tag_json (the
		// text tags) and wanted [{"tags":[Tags]}] (the tags on the photo; those with an item_id
		// mention goods). Refused inside the config's blackout window. Reply: [WishTheme].
		s.on("/user/theme", c -> {
			String me = c.uid();
			JSONObject open = st.db.getJSONObject("config").getJSONObject("open");
			long now = System.currentTimeMillis() / 1000, from = open.getLongValue("theme_block_start"), to = open.getLongValue("theme_block_end");
			if (from < to && now >= from && now <= to)
				throw new StubServer.Fail("当前时段暂停发布");
			String img = path(c.p("imgurl"));
			if (c.p("title").isEmpty())
				throw new StubServer.Fail("请填写描述");
			if (!st.images.containsKey(img))
				throw new StubServer.Fail("请上传图片");
			JSONArray marks = new JSONArray(), items = new JSONArray(), size = new JSONArray();
			JSONArray wanted = JSON.parseArray(c.p("wanted").isEmpty() ? "[]" : c.p("wanted"));
			if (!wanted.isEmpty() && wanted.getJSONObject(0).getJSONArray("tags") != null)
				marks = wanted.getJSONObject(0).getJSONArray("tags");
			for (Object m : marks)
			{
				String id = ((JSONObject) m).getString("item_id");
				if (st.get("goods", id) != null && !items.contains(id))
					items.add(id);
			}
			BufferedImage bi = ImageIO.read(new ByteArrayInputStream(st.images.get(img)));
			size.add(img);
			size.add(bi == null ? 640 : bi.getWidth());
			size.add(bi == null ? 640 : bi.getHeight());
			JSONObject t = new JSONObject(true);
			t.put("uid", me);
			t.put("type", "2".equals(c.p("t_type")) ? "2" : "1");
			t.put("title", c.p("title"));
			JSONArray imgs = new JSONArray();
			imgs.add(size);
			t.put("imgs", imgs);
			t.put("tags", JSON.parseArray(c.p("t_tag_json").isEmpty() ? "[]" : c.p("t_tag_json")));
			t.put("items", items);
			t.put("marks", marks);
			t.put("time", Store.now());
			t.put("likes", new JSONArray());
			JSONArray out = new JSONArray();
			out.add(st.theme(st.add("themes", t), me));
			return out;
		});

		// [{"section_name","circles":[Circle]}]: the circles with most members, then all circles.
		s.on("/circlesv2/getCircleByClass", c -> {
			List<JSONObject> all = st.rows("circles", null, null), hot = new ArrayList<>(all);
			hot.sort((a, b) -> Store.arr(b, "members").size() - Store.arr(a, "members").size());
			JSONArray out = new JSONArray();
			out.add(section(st, "热门标签", hot.subList(0, Math.min(3, hot.size())), c.me));
			out.add(section(st, "全部标签", all, c.me));
			return out;
		});

		// [WishType]: each goods class with its circles as sub_category.
		s.on("/commonv2/getCatetory", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject k : st.rows("classes", null, null))
			{
				JSONArray sub = new JSONArray();
				for (JSONObject r : st.rows("circles", "class", k.getString("id")))
					sub.add(wishType(r.getString("id"), r.getString("title"), r.getString("img"), null));
				out.add(wishType(k.getString("id"), k.getString("name"), k.getString("img"), sub));
			}
			return out;
		});

		// The seller's goods [Goods], newest first: on sale, off sale, and matching keyword (name or
		// brand) with insale 1 / 0.
		s.on("/item_mgr/itemListAndroid", c -> goodsList(st, c, false, ""));
		s.on("/item_mgr/itemOffListAndroid", c -> goodsList(st, c, true, ""));
		s.on("/item_mgr/searchItemAndroid", c -> goodsList(st, c, "0".equals(c.p("insale")), c.p("keyword").toLowerCase()));
		s.on("/item_mgr/getItemAndroid", c -> goods(st, st.need("goods", c.need("item_id"), "商品")));

		// Quick publishing (item_info only, stock to be confirmed) and full publishing (item_info,
		// attr_key, sku_list), new or edited (item_id): the Goods as stored.
		s.on("/item_mgr/addPrepareItem", c -> goods(st, save(st, c, null, true)));
		s.on("/item_mgr/editPrepareItem", c -> goods(st, save(st, c, mine(st, c), true)));
		s.on("/item_mgr/addItem", c -> goods(st, save(st, c, null, false)));
		s.on("/item_mgr/editItem", c -> goods(st, save(st, c, mine(st, c), false)));
		s.on("/item_mgr/offItem", c -> {
			mine(st, c).put("off", 1);
			return null;
		});
		s.on("/item_mgr/putOnSaleItem", c -> {
			mine(st, c).put("off", 0);
			return null;
		});
		s.on("/item_mgr/deleteItem", c -> {
			JSONObject g = mine(st, c);
			g.put("off", 1);
			g.put("del", 1);
			return null;
		});

		// [ItemCategory]: the class groups (parent 0) and the goods classes under them.
		s.on("/item_mgr/getItemClassList", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject grp : st.rows("classGroups", null, null))
			{
				out.add(category(grp.getString("id"), grp.getString("name"), "0", grp.getString("name")));
				for (Object id : grp.getJSONArray("classes"))
				{
					JSONObject k = st.get("classes", String.valueOf(id));
					out.add(category(k.getString("id"), k.getString("name"), grp.getString("id"), grp.getString("name") + "/" + k.getString("name")));
				}
			}
			return out;
		});
		// [ItemSpecColor] and the size groups of class_id [ItemSpecSize].
		s.on("/item_mgr/getColor", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject k : st.rows("colors", null, null))
			{
				JSONObject o = new JSONObject(true);
				o.put("name", k.getString("name"));
				o.put("color_array", k.getJSONArray("colors"));
				out.add(o);
			}
			return out;
		});
		s.on("/item_mgr/getSizeProperty", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject k : st.rows("sizes", "class", c.need("class_id")))
			{
				JSONObject o = new JSONObject(true);
				o.put("title", k.getString("title"));
				o.put("prop_name", k.getString("title"));
				o.put("value", k.getJSONArray("values"));
				out.add(o);
			}
			return out;
		});
		// [ShipInfoEntity]: the transport warehouses; item_location is the warehouse's id.
		s.on("/item_mgr/getShipInfo", c -> {
			c.uid();
			JSONArray out = new JSONArray();
			for (JSONObject w : st.rows("warehouses", null, null))
				out.add(warehouse(w));
			return out;
		});
		// [{"name"}]: the countries goods may ship from.
		s.on("/item_mgr/getShipCountryList", c -> {
			JSONArray out = new JSONArray();
			for (Object n : st.list("shipCountries"))
			{
				JSONObject o = new JSONObject(true);
				o.put("name", n);
				out.add(o);
			}
			return out;
		});
	}

	/** The path (/img/...) of an image URL this server gave out. */
	private static String path(String url)
	{
		int i = url.indexOf("/img/");
		return i < 0 ? url : url.substring(i);
	}

	private static JSONObject section(Store st, String name, List<JSONObject> circles, String me)
	{
		JSONArray a = new JSONArray();
		for (JSONObject r : circles)
			a.add(CircleApi.circle(st, r, me));
		JSONObject o = new JSONObject(true);
		o.put("section_name", name);
		o.put("circles", a);
		return o;
	}

	private static JSONObject wishType(String id, String name, String img, JSONArray sub)
	{
		JSONObject o = new JSONObject(true);
		o.put("cir_id", id);
		o.put("cir_name", name);
		o.put("img", img);
		o.put("sub_category", sub);
		return o;
	}

	private static JSONObject category(String id, String name, String parent, String path)
	{
		JSONObject o = new JSONObject(true);
		o.put("class_id", id);
		o.put("class_name", name);
		o.put("parent_id", parent);
		o.put("class_path", path);
		return o;
	}

	private static JSONObject warehouse(JSONObject w)
	{
		JSONObject o = new JSONObject(true);
		o.put("item_location", w.getIntValue("id"));
		o.put("ship_country", w.getString("country"));
		o.put("addr", w.getString("addr"));
		o.put("receiver", w.getString("receiver"));
		o.put("mobile", w.getString("mobile"));
		o.put("charge_msg", w.getString("msg"));
		return o;
	}

	/** The caller's goods item_id; a seller may change only his own goods. */
	private static JSONObject mine(Store st, StubServer.Call c)
	{
		JSONObject g = st.need("goods", c.need("item_id"), "商品");
		if (!g.getString("seller").equals(seller(st, c)))
			throw new StubServer.Fail("只能管理自己的商品");
		return g;
	}

	/** The caller's id when the caller is a seller (seller_id above 1). */
	private static String seller(Store st, StubServer.Call c)
	{
		String me = c.uid();
		if (st.get("users", me).getIntValue("seller_id") <= 1)
			throw new StubServer.Fail("您还不是卖家");
		return me;
	}

	private static JSONArray goodsList(Store st, StubServer.Call c, boolean off, String key)
	{
		String me = seller(st, c);
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject g : st.rows("goods", "seller", me))
		{
			JSONObject b = st.get("brands", g.getString("brand"));
			String text = (g.getString("name") + " " + (b == null ? "" : b.getString("name"))).toLowerCase();
			if (g.getIntValue("del") != 1 && (g.getIntValue("off") == 1) == off && text.contains(key))
				mine.add(g);
		}
		mine.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
		JSONArray out = new JSONArray();
		for (JSONObject g : Store.page(mine, c.page()))
			out.add(goods(st, g));
		return out;
	}

	/**
	 * Stores item_info (and for full publishing attr_key and sku_list) into the goods record g, or
	 * into a new record when g is null.
	 */
	private static JSONObject save(Store st, StubServer.Call c, JSONObject g, boolean prepare)
	{
		String me = seller(st, c);
		JSONObject in = JSON.parseObject(c.need("item_info"));
		JSONArray imgs = new JSONArray();
		for (Object u : in.getJSONArray("item_img_list") == null ? new JSONArray() : in.getJSONArray("item_img_list"))
			imgs.add(path(String.valueOf(u)));
		String name = in.getString("item_name"), brand = in.getString("brand_name"), cls = in.getString("class_id");
		if (empty(name) || empty(brand) || st.get("classes", cls) == null || empty(in.getString("ship_country")) || imgs.isEmpty())
			throw new StubServer.Fail("商品信息不完整");
		if (prepare && empty(in.getString("item_price")))
			throw new StubServer.Fail("请填写价格");
		JSONArray keys = prepare ? null : JSON.parseArray(c.need("attr_key"));
		List<JSONObject> given = prepare ? new ArrayList<JSONObject>() : JSON.parseArray(c.need("sku_list"), JSONObject.class);
		if (!prepare && given.isEmpty())
			throw new StubServer.Fail("请编辑规格");
		JSONObject b = null;
		for (JSONObject x : st.rows("brands", null, null))
			if (x.getString("name").equalsIgnoreCase(brand))
				b = x;
		if (b == null)
		{
			b = new JSONObject(true);
			b.put("name", brand);
			b.put("img", "");
			st.add("brands", b);
		}
		if (g == null)
		{
			g = new JSONObject(true);
			g.put("area", "");
			g.put("tip", "");
			g.put("skus", new JSONArray());
			st.add("goods", g);
		}
		g.put("name", name);
		g.put("brand", b.getString("id"));
		g.put("class", cls);
		g.put("img", imgs.getString(0));
		g.put("imgs", imgs);
		g.put("seller", me);
		g.put("country", in.getString("ship_country"));
		g.put("prepare", prepare ? 1 : 0);
		for (String k : FIELDS)
			if (in.containsKey(k))
				g.put(k, in.get(k));
		if (prepare)
		{
			g.put("price", in.getString("item_price"));
			g.put("ori_price", "");
			g.put("skus", new JSONArray());
			return g;
		}
		int n = 0;
		for (Object x : g.getJSONArray("skus"))
			n = Math.max(n, Integer.parseInt(((JSONObject) x).getString("id").substring(g.getString("id").length())));
		JSONArray skus = new JSONArray();
		String low = null;
		for (JSONObject k : given)
		{
			JSONObject sku = new JSONObject(true), props = new JSONObject(true);
			JSONArray attr = k.getJSONArray("attr") == null ? new JSONArray() : k.getJSONArray("attr");
			for (int i = 0; i < attr.size() && i < keys.size(); i++)
			{
				Object key = keys.get(i);
				String kn = key instanceof JSONObject ? ((JSONObject) key).getString("attr_name") : String.valueOf(key);
				if (!"颜色".equals(kn))
					g.put("size_name", kn);
				props.put("颜色".equals(kn) ? "color" : "size", attr.getString(i));
			}
			String id = k.getString("sku_id");
			sku.put("id", id != null && id.startsWith(g.getString("id")) ? id : g.getString("id") + (++n));
			sku.put("props", props);
			sku.put("stock", k.getIntValue("stock"));
			sku.put("price", k.getString("price"));
			skus.add(sku);
			if (low == null || Double.parseDouble(k.getString("price")) < Double.parseDouble(low))
				low = k.getString("price");
			g.put("ori_price", empty(k.getString("ori_price")) ? "" : k.getString("ori_price"));
		}
		g.put("price", low);
		g.put("skus", skus);
		return g;
	}

	private static boolean empty(String s)
	{
		return s == null || s.trim().isEmpty();
	}

	/** Goods {item_info, attr_key, attr_value, ship_info, sku_detail} of a goods record, as its seller edits it. */
	static JSONObject goods(Store st, JSONObject g)
	{
		String id = g.getString("id");
		JSONObject info = st.item(id), o = new JSONObject(true);
		JSONArray imgs = g.getJSONArray("imgs");
		if (imgs == null)
		{
			imgs = new JSONArray();
			imgs.add(g.getString("img"));
		}
		JSONObject k = st.get("classes", g.getString("class"));
		info.put("seller_id", String.valueOf(st.get("users", g.getString("seller")).getIntValue("seller_id")));
		info.put("item_img_list", imgs);
		info.put("class_path", k == null ? "" : k.getString("name"));
		for (String f : FIELDS)
			if (g.containsKey(f))
				info.put(f, g.get(f));
		// Shipping times not given yet are empty ranges, for the seller to fill in.
		for (String f : new String[]{"ship_send_time", "ship_recv_time"})
			if (!g.containsKey(f))
				info.put(f, new String[]{"", ""});
		JSONArray keys = new JSONArray(), values = new JSONArray(), skus = new JSONArray();
		List<String> names = new ArrayList<>();
		for (Object x : g.getJSONArray("skus"))
		{
			JSONObject sku = (JSONObject) x, d = new JSONObject(true);
			JSONArray attr = new JSONArray();
			StringBuilder path = new StringBuilder();
			for (java.util.Map.Entry<String, Object> p : sku.getJSONObject("props").entrySet())
			{
				if (!names.contains(p.getKey()))
				{
					names.add(p.getKey());
					JSONObject key = new JSONObject(true);
					key.put("attr_key_id", String.valueOf(names.size()));
					key.put("attr_name", "color".equals(p.getKey()) ? "颜色" : g.getString("size_name") == null ? "规格" : g.getString("size_name"));
					key.put("item_id", id);
					keys.add(key);
				}
				String kid = String.valueOf(names.indexOf(p.getKey()) + 1), vid = kid + ":" + p.getValue();
				JSONObject v = new JSONObject(true);
				v.put("value_id", String.valueOf(Math.abs(vid.hashCode())));
				v.put("item_id", id);
				v.put("attr_key_id", kid);
				v.put("attr_value", p.getValue());
				if (!values.contains(v))
					values.add(v);
				attr.add(p.getValue());
				path.append(path.length() == 0 ? "" : ";").append(v.getString("value_id"));
			}
			d.put("sku_id", sku.getString("id"));
			d.put("stock", sku.getString("stock"));
			d.put("price", sku.getString("price"));
			d.put("ori_price", g.getString("ori_price"));
			d.put("imgurl", g.getString("img"));
			d.put("attr", attr);
			d.put("value_path", path.toString());
			d.put("currency", "人民币");
			skus.add(d);
		}
		JSONObject w = g.containsKey("item_location") ? st.get("warehouses", g.getString("item_location")) : null;
		o.put("item_info", info);
		o.put("attr_key", keys);
		o.put("attr_value", values);
		o.put("ship_info", w == null ? new JSONObject() : warehouse(w));
		o.put("sku_detail", skus);
		return o;
	}
}
