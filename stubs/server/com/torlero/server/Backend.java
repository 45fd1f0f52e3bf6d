/*
 * A replacement for the app's backend, which can't be had: the bserver rest and servlet calls and the singserver
 * uploads and resources of util/ApiUrls, the FAQ page of activity/UserHelpQuestionSet and Baidu's web reverse
 * geocoder that util/GeocodeUtils asks, written from the app's callers. It keeps everything in memory; customers, what
 * they make (meets, orders, comments) and a sample shop come from stubs/server/data.json at start, further customer
 * actions from the public methods below. Chat accounts are made on the XMPP server replacement (stubs/prosody) with
 * prosodyctl. Listens on port 8090 of the system property server.host (default 127.0.0.1).
 */
package com.torlero.server;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class Backend {
	public static final int PORT = 8090;
	static final String REST = "/bserver/rest/v2", DATA = "stubs/server/data.json", PROSODY = "stubs/prosody/prosody.cfg.lua";
	static final String DOMAIN = "openfireserver", MERCHANT_MOVES = "1>4 3>6 3>1 4>1", CUSTOMER_MOVES = "1>3 3>1 4>6 4>1";
	static final long HOUR = 3600000L;
	static final ObjectMapper M = new ObjectMapper(JsonFactory.builder().enable(JsonReadFeature.ALLOW_JAVA_COMMENTS).build());
	static final Random RND = new Random();

	/** What the backend holds, by id (read them under the class lock: synchronized (Backend.class)). */
	public static final Map<Integer, ObjectNode> assistants = new LinkedHashMap<>(), shops = new LinkedHashMap<>(),
			packages = new LinkedHashMap<>(), meets = new LinkedHashMap<>(), bids = new LinkedHashMap<>(),
			orders = new LinkedHashMap<>(), customers = new LinkedHashMap<>();
	public static final List<ObjectNode> comments = new ArrayList<>(), reports = new ArrayList<>();
	/** The version the update check offers, and its download path under resourceUrl; "" offers none. */
	public static String upgradeVersion = "", upgradeUrl = "";
	static final Map<String, String> codes = new HashMap<>();
	static final Map<Object, Integer> seq = new IdentityHashMap<>();
	static final Map<String, Function<JsonNode, ObjectNode>> calls = new HashMap<>();
	static JsonNode data;
	static HttpServer http;
	static Path files;
	static int uploads;

	static class Fail extends RuntimeException {
		Fail(String msg) {
			super(msg);
		}
	}

	public static void main(String[] args) throws IOException {
		start();
	}

	/** Starts the server once per JVM, loading data.json; later calls do nothing until stop(). */
	public static synchronized void start() throws IOException {
		if (http != null) {
			return;
		}
		for (Map<Integer, ObjectNode> m : Arrays.asList(assistants, shops, packages, meets, bids, orders, customers)) {
			m.clear();
		}
		comments.clear();
		reports.clear();
		codes.clear();
		seq.clear();
		files = Files.createTempDirectory("torlero-backend");
		load();
		String host = System.getProperty("server.host", "127.0.0.1");
		// another test run on this machine may hold the port: wait for it (ten minutes at most)
		for (int i = 0; http == null; i++) {
			try {
				http = HttpServer.create(new InetSocketAddress(host, PORT), 0);
			} catch (java.net.BindException e) {
				if (i == 600) {
					throw e;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
		}
		http.createContext("/", Backend::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		System.out.println("[server] backend replacement on http://" + host + ":" + PORT + ", files in " + files);
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	/** The verify code last sent to this phone (no SMS: it is printed instead), or null. */
	public static synchronized String verifyCode(String phone) {
		return codes.get(phone);
	}

	/** The platform's review of a shop: status 3 approved or 2 rejected, with the reason shown when rejected. */
	public static synchronized void audit(int shopId, int status, String desc) {
		get(shops, shopId, "店铺").put("shop_status", status).put("verify_desc", desc);
	}

	// ---- customer side: what a customer's app does

	public static synchronized ObjectNode addCustomer(ObjectNode c) {
		customers.put(i(c, "user_id"), c);
		chat("register", s(c, "user_id"), DOMAIN, md5(s(c, "password")));
		return c;
	}

	public static synchronized ObjectNode addMeet(ObjectNode m) {
		get(customers, i(m, "user_id"), "用户");
		int id = newId(meets);
		m.put("meet_id", id).put("create_time", now());
		if (!m.has("members")) {
			m.putArray("members");
		}
		if (!m.has("purpose_skills")) {
			m.putArray("purpose_skills");
		}
		meets.put(id, m);
		return m;
	}

	/** A customer buys count copies of a published package (meetId 0 when not for a meet). */
	public static synchronized ObjectNode placeOrder(int userId, int packageId, int count, int meetId) {
		ObjectNode u = get(customers, userId, "用户"), p = get(packages, packageId, "套餐");
		if (count < 1 || count > free(p)) {
			throw new Fail("套餐不够");
		}
		p.put("package_useed_count", i(p, "package_useed_count") + count);
		int id = newId(orders);
		ObjectNode o = M.createObjectNode().put("orders_id", id).put("orders_status", 1).put("orders_time", now())
				.put("orders_code", String.format("%tY%<tm%<td%05d", now(), id))
				.put("orders_verify_code", String.format("%06d", RND.nextInt(1000000)))
				.put("orders_money", i(p, "package_price") * count).put("orders_desc", s(p, "package_name") + " x" + count)
				.put("buy_name", s(u, "user_nickname")).put("buy_phone", s(u, "phone")).put("leave_msg", "")
				.put("meet_id", meetId).put("package_id", packageId).put("package_count", count).put("pay_type", "到店支付")
				.put("shop_id", i(p, "shop_id")).put("user_id", userId);
		orders.put(id, o);
		System.out.println("[server] order " + id + " code " + s(o, "orders_code") + " verify code " + s(o, "orders_verify_code"));
		return o;
	}

	/** A customer asks to cancel (3), takes that back (1), or answers the shop's request to cancel (6 or 1). */
	public static synchronized void customerUpdateOrder(int orderId, int status) {
		setStatus(get(orders, orderId, "订单"), status, CUSTOMER_MOVES);
	}

	/** A customer comments a paid order, which finishes it. */
	public static synchronized ObjectNode comment(int orderId, int level, String content) {
		ObjectNode o = get(orders, orderId, "订单");
		setStatus(o, 5, "2>5");
		ObjectNode c = M.createObjectNode().put("comment_content", content).put("comment_level", level)
				.put("comment_time", now()).put("orders_id", orderId).put("shop_id", i(o, "shop_id")).put("sreply", 0)
				.put("user_id", i(o, "user_id")).put("user_nickname", s(customers.get(i(o, "user_id")), "user_nickname"));
		comments.add(c);
		return c;
	}

	/** The meet's owner takes one bid: it wins, the other bids on the meet lose, and the owner gets the order. */
	public static synchronized ObjectNode chooseBid(int meetPackageId) {
		ObjectNode b = get(bids, meetPackageId, "竞标");
		for (ObjectNode other : list(bids, x -> i(x, "meet_id") == i(b, "meet_id"))) {
			other.put("meet_package_status", other == b ? 2 : 3);
		}
		return placeOrder(i(meets.get(i(b, "meet_id")), "user_id"), i(b, "package_id"), i(b, "package_count"), i(b, "meet_id"));
	}

	// ---- the app's calls

	static {
		call("/assistant/register/genPhVerifyCode", q -> sendCode(q, false));
		call("/assistant/register/genPhVerifyCodeForChangePWD", q -> sendCode(q, true));
		call("/assistant/register/genPhVerifyForChangePhone", q -> sendCode(q, false));
		call("/assistant/register/assistantRegisterV2", q -> {
			String phone = s(q, "assistant_info/phone_number");
			unused(phone, null);
			useCode(phone, s(q, "verify_info/verify_code"));
			ObjectNode a = addAssistant(phone, s(q, "assistant_info/assistant_pwd"), s(q, "assistant_info/assistant_name"), 1, 0,
					i(newShop(), "shop_id")).put("sinvite_code", s(q, "assistant_info/sinvite_code"));
			ObjectNode r = ok();
			r.putObject("assistant_info").put("assistant_id", i(a, "assistant_id"));
			return r;
		});
		call("/assistant/register/assistantLogin", q -> {
			ObjectNode a = byPhone(s(q, "assistant_info/phone_number"));
			if (a == null || !s(a, "assistant_pwd").equals(s(q, "assistant_info/assistant_pwd"))) {
				throw new Fail("手机号或密码错误");
			}
			ObjectNode r = ok();
			r.set("assistant_info", a.deepCopy().without("assistant_pwd"));
			r.set("shop_info", shops.get(i(a, "shop_id")));
			return r;
		});
		call("/assistant/register/changePWDByPh", q -> {
			String phone = s(q, "assistant_info/phone_number");
			ObjectNode a = byPhone(phone);
			if (a == null) {
				throw new Fail("该手机号未注册");
			}
			useCode(phone, s(q, "verify_info/verify_code"));
			return setPassword(a, s(q, "assistant_info/assistant_pwd"));
		});
		call("/assistant/register/changePWDByPWD", q -> {
			ObjectNode a = assistant(q);
			if (!s(a, "assistant_pwd").equals(s(q, "assistant_info/old_pwd"))) {
				throw new Fail("原密码错误");
			}
			return setPassword(a, s(q, "assistant_info/new_pwd"));
		});
		call("/assistant/register/updatePhone", q -> {
			ObjectNode a = assistant(q);
			String phone = s(q, "assistant_info/phone_number");
			unused(phone, a);
			useCode(phone, s(q, "verify_info/verify_code"));
			a.put("phone_number", phone);
			return ok();
		});
		call("/assistant/register/updateAssistantName", q -> {
			assistant(q).put("assistant_name", s(q, "assistant_info/assistant_name"));
			return ok();
		});
		call("/assistant/manage/addAssistant", q -> {
			String phone = s(q, "assistant_info/phone_number");
			unused(phone, null);
			addAssistant(phone, s(q, "assistant_info/assistant_pwd"), s(q, "assistant_info/assistant_name"), 2,
					i(q, "assistant_info/assistant_parent_id"), i(q, "assistant_info/shop_id"));
			return ok();
		});
		call("/assistant/manage/updateAssistant", q -> {
			ObjectNode a = operator(q);
			String phone = s(q, "assistant_info/phone_number");
			unused(phone, a);
			a.put("phone_number", phone).put("assistant_name", s(q, "assistant_info/assistant_name"));
			return setPassword(a, s(q, "assistant_info/assistant_pwd"));
		});
		call("/assistant/manage/getAssistants", q -> {
			int parent = i(q, "assistant_info/assistant_parent_id");
			ObjectNode r = ok();
			r.putArray("assistant_infos").addAll(list(assistants, a -> i(a, "assistant_parent_id") == parent));
			return r;
		});
		call("/assistant/manage/deleteAssistant", q -> {
			int id = i(operator(q), "assistant_id");
			assistants.remove(id);
			chat("deluser", "ass" + id + "@" + DOMAIN);
			return ok();
		});

		call("/shop/attestation/applyAttestation", q -> attest(q, shops.get(i(assistant(q), "shop_id"))));
		call("/shop/attestation/reApplyAttestation", q -> attest(q, get(shops, i(q, "shop_info/shop_id"), "店铺")));
		call("/shop/attestation/queryAttestationStatus", q -> {
			ObjectNode r = ok();
			r.putObject("shop_info").put("shop_status", s(shops.get(i(assistant(q), "shop_id")), "shop_status"));
			return r;
		});
		call("/shop/getShopByID", q -> {
			ObjectNode r = ok();
			r.set("shop_info", get(shops, i(q, "shop_info/shop_id"), "店铺"));
			return r;
		});

		call("/package/base/createPackage", q -> {
			ObjectNode r = ok();
			r.putObject("package_info").put("package_id", i(addPackage(i(q, "package_info/shop_id"), q.path("package_info")), "package_id"));
			return r;
		});
		call("/package/base/getPackagesForHouse", q -> {
			int status = i(q, "package_use_status");
			if (status < 0 || status > 4) {
				throw new Fail("套餐状态有误");
			}
			return packageList(q, has(new String[] {null, "publish_count", "cancel_count", "rob_count", "un_consume_count"}[status]));
		});
		call("/package/base/getForPublish", q -> {
			int status = i(q, "package_public_status");
			return packageList(q, has(status == 1 ? "publish_count" : status == 0 ? "un_pulish_count" : null));
		});
		call("/package/base/getPackagesForBidding", q -> packageList(q, has("un_rob_count").and(p -> i(p, "overtime") == 2)));
		call("/package/base/getPackageById", q -> {
			ObjectNode r = ok();
			r.set("package_info", packageOut(get(packages, i(q, "package_id"), "套餐")));
			return r;
		});
		call("/package/base/recallPackage", q -> {
			ObjectNode p = get(packages, i(q, "package_info/package_id"), "套餐");
			int n = i(q, "package_info/package_recall_count");
			if (n < 0 || n > free(p)) {
				throw new Fail("套餐不够");
			}
			p.put("package_usable_count", i(p, "package_usable_count") - n);
			return ok();
		});
		call("/package/base/publicPackage", q -> {
			ObjectNode p = get(packages, i(q, "package_info/package_id"), "套餐");
			int n = i(q, "package_info/package_publish_count");
			if (n < 0 || n > i(p, "package_total_count") - i(p, "package_usable_count")) {
				throw new Fail("套餐不够");
			}
			p.put("package_usable_count", i(p, "package_usable_count") + n);
			return ok();
		});
		call("/package/base/updateUnpublishPackage", q -> {
			ObjectNode p = get(packages, i(q, "package_info/package_id"), "套餐");
			int n = i(q, "package_info/package_unpublish_count");
			if (n < 0) {
				throw new Fail("数量不能小于0");
			}
			p.put("package_total_count", i(p, "package_usable_count") + n);
			return ok();
		});

		call("/meet/search/getNearbyMeets", q -> {
			ObjectNode r = ok();
			r.putArray("meet_infos").addAll(page(q, searchMeets(q)));
			return r;
		});
		call("/meet/search/getNearbyMeetMaps", q -> {
			// zoomed out (map levels 1-12): a count per district; else the meets grouped by map point (3 decimals)
			boolean districts = i(q, "level") > 0 && i(q, "level") < 13;
			Map<String, List<ObjectNode>> groups = new LinkedHashMap<>();
			for (ObjectNode m : page(q, searchMeets(q))) {
				double lat = d(m, "meet_latitude"), lng = d(m, "meet_longitude");
				groups.computeIfAbsent(districts ? s(nearestPlace(lat, lng), "district") : (int) Math.floor(lat * 1000) + "," + (int) Math.floor(lng * 1000),
						k -> new ArrayList<>()).add(m);
			}
			ObjectNode r = ok().put("zoom_level", districts ? 2 : 1);
			ArrayNode maps = r.putArray("meet_info_maps"), zoom = r.putObject("zoom_info").putArray("zoom_data");
			for (Map.Entry<String, List<ObjectNode>> g : groups.entrySet()) {
				maps.addArray().addAll(g.getValue());
				ObjectNode z = zoom.addObject().put("count", g.getValue().size()).put("level", 15);
				z.putObject("zoom_address").put("district", districts ? g.getKey() : "")
						.put("latitude", String.valueOf(g.getValue().stream().mapToDouble(m -> d(m, "meet_latitude")).average().getAsDouble()))
						.put("longitude", String.valueOf(g.getValue().stream().mapToDouble(m -> d(m, "meet_longitude")).average().getAsDouble()));
			}
			return r;
		});
		call("/meet/search/queryAMeetDetailInfo", q -> {
			ObjectNode r = ok();
			r.set("meet_info", meetOut(get(meets, i(q, "meet_info/meet_id"), "约局"), get(shops, i(q, "shop_id"), "店铺")));
			return r;
		});
		call("/meet/handle/addAMeetBidding", q -> {
			for (JsonNode b : q.path("meet_packages")) {
				ObjectNode p = get(packages, i(b, "package_id"), "套餐");
				get(meets, i(b, "meet_id"), "约局");
				if (i(p, "shop_id") != i(b, "shop_id") || i(b, "package_count") > free(p)) {
					throw new Fail("套餐不够");
				}
			}
			for (JsonNode b : q.path("meet_packages")) {
				int id = newId(bids);
				bids.put(id, M.createObjectNode().put("meet_package_id", id).put("meet_id", i(b, "meet_id")).put("package_id", i(b, "package_id"))
						.put("shop_id", i(b, "shop_id")).put("package_count", i(b, "package_count")).put("leave_msg", s(b, "leave_msg"))
						.put("meet_package_status", 1).put("package_apply_time", now()));
			}
			return ok();
		});
		call("/meet/handle/getBiddings", q -> {
			int status = i(q, "meet_package/meet_package_status");
			ObjectNode shop = get(shops, i(q, "meet_package/shop_id"), "店铺");
			Map<Integer, ObjectNode> byMeet = new LinkedHashMap<>();
			for (ObjectNode b : list(bids, b -> i(b, "shop_id") == i(shop, "shop_id") && i(b, "meet_package_status") == status)) {
				ObjectNode g = byMeet.computeIfAbsent(i(b, "meet_id"), k -> {
					ObjectNode n = b.deepCopy().put("package_count", 0);
					n.set("meet_info", meetOut(meets.get(k), shop));
					n.putArray("package_infos");
					return n;
				});
				g.put("package_count", i(g, "package_count") + i(b, "package_count"));
				g.withArray("package_infos").add(bidOut(b));
			}
			List<ObjectNode> l = new ArrayList<>(byMeet.values());
			Collections.reverse(l);
			ObjectNode r = ok();
			r.putArray("meet_packages").addAll(page(q, l));
			return r;
		});
		call("/meet/handle/getBiddingByMeetId", q -> {
			ObjectNode shop = get(shops, i(q, "meet_package/shop_id"), "店铺"), m = meetOut(get(meets, i(q, "meet_package/meet_id"), "约局"), shop);
			ArrayNode mine = m.putArray("package_infos");
			list(bids, b -> i(b, "meet_id") == i(m, "meet_id") && i(b, "shop_id") == i(shop, "shop_id")).forEach(b -> mine.add(bidOut(b)));
			ObjectNode r = ok();
			r.set("meet_info", m);
			return r;
		});
		call("/kmeet/manage/getUserListOfOneGroup", q -> {
			ObjectNode m = get(meets, i(q, "meet_info/meet_id"), "约局");
			ObjectNode r = ok();
			ArrayNode users = r.putObject("group_manage_info").putArray("user_infos");
			users.add(userOut(i(m, "user_id")));
			m.withArray("members").forEach(u -> users.add(userOut(u.asInt())));
			users.forEach(u -> ((ObjectNode) u).putObject("remark_info").put("remark_name", s(u, "user_nickname")));
			return r;
		});

		call("/orders/base/getOrders", q -> {
			int status = i(q, "orders_info/orders_status");
			// 7: the cancel requests (3, 4); 10: the closed ones (5, 6, 8); 9: all
			String wanted = status == 7 ? "34" : status == 10 ? "568" : status == 9 ? "12345678" : String.valueOf(status);
			return orderList(q, i(q, "shop_info/shop_id"), o -> wanted.contains(s(o, "orders_status")));
		});
		call("/orders/base/searchOrdersByCode", q -> {
			String code = s(q, "orders_info/orders_code");
			return orderList(q, i(q, "orders_info/shop_id"), o -> s(o, "orders_code").contains(code));
		});
		call("/orders/base/getOrdersByID", q -> {
			ObjectNode o = orderOut(get(orders, i(q, "orders_info/orders_id"), "订单"));
			o.set("shop_info", shops.get(i(o, "shop_id")));
			o.put("orders_time", s(o, "orders_time")).put("orders_money", s(o, "orders_money"));
			ObjectNode r = ok();
			r.set("orders_info", o);
			return r;
		});
		call("/orders/base/payOrders", q -> {
			orderToUse(q).put("orders_status", 2);
			return ok();
		});
		call("/orders/base/validateOrders", q -> {
			orderToUse(q);
			return ok();
		});
		call("/orders/base/updateOrders", q -> {
			ObjectNode o = get(orders, i(q, "orders_info/orders_id"), "订单");
			if (i(o, "shop_id") != i(q, "orders_info/shop_id")) {
				throw new Fail("订单不存在");
			}
			setStatus(o, i(q, "orders_info/orders_status"), MERCHANT_MOVES);
			return ok();
		});
		call("/shop/comment/getShopCommentByOrdersID", q -> {
			ObjectNode r = ok();
			r.putArray("shopComment_infos").addAll(page(q, comments.stream().filter(c -> i(c, "orders_id") == i(q, "orders_id")).collect(Collectors.toList())));
			return r;
		});

		call("/sys/inform/informAUser", q -> {
			if (!q.has("inform_info")) {
				throw new Fail("举报内容为空");
			}
			ObjectNode report = ((ObjectNode) q.get("inform_info").deepCopy()).put("inform_time", now());
			reports.add(report);
			System.out.println("[server] report " + report);
			return ok();
		});
		call("/sys/upgrade/checkUpgradeVersion", q -> {
			boolean offer = !upgradeVersion.isEmpty() && !upgradeVersion.equals(s(q, "version_info/version"));
			ObjectNode r = ok();
			r.putObject("version_info").put("version", offer ? upgradeVersion : "").put("load_url", offer ? upgradeUrl : "");
			return r;
		});
	}

	// ---- HTTP

	static void call(String path, Function<JsonNode, ObjectNode> f) {
		calls.put(REST + path, f);
	}

	static void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), query = String.valueOf(x.getRequestURI().getQuery());
		byte[] body = x.getRequestBody().readAllBytes(), out;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		synchronized (Backend.class) {
			expireOrders();
			try {
				if (calls.containsKey(path)) {
					out = M.writeValueAsBytes(calls.get(path).apply(body.length == 0 ? M.createObjectNode() : M.readTree(body)));
				} else if (path.startsWith("/bserver/servlet/v2/shop/attestation/") || path.equals("/singserver/servlet/v1/user/send/sendFile")) {
					out = M.writeValueAsBytes(upload(path, query, x.getRequestHeaders().getFirst("Content-Type"), body));
				} else if (path.startsWith("/singserver/resource/") && Files.isRegularFile(resource(path.substring(20)))) {
					out = Files.readAllBytes(resource(path.substring(20)));
					type = Objects.toString(Files.probeContentType(resource(path.substring(20))), "application/octet-stream");
				} else if (path.equals("/bserver/struts/sys/getFaqBserverList.action")) {
					out = faq();
					type = "text/html;charset=UTF-8";
				} else if (path.equals("/geocoder/v2/")) {
					out = geocode(query);
					type = "text/xml;charset=UTF-8";
				} else {
					status = 404;
					out = "not found".getBytes();
				}
			} catch (Exception e) {
				if (!(e instanceof Fail)) {
					e.printStackTrace();
				}
				ObjectNode r = M.createObjectNode();
				r.putObject("result_info").put("ret_code", "-1").put("ret_msg", e instanceof Fail ? e.getMessage() : "请求有误: " + e);
				out = M.writeValueAsBytes(r);
			}
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, out.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(out);
		}
	}

	static ObjectNode ok() {
		ObjectNode r = M.createObjectNode();
		r.putObject("result_info").put("ret_code", "0").put("ret_msg", "成功");
		return r;
	}

	/** Keeps the multipart part "img" under the files folder: licence and head photos, chat images and voice. */
	static ObjectNode upload(String path, String query, String contentType, byte[] body) throws IOException {
		String all = new String(body, StandardCharsets.ISO_8859_1), boundary = "\r\n--" + contentType.replaceFirst(".*boundary=", "");
		int head = all.indexOf("name=\"img\""), from = all.indexOf("\r\n\r\n", head) + 4, to = all.indexOf(boundary, from);
		if (head < 0 || to < 0) {
			throw new Fail("没有收到文件");
		}
		String file = all.substring(head, from).replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
		String dir = path.endsWith("sendFile") ? "chat" : path.endsWith("shopHeadUploadServlet") ? "head" : "licence";
		String name = "/" + dir + "/" + ++uploads + (file.contains(".") ? file.substring(file.lastIndexOf('.')).replaceAll("[^.\\w]", "") : "");
		Files.createDirectories(resource(name).getParent());
		Files.write(resource(name), Arrays.copyOfRange(body, from, to));
		ObjectNode r = ok();
		if (dir.equals("licence")) {
			r.put("pic_url", name);
		} else if (dir.equals("head")) {
			r.put("photo_url", name).put("s_photo_url", small(name));
		} else {
			r.put("fromFileUrl", name).put("fromFileUrl_l1", query.contains("fromContentType=1") ? small(name) : "");
		}
		return r;
	}

	/** A quarter-size copy of an uploaded image, beside it as <name>_l1.<ext> (a plain copy if it can't be read). */
	static String small(String name) throws IOException {
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "", smallName = name.replaceFirst("(\\.\\w*)?$", "_l1$1");
		BufferedImage img = ImageIO.read(resource(name).toFile());
		if (img != null) {
			int w = Math.max(1, img.getWidth() / 4), h = Math.max(1, img.getHeight() / 4);
			BufferedImage t = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			t.getGraphics().drawImage(img.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
			if (ImageIO.write(t, ext, resource(smallName).toFile())) {
				return smallName;
			}
		}
		Files.copy(resource(name), resource(smallName), StandardCopyOption.REPLACE_EXISTING);
		return smallName;
	}

	static Path resource(String name) {
		Path p = files.resolve(name.substring(1)).normalize();
		return p.startsWith(files) ? p : files;
	}

	static byte[] faq() {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>常见问题</title></head><body><h3>常见问题</h3>");
		data.path("faqs").forEach(f -> b.append("<p><b>").append(s(f, "q")).append("</b><br>").append(s(f, "a")).append("</p>"));
		return b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Baidu's reverse geocoder in XML (output=xml): the address of the known place nearest to location=lat,lng. */
	static byte[] geocode(String query) {
		// Only location is read: the ak key the Baidu service needs is not checked, and the answer
		// is XML whether or not output=xml was asked.
		String[] at = query.replaceFirst(".*location=([^&]*).*", "$1").split(",");
		// A location that can't be parsed ends in the handler's JSON error body, where the real
		// service answers in its own format with a non-zero status.
		ObjectNode p = nearestPlace(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
		String address = s(p, "province") + s(p, "city") + s(p, "district") + s(p, "street");
		// Status is always 0, and the address parts stop at the street: no street number, and none
		// of the business or nearby place lists the real response can carry.
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><GeocoderSearchResponse><status>0</status><result><location><lat>" + at[0]
				+ "</lat><lng>" + at[1] + "</lng></location><formatted_address>" + address + "</formatted_address><addressComponent><city>"
				+ s(p, "city") + "</city><district>" + s(p, "district") + "</district><province>" + s(p, "province")
				+ "</province><street>" + s(p, "street") + "</street><country>中国</country></addressComponent></result></GeocoderSearchResponse>")
				.getBytes(StandardCharsets.UTF_8);
	}

	// ---- store

	static void load() throws IOException {
		data = M.readTree(new File(DATA));
		data.path("customers").forEach(c -> addCustomer(c.deepCopy()));
		for (JsonNode m : data.path("meets")) {
			ObjectNode meet = m.deepCopy();
			addMeet(meet.put("meet_time", String.valueOf(now() + meet.remove("in_hours").asLong() * HOUR)));
		}
		for (JsonNode sh : data.path("shops")) {
			ObjectNode shop = newShop().setAll((ObjectNode) sh.path("shop"));
			int shopId = i(shop, "shop_id"), owner = i(addAssistant(s(sh, "phone_number"), md5(s(sh, "password")), s(sh, "assistant_name"), 1, 0, shopId), "assistant_id");
			sh.path("operators").forEach(a -> addAssistant(s(a, "phone_number"), md5(s(a, "password")), s(a, "assistant_name"), 2, owner, shopId));
			for (JsonNode p : sh.path("packages")) {
				ObjectNode fields = ((ObjectNode) p.deepCopy()).put("package_sign_time", String.valueOf(now())).put("package_end_time", String.valueOf(now() + p.path("days").asLong() * 24 * HOUR));
				int packageId = i(addPackage(shopId, fields), "package_id");
				for (JsonNode o : p.path("orders")) {
					ObjectNode order = placeOrder(i(o, "user_id"), packageId, o.path("package_count").asInt(1), 0);
					int status = o.path("orders_status").asInt(1), id = i(order, "orders_id");
					if (status == 2 || status == 5) {
						order.put("orders_status", 2);
					}
					if (status == 5) {
						comment(id, i(o, "comment_level"), s(o, "comment_content"));
					}
					if (status == 3 || status == 6) {
						customerUpdateOrder(id, 3);
					}
					if (status == 4 || status == 6) {
						setStatus(order, status, MERCHANT_MOVES);
					}
				}
			}
		}
		System.out.println("[server] loaded " + DATA + ": " + customers.size() + " customers, " + meets.size() + " meets, " + shops.size()
				+ " shops, " + packages.size() + " packages, " + orders.size() + " orders");
	}

	static ObjectNode newShop() {
		int id = newId(shops);
		ObjectNode shop = M.createObjectNode().put("shop_id", id).put("shop_status", 0).put("verify_desc", "").put("shop_type", 1);
		for (String f : new String[] {"shop_name", "shop_address", "shop_phone", "shop_introduction", "avg_price", "s_photo_url", "photo_url", "shop_licence_photo"}) {
			shop.put(f, "");
		}
		shops.put(id, shop.put("shop_latitude", "0").put("shop_longitude", "0"));
		return shop;
	}

	static ObjectNode attest(JsonNode q, ObjectNode shop) {
		for (String f : new String[] {"shop_name", "shop_address", "shop_longitude", "shop_latitude", "shop_introduction", "shop_phone",
				"shop_licence_photo", "photo_url", "s_photo_url", "avg_price"}) {
			shop.put(f, s(q, "shop_info/" + f));
		}
		shop.put("shop_status", 1).put("verify_desc", "");
		ObjectNode r = ok();
		r.set("shop_info", shop.deepCopy().put("assistant_name", s(assistant(q), "assistant_name")));
		return r;
	}

	static ObjectNode addAssistant(String phone, String pwd, String name, int type, int parent, int shopId) {
		get(shops, shopId, "店铺");
		int id = newId(assistants);
		ObjectNode a = M.createObjectNode().put("assistant_id", id).put("assistant_parent_id", parent).put("auth_id", 0)
				.put("assistant_name", name).put("shop_id", shopId).put("assistant_type", type).put("phone_number", phone)
				.put("commit_status", 0);
		assistants.put(id, a);
		setPassword(a, pwd);
		return a;
	}

	/** Sets the login password (the app's md5 of it) and the chat account's, ass<assistant_id>. */
	static ObjectNode setPassword(ObjectNode a, String pwd) {
		a.put("assistant_pwd", pwd);
		chat("register", "ass" + i(a, "assistant_id"), DOMAIN, pwd);
		return ok();
	}

	static ObjectNode byPhone(String phone) {
		return assistants.values().stream().filter(a -> s(a, "phone_number").equals(phone)).findFirst().orElse(null);
	}

	static void unused(String phone, ObjectNode self) {
		if (phone.length() != 11) {
			throw new Fail("请输入正确的手机号");
		}
		if (byPhone(phone) != null && byPhone(phone) != self) {
			throw new Fail("该手机号已注册");
		}
	}

	static ObjectNode assistant(JsonNode q) {
		return get(assistants, i(q, "assistant_info/assistant_id"), "帐号");
	}

	static ObjectNode operator(JsonNode q) {
		ObjectNode a = assistant(q);
		if (i(a, "assistant_parent_id") != i(q, "assistant_info/assistant_parent_id")) {
			throw new Fail("帐号不存在");
		}
		return a;
	}

	static ObjectNode sendCode(JsonNode q, boolean registered) {
		String phone = s(q, "verify_info/phone_number");
		if (phone.length() != 11) {
			throw new Fail("请输入正确的手机号");
		}
		if ((byPhone(phone) != null) != registered) {
			throw new Fail(registered ? "该手机号未注册" : "该手机号已注册");
		}
		codes.put(phone, String.format("%06d", RND.nextInt(1000000)));
		System.out.println("[server] verify code for " + phone + ": " + codes.get(phone));
		return ok();
	}

	static void useCode(String phone, String code) {
		if (!code.equals(codes.get(phone))) {
			throw new Fail("验证码错误");
		}
		codes.remove(phone);
	}

	static ObjectNode addPackage(int shopId, JsonNode f) {
		get(shops, shopId, "店铺");
		int id = newId(packages);
		ObjectNode p = M.createObjectNode().put("package_id", id).put("shop_id", shopId).put("package_type", 1)
				.put("package_create_time", String.valueOf(now())).put("package_useed_count", 0);
		for (String k : new String[] {"package_name", "package_room_type", "package_tel", "package_desc", "package_sign_time", "package_end_time"}) {
			p.put(k, s(f, k));
		}
		for (String k : new String[] {"package_price", "package_old_price", "package_people_count", "package_cost_time", "package_total_count",
				"package_usable_count", "package_bid_count"}) {
			p.put(k, i(f, k));
		}
		if (i(p, "package_usable_count") > i(p, "package_total_count")) {
			throw new Fail("发布数量不能大于套餐总数");
		}
		packages.put(id, p);
		return p;
	}

	/** Published copies that no order holds. */
	static int free(ObjectNode p) {
		return i(p, "package_usable_count") - i(p, "package_useed_count");
	}

	static ObjectNode packageOut(ObjectNode p) {
		int total = i(p, "package_total_count"), usable = i(p, "package_usable_count"), used = i(p, "package_useed_count");
		int[] copies = new int[9];
		list(orders, o -> i(o, "package_id") == i(p, "package_id")).forEach(o -> copies[i(o, "orders_status")] += i(o, "package_count"));
		ObjectNode out = p.deepCopy().put("overtime", Long.parseLong(s(p, "package_end_time")) < now() ? 1 : 2);
		out.putObject("package_count_info").put("package_total_count", total).put("publish_count", usable).put("un_pulish_count", total - usable)
				.put("rob_count", used).put("un_rob_count", usable - used).put("consume_count", copies[2] + copies[5])
				.put("un_consume_count", copies[1]).put("cancel_count", copies[6]).put("overtime_count", copies[8]);
		return out;
	}

	static Predicate<ObjectNode> has(String count) {
		return p -> count == null || p.at("/package_count_info/" + count).asInt() > 0;
	}

	static ObjectNode packageList(JsonNode q, Predicate<ObjectNode> f) {
		List<ObjectNode> l = list(packages, p -> i(p, "shop_id") == i(q, "shop_id")).stream().map(Backend::packageOut).filter(f).collect(Collectors.toList());
		Collections.reverse(l);
		ObjectNode r = ok();
		r.putArray("package_infos").addAll(page(q, l));
		return r;
	}

	static ObjectNode bidOut(ObjectNode b) {
		return packageOut(packages.get(i(b, "package_id"))).setAll(b);
	}

	static ObjectNode userOut(int userId) {
		return get(customers, userId, "用户").deepCopy().remove(Arrays.asList("password", "phone"));
	}

	static ObjectNode meetOut(ObjectNode m, ObjectNode shop) {
		return meetOut(m, d(shop, "shop_latitude"), d(shop, "shop_longitude"));
	}

	static ObjectNode meetOut(ObjectNode m, double lat, double lng) {
		ObjectNode out = m.deepCopy();
		out.put("join_count", out.remove("members").size() + 1).put("distance", (int) distance(lat, lng, d(m, "meet_latitude"), d(m, "meet_longitude")));
		out.set("user_info", userOut(i(m, "user_id")));
		return out;
	}

	/** Meets still to come, nearest first from the point asked, within the radius (0: any) and the filters. */
	static List<ObjectNode> searchMeets(JsonNode q) {
		JsonNode c = q.path("search_condition");
		String word = s(c, "searchString");
		return meets.values().stream().map(m -> meetOut(m, d(q, "meet_info/meet_latitude"), d(q, "meet_info/meet_longitude")))
				.filter(m -> Long.parseLong(s(m, "meet_time")) > now())
				.filter(m -> i(c, "radius") <= 0 || i(m, "distance") <= i(c, "radius"))
				.filter(m -> within(i(m, "meet_budget"), c.path("budget_min").asLong(), c.path("budget_max").asLong()))
				.filter(m -> within(i(m, "meet_num"), c.path("meet_min_num").asLong(), c.path("meet_max_num").asLong()))
				.filter(m -> within(Long.parseLong(s(m, "meet_time")), c.path("meet_min_time").asLong(), c.path("meet_max_time").asLong()))
				.filter(m -> word.isEmpty() || s(m, "meet_name").contains(word) || s(m, "meet_desc").contains(word))
				.sorted(Comparator.comparingInt(m -> i(m, "distance"))).collect(Collectors.toList());
	}

	/** A filter's bounds: 0 leaves a side open; a maximum of -1 asks for none (0). */
	static boolean within(long v, long min, long max) {
		return max == -1 ? v <= 0 : v >= min && (max == 0 || v <= max);
	}

	static ObjectNode nearestPlace(double lat, double lng) {
		ObjectNode best = null;
		for (JsonNode p : data.path("places")) {
			if (best == null || distance(lat, lng, d(p, "latitude"), d(p, "longitude")) < distance(lat, lng, d(best, "latitude"), d(best, "longitude"))) {
				best = (ObjectNode) p;
			}
		}
		return best;
	}

	/** Metres between two points (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	static ObjectNode orderOut(ObjectNode o) {
		ObjectNode out = o.deepCopy();
		out.set("package_info", packageOut(packages.get(i(o, "package_id"))));
		out.set("user_info", userOut(i(o, "user_id")));
		return out;
	}

	static ObjectNode orderList(JsonNode q, int shopId, Predicate<ObjectNode> f) {
		List<ObjectNode> l = list(orders, o -> i(o, "shop_id") == shopId && f.test(o));
		Collections.reverse(l);
		ObjectNode r = ok();
		r.putArray("orders_infos").addAll(page(q, l).stream().map(Backend::orderOut).collect(Collectors.toList()));
		return r;
	}

	/** The shop's unpaid order with this code, if the customer's verify code matches. */
	static ObjectNode orderToUse(JsonNode q) {
		ObjectNode o = list(orders, x -> i(x, "shop_id") == i(q, "orders_info/shop_id") && s(x, "orders_code").equals(s(q, "orders_info/orders_code")))
				.stream().findFirst().orElseThrow(() -> new Fail("订单不存在"));
		if (!s(o, "orders_verify_code").equals(s(q, "orders_info/orders_verify_code"))) {
			throw new Fail("验证码错误");
		}
		if (i(o, "orders_status") != 1) {
			throw new Fail("该订单不是未买单状态");
		}
		return o;
	}

	/** Moves an order along one of the allowed "from>to" moves; a cancelled order frees its copies. */
	static void setStatus(ObjectNode o, int to, String moves) {
		if (!(" " + moves + " ").contains(" " + i(o, "orders_status") + ">" + to + " ")) {
			throw new Fail("订单状态不能修改");
		}
		o.put("orders_status", to);
		if (to == 6) {
			ObjectNode p = packages.get(i(o, "package_id"));
			p.put("package_useed_count", i(p, "package_useed_count") - i(o, "package_count"));
		}
	}

	/** Unpaid orders of packages past their end time expire (8). */
	static void expireOrders() {
		list(orders, o -> i(o, "orders_status") == 1 && Long.parseLong(s(packages.get(i(o, "package_id")), "package_end_time")) < now())
				.forEach(o -> o.put("orders_status", 8));
	}

	/** Runs prosodyctl with the XMPP server's configuration (register overwrites an account's password). */
	static void chat(String... args) {
		List<String> cmd = new ArrayList<>(Arrays.asList("prosodyctl", "--config", new File(PROSODY).getAbsolutePath()));
		cmd.addAll(Arrays.asList(args));
		try {
			new File("target/prosody").mkdirs();
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes());
			if (p.waitFor() != 0) {
				System.out.println("[server] prosodyctl " + args[0] + " " + args[1] + " failed: " + out);
			}
		} catch (Exception e) {
			System.out.println("[server] prosodyctl " + args[0] + " " + args[1] + " failed: " + e);
		}
	}

	// ---- helpers

	static int newId(Map<Integer, ObjectNode> m) {
		return seq.merge(m, 1, Integer::sum);
	}

	static ObjectNode get(Map<Integer, ObjectNode> m, int id, String what) {
		ObjectNode o = m.get(id);
		if (o == null) {
			throw new Fail(what + "不存在");
		}
		return o;
	}

	static List<ObjectNode> list(Map<Integer, ObjectNode> m, Predicate<ObjectNode> f) {
		return m.values().stream().filter(f).collect(Collectors.toList());
	}

	/** The page asked ("page": page_index from 1, page_size). */
	static List<ObjectNode> page(JsonNode q, List<ObjectNode> l) {
		int size = q.at("/page/page_size").asInt(10), from = Math.max(0, (q.at("/page/page_index").asInt(1) - 1) * size);
		return l.subList(Math.min(from, l.size()), Math.min(from + size, l.size()));
	}

	static int i(JsonNode n, String path) {
		return n.at("/" + path).asInt();
	}

	static String s(JsonNode n, String path) {
		return n.at("/" + path).asText();
	}

	static double d(JsonNode n, String path) {
		return n.at("/" + path).asDouble();
	}

	static long now() {
		return System.currentTimeMillis();
	}

	/** Upper-case hex MD5, as the app's EncryptUtil.md5 makes the passwords it sends. */
	public static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.ISO_8859_1))) {
				b.append(String.format("%02X", x));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
