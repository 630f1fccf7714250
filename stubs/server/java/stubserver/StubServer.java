/*
 * Stub server: a small working stand-in for the app's backend (every path of contect.NetConfig,
 * including the day-calendar service behind JU_HE_REQUEST), on the JDK's HttpServer with Gson.
 * Content comes from data/data.json; accounts, codes, collections, comments, seats and uploads are
 * kept in memory. Replies are HTTP 200 JSON {code, msg, open, data}: code 200 success (201/202 a
 * collection added/removed), 100 failure with open 1 so the app shows msg. Image addresses are
 * written "@/..." in the data and go out absolute, on the address the request came to.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.ULocale;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

@SuppressWarnings({"unchecked", "rawtypes"})
public class StubServer implements HttpHandler {
	static final int OK = 200, COLLECTED = 201, CANCELLED = 202, FAIL = 100, PAGE = 4;
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Set<String> NEED_USER = new HashSet<>(Arrays.asList("NICK_NAME", "USER_HEADPORTRAIT", "MYINFO", "signln",
			"INTEGRAL", "INDEX_COLLECTION", "UPLOAD_COMMENTS", "COLLECTION", "CANCEL_COLLECTION", "SEAT_LIST", "ADD_SEAT", "DELETE_LIST"));
	static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");

	final Map<String, Object> d;
	final Map<String, String[]> cat = new HashMap<>(); // id -> type, name, image, url, introduction, base count
	final Map<String, String[]> pages = new HashMap<>(); // page name -> title, text
	final List<Map> comments = new ArrayList<>(), feedback = new ArrayList<>();
	final Map<String, User> users = new HashMap<>(); // by phone
	final Map<String, Object[]> codes = new HashMap<>(); // type:phone -> code, expiry
	final Map<String, byte[]> files = new HashMap<>();
	final Random rnd = new Random();
	int seq = 1000;

	static class User {
		String phone, pwd, name, head = "@/img/90a4ae.png", uuid = UUID.randomUUID().toString().replace("-", "");
		int points, earned;
		LocalDate signed;
		final List<Map> log = new ArrayList<>(), seats = new ArrayList<>(), colls = new ArrayList<>();
	}

	StubServer() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
		if (in == null) in = Files.newInputStream(Paths.get(System.getProperty("stubserver.data", "stubs/server/data/data.json")));
		try (InputStreamReader r = new InputStreamReader(in, UTF_8)) {
			d = GSON.fromJson(r, Map.class);
		}
		for (Map s : L("sellers")) {
			item(s.get("m_id"), "0", s.get("m_name"), s.get("m_img_url"), "", s.get("m_introduction"), s.get("save"));
			for (Map p : (List<Map>) s.get("projectList"))
				item(p.get("p_id"), "0", p.get("p_name"), p.get("p_img_url"), p.get("p_h5_url"), p.get("p_description"), p.get("save"));
		}
		for (Map p : L("products"))
			item(p.get("id"), "1", p.get("productName"), p.get("productImage"), p.get("h5url"), p.get("introduction"), p.get("save"));
		for (Map t : L("topics"))
			item(t.get("id"), "2", t.get("subjectName"), t.get("subjectImage"), t.get("subjectH5url"), t.get("introduction"), "0");
		for (Map c : L("comments")) {
			c.put("user_name", b64((String) c.get("user_name")));
			c.put("com_content", b64((String) c.get("com_content")));
			comments.add(0, c);
		}
		walk(d);
		for (Map x : L("users")) { // demo accounts, with a points history and collections
			User u = new User();
			u.phone = (String) x.get("phone");
			u.pwd = md5((String) x.get("password"));
			u.name = b64((String) x.get("name"));
			for (List<String> e : (List<List<String>>) x.get("points")) {
				int n = Integer.parseInt(e.get(1).replace("+", ""));
				u.points += n;
				u.earned += Math.max(n, 0);
				u.log.add(m("id", seq(), "typeName", e.get(0), "integral", e.get(1), "createDate", e.get(2), "userId", u.phone));
			}
			for (Object id : (List) x.get("collections"))
				u.colls.add(m("id", seq(), "collectionType", cat.get(id)[0], "collectionId", id, "tagName", ""));
			users.put(u.phone, u);
		}
		((Map<String, List<String>>) d.get("pages")).forEach((k, v) -> pages.put(k, v.toArray(new String[0])));
	}

	void item(Object... v) {
		String[] s = Arrays.copyOf(v, v.length, String[].class);
		cat.put(s[0], Arrays.copyOfRange(s, 1, s.length));
	}

	/** Registers the pages the data links to, with the name and introduction beside each link. */
	void walk(Object o) {
		if (o instanceof List) for (Object v : (List) o) walk(v);
		if (!(o instanceof Map)) return;
		Map m = (Map) o;
		for (Object v : m.values()) {
			String name = v instanceof String && ((String) v).startsWith("@/page/") ? ((String) v).substring(7) : null;
			if (name == null) walk(v);
			else pages.putIfAbsent(name, new String[]{first(m, name, "p_name", "productName", "subjectName", "title"),
					first(m, "", "p_description", "introduction")});
		}
	}

	static String first(Map m, String or, String... keys) {
		for (String k : keys) if (m.get(k) != null) return (String) m.get(k);
		return or;
	}

	List<Map> L(String key) {
		return (List<Map>) d.get(key);
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		s.createContext("/", new StubServer());
		s.start();
		return s;
	}

	public static void main(String[] a) throws IOException {
		HttpServer s = start(Integer.parseInt(a.length > 0 ? a[0] : System.getProperty("stubserver.port", "8080")));
		System.out.println("Stub server on http://127.0.0.1:" + s.getAddress().getPort() + "/ (app: -Dxifan.server=that address)");
	}

	@Override
	public void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath().substring(1), host = x.getRequestHeaders().getFirst("Host");
		if (host == null) host = "127.0.0.1:" + x.getLocalAddress().getPort();
		try {
			if (path.matches("img/[0-9a-f]{6}\\.png")) {
				files.computeIfAbsent(path, k -> png(Integer.parseInt(k.substring(4, 10), 16)));
			}
			if (files.containsKey(path)) {
				send(x, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", files.get(path));
			} else if (path.startsWith("page/")) {
				String[] pg = pages.getOrDefault(path.substring(5), new String[]{path.substring(5), ""});
				send(x, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + pg[0] + "</title></head><body><h1>"
						+ pg[0] + "</h1><p>" + pg[1] + "</p></body></html>").getBytes(UTF_8));
			} else {
				Map<String, String> p = new HashMap<>();
				Map<String, byte[]> f = new HashMap<>();
				params(x, p, f);
				Object r = api(path, p, f);
				if (r == null) {
					send(x, 404, "text/plain", "no such path".getBytes(UTF_8));
					return;
				}
				// The two xUtils uploads read only the HTTP status, so a refusal there is also a 400.
				boolean upload = path.equals("USER_HEADPORTRAIT") || path.equals("UPLOAD_COMMENTS");
				int status = upload && (int) ((Map) r).get("code") < OK ? 400 : 200;
				send(x, status, "application/json; charset=utf-8", GSON.toJson(r).replace("\"@/", "\"http://" + host + "/").getBytes(UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 200, "application/json; charset=utf-8", GSON.toJson(fail("服务器错误: " + e)).getBytes(UTF_8));
		}
	}

	static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, b.length);
		x.getResponseBody().write(b);
		x.close();
	}

	static byte[] png(int rgb) {
		BufferedImage i = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int[] px = new int[48 * 48];
		Arrays.fill(px, rgb);
		i.setRGB(0, 0, 48, 48, px, 0, 48);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try {
			ImageIO.write(i, "png", o);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return o.toByteArray();
	}

	/** Parameters from the query and from a urlencoded or multipart body; file parts go to f. */
	static void params(HttpExchange x, Map<String, String> p, Map<String, byte[]> f) throws IOException {
		form(x.getRequestURI().getRawQuery(), p);
		byte[] b = x.getRequestBody().readAllBytes();
		String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
		if (!ct.startsWith("multipart/")) {
			form(new String(b, ISO_8859_1), p);
			return;
		}
		byte[] sep = ("--" + ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1")).getBytes(ISO_8859_1);
		for (int i = find(b, sep, 0), h, e; i >= 0 && (h = find(b, "\r\n\r\n".getBytes(ISO_8859_1), i)) >= 0
				&& (e = find(b, sep, h)) >= 0; i = e) {
			String head = new String(b, i, h - i, UTF_8);
			Matcher m = NAME.matcher(head);
			if (!m.find()) continue;
			byte[] v = Arrays.copyOfRange(b, h + 4, e - 2);
			if (head.contains("filename=")) f.put(m.group(1), v);
			else p.put(m.group(1), new String(v, UTF_8));
		}
	}

	static int find(byte[] b, byte[] s, int from) {
		outer:
		for (int i = from; i <= b.length - s.length; i++) {
			for (int j = 0; j < s.length; j++) if (b[i + j] != s[j]) continue outer;
			return i;
		}
		return -1;
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
	}

	/** Decodes %XX and + as UTF-8 bytes; characters sent unencoded are kept. */
	static String dec(String s) {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && s.substring(i + 1, i + 3).matches("[0-9a-fA-F]{2}")) {
				o.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+') o.write(' ');
			else if (c < 256) o.write(c);
			else o.writeBytes(String.valueOf(c).getBytes(UTF_8));
		}
		return o.toString(UTF_8);
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> r(int code, String msg, Object data) {
		return m("code", code, "msg", msg, "open", code < OK ? 1 : 0, "data", data);
	}

	static Map<String, Object> ok(Object data) {
		return r(OK, "成功", data);
	}

	static Map<String, Object> fail(String msg) {
		return r(FAIL, msg, null);
	}

	static <T> List<T> page(List<T> l, String no) {
		int from;
		try {
			from = Math.min(Integer.parseInt(no.trim()) * PAGE, l.size());
		} catch (RuntimeException e) {
			from = 0;
		}
		return new ArrayList<>(l.subList(from, Math.min(from + PAGE, l.size())));
	}

	static Map find(List<Map> l, String key, Object value) {
		for (Map m : l) if (String.valueOf(m.get(key)).equals(value)) return m;
		return null;
	}

	static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(UTF_8));
	}

	/** The password as the app sends it: lower-case hex MD5. */
	static String md5(String s) {
		try {
			return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	String seq() {
		return String.valueOf(++seq);
	}

	String is(User u, String id) {
		return u != null && find(u.colls, "collectionId", id) != null ? "1" : "0";
	}

	String saves(String id) {
		int n = Integer.parseInt(cat.get(id)[5]);
		for (User u : users.values()) n += is(u, id).equals("1") ? 1 : 0;
		return String.valueOf(n);
	}

	boolean code(String type, String phone, String vcode) {
		Object[] c = codes.get(type + ":" + phone);
		if (c == null || !c[0].equals(vcode) || Instant.now().isAfter((Instant) c[1])) return false;
		codes.remove(type + ":" + phone);
		return true;
	}

	List<Map> products(String xfId, User u) {
		List<Map> l = new ArrayList<>();
		for (Map p : L("products"))
			if (p.get("xfId").equals(xfId)) {
				Map c = new LinkedHashMap(p);
				c.put("collectionCount", saves((String) p.get("id")));
				c.put("isCollection", is(u, (String) p.get("id")));
				l.add(c);
			}
		return l;
	}

	Object api(String path, Map<String, String> p, Map<String, byte[]> f) throws IOException {
		String phone = p.getOrDefault("phone", ""), pageNo = p.getOrDefault("pageNo", "0");
		User u = null, who = users.get(phone);
		for (User x : users.values()) if (x.uuid.equals(p.get("uuid"))) u = x;
		if (u == null && NEED_USER.contains(path)) return fail("请先登录");
		switch (path) {
		case "GET_PUBLIC_KEY":
			return ok(m("publicKey", d.get("publicKey")));
		case "VERSION_UPGRADE": {
			Map v = new LinkedHashMap((Map) d.get("version"));
			String latest = System.getProperty("stubserver.version", (String) v.get("version"));
			v.put("version", latest);
			v.put("needUP", newer(latest, p.getOrDefault("cur_version", "0")) ? "1" : "0");
			return ok(v);
		}
		case "ADVERTISEMENT_START_UP":
			return ok(d.get("ad"));
		case "DEVELOPMENT_PHONE":
			return ok("1".equals(p.get("type")) ? "@/page/team" : d.get("phone"));
		case "FEED_BACK": {
			if (p.getOrDefault("opinion", "").trim().isEmpty()) return fail("请填写您的意见");
			Map fb = m("phone", phone, "email", p.get("email"), "opinion", p.get("opinion"), "time", now());
			feedback.add(fb);
			System.out.println("[stubserver] feedback " + fb);
			return ok(null);
		}
		case "GETCODE": {
			String type = p.getOrDefault("type", "1");
			if (phone.isEmpty()) return fail("请输入手机号");
			if ("1".equals(type) == (who != null)) return fail(who != null ? "该手机号已注册" : "该手机号未注册");
			String c = String.format("%06d", rnd.nextInt(1000000));
			codes.put(type + ":" + phone, new Object[]{c, Instant.now().plusSeconds(600)});
			System.out.println("[stubserver] SMS code for " + phone + " (type " + type + "): " + c);
			return r(OK, "验证码已发送", null);
		}
		case "REGIST": {
			if (who != null) return fail("该手机号已注册");
			if (phone.isEmpty() || !code("1", phone, p.get("vcode"))) return fail("验证码错误或已过期");
			if (p.getOrDefault("userPassword", "").isEmpty()) return fail("请输入密码");
			who = new User();
			who.phone = phone;
			who.pwd = p.get("userPassword");
			who.name = b64("新人" + phone.substring(Math.max(0, phone.length() - 4)));
			users.put(phone, who);
			return ok(m("uuid", who.uuid));
		}
		case "LOGIN":
			if (who == null) return fail("该手机号未注册");
			if (!who.pwd.equals(p.get("userPassword"))) return fail("密码错误");
			return ok(m("uuid", who.uuid));
		case "RESETPWD":
			if (who == null) return fail("该手机号未注册");
			if (!code("2", phone, p.get("vcode"))) return fail("验证码错误或已过期");
			if (p.getOrDefault("userPassword", "").isEmpty()) return fail("请输入密码");
			who.pwd = p.get("userPassword");
			return ok(null);
		case "CHANGEPWD":
			if (who == null) return fail("请先登录");
			if (!who.pwd.equals(p.get("userPassword"))) return fail("原密码错误");
			if (p.getOrDefault("newPassword", "").isEmpty()) return fail("请输入新密码");
			who.pwd = p.get("newPassword");
			return ok(null);
		case "NICK_NAME":
			if (p.getOrDefault("userName", "").isEmpty()) return fail("请输入昵称");
			u.name = p.get("userName");
			return ok(null);
		case "USER_HEADPORTRAIT": {
			if (!f.containsKey("fileName")) return fail("请选择头像");
			String name = "up/" + seq() + ".jpg";
			files.put(name, f.get("fileName"));
			u.head = "@/" + name;
			return ok(null);
		}
		case "MYINFO":
			return ok(m("userHead", u.head, "isSign", LocalDate.now().equals(u.signed) ? "1" : "0",
					"userIntegral", String.valueOf(u.points), "userName", u.name));
		case "signln": {
			if (LocalDate.now().equals(u.signed)) return fail("今天已经签到过了");
			int n = ((Number) d.get("signPoints")).intValue();
			u.signed = LocalDate.now();
			u.points += n;
			u.earned += n;
			u.log.add(0, m("id", seq(), "typeName", "签到", "integral", "+" + n, "createDate", now(), "userId", u.phone));
			return ok(null);
		}
		case "INTEGRAL":
			return ok(m("integVo", m("totalinteg", "" + u.earned, "balance", "" + u.points, "pay", "" + (u.earned - u.points)),
					"integrallist", page(u.log, pageNo)));
		case "CITY_LIST":
			return ok(d.get("cities"));
		case "INDEX": {
			String city = p.getOrDefault("city_code", "");
			List<Map> l = new ArrayList<>();
			for (Map s : L("sellers"))
				if (city.equals(s.get("city")))
					l.add(m("m_id", s.get("m_id"), "m_title", s.get("m_name"), "m_img_url", s.get("m_img_url"), "type", "0",
							"is_save", is(u, (String) s.get("m_id"))));
			return ok(m("city_code", city, "mlist", page(l, pageNo), "bannlist", d.get("banners")));
		}
		case "INDEX_COLLECTION": {
			String id = p.get("collectionId");
			String[] c = cat.get(id);
			if (c == null) return fail("收藏的内容不存在");
			Map rec = find(u.colls, "collectionId", id);
			if (rec != null) {
				u.colls.remove(rec);
				return r(CANCELLED, "已取消收藏", null);
			}
			u.colls.add(0, m("id", seq(), "collectionType", c[0], "collectionId", id, "tagName", p.get("tagName")));
			return r(COLLECTED, "收藏成功", null);
		}
		case "INDEX_SELLER_DETAILS": {
			Map s = null;
			for (Map x : L("sellers"))
				if (x.get("m_id").equals(p.get("m_id")) || find((List<Map>) x.get("projectList"), "p_id", p.get("m_id")) != null) s = x;
			if (s == null) return fail("商家不存在");
			List<Map> projects = new ArrayList<>(), addrs = new ArrayList<>();
			for (Map x : (List<Map>) s.get("projectList")) {
				Map c = new LinkedHashMap(x);
				c.put("is_save", is(u, (String) x.get("p_id")));
				c.put("save_num", saves((String) x.get("p_id")));
				projects.add(c);
			}
			for (Map x : (List<Map>) s.get("merchantAddrList")) {
				Map c = new LinkedHashMap(x);
				c.put("m_id", s.get("m_id"));
				addrs.add(c);
			}
			Map last = find(comments, "m_id", s.get("m_id"));
			return ok(m("m_bg_url", s.get("m_bg_url"), "m_logo_url", s.get("m_logo_url"), "m_name", s.get("m_name"),
					"m_introduction", s.get("m_introduction"), "projectList", projects, "merchantAddrList", addrs,
					"userCommentVo", last != null ? last : m("com_id", "", "com_img_url", new ArrayList<>())));
		}
		case "COMMENT_LIST": {
			List<Map> l = new ArrayList<>();
			for (Map c : comments) if (c.get("m_id").equals(p.get("m_id"))) l.add(c);
			return ok(page(l, pageNo));
		}
		case "UPLOAD_COMMENTS": {
			if (!cat.containsKey(p.get("objectId"))) return fail("商家不存在");
			if (p.getOrDefault("commentText", "").isEmpty()) return fail("请输入评论内容");
			List<String> pics = new ArrayList<>();
			for (int i = 0; f.containsKey("pic" + i); i++) {
				String name = "up/" + seq() + ".jpg";
				files.put(name, f.get("pic" + i));
				pics.add("@/" + name);
			}
			comments.add(0, m("com_id", seq(), "m_id", p.get("objectId"), "user_name", u.name, "user_img", u.head, "com_date", now(),
					"com_content", p.get("commentText"), "com_img_url", pics));
			return ok(null);
		}
		case "INDEX_MESSAGE":
			return ok(page(L("messages"), pageNo));
		case "INDEX_LEBLE": {
			List<Map> l = new ArrayList<>();
			for (Object t : (List) d.get("tags")) l.add(m("tagsId", "" + (l.size() + 1), "tagsName", t));
			return ok(l);
		}
		case "MY_COLLECTION":
			return ok(d.get("collectionTypes"));
		case "COLLECTION": {
			List<Map> l = new ArrayList<>();
			for (Map c : u.colls)
				if (c.get("collectionType").equals(p.get("collectionType"))) {
					String[] it = cat.get(c.get("collectionId"));
					l.add(m("id", c.get("id"), "collectionType", it[0], "collectionId", c.get("collectionId"), "objectName", it[1],
							"refImage", it[2], "detailUrl", it[3], "introduction", it[4]));
				}
			return ok(page(l, pageNo));
		}
		case "CANCEL_COLLECTION": {
			Map c = find(u.colls, "id", p.get("id"));
			if (c == null) return fail("收藏不存在");
			u.colls.remove(c);
			return ok(null);
		}
		case "HI_FAN": {
			List<Map> tags = new ArrayList<>();
			for (Object t : (List) d.get("tags")) tags.add(m("name", t));
			return ok(m("xifanlist", L("consumptions"), "tagsInfoVolist", tags, "subjectVolist", L("topics")));
		}
		case "HF__SON_CONSUMPTION":
			return ok(page(L("consumptions"), pageNo));
		case "HF__SON_PRODUCT_LIST": {
			Map c = find(L("consumptions"), "xfId", p.get("xfId"));
			if (c == null) return fail("分类不存在");
			List<Map> banners = new ArrayList<>(), styles = new ArrayList<>();
			for (Object b : (List) c.get("banners")) banners.add(m("bannerId", c.get("xfId") + "-" + banners.size(), "bannerImageUrl", b));
			for (Object s : (List) c.get("styles")) styles.add(m("styleName", s));
			return ok(m("bannerVlist", banners, "stylelist", styles, "productList", page(products(p.get("xfId"), u), pageNo)));
		}
		case "SONF_PRODUCT_CLASSIFIED_QUERY": {
			String style = p.getOrDefault("styleText", ""), sort = p.getOrDefault("sortType", "");
			List<Map> l = products(p.get("xfId"), u);
			if (!style.isEmpty()) l.removeIf(x -> !style.equals(x.get("style")));
			if (!sort.isEmpty()) l.sort(Comparator.comparingInt(x -> -Integer.parseInt((String) x.get(sort.equals("1") ? "comments" : "collectionCount"))));
			return ok(m("productList", page(l, pageNo)));
		}
		case "HIFI_SPECIAL_LIST":
			return ok(page(L("topics"), pageNo));
		case "HIFI_LABEL_DETAILS": {
			String tag = p.getOrDefault("tags", ""), city = p.getOrDefault("cityCode", "");
			List<Map> l = new ArrayList<>();
			for (Map s : L("sellers"))
				if ((city.isEmpty() || city.equals(s.get("city"))) && (((String) s.get("tags")).contains(tag) || ((String) s.get("m_name")).contains(tag)))
					l.add(m("type", "0", "id", s.get("m_id"), "isCollection", is(u, (String) s.get("m_id")), "name", s.get("m_name"),
							"h5url", "", "introduction", s.get("m_introduction"), "image", s.get("m_img_url")));
			for (Map t : L("topics"))
				if (((String) t.get("tags")).contains(tag) || ((String) t.get("subjectName")).contains(tag))
					l.add(m("type", "2", "id", t.get("id"), "isCollection", is(u, (String) t.get("id")), "name", t.get("subjectName"),
							"h5url", t.get("subjectH5url"), "introduction", t.get("introduction"), "image", t.get("subjectImage")));
			return ok(page(l, pageNo));
		}
		case "TASK": {
			List<Map> l = new ArrayList<>();
			List<List<String>> groups = (List) d.get("tasks");
			for (int g = 0; g < groups.size(); g++)
				for (int i = 0; i < groups.get(g).size(); i++)
					l.add(m("id", "" + (g * 100 + i), "level", i == 0 ? "1" : "2", "groupNo", "" + (g + 1), "name", groups.get(g).get(i)));
			return ok(l);
		}
		case "SEAT_LIST":
			return ok(u.seats);
		case "ADD_SEAT": {
			String id = p.getOrDefault("id", "0");
			Map s = find(u.seats, "id", id);
			if (s == null && !id.equals("0")) return fail("该桌不存在");
			if (s == null) u.seats.add(s = m("id", seq()));
			for (String k : new String[]{"deskOrder", "deskTag", "nameList"}) s.put(k, p.getOrDefault(k, ""));
			return ok(null);
		}
		case "DELETE_LIST": {
			Map s = find(u.seats, "id", p.get("seatsId"));
			if (s == null) return fail("该桌不存在");
			u.seats.remove(s);
			return ok(null);
		}
		case "REGISTRATION_LIST": {
			List<Map> l = new ArrayList<>();
			for (Map o : L("offices")) if (o.get("city").equals(p.get("cityCode"))) l.add(o);
			return ok(l);
		}
		case "JU_HE_REQUEST":
			return juhe(p.getOrDefault("date", ""));
		default:
			return null;
		}
	}

	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Integer.compare(num(x, i), num(y, i));
			if (c != 0) return c > 0;
		}
		return false;
	}

	static int num(String[] a, int i) {
		try {
			return i < a.length ? Integer.parseInt(a[i].trim()) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The day-calendar service's answer for a date "y-M-d": weekday and lunar date computed, almanac lines from the data. */
	Object juhe(String date) {
		LocalDate t;
		try {
			String[] a = date.split("-");
			t = LocalDate.of(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]));
		} catch (RuntimeException e) {
			return m("reason", "日期格式错误", "result", null, "error_code", 217702);
		}
		ChineseCalendar c = new ChineseCalendar(com.ibm.icu.util.TimeZone.GMT_ZONE, ULocale.CHINA);
		c.setTimeInMillis(t.toEpochDay() * 86400000L);
		int y = c.get(ChineseCalendar.YEAR) - 1, day = c.get(ChineseCalendar.DAY_OF_MONTH);
		String digits = "一二三四五六七八九十";
		String lunar = (c.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + "正二三四五六七八九十冬腊".charAt(c.get(ChineseCalendar.MONTH)) + "月"
				+ (day == 20 ? "二十" : day == 30 ? "三十" : "" + "初十廿".charAt((day - 1) / 10) + digits.charAt((day - 1) % 10));
		List<List<String>> al = (List) d.get("almanac");
		List<String> a = al.get((int) Math.floorMod(t.toEpochDay(), (long) al.size()));
		return m("reason", "Success", "result", m("data", m("date", t.getYear() + "-" + t.getMonthValue() + "-" + t.getDayOfMonth(),
				"weekday", "星期" + "一二三四五六日".charAt(t.getDayOfWeek().getValue() - 1),
				"animalsYear", "" + "鼠牛虎兔龙蛇马羊猴鸡狗猪".charAt(y % 12), "suit", a.get(0), "avoid", a.get(1),
				"lunarYear", "" + "甲乙丙丁戊己庚辛壬癸".charAt(y % 10) + "子丑寅卯辰巳午未申酉戌亥".charAt(y % 12) + "年", "lunar", lunar,
				"year-month", t.getYear() + "-" + t.getMonthValue())), "error_code", 0);
	}
}
