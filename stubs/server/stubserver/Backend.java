// Stand-in for the app's backend: the endpoints and their data. The seed data
// (stubs/server/data.json) is held in memory with what the users do to it (collects,
// call and view records, sign-ins, likes, reports, comments, posts, scores) until reset().
// Replies carry "ret" as the string "0" (done) or "-1" (refused, with "msg").
package stubserver;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class Backend {

	static final String BASE = "http://api.example:8080";
	static final int PAGE_SIZE = 10;

	static final String[] USERMSG = { "userid", "safekey", "username", "nickname", "reallyname", "pic", "score",
			"address", "areaid", "areacode", "areaname", "provincecode", "provincename", "citycode", "cityname" };
	static final String[] SHOP_ROW = { "shopid", "shopname", "shoppic", "shopaddress", "shopproductzhu", "label",
			"shopphonetwo", "shopphonethree", "shopphonefour", "shopphonefive" };
	static final String[] PICS = { "picone", "pictwo", "picthree", "picfour", "picfive", "picsix" };

	/** A refusal: answered as ret "-1" with this message. */
	static class Refused extends RuntimeException {
		Refused(String msg) {
			super(msg);
		}
	}

	private final File dataFile;
	private JSONObject seed;
	private Map<String, List<JSONObject>> tables;
	private Map<String, Set<String>> collectedShops, collectedFirms, likes, scoreTaken;
	private Map<String, List<String>> calls, views;
	private Map<String, String> lastSignIn;
	private Map<String, Integer> postReports, commentReports;
	private int nextId;

	Backend(File dataFile) throws Exception {
		this.dataFile = dataFile;
		reset();
	}

	synchronized void reset() throws Exception {
		seed = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
		tables = new HashMap<String, List<JSONObject>>();
		for (String name : new String[] { "areas", "banners", "shops", "logistics", "posts", "comments", "users",
				"newProducts", "provinces" }) {
			JSONArray array = seed.getJSONArray(name);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getJSONObject(i));
			}
			tables.put(name, list);
		}
		collectedShops = new HashMap<String, Set<String>>();
		collectedFirms = new HashMap<String, Set<String>>();
		likes = new HashMap<String, Set<String>>();
		scoreTaken = new HashMap<String, Set<String>>();
		calls = new HashMap<String, List<String>>();
		views = new HashMap<String, List<String>>();
		lastSignIn = new HashMap<String, String>();
		postReports = new HashMap<String, Integer>();
		commentReports = new HashMap<String, Integer>();
		nextId = 9001;
	}

	/** The JSON reply of endpoint name, or null when there is no such endpoint. */
	synchronized String handle(String name, Map<String, String> q) throws Exception {
		try {
			JSONObject reply = call(name, q);
			return reply == null ? null : reply.toString();
		} catch (Refused r) {
			return fail(r.getMessage()).toString();
		}
	}

	private JSONObject call(String name, Map<String, String> q) throws Exception {
		caller(q);
		switch (name) {
		case "userLogin": return login(q);
		case "userRegister": return register(q);
		case "userUpdatePwd": return updatePwd(q);
		case "userUpdateMsg": return updateMsg(q);
		case "userUpdateHeadPic": return updateHeadPic(q);
		case "getHomeJson": return home(q);
		case "getGlobalSearch": return shopList(q, "");
		case "getShopListForProductClass": return shopList(q, p(q, "productid"));
		case "getShopDetailList": return shopDetail(q);
		case "getShopGoodsDetail": return ok("").put("goodslist", shop(p(q, "shopid")).getJSONArray("goodslist"));
		case "getLogisticsList": return logisticsList(q);
		case "getLogisticsDetail": return logisticsDetail(q);
		case "getUserAmount": return userAmount(q);
		case "getNewProductClass": return ok("").put("list", page(table("newProducts"), p(q, "page"), PAGE_SIZE));
		case "getSinotrukClass": return ok("").put("list", seed.getJSONArray("sinotrukClass"));
		case "getMechanicsClass": return ok("").put("list", seed.getJSONArray("mechanicsClass"));
		case "getBusfarmClass": return ok("").put("list", seed.getJSONArray("busfarmClass"));
		case "getProductClass": return ok("").put("list", seed.getJSONArray("productClass"));
		case "getProvinceCityAreaCode": return regions();
		case "userCollectShopAction": return collect(q, collectedShops, shop(p(q, "shopid")).getString("shopid"));
		case "userCollectLogistics": return collect(q, collectedFirms, firm(p(q, "logisid")).getString("id"));
		case "getUserCollectList": return collectList(q);
		case "userPhoneCount": return record(q, calls);
		case "userLiuLanCount": return record(q, views);
		case "getUserPhoneList": return recordList(q, calls);
		case "getUserLiuLanList": return recordList(q, views);
		case "userSignScore": return signIn(q);
		case "getBbsList": return bbsList(q);
		case "userAddBbs": return addBbs(q);
		case "userPointForBbs": return like(q);
		case "userReportForBbs": return report(q, postReports, post(p(q, "bbsid")).getString("id"));
		case "userLiuLanNumAddForBbs": return viewPost(q);
		case "getBbsMsgScore":
		case "getBbsMyScoreForShare": return postScore(q);
		case "getUserCommentForBbs": return comments(q);
		case "userCommentForBbs": return addComment(q);
		case "getUserReportForBbsComment": return report(q, commentReports, comment(p(q, "bbscommentid")).getString("id"));
		case "getUserDeleteCommentForBbs": return deleteComment(q);
		default: return null;
		}
	}

	// ---- users

	private JSONObject login(Map<String, String> q) throws Exception {
		JSONObject u = findBy("users", "username", p(q, "username"));
		if (u == null || !u.getString("password").equalsIgnoreCase(p(q, "userpwd"))) {
			return fail("用户名或密码错误");
		}
		return ok("登录成功").put("usermsg", new JSONObject(u, USERMSG));
	}

	private JSONObject register(Map<String, String> q) throws Exception {
		String username = p(q, "username");
		if (username.length() == 0 || p(q, "userpwd").length() == 0) {
			return fail("手机号和密码不能为空");
		}
		if (findBy("users", "username", username) != null) {
			return fail("该手机号已注册");
		}
		JSONObject u = new JSONObject().put("userid", newId()).put("username", username)
				.put("password", p(q, "userpwd").toUpperCase())
				.put("safekey", UUID.randomUUID().toString().replace("-", "").substring(0, 16))
				.put("nickname", p(q, "login_nick")).put("reallyname", "").put("pic", "").put("score", "0")
				.put("address", p(q, "address")).put("tel", p(q, "tel")).put("qq", p(q, "qq"));
		setRegion(u, p(q, "provincecode"), p(q, "citycode"), p(q, "areacode"));
		table("users").add(u);
		return ok("注册成功");
	}

	private JSONObject updatePwd(Map<String, String> q) throws Exception {
		JSONObject u = needUser(q);
		if (!u.getString("password").equalsIgnoreCase(p(q, "oldpwd"))) {
			return fail("原密码错误");
		}
		if (p(q, "newpwd").length() == 0) {
			return fail("新密码不能为空");
		}
		u.put("password", p(q, "newpwd").toUpperCase());
		return ok("密码修改成功，请重新登录");
	}

	private JSONObject updateMsg(Map<String, String> q) throws Exception {
		JSONObject u = needUser(q);
		if (q.containsKey("provincecode") || q.containsKey("citycode") || q.containsKey("areacode")) {
			setRegion(u, p(q, "provincecode"), p(q, "citycode"), p(q, "areacode"));
		}
		for (String key : new String[] { "reallyname", "nickname", "address" }) {
			if (q.containsKey(key)) {
				u.put(key, q.get(key));
			}
		}
		return ok("修改成功").put("usermsg", new JSONObject(u, USERMSG));
	}

	private JSONObject updateHeadPic(Map<String, String> q) throws Exception {
		JSONObject u = needUser(q);
		String name = p(q, "pic").split(",")[0].trim();
		if (name.length() == 0) {
			return fail("头像上传失败");
		}
		u.put("pic", url(name));
		return ok("头像修改成功").put("pic", u.getString("pic"));
	}

	/** Sets the codes, their names and areaid (the city, as in the areas list) from the region tree. */
	private void setRegion(JSONObject u, String provincecode, String citycode, String areacode) throws Exception {
		JSONObject province = provincecode.length() == 0 ? null : find(table("provinces"), "code", provincecode);
		JSONObject city = province == null || citycode.length() == 0 ? null
				: find(list(province.getJSONArray("cities")), "code", citycode);
		JSONObject area = city == null || areacode.length() == 0 ? null
				: find(list(city.getJSONArray("areas")), "code", areacode);
		if (provincecode.length() > 0 && province == null || citycode.length() > 0 && city == null
				|| areacode.length() > 0 && area == null) {
			throw new Refused("地区选择有误");
		}
		u.put("provincecode", provincecode).put("provincename", province == null ? "" : province.getString("name"));
		u.put("citycode", citycode).put("cityname", city == null ? "" : city.getString("name"));
		u.put("areacode", areacode).put("areaname", area == null ? "" : area.getString("name"));
		u.put("areaid", citycode);
	}

	private JSONObject userAmount(Map<String, String> q) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject u : table("users")) {
			if (inRegion(u, q) && contains(p(q, "searchname"), u, "nickname")) {
				found.add(new JSONObject().put("nickname", u.getString("nickname")));
			}
		}
		return ok("").put("total", String.valueOf(found.size())).put("list", page(found, p(q, "page"), PAGE_SIZE));
	}

	private JSONObject signIn(Map<String, String> q) throws Exception {
		JSONObject u = needUser(q);
		String today = LocalDate.now().toString();
		if (today.equals(lastSignIn.get(u.getString("userid")))) {
			return fail("今天已经签到过了");
		}
		lastSignIn.put(u.getString("userid"), today);
		addScore(u, 1);
		return ok("签到成功，积分+1");
	}

	// ---- shops and logistics

	private JSONObject home(Map<String, String> q) throws Exception {
		String areaid = or(p(q, "areaid"), table("areas").get(0).getString("id"));
		JSONArray banners = new JSONArray();
		for (JSONObject b : table("banners")) {
			if (shop(b.getString("shopid")).getString("areaid").equals(areaid)) {
				banners.put(b);
			}
		}
		JSONArray shops = new JSONArray();
		for (JSONObject s : table("shops")) {
			if (s.getString("areaid").equals(areaid)) {
				shops.put(new JSONObject(s, SHOP_ROW));
			}
		}
		return ok("").put("arealist", new JSONArray(table("areas"))).put("homerollpic", banners).put("shoplist", shops);
	}

	/** Shops of the area (empty: all) matching searchname and, when given, the product class. */
	private JSONObject shopList(Map<String, String> q, String classid) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject s : table("shops")) {
			if ((p(q, "areaid").length() == 0 || s.getString("areaid").equals(p(q, "areaid")))
					&& (classid.length() == 0 || s.getJSONArray("classids").toString().contains("\"" + classid + "\""))
					&& contains(p(q, "searchname"), s, "shopname", "shopproductzhu", "productjian")) {
				found.add(new JSONObject(s, SHOP_ROW));
			}
		}
		return ok("").put("shoplist", page(found, p(q, "page"), PAGE_SIZE));
	}

	private JSONObject shopDetail(Map<String, String> q) throws Exception {
		JSONObject u = caller(q);
		JSONObject s = shop(p(q, "shopid"));
		JSONObject d = new JSONObject(s, new String[] { "productjian", "content", "starnum", "paynum", "lat", "lng",
				"shopphonetwo", "shopphonethree", "shopphonefour", "shopphonefive", "goodslist", "picone", "pictwo",
				"picthree", "picfour", "picfive", "picsix" });
		d.put("id", s.getString("shopid")).put("title", s.getString("shopname"))
				.put("address", s.getString("shopaddress")).put("productzhu", s.getString("shopproductzhu"))
				.put("collectstate", has(collectedShops, u, s.getString("shopid")));
		return ok("").put("shopdetail", d);
	}

	private JSONObject logisticsList(Map<String, String> q) throws Exception {
		JSONObject u = caller(q);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject f : table("logistics")) {
			if (inRegion(f, q) && contains(p(q, "searchname"), f, "name", "content")) {
				found.add(firmRow(f, u));
			}
		}
		return ok("").put("wuliulist", page(found, p(q, "page"), PAGE_SIZE));
	}

	private JSONObject logisticsDetail(Map<String, String> q) throws Exception {
		JSONObject u = caller(q);
		return ok("").put("wuliulist", new JSONArray().put(firmRow(firm(p(q, "logid")), u)));
	}

	private JSONObject firmRow(JSONObject f, JSONObject u) throws Exception {
		return new JSONObject(f.toString()).put("collectstate", has(collectedFirms, u, f.getString("id")));
	}

	private JSONObject collect(Map<String, String> q, Map<String, Set<String>> byUser, String id) throws Exception {
		Set<String> ids = set(byUser, needUser(q));
		if ("1".equals(p(q, "flag"))) {
			ids.remove(id);
			ids.add(id);
			return ok("收藏成功");
		} else if ("0".equals(p(q, "flag"))) {
			ids.remove(id);
			return ok("已取消收藏");
		}
		return fail("参数错误");
	}

	private JSONObject collectList(Map<String, String> q) throws Exception {
		JSONObject u = needUser(q);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if ("0".equals(p(q, "state"))) {
			for (String id : newestFirst(set(collectedShops, u))) {
				rows.add(new JSONObject(shop(id), SHOP_ROW));
			}
			return ok("").put("collectlist", page(rows, p(q, "page"), PAGE_SIZE));
		} else if ("1".equals(p(q, "state"))) {
			for (String id : newestFirst(set(collectedFirms, u))) {
				rows.add(firmRow(firm(id), u));
			}
			return ok("").put("wuliulist", page(rows, p(q, "page"), PAGE_SIZE));
		}
		return fail("参数错误");
	}

	/** Records a call or a view of a shop or a logistics firm (param shopid), newest first, once each. */
	private JSONObject record(Map<String, String> q, Map<String, List<String>> byUser) throws Exception {
		JSONObject u = needUser(q);
		String id = p(q, "shopid");
		if (findBy("shops", "shopid", id) == null && findBy("logistics", "id", id) == null) {
			return fail("商家不存在");
		}
		List<String> ids = byUser.get(u.getString("userid"));
		if (ids == null) {
			byUser.put(u.getString("userid"), ids = new ArrayList<String>());
		}
		ids.remove(id);
		ids.add(0, id);
		return ok("记录成功");
	}

	/** The shops among the user's recorded calls or views. */
	private JSONObject recordList(Map<String, String> q, Map<String, List<String>> byUser) throws Exception {
		JSONObject u = needUser(q);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<String> ids = byUser.get(u.getString("userid"));
		for (String id : ids == null ? new ArrayList<String>() : ids) {
			JSONObject s = findBy("shops", "shopid", id);
			if (s != null) {
				rows.add(new JSONObject(s, SHOP_ROW));
			}
		}
		return ok("").put("shoplist", page(rows, p(q, "page"), PAGE_SIZE));
	}

	// ---- posts and comments

	private JSONObject bbsList(Map<String, String> q) throws Exception {
		JSONObject u = caller(q);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject post : table("posts")) {
			if ((p(q, "areaid").length() == 0 || post.getString("areaid").equals(p(q, "areaid")))
					&& contains(p(q, "searchname"), postRow(post, u), "title", "content", "usernickname")) {
				rows.add(postRow(post, u));
			}
		}
		return ok("").put("bbslist", page(rows, p(q, "page"), PAGE_SIZE));
	}

	private JSONObject postRow(JSONObject post, JSONObject u) throws Exception {
		JSONObject author = findBy("users", "userid", post.getString("userid"));
		List<JSONObject> comments = commentsOf(post.getString("id"));
		JSONArray latest = new JSONArray();
		for (int i = 0; i < comments.size() && i < 2; i++) {
			latest.put(comments.get(i));
		}
		return new JSONObject(post, new String[] { "id", "title", "content", "addtime", "pic", "tel" })
				.put("usernickname", author.getString("nickname")).put("userpic", author.getString("pic"))
				.put("liulannum", String.valueOf(post.getInt("liulannum")))
				.put("zan", String.valueOf(post.getInt("zan")))
				.put("pinglun", String.valueOf(comments.size()))
				.put("userzan", has(likes, u, post.getString("id"))).put("commentlist", latest);
	}

	private JSONObject addBbs(Map<String, String> q) throws Exception {
		JSONObject u = needUser(q);
		if (p(q, "content").trim().length() == 0) {
			return fail("内容不能为空");
		}
		StringBuilder pics = new StringBuilder();
		for (String name : p(q, "pic").split(",")) {
			if (name.trim().length() > 0) {
				pics.append(pics.length() > 0 ? "," : "").append(url(name.trim()));
			}
		}
		JSONObject post = new JSONObject().put("id", newId()).put("userid", u.getString("userid"))
				.put("areaid", or(p(q, "areaid"), u.getString("areaid"))).put("title", p(q, "title"))
				.put("content", p(q, "content")).put("addtime", now()).put("liulannum", 0).put("zan", 0)
				.put("pic", pics.toString()).put("tel", p(q, "tel"));
		table("posts").add(0, post);
		return ok("发布成功");
	}

	private JSONObject like(Map<String, String> q) throws Exception {
		JSONObject u = needUser(q);
		JSONObject post = post(p(q, "bbsid"));
		Set<String> liked = set(likes, u);
		String id = post.getString("id");
		if ("1".equals(p(q, "flag"))) {
			if (!liked.add(id)) {
				return fail("已经赞过了");
			}
			post.put("zan", post.getInt("zan") + 1);
			return ok("点赞成功");
		} else if ("0".equals(p(q, "flag"))) {
			if (!liked.remove(id)) {
				return fail("还没有赞过");
			}
			post.put("zan", post.getInt("zan") - 1);
			return ok("已取消点赞");
		}
		return fail("参数错误");
	}

	private JSONObject report(Map<String, String> q, Map<String, Integer> counts, String id) throws Exception {
		Integer n = counts.get(id);
		counts.put(id, n == null ? 1 : n + 1);
		return ok("举报成功");
	}

	private JSONObject viewPost(Map<String, String> q) throws Exception {
		JSONObject post = post(p(q, "bbsid"));
		post.put("liulannum", post.getInt("liulannum") + 1);
		return ok("").put("liulannum", String.valueOf(post.getInt("liulannum")));
	}

	/** The score for a post, given once per user and post (getBbsMsgScore and getBbsMyScoreForShare alike). */
	private JSONObject postScore(Map<String, String> q) throws Exception {
		JSONObject u = needUser(q);
		if (!set(scoreTaken, u).add(post(p(q, "bbsid")).getString("id"))) {
			return fail("已经领取过");
		}
		addScore(u, 1);
		return ok("领取成功，积分+1");
	}

	private JSONObject comments(Map<String, String> q) throws Exception {
		List<JSONObject> rows = commentsOf(post(p(q, "bbsid")).getString("id"));
		int rowsPerPage = p(q, "rows").matches("[1-9][0-9]*") ? Integer.parseInt(p(q, "rows")) : PAGE_SIZE;
		return ok("").put("list", page(rows, p(q, "page"), rowsPerPage));
	}

	/** The comments of a post, newest first, with the author's current nickname and picture. */
	private List<JSONObject> commentsOf(String bbsid) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : table("comments")) {
			if (c.getString("bbsid").equals(bbsid)) {
				JSONObject author = findBy("users", "userid", c.getString("userid"));
				rows.add(0, new JSONObject(c, new String[] { "id", "userid", "content", "addtime", "huifuid",
						"huifuuserid" }).put("usernickname", author.getString("nickname"))
						.put("userpic", author.getString("pic")));
			}
		}
		return rows;
	}

	private JSONObject addComment(Map<String, String> q) throws Exception {
		JSONObject u = needUser(q);
		String bbsid = post(p(q, "bbsid")).getString("id");
		if (p(q, "content").trim().length() == 0) {
			return fail("评论内容不能为空");
		}
		JSONObject c = new JSONObject().put("id", newId()).put("bbsid", bbsid)
				.put("userid", u.getString("userid")).put("content", p(q, "content")).put("addtime", now());
		if (p(q, "huifuid").length() > 0) {
			// a reply names the comment it answers (on this post) and that comment's author
			JSONObject target = comment(p(q, "huifuid"));
			if (!target.getString("bbsid").equals(bbsid)
					|| !target.getString("userid").equals(p(q, "huifuuserid"))) {
				return fail("回复的评论不存在");
			}
			c.put("huifuid", target.getString("id")).put("huifuuserid", target.getString("userid"));
		}
		table("comments").add(c);
		return ok("评论成功");
	}

	private JSONObject deleteComment(Map<String, String> q) throws Exception {
		JSONObject u = needUser(q);
		JSONObject c = comment(p(q, "bbscommentid"));
		if (!c.getString("userid").equals(u.getString("userid"))) {
			return fail("只能删除自己的评论");
		}
		table("comments").remove(c);
		return ok("删除成功");
	}

	// ---- regions

	/** Only the three lists, no ret or msg. */
	private JSONObject regions() throws Exception {
		JSONArray provinces = new JSONArray(), cities = new JSONArray(), areas = new JSONArray();
		for (JSONObject province : table("provinces")) {
			provinces.put(new JSONObject(province, new String[] { "code", "name" }));
			for (JSONObject city : list(province.getJSONArray("cities"))) {
				cities.put(new JSONObject(city, new String[] { "code", "name" })
						.put("provincecode", province.getString("code")));
				for (JSONObject area : list(city.getJSONArray("areas"))) {
					areas.put(new JSONObject(area, new String[] { "code", "name" })
							.put("citycode", city.getString("code")));
				}
			}
		}
		return new JSONObject().put("provinceList", provinces).put("cityList", cities).put("areaList", areas);
	}

	/** Filter on provincecode/citycode/areacode, each empty meaning any. */
	private boolean inRegion(JSONObject o, Map<String, String> q) throws Exception {
		for (String key : new String[] { "provincecode", "citycode", "areacode" }) {
			if (p(q, key).length() > 0 && !p(q, key).equals(o.getString(key))) {
				return false;
			}
		}
		return true;
	}

	// ---- helpers

	/** The user named by userid (null if none is sent); a key, when sent, must be that user's (checked for every call). */
	private JSONObject caller(Map<String, String> q) throws Exception {
		if (p(q, "userid").length() == 0) {
			return null;
		}
		JSONObject u = findBy("users", "userid", p(q, "userid"));
		if (u == null) {
			throw new Refused("用户不存在");
		}
		if (q.containsKey("key") && !u.getString("safekey").equals(q.get("key"))) {
			throw new Refused("登录已失效，请重新登录");
		}
		return u;
	}

	private JSONObject needUser(Map<String, String> q) throws Exception {
		JSONObject u = caller(q);
		if (u == null) {
			throw new Refused("请先登录");
		}
		return u;
	}

	private JSONObject shop(String id) throws Exception {
		return must(findBy("shops", "shopid", id), "商家不存在");
	}

	private JSONObject firm(String id) throws Exception {
		return must(findBy("logistics", "id", id), "物流公司不存在");
	}

	private JSONObject post(String id) throws Exception {
		return must(findBy("posts", "id", id), "帖子不存在");
	}

	private JSONObject comment(String id) throws Exception {
		return must(findBy("comments", "id", id), "评论不存在");
	}

	private static JSONObject must(JSONObject o, String msg) {
		if (o == null) {
			throw new Refused(msg);
		}
		return o;
	}

	private List<JSONObject> table(String name) {
		return tables.get(name);
	}

	private JSONObject findBy(String table, String key, String value) throws Exception {
		return find(table(table), key, value);
	}

	private static JSONObject find(List<JSONObject> list, String key, String value) throws Exception {
		for (JSONObject o : list) {
			if (o.getString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static List<JSONObject> list(JSONArray array) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	/** Page (1-based; empty or bad means 1) of size rows. */
	private static JSONArray page(List<JSONObject> rows, String page, int size) {
		int n = page.matches("[1-9][0-9]{0,5}") ? Integer.parseInt(page) : 1;
		JSONArray array = new JSONArray();
		for (int i = (n - 1) * size; i < rows.size() && i < n * size; i++) {
			array.put(rows.get(i));
		}
		return array;
	}

	/** Empty search matches all; otherwise a substring of one of the keys. */
	private static boolean contains(String search, JSONObject o, String... keys) throws Exception {
		if (search.length() == 0) {
			return true;
		}
		for (String key : keys) {
			if (o.optString(key).contains(search)) {
				return true;
			}
		}
		return false;
	}

	private static Set<String> set(Map<String, Set<String>> byUser, JSONObject u) throws Exception {
		Set<String> set = byUser.get(u.getString("userid"));
		if (set == null) {
			byUser.put(u.getString("userid"), set = new LinkedHashSet<String>());
		}
		return set;
	}

	private static List<String> newestFirst(Set<String> ids) {
		List<String> list = new ArrayList<String>(ids);
		Collections.reverse(list);
		return list;
	}

	/** "1" if the user (may be null) has id in its set, else "0". */
	private static String has(Map<String, Set<String>> byUser, JSONObject u, String id) throws Exception {
		return u != null && byUser.containsKey(u.getString("userid"))
				&& byUser.get(u.getString("userid")).contains(id) ? "1" : "0";
	}

	private static void addScore(JSONObject u, int points) throws Exception {
		u.put("score", String.valueOf(Integer.parseInt(u.getString("score")) + points));
	}

	/** Full URL of an uploaded file name (a URL is kept as it is). */
	private static String url(String name) {
		return name.startsWith("http") ? name : BASE + "/upload/" + name;
	}

	private String newId() {
		return String.valueOf(nextId++);
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static String p(Map<String, String> q, String key) {
		return q.get(key) == null ? "" : q.get(key);
	}

	private static String or(String value, String fallback) {
		return value == null || value.length() == 0 ? fallback : value;
	}

	private static JSONObject ok(String msg) throws Exception {
		return new JSONObject().put("ret", "0").put("msg", msg.length() == 0 ? "获取成功" : msg);
	}

	private static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("ret", "-1").put("msg", msg);
	}
}
