// Stand-in for the online price service: a small HTTP server on 127.0.0.1 over the price rows in priceservice/prices.json.
package com.drametia.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceServer {
	private final HttpServer server;
	private final JSONArray prices;
	private final Map<Long, JSONObject> batches = new LinkedHashMap<>();
	private final Map<Long, byte[]> files = new HashMap<>();
	private long nextId = 1000;
	private int remaining;

	private PriceServer(HttpServer server) throws IOException {
		this.server = server;
		try (InputStream in = PriceServer.class.getResourceAsStream("/priceservice/prices.json")) {
			prices = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
		}
		server.createContext("/", this::handle);
		server.start();
	}

	/** 在127.0.0.1上启动，端口0表示任取空闲端口 */
	public static PriceServer start(int port) throws IOException {
		return new PriceServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** 设置剩余询价条数（初始为0，即未购买） */
	public synchronized void setRemainingCount(int count) {
		remaining = count;
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Object reply;
		if (path.startsWith("/inquire/file/")) {
			JSONObject batch = batches.get(Long.valueOf(path.substring(14)));
			StringBuilder csv = new StringBuilder("\uFEFF材料名称,规格型号,单位,品牌,单价,供应商,联系人,联系电话,报价日期\r\n");
			for (JSONObject q : batch == null ? new ArrayList<JSONObject>() : quotes(batch)) {
				csv.append(String.join(",", q.getString("name"), q.getString("spec"), q.getString("unit"), q.getString("brand"),
						q.getString("price"), q.getString("ename"), q.getString("linkMan"), q.getString("linkMobile"), q.getString("createOn"))).append("\r\n");
			}
			ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=quotation-" + path.substring(14) + ".csv");
			send(ex, batch == null ? 404 : 200, "text/csv; charset=UTF-8", csv.toString());
			return;
		}
		Map<String, Object> form = readForm(ex);
		String clientCode = text(form, "clientCode");
		switch (path) {
		case "/acquire/query":
			reply = query(form);
			break;
		case "/inquire/upload":
			if (!(form.get("file") instanceof byte[])) {
				reply = fail("未收到上传文件");
				break;
			}
			files.put(++nextId, (byte[]) form.get("file"));
			reply = ok(nextId);
			break;
		case "/inquire/batch/publish":
			reply = publish(JSON.parseObject(text(form, "askPiciJson")), clientCode);
			break;
		case "/inquire/times":
			reply = ok(remaining);
			break;
		case "/inquire/batch/list":
			JSONArray list = new JSONArray();
			batches.forEach((id, b) -> {
				if (clientCode.equals(b.getString("clientCode"))) {
					list.add(obj("id", id, "proName", b.getString("proName"), "batchName", b.getString("piciName"), "status",
							quotes(b).isEmpty() ? "询价中" : "已报价"));
				}
			});
			reply = ok(list);
			break;
		case "/inquire/batch/price":
		case "/inquire/batch/quotation":
			JSONObject batch = batch(text(form, "batchID"), clientCode);
			if (batch == null) {
				reply = fail("询价批次不存在");
			} else if (path.endsWith("price")) {
				reply = ok(quotes(batch));
			} else {
				String url = "http://127.0.0.1:" + getPort() + "/inquire/file/" + batch.getLongValue("id");
				reply = ok(List.of(obj("filePath", url)));
			}
			break;
		default:
			send(ex, 404, "text/plain; charset=UTF-8", "未知接口");
			return;
		}
		send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(reply));
	}

	private Object query(Map<String, Object> form) {
		String name = text(form, "name");
		if (name.isBlank()) {
			return fail("请输入材料名称");
		}
		String province = text(form, "province"), city = text(form, "city"), date = text(form, "date");
		Map<String, String> wanted = new LinkedHashMap<>();
		Matcher pair = Pattern.compile("([^:;]+):([^;]*);").matcher(text(form, "features"));// 只认以;结尾的"名:值;"
		while (pair.find()) {
			wanted.put(pair.group(1), pair.group(2));
		}
		JSONArray hits = new JSONArray();
		Map<String, Set<String>> values = new LinkedHashMap<>();
		for (JSONObject row : rows(province, city, name)) {
			JSONObject fea = row.getJSONObject("features");
			if (wanted.entrySet().stream().allMatch(w -> w.getValue().equals(fea.getString(w.getKey())))
					&& (date.isEmpty() || row.getString("issueDate").substring(0, 7).compareTo(date) <= 0)) {
				hits.add(row);
				fea.forEach((k, v) -> values.computeIfAbsent(k, x -> new LinkedHashSet<>()).add(String.valueOf(v)));
			}
		}
		JSONArray features = new JSONArray();
		values.forEach((k, v) -> features.add(obj("name", k, "value", String.join("~", v))));
		return ok(obj("result", hits, "features", features));
	}

	private Object publish(JSONObject ask, String clientCode) {
		JSONArray mates = ask == null ? null : ask.getJSONArray("askPriceVos");
		if (mates == null || mates.isEmpty()) {
			return fail("询价材料为空");
		}
		int need = 0;
		for (int i = 0; i < mates.size(); i++) {
			need += Math.max(1, mates.getJSONObject(i).getIntValue("maxRecommendNum"));
		}
		if (ask.getIntValue("isUrgent") == 1) {
			need += (need + 4) / 5;
		}
		if (need > remaining) {
			return fail("剩余询价条数不足：本次需" + need + "条，剩余" + remaining + "条");
		}
		remaining -= need;
		ask.put("id", ++nextId);
		ask.put("clientCode", clientCode);
		ask.put("createOn", LocalDate.now().toString());
		batches.put(nextId, ask);
		return ok(nextId);
	}

	/** 批次内每条材料按所询报价数取本省市同名价格行，带回询价时的档次、含税、含运费 */
	private List<JSONObject> quotes(JSONObject batch) {
		List<JSONObject> out = new ArrayList<>();
		JSONArray mates = batch.getJSONArray("askPriceVos");
		for (int i = 0; i < mates.size(); i++) {
			JSONObject mate = mates.getJSONObject(i);
			List<JSONObject> rows = rows(batch.getString("province"), batch.getString("city"), mate.getString("name"));
			for (JSONObject row : rows.subList(0, Math.min(rows.size(), Math.max(1, mate.getIntValue("maxRecommendNum"))))) {
				JSONObject q = new JSONObject();
				for (String key : new String[] { "name", "spec", "unit", "brand", "price", "ename", "linkMan", "linkMobile" }) {
					q.put(key, row.get(key));
				}
				for (String key : new String[] { "grade", "tax", "carriage", "remark" }) {
					q.put(key, mate.get(key));
				}
				q.put("createOn", batch.getString("createOn"));
				q.put("flowStatue", 0);
				out.add(q);
			}
		}
		return out;
	}

	private List<JSONObject> rows(String province, String city, String name) {
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < prices.size(); i++) {
			JSONObject row = prices.getJSONObject(i);
			if (("全国".equals(province) || row.getString("province").equals(province))
					&& (city == null || city.isEmpty() || row.getString("city").equals(city))
					&& name != null && row.getString("name").contains(name)) {
				out.add(row);
			}
		}
		return out;
	}

	private JSONObject batch(String id, String clientCode) {
		JSONObject batch = id.matches("\\d+") ? batches.get(Long.valueOf(id)) : null;
		return batch != null && clientCode.equals(batch.getString("clientCode")) ? batch : null;
	}

	private static JSONObject ok(Object data) {
		return obj("code", 0, "data", data);
	}

	private static JSONObject fail(String description) {
		return obj("code", 1, "description", description);
	}

	private static JSONObject obj(Object... pairs) {
		JSONObject json = new JSONObject(true);
		for (int i = 0; i < pairs.length; i += 2) {
			json.put((String) pairs[i], pairs[i + 1]);
		}
		return json;
	}

	private static String text(Map<String, Object> form, String key) {
		Object v = form.get(key);
		return v instanceof String ? (String) v : "";
	}

	/** 读urlencoded表单或multipart正文：文本字段为String，文件字段为byte[] */
	private static Map<String, Object> readForm(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, Object> form = new HashMap<>();
		if (type.startsWith("multipart/")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			for (String part : body.split(boundary)) {
				int split = part.indexOf("\r\n\r\n");
				String head = split < 0 ? "" : part.substring(0, split);
				int at = head.indexOf("name=\"");
				if (at < 0) {
					continue;
				}
				String name = head.substring(at + 6, head.indexOf('"', at + 6));
				byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
				form.put(name, head.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
			}
		} else {
			for (String pair : new String(body.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return form;
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
