/*
 * Stand-in for the app's backend server (<server>/index.php/Api/<Method>), which can't be had: a plain
 * JDK HTTP server on a loopback port, for the tests and the start runner. One handler per endpoint the
 * app calls; the state is kept in memory, seeded from stubs/server/seed.json (read relative to the
 * working directory, the project root), and every answer is computed from it. It also serves the seed's
 * images (/img/<name>.png, placeholders kept in stubs/server/img) and two plain HTML pages: a period's
 * 图文详情 and the treasure hunt page (a plain stand-in for a game server: no game). SMS codes are kept, not
 * sent (lastSmsCode). The payment gateway behind Pay/recharge and the gateway pay types of Pay/pay is a
 * billing stand-in that answers unpaid; only test code can make it answer paid (setGatewayPaid).
 */
package com.valrerio.yyqg1.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	/** The JVM system property the app reads the server address from (MyConstants.SERVER_DOMAIN). */
	public static final String PROPERTY = "yyqg.server";
	private static final String SEED = "stubs/server/seed.json";
	private static final String IMG = "stubs/server/img";
	private static final int PAGE = 10;
	/** Search results come in smaller pages, so that the seed's few products page too. */
	private static final int SEARCH_PAGE = 2;
	private static final int FIRST_CODE = 10000001;

	private interface Endpoint {
		JSONObject call(Req r) throws Exception;
	}

	/** A refused request: answered with this code and message and an empty data object. */
	private static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static class User {
		int uid, loginType = 1, treasure;
		String mobile = "", pwd = "", username = "", img = "", contact = "", content = "", show = "0";
		String token, wx = "", signDay = "";
		double money;
		Map<Integer, Integer> cart = new LinkedHashMap<Integer, Integer>();
		List<Msg> msgs = new ArrayList<Msg>();
	}

	static class Address {
		int id, bdefault;
		User u;
		String shouhuoren, mobile, sheng, shi, xian, jiedao;
	}

	static class Product {
		int sid, cateid, zong, zhuanqu, bizhong;
		double price;
		String title, title2, thumb, description;
		List<Object> pics = new ArrayList<Object>();
	}

	static class Period {
		int id, qishu, desk, sold, lucky;
		String psw = "";
		Product p;
		long start, soldAt, revealAt, a;
		Buy win;
		Msg won;
		List<Buy> buys = new ArrayList<Buy>(), calc = new ArrayList<Buy>();
	}

	static class Buy {
		int from, count;
		Period per;
		User u;
		long time;
		String ip;
	}

	static class Order {
		String code;
		User u;
		Map<Integer, Integer> items;
		double money;
		boolean paid;
	}

	static class Recharge {
		String sn, paymentId, title, status;
		User u;
		double money;
		long time;
	}

	static class Coupon {
		int id;
		User u;
		String title, description;
		double money;
		long expire;
		boolean used;
	}

	static class Win {
		int id, type, status;
		Period per;
		User u;
		JSONObject content;
		String expiry = "", send = "", end = "";
	}

	static class Show {
		int id;
		User u;
		Period per;
		String title, content;
		List<Object> imgs = new ArrayList<Object>();
		long time;
	}

	static class Msg {
		String title, content;
		long time;
		boolean read;
	}

	static class Circle {
		int cateid;
		String name, thumb, password;
	}

	private final Map<String, Endpoint> api = new HashMap<String, Endpoint>();
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<String, User> tokens = new HashMap<String, User>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Set<String> verified = new HashSet<String>();
	private final List<Address> addresses = new ArrayList<Address>();
	private final Map<Integer, Product> products = new LinkedHashMap<Integer, Product>();
	private final List<Period> periods = new ArrayList<Period>();
	private final Map<String, Order> orders = new HashMap<String, Order>();
	private final List<Recharge> recharges = new ArrayList<Recharge>();
	private final List<Coupon> coupons = new ArrayList<Coupon>();
	private final List<Win> wins = new ArrayList<Win>();
	private final List<Show> shows = new ArrayList<Show>();
	private final List<Object[]> shares = new ArrayList<Object[]>();
	private final Map<Integer, Circle> circles = new LinkedHashMap<Integer, Circle>();
	private final Map<String, Integer> searches = new LinkedHashMap<String, Integer>();
	private final List<byte[]> uploads = new ArrayList<byte[]>();
	private final Random random = new Random();
	private JSONObject seed;
	private HttpServer http;
	private String base;
	private int countdown, nextId = 1, nextDesk = 1000, serial;
	private boolean gatewayPaid;

	public StandInServer() {
		on("Member/login", this::login);
		on("Member/wxlogin", this::wxlogin);
		on("Member/sendcode", this::sendcode);
		on("Member/checkmobile", this::checkmobile);
		on("Member/register", this::register);
		on("Member/changepwd", this::changepwd);
		on("Member/userinfo", this::userinfo);
		on("Member/everysign", this::everysign);
		on("Update/updateapp", this::updateapp);
		on("Home", this::home);
		on("home/refreshAnn", this::refreshAnn);
		on("sys_sms/findSysSmsByUid", this::sysSms);
		on("SysSms/unreadCount", this::unreadCount);
		on("Home/getNewShopIdByOriId", this::newShopId);
		on("Shoplist/category", this::category);
		on("Shoplist/shoplist", this::shoplist);
		on("Topic/topiclist", this::topiclist);
		on("Topic/topicshoplist", this::topicshoplist);
		on("Shoplist/searchworld", this::searchworld);
		on("Shoplist/searchshoplist", this::searchshoplist);
		on("Shoplist/shopdetail", this::shopdetail);
		on("Shoplist/buyrecord", this::buyrecord);
		on("Shoplist/kj", this::kj);
		on("Shoplist/calculate", this::calculate);
		on("Shoplist/wqjx", this::wqjx);
		on("Shoplist/zxjx", this::zxjx);
		on("Cartlist/addcartlist", this::addcart);
		on("Cartlist/cartlist", this::cartlist);
		on("Cartlist/edit_all_cartlist", this::editcart);
		on("Cartlist/del_tab_cartlist", this::delcart);
		on("Cartlist/clearcartlist", this::clearcart);
		on("Order/order", this::order);
		on("Pay/pay", this::pay);
		on("Pay/recharge", this::recharge);
		on("Pay/sellurl", r -> o("sellurl", seed.getString("sellurl")));
		on("Member/couponlist", this::couponlist);
		on("Member/couponkeyong", this::couponkeyong);
		on("Member/gorecord", this::gorecord);
		on("Member/gorecode", this::gorecode);
		on("Member/zjlist", this::zjlist);
		on("Order/confirmgoods", this::confirmgoods);
		on("Member/confirmtype", this::confirmtype);
		on("Member/findHistoryBankNO", this::bankno);
		on("Member/rechargelist", this::rechargelist);
		on("Member/sharelist", this::sharelist);
		on("Shoplist/jxzlist", this::jxzlist);
		on("Member/share", this::share);
		on("Shaidan/shaidanlist", this::shaidanlist);
		on("Shaidan/shaidan", this::shaidan);
		on("Shaidan/upload", this::upload);
		on("Member/changeusername", this::changeusername);
		on("Member/changecontent", this::changecontent);
		on("Member/uploadhead", this::uploadhead);
		on("Dizhi/dzlist", this::dzlist);
		on("Dizhi/add", this::addAddress);
		on("Dizhi/del", this::delAddress);
		on("Shoplist/qzlist", this::qzlist);
		on("Shoplist/qzlogin", this::qzlogin);
		on("Shoplist/shoplist_qz", this::shoplistQz);
		on("Shoplist/shoplist_qz_openlist", this::openlist);
		on("Shoplist/add_zhuozi", this::addDesk);
		on("Shoplist/zhuozilogin", this::deskLogin);
		on("shoplist/winshop", this::winshop);
		on("shoplist/bzlist", this::bzlist);
		on("shoplist/bzdetail", this::bzdetail);
		on("discovery/thlists", r -> rank(r, u -> recharged(u), true));
		on("discovery/kbalists", r -> rank(r, u -> wonOf(u).size(), false));
		on("discovery/kbblists", r -> rank(r, u -> wonValue(u), false));
		on("discovery/cflists", r -> rank(r, u -> u.money, false));
		on("DayTreasure/todayweek", r -> o("string", "周" + "天一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1)));
	}

	private void on(String path, Endpoint e) {
		api.put(path, e);
	}

	// ------------------------------------------------------------------ life cycle and test access

	/**
	 * Loads the seed, starts listening on a free loopback port and returns the server address
	 * ("127.0.0.1:port"): the value to set as the {@link #PROPERTY} system property before the app's
	 * classes load.
	 */
	public synchronized String start() throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String address = "127.0.0.1:" + http.getAddress().getPort();
		base = "http://" + address;
		load();
		http.createContext("/", this::handle);
		http.start();
		return address;
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code "sent" to this phone, as its owner would read it; null if none is pending. */
	public synchronized String lastSmsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Makes the billing stand-in answer paid (true) or unpaid (false, the default). */
	public synchronized void setGatewayPaid(boolean paid) {
		gatewayPaid = paid;
	}

	/**
	 * Seconds between a period selling out and its result being revealed (the seed's "countdown"); a
	 * period still counting down now reveals this long after its sale too (at once for 0), as the
	 * app's clock in a test does not follow the real one.
	 */
	public synchronized void setCountdown(int seconds) {
		countdown = seconds;
		for (Period per : periods)
			if (per.soldAt > 0 && per.revealAt > System.currentTimeMillis()) {
				per.revealAt = per.soldAt + seconds * 1000L;
				per.won.time = per.revealAt;
			}
	}

	/** Test only: ships this user's claimed physical prizes (the back office's job, which no endpoint does). */
	public synchronized void shipPrizes(String mobile) {
		for (Win w : wins)
			if (w.u == byMobile(mobile) && w.type == 1 && w.status == 1) {
				w.status = 2;
				w.send = fmt(System.currentTimeMillis());
			}
	}

	/** Sets the version code Update/updateapp offers (the seed's "version"); returns the one before. */
	public synchronized int setVersion(int code) throws Exception {
		JSONObject v = seed.getJSONObject("version");
		int old = v.getInt("code");
		v.put("code", code);
		return old;
	}

	/** Sends this phone's owner a system notice, as the operator's back office would. */
	public synchronized void sendNotice(String mobile, String title, String content) {
		msg(byMobile(mobile), title, content, System.currentTimeMillis());
	}

	// ------------------------------------------------------------------ transport

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type = "application/json; charset=utf-8";
		synchronized (this) {
			Matcher m = Pattern.compile("/upload/(\\d+)\\.jpg").matcher(path);
			Matcher img = Pattern.compile("/img/(\\w+\\.png)").matcher(path);
			Matcher detail = Pattern.compile("/index\\.php/Wap/Goods/detailapp/shoplistid/(\\d+)(/.*)?").matcher(path);
			if (m.matches() && Integer.parseInt(m.group(1)) < uploads.size()) {
				out = uploads.get(Integer.parseInt(m.group(1)));
				type = "image/jpeg";
			} else if (img.matches() && Files.exists(Paths.get(IMG, img.group(1)))) {
				out = Files.readAllBytes(Paths.get(IMG, img.group(1)));
				type = "image/png";
			} else if (detail.matches() || path.equals("/index.php/wap/index/tanbao.html")) {
				out = (detail.matches() ? detailPage(Integer.parseInt(detail.group(1))) : tanbaoPage(parse(ex)))
						.getBytes(StandardCharsets.UTF_8);
				type = "text/html; charset=utf-8";
			} else {
				JSONObject res = new JSONObject();
				try {
					Endpoint e = api.get(path.replaceFirst("^/index\\.php/Api/", ""));
					if (e == null)
						throw new Fail(404, "接口不存在");
					res.put("code", 200).put("msg", "").put("data", e.call(parse(ex)));
				} catch (Fail f) {
					put(res, f.code, f.getMessage());
				} catch (Exception e) {
					e.printStackTrace();
					put(res, 500, "服务器错误");
				}
				out = res.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void put(JSONObject res, int code, String msg) {
		try {
			res.put("code", code).put("msg", msg).put("data", new JSONObject());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** One request's fields, from a urlencoded form or a multipart upload. */
	private class Req {
		final Map<String, String> f = new HashMap<String, String>();
		byte[] file;
		String ip;

		String s(String k) {
			String v = f.get(k);
			return v == null ? "" : v;
		}

		/** A value the app URL-encoded itself before the form encoding. */
		String d(String k) {
			return dec(s(k));
		}

		int i(String k) {
			try {
				return Integer.parseInt(s(k).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		int page() {
			return Math.max(1, i("paginationid"));
		}

		User user() {
			return tokens.get(s("token"));
		}

		User need() {
			User u = user();
			if (u == null)
				throw new Fail(201, s("token").isEmpty() ? "请先登录" : "登录已失效，请重新登录");
			return u;
		}
	}

	private Req parse(HttpExchange ex) throws IOException {
		Req r = new Req();
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (ex.getRequestURI().getRawQuery() != null)
			form(r, ex.getRequestURI().getRawQuery());
		if (type != null && type.startsWith("multipart/")) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			for (String part : all.split(Pattern.quote("--" + boundary))) {
				int h = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
				if (!name.find())
					continue;
				String value = part.substring(h + 4).replaceFirst("\r\n$", "");
				if (part.substring(0, h).contains("filename="))
					r.file = value.getBytes(StandardCharsets.ISO_8859_1);
				else
					r.f.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		} else {
			form(r, new String(body, StandardCharsets.UTF_8));
		}
		r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
		return r;
	}

	private static void form(Req r, String s) {
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				r.f.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	private static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** A JSON object from key/value pairs; null values are left out. */
	private static JSONObject o(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				m.put((String) kv[i], kv[i + 1]);
		return new JSONObject(m);
	}

	private static <T> List<T> page(List<T> all, int page) {
		return page(all, page, PAGE);
	}

	private static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	private interface Json<T> {
		JSONObject of(T t) throws Exception;
	}

	private static <T> List<Object> map(List<T> list, Json<T> f) {
		List<Object> out = new ArrayList<Object>();
		try {
			for (T t : list)
				out.add(f.of(t));
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return out;
	}

	private static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	private static String fmt(long t, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(t));
	}

	private static String fmt(long t) {
		return fmt(t, "yyyy-MM-dd HH:mm:ss");
	}

	private static String today() {
		return fmt(System.currentTimeMillis(), "yyyy-MM-dd");
	}

	private String serial(String prefix) {
		return prefix + fmt(System.currentTimeMillis(), "yyyyMMddHHmmss") + String.format("%04d", ++serial);
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}

	// ------------------------------------------------------------------ seed

	private void load() throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
		countdown = seed.getInt("countdown");
		long now = System.currentTimeMillis();
		JSONArray a = seed.getJSONArray("circles");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			Circle c = new Circle();
			c.cateid = s.getInt("cateid");
			c.name = s.getString("name");
			c.thumb = base + s.getString("thumb");
			c.password = s.getString("password");
			circles.put(c.cateid, c);
		}
		a = seed.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			User u = newUser(s.getInt("uid"), s.getString("mobile"), md5(s.getString("password")));
			u.username = s.getString("username");
		}
		a = seed.getJSONArray("products");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			Product p = new Product();
			p.sid = s.getInt("sid");
			p.cateid = s.getInt("cateid");
			p.title = s.getString("title");
			p.title2 = s.getString("title2");
			p.description = s.getString("description");
			p.thumb = base + s.getString("thumb");
			p.pics.add(p.thumb);
			p.zong = s.getInt("zongrenshu");
			p.price = s.getDouble("yunjiage");
			p.zhuanqu = s.getInt("zhuanqu");
			p.bizhong = s.optInt("bizhong");
			products.put(p.sid, p);
			open(p, 0, "", now - 7 * 86400000L);
		}
		a = seed.getJSONArray("buys");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			buy(current(products.get(s.getInt("sid")), 0), users.get(s.getInt("uid")), s.getInt("count"),
					now - s.getLong("ago") * 1000, "127.0.0.1");
		}
		a = seed.getJSONArray("coupons");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			Coupon c = new Coupon();
			c.id = nextId++;
			c.u = users.get(s.getInt("uid"));
			c.title = s.getString("title");
			c.description = s.getString("description");
			c.money = s.getDouble("money");
			c.expire = now + s.getLong("days") * 86400000L;
			coupons.add(c);
		}
		a = seed.getJSONArray("recharges");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			Recharge c = newRecharge(users.get(s.getInt("uid")), s.getDouble("money"), s.getInt("paytype"));
			c.time = now - s.getLong("ago") * 1000;
			c.status = "3";
		}
		a = seed.getJSONArray("shows");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			for (Period per : periods)
				if (per.p.sid == s.getInt("sid") && per.qishu == s.getInt("qishu") && per.win != null)
					newShow(per.win.u, per, s.getString("title"), s.getString("content"), new ArrayList<Object>(),
							now - s.getLong("ago") * 1000);
		}
	}

	private User newUser(int uid, String mobile, String pwd) throws Exception {
		User u = new User();
		u.uid = uid;
		u.mobile = mobile;
		u.contact = mobile;
		u.pwd = pwd;
		u.username = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : "用户" + uid;
		u.msgs = notices();
		users.put(uid, u);
		return u;
	}

	/** The seed's system notices, which every user's messages start with. */
	private List<Msg> notices() throws Exception {
		User u = new User();
		JSONArray a = seed.getJSONArray("notices");
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			msg(u, s.getString("title"), s.getString("content"), System.currentTimeMillis() - s.getLong("ago") * 1000);
		}
		return u.msgs;
	}

	private static Msg msg(User u, String title, String content, long time) {
		Msg m = new Msg();
		m.title = title;
		m.content = content;
		m.time = time;
		u.msgs.add(m);
		return m;
	}

	// ------------------------------------------------------------------ periods, buying and drawing

	private Period open(Product p, int desk, String psw, long time) {
		Period per = new Period();
		per.id = periods.size() + 1;
		per.p = p;
		per.desk = desk;
		per.psw = psw;
		per.start = time;
		for (Period old : periods)
			if (old.p == p && old.desk == desk)
				per.qishu = Math.max(per.qishu, old.qishu);
		per.qishu++;
		periods.add(per);
		return per;
	}

	/** The newest period of a product line (the public line, or one desk). */
	private Period current(Product p, int desk) {
		for (int i = periods.size() - 1; i >= 0; i--)
			if (periods.get(i).p == p && periods.get(i).desk == desk)
				return periods.get(i);
		return null;
	}

	private Period period(int id) {
		if (id < 1 || id > periods.size())
			throw new Fail(202, "商品不存在");
		return periods.get(id - 1);
	}

	private static String progress(Period per) {
		return per.soldAt == 0 ? "ing" : System.currentTimeMillis() < per.revealAt ? "wait" : "end";
	}

	private static boolean revealed(Period per) {
		return "end".equals(progress(per));
	}

	private Buy buy(Period per, User u, int count, long time, String ip) {
		Buy b = new Buy();
		b.per = per;
		b.u = u;
		b.count = count;
		b.time = time;
		b.ip = ip;
		b.from = FIRST_CODE + per.sold;
		per.sold += count;
		per.buys.add(b);
		if (per.sold >= per.p.zong)
			draw(per, time);
		return b;
	}

	/**
	 * Draws a sold-out period: A is the sum of the last 50 buy times read as HHmmssSSS numbers, the
	 * lucky code is 10000001 + A mod the total shares, and its holder wins. The result shows once the
	 * countdown has run (at once for the guaranteed-win pool); the next period of the line opens now.
	 */
	private void draw(Period per, long time) {
		per.soldAt = time;
		per.revealAt = time + (per.p.bizhong > 0 ? 0 : countdown * 1000L);
		per.calc = new ArrayList<Buy>(per.buys.subList(Math.max(0, per.buys.size() - 50), per.buys.size()));
		Collections.reverse(per.calc);
		for (Buy b : per.calc)
			per.a += Long.parseLong(fmt(b.time, "HHmmssSSS"));
		per.lucky = (int) (FIRST_CODE + per.a % per.p.zong);
		for (Buy b : per.buys)
			if (per.lucky >= b.from && per.lucky < b.from + b.count)
				per.win = b;
		Win w = new Win();
		w.id = nextId++;
		w.per = per;
		w.u = per.win.u;
		wins.add(w);
		per.won = msg(w.u, "恭喜您获得(第" + per.qishu + "期)" + per.p.title, "幸运号码" + per.lucky + "，请到中奖记录领取奖品", per.revealAt);
		Period next = open(per.p, per.desk, per.psw, time);
		for (User u : users.values()) {
			Integer c = u.cart.remove(per.id);
			if (c != null)
				u.cart.put(next.id, c);
		}
	}

	private static int joined(Period per, User u) {
		int n = 0;
		for (Buy b : per.buys)
			if (b.u == u)
				n += b.count;
		return n;
	}

	private static String codes(Period per, User u) {
		StringBuilder sb = new StringBuilder();
		for (Buy b : per.buys)
			for (int c = b.from; b.u == u && c < b.from + b.count; c++)
				sb.append(sb.length() == 0 ? "" : ",").append(c);
		return sb.toString();
	}

	/** Ongoing public periods of the ordinary products (neither circle nor guaranteed-win pool). */
	private List<Period> onSale(Predicate<Period> filter) {
		List<Period> list = new ArrayList<Period>();
		for (Period per : periods)
			if (per.soldAt == 0 && per.desk == 0 && !circles.containsKey(per.p.cateid) && per.p.bizhong == 0 && filter.test(per))
				list.add(per);
		return list;
	}

	private List<Win> wonOf(User u) {
		List<Win> list = new ArrayList<Win>();
		for (int i = wins.size() - 1; i >= 0; i--)
			if (wins.get(i).u == u && revealed(wins.get(i).per))
				list.add(wins.get(i));
		return list;
	}

	private double wonValue(User u) {
		double v = 0;
		for (Win w : wonOf(u))
			v += w.per.p.zong * w.per.p.price;
		return v;
	}

	private double recharged(User u) {
		double v = 0;
		for (Recharge c : recharges)
			if (c.u == u && "3".equals(c.status))
				v += c.money;
		return v;
	}

	/** The 图文详情 page of a period (H5Activity, and the link that sharing sends): its product's picture, title and description. */
	private String detailPage(int id) {
		if (id < 1 || id > periods.size())
			return html("图文详情", "<p>商品不存在</p>");
		Product p = periods.get(id - 1).p;
		return html(p.title, "<img src=\"" + p.thumb + "\" width=\"100%\"><h3>" + p.title + "</h3><p>" + p.title2 + "</p><p>"
				+ p.description + "</p>");
	}

	private String shareurl(Period per) {
		return base + "/index.php/Wap/Goods/detailapp/shoplistid/" + per.id + "/";
	}

	// ------------------------------------------------------------------ JSON of the entities

	private String token(User u) {
		if (u.token == null) {
			u.token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(u.token, u);
		}
		return u.token;
	}

	private JSONObject user(User u) {
		Address a = null;
		for (Address x : addresses)
			if (x.u == u && x.bdefault == 1)
				a = x;
		return o("uid", u.uid, "username", u.username, "img", u.img, "mobile", u.mobile, "contact", u.contact,
				"money", num(u.money), "token", token(u), "address", a == null ? null : address(a),
				"mAddress", a == null ? "" : full(a), "last_login_type", u.loginType,
				"is_sgin", today().equals(u.signDay) ? 1 : 0, "content", u.content, "content_show", u.show);
	}

	private static String full(Address a) {
		return a.sheng + a.shi + a.xian + a.jiedao;
	}

	private static JSONObject address(Address a) {
		return o("id", a.id, "shouhuoren", a.shouhuoren, "mobile", a.mobile, "sheng", a.sheng, "shi", a.shi,
				"xian", a.xian, "jiedao", a.jiedao, "bdefault", a.bdefault, "mAddress", full(a));
	}

	private JSONObject item(Period per) {
		Product p = per.p;
		return o("id", per.id, "sid", p.sid, "cateid", p.cateid, "title", p.title, "thumb", p.thumb,
				"qishu", per.qishu + "", "zhuanqu", p.zhuanqu, "zongrenshu", p.zong + "", "canyurenshu", per.sold + "",
				"shenyurenshu", (p.zong - per.sold) + "", "yunjiage", num(p.price));
	}

	private JSONObject detail(Period per) throws Exception {
		boolean end = revealed(per);
		return item(per).put("progress", progress(per)).put("title2", per.p.title2).put("picarr", new JSONArray(per.p.pics))
				.put("isQuanzi", circles.containsKey(per.p.cateid) ? 1 : 0)
				.put("djsseconds", per.soldAt == 0 || end ? 0 : (int) ((per.revealAt - System.currentTimeMillis() + 999) / 1000))
				.put("q_uid", end ? per.win.u.uid + "" : "").put("q_user_code", end ? per.lucky + "" : "")
				.put("q_end_time", per.soldAt == 0 ? "" : fmt(per.revealAt))
				.put("zhuozinum", per.desk).put("zhuozipsw", per.psw);
	}

	private static JSONObject lottery(Period per) {
		User u = per.win.u;
		return o("shoplistid", per.id, "q_end_time", fmt(per.revealAt), "xsjx_time", fmt(per.revealAt),
				"q_user_code", per.lucky + "", "jointimes", joined(per, u) + "", "username", u.username,
				"mobile", u.mobile, "userhead", u.img, "q_uid", u.uid + "");
	}

	private static JSONObject winUser(Period per) {
		User u = per.win.u;
		return o("userhead", u.img, "username", u.username, "uid", u.uid, "code", per.lucky + "",
				"jointimes", joined(per, u) + "");
	}

	/** Buy records, newest first, grouped by day. */
	private static List<Object> groups(List<Buy> list) {
		Map<String, List<Object>> days = new LinkedHashMap<String, List<Object>>();
		for (Buy b : list) {
			String day = fmt(b.time, "yyyy-MM-dd");
			if (!days.containsKey(day))
				days.put(day, new ArrayList<Object>());
			days.get(day).add(o("userhead", b.u.img, "uid", b.u.uid, "username", b.u.username, "ip", b.ip,
					"jointimes", b.count + "", "time", fmt(b.time, "HH:mm:ss.SSS")));
		}
		List<Object> out = new ArrayList<Object>();
		for (Map.Entry<String, List<Object>> e : days.entrySet())
			out.add(o("date", e.getKey(), "dlist", e.getValue()));
		return out;
	}

	private static List<Buy> newestFirst(List<Buy> list) {
		List<Buy> out = new ArrayList<Buy>(list);
		Collections.reverse(out);
		return out;
	}

	// ------------------------------------------------------------------ A. account

	private JSONObject login(Req r) throws Exception {
		for (User u : users.values())
			if (!u.mobile.isEmpty() && u.mobile.equals(r.d("mobile")) && u.pwd.equalsIgnoreCase(r.s("password"))) {
				u.loginType = 1;
				return o("user", user(u));
			}
		throw new Fail(202, "手机号或密码错误");
	}

	private JSONObject wxlogin(Req r) throws Exception {
		if (r.s("wx_code").isEmpty())
			throw new Fail(202, "微信授权失败");
		// A code is "<openid>.<one-time part>"; the openid names the WeChat account.
		String openid = r.s("wx_code").split("\\.")[0];
		User found = null;
		for (User u : users.values())
			if (u.wx.equals(openid))
				found = u;
		if (found == null) {
			found = newUser(Collections.max(users.keySet()) + 1, "", "");
			found.wx = openid;
			found.username = "微信用户" + found.uid;
			found.contact = found.username;
		}
		found.loginType = 2;
		return o("user", user(found));
	}

	private User byMobile(String mobile) {
		for (User u : users.values())
			if (!mobile.isEmpty() && u.mobile.equals(mobile))
				return u;
		return null;
	}

	private JSONObject sendcode(Req r) {
		String mobile = r.s("mobile");
		if (!mobile.matches("1\\d{10}"))
			throw new Fail(202, "请输入正确的手机号");
		if (r.i("type") == 0 && byMobile(mobile) != null)
			throw new Fail(202, "该手机号已注册");
		if (r.i("type") != 0 && byMobile(mobile) == null)
			throw new Fail(202, "该手机号未注册");
		smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
		return o();
	}

	private void checkCode(String mobile, String code) {
		if (code.isEmpty() || !code.equals(smsCodes.get(mobile)))
			throw new Fail(202, "验证码错误");
		smsCodes.remove(mobile);
	}

	private JSONObject checkmobile(Req r) {
		checkCode(r.s("mobile"), r.s("code"));
		verified.add(r.s("mobile"));
		return o();
	}

	private JSONObject register(Req r) throws Exception {
		if (byMobile(r.s("mobile")) != null)
			throw new Fail(202, "该手机号已注册");
		checkCode(r.s("mobile"), r.s("qcode"));
		User u = newUser(Collections.max(users.keySet()) + 1, r.s("mobile"), r.s("password"));
		return o("user", user(u));
	}

	private JSONObject changepwd(Req r) {
		User u = byMobile(r.s("mobile"));
		if (u == null || !verified.remove(r.s("mobile")))
			throw new Fail(202, "请先验证手机号");
		u.pwd = r.s("password");
		return o();
	}

	private JSONObject userinfo(Req r) {
		if (r.i("uid") == 0) {
			User u = r.user();
			return u == null ? o("lostlogin", true) : o("lostlogin", false, "user", user(u));
		}
		User u = users.get(r.i("uid"));
		if (u == null)
			throw new Fail(202, "用户不存在");
		return o("other_user", o("uid", u.uid, "img", u.img, "username", u.username, "mobile", u.mobile,
				"content", u.content, "content_show", u.show));
	}

	private JSONObject everysign(Req r) {
		User u = r.need();
		if (today().equals(u.signDay))
			throw new Fail(202, "您今日已签到");
		u.signDay = today();
		u.treasure++;
		return o("treasuretimes", u.treasure, "user", user(u));
	}

	/** The treasure hunt page (RevealerActivity posts token and week): what the stand-in knows for that user that day. */
	private String tanbaoPage(Req r) {
		User u = r.user();
		String body = "<h3>" + esc(r.s("week")) + " 探宝</h3>" + (u == null ? "<p>请先登录</p>" : "<p>用户：" + esc(u.username)
				+ "</p><p>免费探宝次数：" + u.treasure + "（每日签到送一次，今日" + (today().equals(u.signDay) ? "已" : "未") + "签到）</p>");
		return html("探宝", body + "<p><a href=\"javascript:AndroidJSObject.kaibao_record()\">开宝记录</a></p>");
	}

	private JSONObject updateapp(Req r) throws Exception {
		JSONObject v = seed.getJSONObject("version");
		return o("code", v.getInt("code"), "url", base + v.getString("url"));
	}

	// ------------------------------------------------------------------ B. home, messages, catalogue

	private List<Object> winInfo() {
		List<Period> list = new ArrayList<Period>();
		for (Period per : periods)
			if (revealed(per))
				list.add(per);
		list.sort(Comparator.comparingLong((Period per) -> per.revealAt).reversed());
		return map(list, per -> {
			String title = "恭喜用户：" + per.win.u.username + " 获得(第" + per.qishu + "期)" + per.p.title;
			return o("title", title, "username", per.win.u.username, "type", 2, "create_time", fmt(per.revealAt), "content", title);
		});
	}

	private JSONObject home(Req r) throws Exception {
		JSONArray a = seed.getJSONArray("banners");
		List<Object> ad = new ArrayList<Object>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			ad.add(o("title", s.getString("title"), "thumb", base + s.getString("thumb"),
					"shoplistid", current(products.get(s.getInt("sid")), 0).id));
		}
		List<Object> win = winInfo();
		return o("ad", ad, "winInfo", win.subList(0, Math.min(10, win.size())));
	}

	private JSONObject refreshAnn(Req r) {
		return o("winInfo", page(winInfo(), r.page()));
	}

	private static List<Msg> visible(List<Msg> msgs) {
		List<Msg> list = new ArrayList<Msg>();
		for (Msg m : msgs)
			if (m.time <= System.currentTimeMillis())
				list.add(m);
		list.sort(Comparator.comparingLong((Msg m) -> m.time).reversed());
		return list;
	}

	private JSONObject sysSms(Req r) throws Exception {
		User u = r.user();
		List<Msg> list = visible(u != null ? u.msgs : notices());
		List<Msg> shown = page(list, r.page());
		for (Msg m : shown)
			m.read = true;
		return o("sysSms", map(shown, m -> o("title", m.title, "username", "", "type", 1, "create_time", fmt(m.time), "content", m.content)));
	}

	private JSONObject unreadCount(Req r) {
		int n = 0;
		for (Msg m : visible(r.need().msgs))
			if (!m.read)
				n++;
		return o("count", n);
	}

	private JSONObject newShopId(Req r) {
		int id = current(period(r.i("productOriId")).p, period(r.i("productOriId")).desk).id;
		return o("id", id, "shoplistid", id);
	}

	private JSONObject category(Req r) throws Exception {
		JSONArray a = seed.getJSONArray("categories");
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			int cateid = s.getInt("cateid");
			int count = cateid == 27 ? 0 : onSale(per -> per.p.cateid == cateid).size();
			for (Period per : periods)
				if (cateid == 27 && per.soldAt == 0 && per.desk == 0 && circles.containsKey(per.p.cateid))
					count++;
			list.add(o("cateid", cateid, "name", s.getString("name"), "thumb", base + s.getString("thumb"), "shoplistcount", count + ""));
		}
		return o("allshoplist", onSale(per -> true).size() + "", "list", list);
	}

	private JSONObject shoplist(Req r) {
		int cateid = r.i("cateid");
		String dtype = r.s("dtype");
		List<Period> list = onSale(per -> (cateid == 0 || per.p.cateid == cateid)
				&& (!dtype.matches("\\d+") || per.p.zhuanqu == Integer.parseInt(dtype)));
		if (dtype.equals("renqi"))
			list.sort(Comparator.comparingInt((Period per) -> per.sold).reversed());
		else if (dtype.equals("new"))
			list.sort(Comparator.comparingInt((Period per) -> per.id).reversed());
		else if (dtype.equals("requireless"))
			list.sort(Comparator.comparingInt((Period per) -> per.p.zong - per.sold));
		else if (dtype.equals("requiremore"))
			list.sort(Comparator.comparingInt((Period per) -> per.p.zong - per.sold).reversed());
		return o("list", map(page(list, r.page()), this::item));
	}

	private JSONObject topiclist(Req r) throws Exception {
		JSONArray a = seed.getJSONArray("topics");
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			list.add(o("tid", s.getInt("tid"), "title", s.getString("title"), "thumb", base + s.getString("thumb")));
		}
		return o("list", page(list, r.page()));
	}

	private JSONObject topicshoplist(Req r) throws Exception {
		JSONArray a = seed.getJSONArray("topics");
		List<Period> list = new ArrayList<Period>();
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getInt("tid") == r.i("topicid")) {
				JSONArray sids = a.getJSONObject(i).getJSONArray("sids");
				for (int j = 0; j < sids.length(); j++)
					list.add(current(products.get(sids.getInt(j)), 0));
			}
		return o("list", map(page(list, r.page()), this::item));
	}

	private JSONObject searchworld(Req r) throws Exception {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>(searches);
		JSONArray a = seed.getJSONArray("hotwords");
		for (int i = 0; i < a.length(); i++)
			counts.putIfAbsent(a.getString(i), 0);
		List<String> words = new ArrayList<String>(counts.keySet());
		words.sort(Comparator.comparingInt((String w) -> counts.get(w)).reversed());
		return o("list", words.subList(0, Math.min(10, words.size())));
	}

	private JSONObject searchshoplist(Req r) {
		String key = r.d("key").trim();
		if (!key.isEmpty() && r.page() == 1)
			searches.merge(key, 1, Integer::sum);
		List<Period> list = onSale(per -> per.p.title.contains(key) || per.p.title2.contains(key));
		return o("list", map(page(list, r.page(), SEARCH_PAGE), this::item), "paginationid",
				(list.size() + SEARCH_PAGE - 1) / SEARCH_PAGE, "count", list.size());
	}

	// ------------------------------------------------------------------ C. detail, draws, history

	private JSONObject shopdetail(Req r) throws Exception {
		Period per = period(r.i("shoplistid"));
		User u = r.user();
		int mine = u == null ? 0 : joined(per, u);
		Period last = current(per.p, per.desk);
		return o("detail", detail(per), "jointimes", mine + "", "bjoin", mine > 0 ? "1" : "0",
				"goucode", u == null ? "" : codes(per, u), "lastqi", last.id, "lastqishu", last.qishu + "",
				"shareurl", shareurl(per), "buyrecordlist", groups(page(newestFirst(per.buys), 1)),
				"q_user_info", revealed(per) ? lottery(per) : null);
	}

	private JSONObject buyrecord(Req r) {
		return o("buyrecordlist", groups(page(newestFirst(period(r.i("shoplistid")).buys), r.page())));
	}

	private JSONObject kj(Req r) {
		List<Object> list = new ArrayList<Object>();
		for (String id : r.s("shoplist").split(","))
			if (id.trim().matches("\\d+") && revealed(period(Integer.parseInt(id.trim()))))
				list.add(lottery(period(Integer.parseInt(id.trim()))));
		return o("list", list);
	}

	private JSONObject calculate(Req r) {
		Period per = period(r.i("shoplistid"));
		List<Buy> calc = per.soldAt > 0 ? per.calc : newestFirst(per.buys).subList(0, Math.min(50, per.buys.size()));
		long a = 0;
		for (Buy b : calc)
			a += Long.parseLong(fmt(b.time, "HHmmssSSS"));
		JSONObject none = o("qishu", "", "number", "");
		return o("list", map(calc, b -> o("time", String.format("%d.%03d", b.time / 1000, b.time % 1000), "username", b.u.username)),
				"A", a + "", "B", "0", "code", revealed(per) ? per.lucky + "" : "", "ynssc", none, "cqssc", none);
	}

	private JSONObject wqjx(Req r) {
		Period cur = period(r.i("shoplistid"));
		List<Period> list = new ArrayList<Period>();
		for (int i = periods.size() - 1; i >= 0; i--) {
			Period per = periods.get(i);
			if (per.p == cur.p && per.desk == cur.desk && per.soldAt > 0)
				list.add(per);
		}
		return o("list", map(page(list, r.page()), per -> {
			if (!revealed(per))
				return o("qishu", per.qishu + "", "progress", "ing", "q_end_time", fmt(per.revealAt), "ip", "", "username", "",
						"uid", "", "q_user_code", "", "jointimes", "", "userhead", "");
			return o("qishu", per.qishu + "", "progress", "end", "q_end_time", fmt(per.revealAt), "ip", per.win.ip,
					"username", per.win.u.username, "uid", per.win.u.uid + "", "q_user_code", per.lucky + "",
					"jointimes", joined(per, per.win.u) + "", "userhead", per.win.u.img);
		}));
	}

	private JSONObject zxjx(Req r) {
		List<Period> list = new ArrayList<Period>();
		for (Period per : periods)
			if (per.soldAt > 0 && per.desk == 0)
				list.add(per);
		list.sort(Comparator.comparingLong((Period per) -> per.soldAt).reversed());
		return o("list", map(page(list, r.page()), per -> {
			JSONObject row = o("id", per.id, "progress", progress(per), "zhuanqu", per.p.zhuanqu, "thumb", per.p.thumb,
					"qishu", per.qishu + "", "title", per.p.title, "q_end_time", fmt(per.revealAt),
					"djsseconds", (int) Math.max(0, (per.revealAt - System.currentTimeMillis() + 999) / 1000));
			return revealed(per) ? row.put("q_user", winUser(per)) : row;
		}));
	}

	// ------------------------------------------------------------------ D. cart, order, payment

	private Period onSalePeriod(int id) {
		Period per = period(id);
		if (per.soldAt > 0)
			throw new Fail(202, "本期已满员，请参与新一期");
		return per;
	}

	private JSONObject addcart(Req r) {
		User u = r.need();
		Period per = onSalePeriod(r.i("shoplistid"));
		if (r.i("count") <= 0)
			throw new Fail(202, "请输入正确数量");
		int count = r.i("count") + (u.cart.containsKey(per.id) ? u.cart.get(per.id) : 0);
		u.cart.put(per.id, Math.min(count, per.p.zong - per.sold));
		return o();
	}

	private JSONObject cartlist(Req r) {
		User u = r.need();
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<Integer, Integer> e : u.cart.entrySet()) {
			Period per = period(e.getKey());
			list.add(o("id", per.id, "count", e.getValue(), "title", per.p.title, "qishu", per.qishu + "", "thumb", per.p.thumb,
					"zongrenshu", per.p.zong + "", "shenyurenshu", (per.p.zong - per.sold) + "", "yunjiage", num(per.p.price),
					"zhuanqu", per.p.zhuanqu));
		}
		return o("list", list);
	}

	/** Reads [{"shoplistid":N,"count":M},…] into period id → count. */
	private Map<Integer, Integer> items(String json) throws Exception {
		Map<Integer, Integer> items = new LinkedHashMap<Integer, Integer>();
		JSONArray a = new JSONArray(json.isEmpty() ? "[]" : json);
		for (int i = 0; i < a.length(); i++)
			items.put(a.getJSONObject(i).getInt("shoplistid"), a.getJSONObject(i).getInt("count"));
		return items;
	}

	private JSONObject editcart(Req r) throws Exception {
		User u = r.need();
		Map<Integer, Integer> items = items(r.s("shoplist_arr"));
		u.cart.clear();
		for (Map.Entry<Integer, Integer> e : items.entrySet())
			if (e.getValue() > 0)
				u.cart.put(period(e.getKey()).id, e.getValue());
		return o();
	}

	private JSONObject delcart(Req r) throws Exception {
		User u = r.need();
		JSONArray a = new JSONArray(r.s("shoplistid_arr").isEmpty() ? "[]" : r.s("shoplistid_arr"));
		for (int i = 0; i < a.length(); i++)
			u.cart.remove(a.getInt(i));
		return o();
	}

	private JSONObject clearcart(Req r) {
		r.need().cart.clear();
		return o();
	}

	private void checkItems(Map<Integer, Integer> items) {
		if (items.isEmpty())
			throw new Fail(202, "请选择商品");
		for (Map.Entry<Integer, Integer> e : items.entrySet()) {
			Period per = onSalePeriod(e.getKey());
			if (e.getValue() <= 0 || e.getValue() > per.p.zong - per.sold)
				throw new Fail(202, per.p.title + " 剩余人次不足");
		}
	}

	private JSONObject order(Req r) throws Exception {
		User u = r.need();
		Order order = new Order();
		order.items = items(r.s("shoplist"));
		checkItems(order.items);
		order.code = serial("YY");
		order.u = u;
		for (Map.Entry<Integer, Integer> e : order.items.entrySet())
			order.money += e.getValue() * period(e.getKey()).p.price;
		orders.put(order.code, order);
		return o("code", order.code, "money", num(order.money));
	}

	/** The usable red envelopes for an amount: unused, unexpired and worth no more than it. */
	private List<Coupon> usable(User u, double amount) {
		List<Coupon> list = new ArrayList<Coupon>();
		for (Coupon c : coupons)
			if (c.u == u && !c.used && c.expire > System.currentTimeMillis() && c.money <= amount)
				list.add(c);
		list.sort(Comparator.comparingDouble((Coupon c) -> c.money).reversed());
		return list;
	}

	private JSONObject gateway(String sn, double money, String description) {
		return o("paid", gatewayPaid, "pay_value", num(money), "payment_sn", sn, "order_id", sn,
				"merchant_id", seed.optString("merchant_id"), "seller_email", seed.optString("seller_email"),
				"order_des", description);
	}

	/**
	 * paytype 1 red envelope (the largest usable one, the rest from the balance), 2 balance, 3 WeChat,
	 * 4 Alipay, 5 online bank, 6 RongBao: the last four go through the billing stand-in.
	 */
	private JSONObject pay(Req r) throws Exception {
		User u = r.need();
		Order order = orders.get(r.s("code"));
		if (order == null || order.u != u)
			throw new Fail(202, "订单不存在");
		if (order.paid)
			throw new Fail(202, "订单已支付");
		checkItems(order.items);
		int type = r.i("paytype");
		JSONObject data = o("code", order.code, "money", num(order.money));
		if (type == 1) {
			List<Coupon> list = usable(u, order.money);
			if (list.isEmpty())
				throw new Fail(202, "没有可用的红包");
			if (u.money < order.money - list.get(0).money)
				throw new Fail(202, "余额不足，请先充值");
			list.get(0).used = true;
			u.money -= order.money - list.get(0).money;
		} else if (type == 2) {
			if (u.money < order.money)
				throw new Fail(202, "余额不足，请先充值");
			u.money -= order.money;
		} else if (type >= 3 && type <= 6) {
			data = gateway(order.code, order.money, "开宝订单" + order.code).put("code", order.code).put("money", num(order.money));
			if (!gatewayPaid)
				return data.put("user", user(u));
		} else {
			throw new Fail(202, "不支持的支付方式");
		}
		order.paid = true;
		List<Object> list = new ArrayList<Object>();
		for (Map.Entry<Integer, Integer> e : order.items.entrySet()) {
			Period per = period(e.getKey());
			u.cart.remove(per.id);
			Buy b = buy(per, u, e.getValue(), System.currentTimeMillis(), r.ip);
			String codes = "";
			for (int c = b.from; c < b.from + b.count; c++)
				codes += (codes.isEmpty() ? "" : ",") + c;
			list.add(o("id", per.id, "title", per.p.title, "qishu", per.qishu + "", "count", b.count, "goucode", codes));
		}
		return data.put("paid", true).put("list", new JSONArray(list)).put("user", user(u));
	}

	private Recharge newRecharge(User u, double money, int paytype) {
		String[] ids = { "1", "2", "3", "6" }, titles = { "微信充值", "支付宝充值", "网银充值", "融宝充值" };
		Recharge c = new Recharge();
		c.sn = serial("CZ");
		c.u = u;
		c.money = money;
		c.paymentId = ids[paytype - 3];
		c.title = titles[paytype - 3];
		c.status = "0";
		c.time = System.currentTimeMillis();
		recharges.add(c);
		return c;
	}

	/** paytype 3 WeChat, 4 Alipay, 5 online bank, 6 RongBao; the balance rises only if the gateway answers paid. */
	private JSONObject recharge(Req r) throws Exception {
		User u = r.need();
		double money;
		try {
			money = Double.parseDouble(r.s("money"));
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (money <= 0)
			throw new Fail(202, "请输入正确的充值金额");
		if (r.i("paytype") < 3 || r.i("paytype") > 6)
			throw new Fail(202, "不支持的支付方式");
		Recharge c = newRecharge(u, money, r.i("paytype"));
		if (gatewayPaid) {
			c.status = "3";
			u.money += money;
		}
		return gateway(c.sn, money, c.title).put("order_sn", c.sn).put("money", num(money)).put("status", c.status)
				.put("user", user(u));
	}

	private JSONObject coupon(Coupon c) {
		return o("id", c.id, "title", c.title, "expire_time", fmt(c.expire), "description", c.description, "money", num(c.money));
	}

	private JSONObject couponlist(Req r) {
		User u = r.need();
		boolean available = !"expire".equals(r.s("dtype"));
		List<Coupon> list = new ArrayList<Coupon>();
		for (Coupon c : coupons)
			if (c.u == u && available == (!c.used && c.expire > System.currentTimeMillis()))
				list.add(c);
		return o("list", map(page(list, r.page()), this::coupon));
	}

	private JSONObject couponkeyong(Req r) {
		double money;
		try {
			money = Double.parseDouble(r.s("money"));
		} catch (NumberFormatException e) {
			money = 0;
		}
		// Only the envelope Pay/pay would apply (the largest usable one): the app can't name another
		List<Coupon> list = usable(r.need(), money);
		list = list.subList(0, Math.min(1, list.size()));
		return o("count", list.size(), "list", map(list, this::coupon));
	}

	// ------------------------------------------------------------------ E. records, awards, shows, profile

	private User who(Req r) {
		if (r.i("uid") == 0)
			return r.need();
		if (!users.containsKey(r.i("uid")))
			throw new Fail(202, "用户不存在");
		return users.get(r.i("uid"));
	}

	private JSONObject gorecord(Req r) {
		User u = who(r);
		String dtype = r.s("dtype");
		List<Period> list = new ArrayList<Period>();
		for (int i = periods.size() - 1; i >= 0; i--) {
			Period per = periods.get(i);
			boolean end = revealed(per);
			if (joined(per, u) > 0 && (dtype.equals("ing") ? !end : !dtype.equals("jx") || end))
				list.add(per);
		}
		list.sort(Comparator.comparingLong((Period per) -> newestFirst(per.buys).stream().filter(b -> b.u == u)
				.findFirst().get().time).reversed());
		return o("list", map(page(list, r.page()), per -> {
			int status = !revealed(per) ? 0 : per.p.bizhong > 0 ? 2 : 1;
			return o("status", status, "shopid", per.id, "shopqishu", per.qishu + "", "shopname", per.p.title,
					"shopnameString", per.p.title, "uphoto", per.p.thumb, "zongrenshu", per.p.zong + "",
					"canyurenshu", per.sold + "", "shenyurenshu", (per.p.zong - per.sold) + "", "jointimes", joined(per, u) + "",
					"quanzi", circles.containsKey(per.p.cateid) ? 1 : 0, "zhuanqu", per.p.zhuanqu, "goucode", codes(per, u),
					"q_user", status == 0 ? null : winUser(per));
		}));
	}

	private JSONObject gorecode(Req r) {
		return o("code_list", codes(period(r.i("shopid")), who(r)));
	}

	private JSONObject win(Win w) {
		Period per = w.per;
		double value = per.p.zong * per.p.price;
		return o("id", w.id, "shopid", per.id, "title", per.p.title, "qishu", per.qishu + "", "thumb", per.p.thumb,
				"jointimes", joined(per, w.u) + "", "q_user_code", per.lucky + "", "q_end_time", fmt(per.revealAt),
				"zongrenshu", per.p.zong + "", "type", w.type, "status", w.status, "bizhong", per.p.bizhong > 0 ? 1 : 0,
				"quanzi", circles.containsKey(per.p.cateid) ? 1 : 0, "zhuanqu", per.p.zhuanqu, "money", num(value),
				"kcoin", num(value), "cash", num(value), "shareurl", shareurl(per), "end_time", w.end,
				"expiry_time", w.expiry, "send_time", w.send, "content", w.content);
	}

	private JSONObject zjlist(Req r) {
		return o("list", map(page(wonOf(who(r)), r.page()), this::win));
	}

	private Win myWin(User u, int id) {
		for (Win w : wins)
			if (w.id == id && w.u == u && revealed(w.per))
				return w;
		throw new Fail(202, "中奖记录不存在");
	}

	private JSONObject confirmgoods(Req r) {
		Win w = myWin(r.need(), r.i("zjid"));
		if (w.type != 1 || w.status < 1 || w.status > 2)
			throw new Fail(202, "该奖品不能确认收货");
		w.status = 3;
		w.end = fmt(System.currentTimeMillis());
		return o("end_time", w.end, "status", w.status);
	}

	private JSONObject confirmtype(Req r) {
		User u = r.need();
		Win w = myWin(u, r.i("pid"));
		if (w.status != 0)
			throw new Fail(202, "已选择领取方式");
		int type = r.i("type");
		JSONObject c = o("mobile", u.mobile, "name", u.username, "contacts", u.contact);
		try {
			if (type == 1) {
				Address a = null;
				for (Address x : addresses)
					if (x.id == r.i("id") && x.u == u)
						a = x;
				if (a == null)
					throw new Fail(202, "请选择收货地址");
				c.put("addressname", a.shouhuoren).put("addressmobile", a.mobile).put("address", full(a));
			} else if (type == 3) {
				if (r.d("name").isEmpty() || r.d("name").equals("null") || r.s("bankno").isEmpty() || r.s("bankno").equals("null"))
					throw new Fail(202, "请填写银行卡信息");
				c.put("bankname", r.d("name")).put("bankno", r.s("bankno"));
			} else if (type != 2) {
				throw new Fail(202, "请选择领取方式");
			}
		} catch (org.json.JSONException e) {
			throw new RuntimeException(e);
		}
		w.type = type;
		w.status = 1;
		w.content = c;
		w.expiry = fmt(System.currentTimeMillis());
		return o("type", w.type, "status", w.status);
	}

	private JSONObject bankno(Req r) {
		User u = r.need();
		Map<String, Object> cards = new LinkedHashMap<String, Object>();
		for (Win w : wins)
			if (w.u == u && w.type == 3)
				cards.put(w.content.optString("bankno"), o("name", w.content.optString("bankname"), "bankno", w.content.optString("bankno")));
		return o("list", new ArrayList<Object>(cards.values()));
	}

	private JSONObject rechargelist(Req r) {
		User u = r.need();
		List<Recharge> list = new ArrayList<Recharge>();
		for (Recharge c : recharges)
			if (c.u == u)
				list.add(c);
		list.sort(Comparator.comparingLong((Recharge c) -> c.time).reversed());
		return o("list", map(page(list, r.page()), c -> o("payment_id", c.paymentId, "place_at", fmt(c.time),
				"already_pay", num(c.money), "status", c.status, "title", c.title, "order_sn", c.sn)));
	}

	/**
	 * Shares are recorded, but nothing is bought through a shared link here, so gonum and fanli stay 0;
	 * username is the period's winner once it is drawn.
	 */
	private JSONObject sharelist(Req r) {
		User u = r.need();
		List<Object[]> list = new ArrayList<Object[]>();
		for (int i = shares.size() - 1; i >= 0; i--)
			if (shares.get(i)[0] == u)
				list.add(shares.get(i));
		return o("list", map(page(list, r.page()), s -> {
			Period per = (Period) s[1];
			return o("id", per.id, "uid", per.id, "qishu", per.qishu + "", "title", per.p.title, "time", fmt((Long) s[2]),
					"gonum", "0", "fanli", "0", "thumb", per.p.thumb, "username", revealed(per) ? per.win.u.username : "",
					"q_user_code", revealed(per) ? per.lucky + "" : "", "zongrenshu", per.p.zong + "");
		}));
	}

	private JSONObject jxzlist(Req r) {
		return o("list", map(page(onSale(per -> true), r.page()), per -> item(per).put("time", fmt(per.start)) //
				.put("gonum", "0").put("fanli", "0").put("shareurl", shareurl(per))));
	}

	private JSONObject share(Req r) {
		shares.add(new Object[] { r.need(), period(r.i("shoplistid")), System.currentTimeMillis() });
		return o();
	}

	private void newShow(User u, Period per, String title, String content, List<Object> imgs, long time) {
		Show s = new Show();
		s.id = nextId++;
		s.u = u;
		s.per = per;
		s.title = title;
		s.content = content;
		s.imgs = imgs;
		s.time = time;
		shows.add(s);
	}

	private JSONObject shaidanlist(Req r) {
		User u = "my".equals(r.s("dtype")) ? r.need() : null;
		Product p = r.i("shoplistid") == 0 ? null : period(r.i("shoplistid")).p;
		List<Show> list = new ArrayList<Show>();
		for (int i = shows.size() - 1; i >= 0; i--)
			if ((u == null || shows.get(i).u == u) && (p == null || shows.get(i).per.p == p))
				list.add(shows.get(i));
		return o("list", map(page(list, r.page()), s -> o("id", s.id, "uid", s.u.uid, "username", s.u.username,
				"userhead", s.u.img, "sd_time", fmt(s.time), "sd_title", s.title, "sd_content", s.content,
				"title", s.per.p.title, "qihao", s.per.qishu + "", "canyurenshu", joined(s.per, s.u) + "",
				"q_user_code", s.per.lucky + "", "q_end_time", fmt(s.per.revealAt), "shopid", s.per.id,
				"sd_thumbs", s.imgs, "sd_photolist", s.imgs)));
	}

	private JSONObject shaidan(Req r) {
		User u = r.need();
		Period per = period(r.i("shoplistid"));
		if (!revealed(per) || per.win.u != u)
			throw new Fail(202, "只能晒自己获得的奖品");
		if (r.d("title").trim().isEmpty() || r.d("content").trim().isEmpty())
			throw new Fail(202, "请填写标题和内容");
		List<Object> imgs = new ArrayList<Object>();
		for (int i = 0; i < r.i("imgcount"); i++)
			imgs.add(r.s("img" + i));
		newShow(u, per, r.d("title").trim(), r.d("content").trim(), imgs, System.currentTimeMillis());
		return o();
	}

	private JSONObject changeusername(Req r) {
		User u = r.need();
		if (r.d("username").trim().isEmpty())
			throw new Fail(202, "昵称不能为空");
		u.username = r.d("username").trim();
		return o("user", user(u));
	}

	/** code 1 signature, 2 QQ, 3 WeChat (the last two become the contact); show "1" shows the full mobile. */
	private JSONObject changecontent(Req r) {
		User u = r.need();
		if (r.i("code") == 1)
			u.content = r.d("content");
		else if (r.i("code") == 2 || r.i("code") == 3)
			u.contact = r.d("content");
		else
			throw new Fail(202, "参数错误");
		u.show = r.i("show") + "";
		return o("user", user(u));
	}

	/** The avatar upload (multipart, as UploadUtil posts it); the picture is served back at its url. */
	private JSONObject uploadhead(Req r) {
		User u = r.need();
		if (r.file == null || r.file.length == 0)
			throw new Fail(202, "请选择图片");
		uploads.add(r.file);
		u.img = base + "/upload/" + (uploads.size() - 1) + ".jpg";
		return o("url", u.img, "img", u.img, "user", user(u));
	}

	/** A show-order photo (multipart, like Member/uploadhead); the picture is served back at its url. */
	private JSONObject upload(Req r) {
		r.need();
		if (r.file == null || r.file.length == 0)
			throw new Fail(202, "请选择图片");
		uploads.add(r.file);
		return o("url", base + "/upload/" + (uploads.size() - 1) + ".jpg");
	}

	// ------------------------------------------------------------------ F. addresses

	private JSONObject dzlist(Req r) {
		User u = r.need();
		List<Object> list = new ArrayList<Object>();
		for (Address a : addresses)
			if (a.u == u)
				list.add(address(a));
		return o("list", list);
	}

	private JSONObject addAddress(Req r) {
		User u = r.need();
		Address a = null;
		for (Address x : addresses)
			if (x.id == r.i("dizhiid") && x.u == u)
				a = x;
		if (r.i("dizhiid") != 0 && a == null)
			throw new Fail(202, "地址不存在");
		if (r.d("shouhuoren").trim().isEmpty() || r.s("mobile").trim().isEmpty() || r.d("jiedao").trim().isEmpty())
			throw new Fail(202, "请填写完整的收货信息");
		if (a == null) {
			a = new Address();
			a.id = nextId++;
			a.u = u;
			addresses.add(a);
		}
		a.shouhuoren = r.d("shouhuoren");
		a.mobile = r.s("mobile");
		a.sheng = r.d("sheng");
		a.shi = r.d("shi");
		a.xian = r.d("xian");
		a.jiedao = r.d("jiedao");
		a.bdefault = r.i("bdefault") == 1 ? 1 : 0;
		for (Address x : addresses)
			if (x.u == u && x != a && a.bdefault == 1)
				x.bdefault = 0;
		return o("id", a.id, "user", user(u));
	}

	private JSONObject delAddress(Req r) {
		User u = r.need();
		if (!addresses.removeIf(x -> x.id == r.i("dizhiid") && x.u == u))
			throw new Fail(202, "地址不存在");
		return o("user", user(u));
	}

	// ------------------------------------------------------------------ G. circles, desks, pool, ranks

	private JSONObject qzlist(Req r) {
		return o("list", map(new ArrayList<Circle>(circles.values()), c -> o("cateid", c.cateid, "name", c.name, "thumb", c.thumb)));
	}

	private JSONObject qzlogin(Req r) {
		Circle c = circles.get(r.i("cateid"));
		if (c == null || !c.password.equals(r.s("password")))
			throw new Fail(202, "密码错误");
		return o();
	}

	private List<Period> circlePeriods(int cateid) {
		List<Period> list = new ArrayList<Period>();
		for (Period per : periods)
			if (per.soldAt == 0 && per.desk == 0 && per.p.cateid == cateid && circles.containsKey(cateid))
				list.add(per);
		return list;
	}

	private JSONObject shoplistQz(Req r) {
		return o("list", map(page(circlePeriods(r.i("cateid")), r.page()), this::item));
	}

	private JSONObject openlist(Req r) {
		return o("list", map(circlePeriods(r.i("cateid")), this::item));
	}

	private JSONObject addDesk(Req r) {
		r.need();
		Product p = products.get(r.i("sid"));
		if (p == null || p.cateid != r.i("cateid") || !circles.containsKey(p.cateid))
			throw new Fail(202, "商品不存在");
		int psw = 100000 + random.nextInt(900000);
		Period per = open(p, ++nextDesk, psw + "", System.currentTimeMillis());
		return o("zhuozinum", per.desk, "psw", psw, "shopid", per.id);
	}

	private JSONObject deskLogin(Req r) {
		for (int i = periods.size() - 1; i >= 0; i--) {
			Period per = periods.get(i);
			if (per.desk != 0 && (per.desk + "").equals(r.s("zhuozinum").trim()) && per.p.cateid == r.i("cateid")
					&& per.psw.equals(r.s("password").trim()))
				return o("id", per.id);
		}
		throw new Fail(202, "桌号或邀请码错误");
	}

	private JSONObject winshop(Req r) throws Exception {
		JSONArray a = seed.getJSONArray("pools");
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < a.length(); i++) {
			JSONObject s = a.getJSONObject(i);
			List<Object> items = new ArrayList<Object>();
			for (Product p : products.values())
				if (p.bizhong == s.getInt("bizhong"))
					items.add(item(current(p, 0)));
			if (!items.isEmpty())
				list.add(o("bizhong", s.getInt("bizhong"), "title", s.getString("title"), "thumb", base + s.getString("thumb"),
						"shoplistcount", items.size() + "", "list", items));
		}
		// What the user has spent on ordinary periods since their last win.
		User u = r.user();
		double spent = 0;
		long lastWin = 0;
		for (Win w : u == null ? new ArrayList<Win>() : wonOf(u))
			lastWin = Math.max(lastWin, w.per.revealAt);
		for (Period per : periods)
			for (Buy b : per.buys)
				if (b.u == u && per.p.bizhong == 0 && b.time > lastWin)
					spent += b.count * per.p.price;
		return o("accumulationmoney", (int) spent, "list", list);
	}

	private JSONObject bzlist(Req r) {
		List<Period> list = new ArrayList<Period>();
		for (Product p : products.values())
			if (p.bizhong > 0 && p.bizhong == r.i("type"))
				list.add(current(p, 0));
		return o("list", map(page(list, r.page()), this::item));
	}

	private JSONObject bzdetail(Req r) throws Exception {
		Period per = period(r.i("shoplistid"));
		List<Buy> buys = new ArrayList<Buy>();
		for (Period x : periods)
			if (x.p == per.p)
				buys.addAll(x.buys);
		buys.sort(Comparator.comparingLong((Buy b) -> b.time).reversed());
		return o("detail", detail(per), "buyrecordlist", groups(buys));
	}

	/** A rank list (at most 99 rows) of the users with a value above 0, highest first. */
	private JSONObject rank(Req r, ToDoubleFunction<User> value, boolean header) {
		List<User> list = new ArrayList<User>();
		for (User u : users.values())
			if (value.applyAsDouble(u) > 0)
				list.add(u);
		list.sort(Comparator.comparingDouble(value).reversed());
		list = list.subList(0, Math.min(99, list.size()));
		User me = r.user();
		List<Object> rows = map(page(list, r.page()), u -> o("uid", u.uid, "username", u.username, "img", u.img,
				"money", num(value.applyAsDouble(u)), "suctimes", num(value.applyAsDouble(u))));
		return o("list", rows, "id", r.page(), "rank", me == null ? 0 : list.indexOf(me) + 1,
				"aimage", me == null ? "" : me.img, "open", !header || list.size() >= 3);
	}
}
