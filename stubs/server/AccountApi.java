/*
 * Part of the local stand-in of the app's server: accounts. Log in and out, SMS codes (made here,
 * printed to the log, readable by tests), register, password reset and change, phone binding,
 * style and profile updates.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

class AccountApi
{
	private static final SecureRandom RANDOM = new SecureRandom();
	/** Profile fields the update call may change. */
	private static final List<String> PROFILE = Arrays.asList("u_username", "u_headimg", "u_birthday", "u_style", "u_sign", "u_gender");

	static void register(final StubServer s)
	{
		final Store st = s.store();

		// Phone "u" + password "p" (+ country, type, token): the UserInfo, and the session cookie.
		s.on("/authority/login", c -> {
			JSONObject u = byPhone(st, c.need("u"));
			if (u == null || !u.getString("password").equals(c.p("p")))
				throw new StubServer.Fail("账号或密码错误");
			c.login(u.getString("id"));
			return st.user(u.getString("id"), u.getString("id"));
		});
		// Ends the session and unbinds the device's push token ("token") from its user.
		s.on("/authority/logout", c -> {
			c.logout();
			for (JSONObject d : st.rows("devices", "token", c.p("token")))
				d.put("uid", null);
			return null;
		});

		s.on("/authority/sendSmsCodeV2", c -> {
			String phone = phone(c, "u_mobile");
			if (byPhone(st, phone) != null)
				throw new StubServer.Fail("该手机号已注册");
			return sms(st, phone);
		});
		s.on("/authority/regV2", c -> {
			String phone = phone(c, "mobile"), pwd = password(c.p("pwd"));
			if (byPhone(st, phone) != null)
				throw new StubServer.Fail("该手机号已注册");
			checkCode(st, phone, c.p("smscode"));
			JSONObject u = new JSONObject(true);
			u.put("country", c.p("country").isEmpty() ? "86" : c.p("country"));
			u.put("u_mobile", phone);
			u.put("password", pwd);
			for (String k : PROFILE)
				u.put(k, "");
			u.put("u_gender", "2");
			u.put("u_isdaren", "0");
			u.put("seller_id", 0);
			u.put("follows", new JSONArray());
			String id = st.add("users", u).getString("id");
			c.login(id);
			JSONObject o = st.user(id, id);
			o.put("isnew", true);
			return o;
		});

		s.on("/authority/resetPasswordSms", c -> {
			String phone = phone(c, "mobile");
			if (byPhone(st, phone) == null)
				throw new StubServer.Fail("该手机号未注册");
			return sms(st, phone);
		});
		s.on("/authority/resetPassword", c -> {
			String phone = phone(c, "mobile"), pwd = password(c.p("password"));
			JSONObject u = byPhone(st, phone);
			if (u == null)
				throw new StubServer.Fail("该手机号未注册");
			checkCode(st, phone, c.p("code"));
			u.put("password", pwd);
			return null;
		});
		s.on("/user/updatePassword", c -> {
			JSONObject u = st.get("users", c.uid());
			if (!u.getString("password").equals(c.p("old_pass")))
				throw new StubServer.Fail("原密码错误");
			u.put("password", password(c.p("new_pass")));
			return null;
		});

		s.on("/user/bindMobileSms", c -> {
			String me = c.uid(), phone = phone(c, "u_mobile");
			JSONObject other = byPhone(st, phone);
			if (other != null && !other.getString("id").equals(me))
				throw new StubServer.Fail("该手机号已被其他账号绑定");
			return sms(st, phone);
		});
		// code + mobile (+ country, optional new password): the user's UserInfo.
		s.on("/user/bindMobile", c -> {
			JSONObject u = st.get("users", c.uid());
			String phone = phone(c, "mobile");
			JSONObject other = byPhone(st, phone);
			if (other != null && other != u)
				throw new StubServer.Fail("该手机号已被其他账号绑定");
			checkCode(st, phone, c.p("code"));
			u.put("u_mobile", phone);
			if (!c.p("country").isEmpty())
				u.put("country", c.p("country"));
			if (!c.p("password").isEmpty())
				u.put("password", password(c.p("password")));
			return st.user(u.getString("id"), u.getString("id"));
		});

		// Which third-party accounts are bound: {"weixin":0|1,"weibo":0|1}.
		s.on("/user/oauthStatus", c -> {
			JSONObject u = st.get("users", c.uid()), o = new JSONObject(true);
			for (String k : new String[]{"weixin", "weibo"})
				o.put(k, u.getString(k) == null || u.getString(k).isEmpty() ? 0 : 1);
			return o;
		});
		s.on("/user/bindWeixinOauth", c -> oauth(st, c, "weixin", c.need("code")));
		s.on("/user/bindWeiboOauth", c -> oauth(st, c, "weibo", c.need("token")));

		s.on("/common/getStyleList", c -> st.list("styles"));
		// style = JSON array of style_id: the chosen UserStyle list; u_style becomes their texts.
		s.on("/user/setStyle", c -> {
			JSONObject u = st.get("users", c.uid());
			JSONArray chosen = new JSONArray();
			String ids = "," + c.need("style").replaceAll("[\\[\\]\"\\s]", "") + ",";
			StringBuilder text = new StringBuilder();
			for (JSONObject k : st.rows("styles", null, null))
				if (ids.contains("," + k.getString("style_id") + ","))
				{
					chosen.add(k);
					text.append(text.length() > 0 ? "、" : "").append(k.getString("style_text"));
				}
			if (chosen.isEmpty())
				throw new StubServer.Fail("请选择风格");
			u.put("u_style", text.toString());
			return chosen;
		});

		// Any of u_username, u_headimg, u_birthday, u_style, u_sign, u_gender: the new UserInfo.
		s.on("/user/updateInfo", c -> {
			JSONObject u = st.get("users", c.uid());
			String nick = c.params.containsKey("u_username") ? c.p("u_username") : null;
			if (nick != null)
			{
				if (nick.isEmpty() || nick.length() > 20)
					throw new StubServer.Fail("昵称需为1-20个字");
				for (JSONObject x : st.rows("users", "u_username", nick))
					if (x != u)
						throw new StubServer.Fail("昵称已被占用");
			}
			// An image of this server is kept as its path, as the seed keeps them.
			for (String k : PROFILE)
				if (c.params.containsKey(k))
					u.put(k, c.p(k).replace(c.base() + "/img/", "/img/"));
			return st.user(u.getString("id"), u.getString("id"));
		});
	}

	/** Binds the third-party account to the user unless another user has it. */
	private static Object oauth(Store st, StubServer.Call c, String kind, String id)
	{
		JSONObject u = st.get("users", c.uid());
		for (JSONObject x : st.rows("users", kind, id))
			if (x != u)
				throw new StubServer.Fail("该账号已被其他用户绑定");
		u.put(kind, id);
		return null;
	}

	private static JSONObject byPhone(Store st, String phone)
	{
		List<JSONObject> r = st.rows("users", "u_mobile", phone);
		return r.isEmpty() ? null : r.get(0);
	}

	/** The phone number in the parameter; mainland numbers (country 86) must have 11 digits. */
	private static String phone(StubServer.Call c, String key)
	{
		String phone = c.p(key), country = c.p("country");
		if (!phone.matches("\\d{5,15}") || ((country.isEmpty() || "86".equals(country)) && !phone.matches("1\\d{10}")))
			throw new StubServer.Fail("手机号格式不正确");
		return phone;
	}

	private static String password(String pwd)
	{
		if (pwd.length() < 6 || pwd.length() > 20)
			throw new StubServer.Fail("密码需为6-20位");
		return pwd;
	}

	/** Makes a 6-digit code for the phone and "sends" it to the log. */
	private static Object sms(Store st, String phone)
	{
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		st.sms.put(phone, code);
		System.out.println("[server] SMS code for " + phone + ": " + code);
		return null;
	}

	/** The code must be the one last sent to the phone; it is used up on success. */
	private static void checkCode(Store st, String phone, String code)
	{
		if (code.isEmpty() || !code.equals(st.sms.get(phone)))
			throw new StubServer.Fail("验证码错误");
		st.sms.remove(phone);
	}
}
