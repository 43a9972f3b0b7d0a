// Stand-in for the app's server (which can't be had): a small HTTP server on 127.0.0.1 that
// computes every answer from the request and a JSON data file (rows dated "daysAgo" from today).
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Server {
	private final JSONObject data;
	private final HttpServer http;
	private int links;
	private String session; // merId of the latest request that named a known merchant

	public static Server start(String dataFile) throws IOException {
		return new Server(dataFile);
	}

	private Server(String dataFile) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		try {
			Map<String, String> p = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			JSONObject r = answer(ex.getRequestURI().getPath(), p);
			body = r == null ? "not found" : r.toJSONString();
			if (r == null)
				status = 404;
		} catch (RuntimeException e) {
			status = 400;
			body = String.valueOf(e);
		}
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type",
				(status == 200 ? "application/json" : "text/plain") + ";charset=UTF-8");
		ex.sendResponseHeaders(status, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private static void parse(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static JSONObject reply(String code, String desc) {
		JSONObject r = new JSONObject(true);
		r.put("respCode", code);
		r.put("respDesc", desc);
		return r;
	}

	private static String date(int daysAgo) {
		return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	/** Sum of the rows' rebateAmt ("%.2f"), of those dated `day` only when it is not null. */
	private static String sum(List<JSONObject> rows, String day) {
		BigDecimal s = BigDecimal.ZERO;
		for (JSONObject o : rows)
			if (day == null || day.equals(o.getString("transDate")))
				s = s.add(new BigDecimal(o.getString("rebateAmt")));
		return s.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Rows of the merchant's list `key` (newest first) with their transDate/msgDate filled in. */
	private static List<JSONObject> rows(JSONObject m, String key, String dateField) {
		List<JSONObject> out = new ArrayList<>();
		for (Object o : m.getJSONArray(key)) {
			JSONObject row = new JSONObject(true);
			row.putAll((JSONObject) o);
			row.put(dateField, date(row.getIntValue("daysAgo")));
			out.add(row);
		}
		out.sort(Comparator.comparing((JSONObject o) -> o.getString(dateField) + o.getString("transTime")).reversed());
		return out;
	}

	private static boolean in(String d, Map<String, String> p) {
		String b = p.getOrDefault("beginDate", ""), e = p.getOrDefault("endDate", "");
		return (b.isEmpty() || d.compareTo(b) >= 0) && (e.isEmpty() || d.compareTo(e) <= 0);
	}

	private static boolean is(String want, String have) {
		return want == null || want.isEmpty() || want.equals(have);
	}

	/** Puts the page of `all` asked for by pageNum/pageSize under ordersInfo. */
	private static JSONObject page(JSONObject r, List<JSONObject> all, Map<String, String> p, String... fields) {
		int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
		int from = (Integer.parseInt(p.getOrDefault("pageNum", "1")) - 1) * size;
		JSONArray a = new JSONArray();
		for (JSONObject o : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
			JSONObject row = new JSONObject(true);
			for (String f : fields)
				row.put(f, o.getString(f));
			a.add(row);
		}
		r.put("ordersInfo", a);
		return r;
	}

	private synchronized JSONObject answer(String path, Map<String, String> p) {
		JSONObject mers = data.getJSONObject("merchants");
		JSONObject m = mers.getJSONObject(p.getOrDefault("merId", ""));
		// A known merId with someone else's loginId or sessionId is not signed in either.
		if (m != null && (!is(p.get("loginId"), m.getString("loginId"))
				|| !is(p.get("sessionId"), m.getString("sessionId"))))
			m = null;
		if (m != null)
			session = p.get("merId");
		JSONObject r;
		switch (path) {
		case "/shortUrl":
			if (p.getOrDefault("url", "").isEmpty())
				return reply("001", "url为空");
			r = reply("000", "成功");
			r.put("shortUrl", url() + "/s/" + ++links);
			return r;
		case "/queryClientImg":
			r = reply("000", "成功");
			JSONArray imgs = new JSONArray();
			for (Object o : data.getJSONArray("posters")) {
				JSONObject img = new JSONObject(true);
				for (Map.Entry<String, Object> e : ((JSONObject) o).entrySet()) {
					String v = (String) e.getValue();
					img.put(e.getKey(), v.startsWith("/") ? url() + v : v);
				}
				imgs.add(img);
			}
			r.put("imageInfo", imgs);
			return r;
		case "/queryMerTotRebate":
		case "/queryMertoRebate":
			m = session == null ? null : mers.getJSONObject(session);
			break;
		case "/queryTgCode":
		case "/queryRebateInList":
		case "/queryMerLiqCard":
		case "/queryMerInfo":
		case "/queryMerBal":
		case "/queryMsgList":
			break;
		default:
			return null;
		}
		if (m == null) {
			r = reply("008", "登录已失效，请重新登录");
			if (path.equals("/queryRebateInList")) { // read before respCode by the caller
				r.put("totalNum", "0");
				r.put("totalRebateAmt", "0.00");
			} else if (path.equals("/queryTgCode")) // likewise
				r.put("tgCodeNo", "");
			return r;
		}
		r = reply("000", "成功");
		switch (path) {
		case "/queryTgCode":
			r.put("tgCodeNo", m.getString("tgCodeNo"));
			return r;
		case "/queryRebateInList": {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject o : rows(m, "rebates", "transDate"))
				if (in(o.getString("transDate"), p) && is(p.get("rebateType"), o.getString("rebateType"))
						&& is(p.get("rebateLevel"), o.getString("rebateLevel")))
					all.add(o);
			r.put("totalNum", String.valueOf(all.size()));
			r.put("totalRebateAmt", sum(all, null));
			return page(r, all, p, "transDate", "transTime", "transAmt", "rebateAmt", "transMerName", "rebateRate");
		}
		case "/queryMerLiqCard": {
			int n = 0;
			for (Object o : m.getJSONArray("cards"))
				if (((JSONObject) o).getString("cardType").equals(p.get("cardType")))
					n++;
			r.put("totalNum", String.valueOf(n));
			return r;
		}
		case "/queryMerInfo":
			r.putAll(m.getJSONObject("info"));
			return r;
		case "/queryMerBal": {
			JSONObject acct = m.getJSONObject("balances").getJSONObject(p.getOrDefault("acctType", ""));
			if (acct == null)
				return reply("001", "账户类型不存在");
			r.putAll(acct);
			return r;
		}
		case "/queryMsgList": {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject o : rows(m, "messages", "msgDate"))
				if (in(o.getString("msgDate"), p))
					all.add(o);
			r.put("totalNum", String.valueOf(all.size()));
			return page(r, all, p, "msgCon", "msgDate");
		}
		default: { // the two rebate totals
			List<JSONObject> all = rows(m, "rebates", "transDate");
			r.put("nowRebateAmt", sum(all, date(0)));
			r.put("yestdayRebateAmt", sum(all, date(1)));
			r.put("totRebateAmt", sum(all, null));
			return r;
		}
		}
	}
}
