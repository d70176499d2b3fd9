/*
 * Stand-in for the app's REST server (http://m.data.cma.cn/app/Rest/...), which can't be reached
 * here. It serves the paths the app calls from the small data files in stubs/server/data, computing
 * each answer from the request. The app's JVM reaches it as its HTTP proxy (useAsProxy), so no
 * URL in the app changes.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

	public static final String HOST = "http://m.data.cma.cn";
	public static final String BASE = "/app/Rest/";
	public static final String[] WIND_DIR = { "北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风" };

	private final HttpServer server;
	private final JSONObject stations;
	private final JSONObject services;
	private final JSONArray users;
	private final JSONObject version;
	/** sid -> login id, for every login this server answered */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** the feedback received, each as its form fields */
	public final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

	private StubServer(int port, File dataDir) throws IOException {
		stations = JSON.parseObject(read(new File(dataDir, "stations.json")));
		services = JSON.parseObject(read(new File(dataDir, "services.json")));
		users = JSON.parseArray(read(new File(dataDir, "users.json")));
		version = JSON.parseObject(read(new File(dataDir, "version.json")));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BASE, this::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	/**
	 * Starts the server on 127.0.0.1 (port 0: any free port) with the data in stubs/server/data.
	 */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port, new File("stubs/server/data"));
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Sends this JVM's HTTP requests through the server, as a proxy.
	 */
	public StubServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(BASE.length());
			String[] p = path.split("/");
			if (path.startsWith("images/") && p.length == 3) {
				image(ex, p[1], p[2]);
				return;
			}
			send(ex, "application/json;charset=UTF-8", route(ex, p).toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, "text/plain", HttpURLConnection.HTTP_INTERNAL_ERROR, e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject route(HttpExchange ex, String[] p) throws IOException {
		String path = String.join("/", p);
		if (path.equals("stationDataService/stations")) {
			return data(stationList());
		} else if (path.equals("getLastVer")) {
			return data(version);
		} else if (p.length == 4 && path.startsWith("liveDataService/station/") && p[3].equals("latest")) {
			JSONObject st = station(p[2]);
			return st == null ? notFound("无此站点") : data(latest(st, Calendar.getInstance()));
		} else if (p.length == 7 && path.startsWith("liveDataService/station/") && p[3].equals("element")
				&& p[5].equals("timesVal")) {
			JSONObject st = station(p[2]);
			if (st == null || !(p[4].equals("V12001") || p[4].equals("V13019"))) {
				return notFound("无此站点或要素");
			}
			return data(hours(st, p[4], Integer.parseInt(p[6])));
		} else if (p.length == 5 && path.startsWith("climeDataService/1981to2010Element/") && p[3].equals("station")) {
			JSONObject st = station(p[4]);
			return st == null || !CLIMATE_ELEMENTS.contains(p[2]) ? notFound("无此站点或要素") : data(climate(st));
		} else if (p.length == 4 && path.startsWith("liveDataService/visDatas/dataCode/")) {
			return services.containsKey(p[3]) ? data(images(p[3])) : notFound("无此产品");
		} else if (p.length == 4 && p[0].equals("userService") && p[3].equals("userLogin")) {
			return login(p[1], p[2]);
		} else if (path.equals("userService/userFeedBack")) {
			return feedback(form(ex));
		} else if (p.length == 4 && p[0].equals("orderDataService") && p[2].equals("orders")) {
			String loginid = sessions.get(p[3]);
			return p[1].equals(loginid) ? status("0", "", user(loginid).getJSONArray("orders")) : expired();
		} else if (p.length == 4 && p[0].equals("orderDataService") && p[1].equals("subOrders")) {
			JSONObject order = find(sessions.get(p[3]), p[2], null);
			return order == null ? expired() : status("0", "", order.getJSONArray("subOrders"));
		} else if (p.length == 4 && p[0].equals("orderDataService") && p[1].equals("subOrder")) {
			JSONObject sub = find(sessions.get(p[3]), null, p[2]);
			return sub == null ? expired() : status("0", "", new JSONArray().fluentAdd(sub));
		}
		return notFound("无此接口");
	}

	private static final List<String> CLIMATE_ELEMENTS = java.util.Arrays.asList("extreme_temperature",
			"average_rainfall", "max_rainfall", "pressure", "average_temperature", "humidity");

	private static JSONObject data(Object content) {
		JSONObject o = new JSONObject(true);
		o.put("status", "0");
		o.put("code", "200");
		o.put("message", "成功");
		o.put("content", content instanceof String ? content : JSON.toJSONString(content));
		return o;
	}

	private static JSONObject notFound(String message) {
		JSONObject o = status("1", message, null);
		o.put("code", "404");
		return o;
	}

	private static JSONObject status(String status, String message, Object content) {
		JSONObject o = new JSONObject(true);
		o.put("status", status);
		o.put("code", "0".equals(status) ? "200" : "500");
		o.put("message", message);
		o.put("content", content == null ? "" : JSON.toJSONString(content));
		return o;
	}

	private static JSONObject expired() {
		return status("-1", "登录已失效", null);
	}

	private JSONObject stationList() {
		JSONArray list = new JSONArray();
		for (Object o : stations.getJSONArray("stations")) {
			JSONObject st = (JSONObject) o;
			JSONObject item = new JSONObject(true);
			item.put("V01301", st.get("V01301"));
			item.put("CNAME", st.get("CNAME"));
			item.put("PROVINCECODE", st.get("PROVINCECODE"));
			list.add(item);
		}
		JSONObject o = new JSONObject(true);
		o.put("provinces", stations.getJSONArray("provinces"));
		o.put("stations", list);
		return o;
	}

	private JSONObject station(String id) {
		for (Object o : stations.getJSONArray("stations")) {
			if (((JSONObject) o).getString("V01301").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Mean temperature of a month (1-12): coldest in January, warmest in July. */
	static double monthTemp(JSONObject st, int month) {
		return st.getDoubleValue("temp") - st.getDoubleValue("amp") * Math.cos((month - 1) * Math.PI / 6);
	}

	/** Rainfall of a month: the wettest in July. */
	static double monthRain(JSONObject st, int month) {
		return st.getDoubleValue("rain") / 12 * (1 - 0.8 * Math.cos((month - 1) * Math.PI / 6));
	}

	private static String f1(double v) {
		return String.format(java.util.Locale.ROOT, "%.1f", v);
	}

	/** Temperature at an hour: the month's mean, warmest at 14:00. */
	private static double hourTemp(JSONObject st, Calendar c) {
		return monthTemp(st, c.get(Calendar.MONTH) + 1) + 4 * Math.cos((c.get(Calendar.HOUR_OF_DAY) - 14) * Math.PI / 12);
	}

	/** Rain in an hour: wet stations get rain in the afternoon, dry ones none. */
	private static double hourRain(JSONObject st, Calendar c) {
		int h = c.get(Calendar.HOUR_OF_DAY);
		return st.getDoubleValue("rain") >= 1000 && h >= 12 && h <= 18 ? (h - 11) * 0.4 : 0;
	}

	private static String time(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(c.getTime());
	}

	private JSONObject latest(JSONObject st, Calendar c) {
		int seed = st.getIntValue("V01301") + c.get(Calendar.HOUR_OF_DAY);
		double speed = 1 + seed % 7 * 0.8;
		JSONObject o = new JSONObject(true);
		o.put("D_datetime", time(c));
		o.put("V12001", f1(hourTemp(st, c)));
		o.put("V13003", st.getString("humidity"));
		o.put("V10004", st.getString("pressure"));
		o.put("V11292T", WIND_DIR[seed % WIND_DIR.length]);
		o.put("V11293", f1(speed));
		o.put("V11293T", (speed < 3.4 ? 2 : speed < 5.5 ? 3 : 4) + "级");
		o.put("V13019", f1(hourRain(st, c)));
		o.put("V20001", String.valueOf(3000 + seed % 9 * 1500));
		return o;
	}

	/** The last n hours of one element, newest first. */
	private JSONArray hours(JSONObject st, String element, int n) {
		JSONArray rows = new JSONArray();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < n; i++) {
			JSONObject row = new JSONObject(true);
			row.put("D_datetime", time(c));
			row.put(element, f1(element.equals("V12001") ? hourTemp(st, c) : hourRain(st, c)));
			rows.add(row);
			c.add(Calendar.HOUR_OF_DAY, -1);
		}
		return rows;
	}

	/** Twelve monthly 1981-2010 rows with every value the climate charts read. */
	private JSONArray climate(JSONObject st) {
		JSONArray rows = new JSONArray();
		for (int m = 1; m <= 12; m++) {
			double t = monthTemp(st, m), rain = monthRain(st, m);
			JSONObject row = new JSONObject(true);
			row.put("V04002", String.valueOf(m));
			row.put("V12011", f1(t + 12));
			row.put("V12012", f1(t - 12));
			row.put("V12011_701", f1(t + 5));
			row.put("V12001_701", f1(t));
			row.put("V12012_701", f1(t - 5));
			row.put("V13306_701", f1(rain));
			row.put("V13060_MAX", f1(rain * 0.45));
			row.put("V10004_701", f1(st.getDoubleValue("pressure") + 8 * Math.cos((m - 1) * Math.PI / 6)));
			row.put("V13003_701", f1(st.getDoubleValue("humidity") - 10 * Math.cos((m - 1) * Math.PI / 6)));
			rows.add(row);
		}
		return rows;
	}

	/** The three newest hourly images of a product. */
	private JSONArray images(String type) {
		JSONArray list = new JSONArray();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 3; i++) {
			JSONObject o = new JSONObject(true);
			o.put("id", type + "-" + i);
			o.put("v_SHIJIAN", time(c));
			o.put("fileURL", HOST + BASE + "images/" + type + "/" + i + ".png");
			o.put("dataCode", type);
			list.add(o);
			c.add(Calendar.HOUR_OF_DAY, -1);
		}
		return list;
	}

	/** A product image: its colour, a shade darker for each older image. */
	private void image(HttpExchange ex, String type, String file) throws IOException {
		JSONObject service = services.getJSONObject(type);
		if (service == null || !file.matches("\\d\\.png")) {
			send(ex, "text/plain", HttpURLConnection.HTTP_NOT_FOUND, "no image".getBytes(StandardCharsets.UTF_8));
			return;
		}
		Color color = Color.decode(service.getString("color"));
		for (int i = file.charAt(0) - '0'; i > 0; i--) {
			color = color.darker();
		}
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 48; y++) {
				img.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, "image/png", out.toByteArray());
	}

	private JSONObject user(String loginid) {
		for (Object o : users) {
			if (((JSONObject) o).getString("loginid").equals(loginid)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	private JSONObject login(String loginid, String password) {
		JSONObject u = user(loginid);
		if (u == null) {
			return status("102", "用户名不存在", null);
		}
		if (!u.getString("password").equals(password)) {
			return status("103", "密码错误", null);
		}
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, loginid);
		JSONObject info = new JSONObject(true);
		for (String k : new String[] { "loginid", "name", "userMail", "address", "phone", "infoStatus", "reviewStatus", "regtime" }) {
			info.put(k, u.get(k));
		}
		info.put("SID", sid);
		return status("0", "登录成功", info);
	}

	/** The order with the code, or the sub-order with the code, among the orders of loginid. */
	private JSONObject find(String loginid, String orderCode, String subOrderCode) {
		JSONObject u = loginid == null ? null : user(loginid);
		if (u == null) {
			return null;
		}
		for (Object o : u.getJSONArray("orders")) {
			JSONObject order = (JSONObject) o;
			if (order.getString("orderCode").equals(orderCode)) {
				return order;
			}
			for (Object s : order.getJSONArray("subOrders")) {
				if (((JSONObject) s).getString("subOrderCode").equals(subOrderCode)) {
					return (JSONObject) s;
				}
			}
		}
		return null;
	}

	private JSONObject feedback(Map<String, String> form) {
		String content = form.get("content");
		if (content == null || content.trim().isEmpty()) {
			return status("1", "反馈内容不能为空", null);
		}
		String sid = form.get("sid");
		if (sid != null && !sessions.containsKey(sid)) {
			return expired();
		}
		synchronized (feedback) {
			feedback.add(form);
		}
		return status("0", "感谢反馈", null);
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new java.util.LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return form;
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		send(ex, type, HttpURLConnection.HTTP_OK, body);
	}

	private static void send(HttpExchange ex, String type, int code, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
