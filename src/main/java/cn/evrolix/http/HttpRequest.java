/*
 * Sends form-encoded POST requests and returns the reply body as UTF-8 text, turning every failure
 * into the string "999999". getShortConnection builds on this: it posts a single url parameter to
 * the short-link path under server_host, then reads respCode and shortUrl from the JSON reply. It
 * throws when it gets the failure string, a respCode other than "000", or a reply that does not
 * parse.
 */
package cn.evrolix.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

import cn.evrolix.util.Constants;

public class HttpRequest {

	/** POSTs the params form-encoded; any failure gives "999999". */
	public static String getResponse(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0)
					body.append('&');
				// Keys and values are URL-encoded in UTF-8, and a null value is sent as an empty
				// one, so {a=1, b=null} becomes a=1&b=. The map's iteration order sets the
				// parameter order.
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns the failure string, as does any exception,
			// including a connect timeout over 10 s or a read timeout over 20 s.
			if (conn.getResponseCode() != 200)
				return "999999";
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1)
				buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			return "999999";
		} finally {
			// Runs on every path, including the early returns, so the connection is always
			// released.
			if (conn != null)
				conn.disconnect();
		}
	}

	/** 长链接转短链接 */
	public static String getShortConnection(String longUrl) throws Exception {
		Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("url", longUrl);
		String result = getResponse(Constants.server_host + Constants.server_shortUrl_url, params);
		// The failure string gets its own message here, instead of surfacing as a JSON parse
		// error.
		if ("999999".equals(result))
			throw new Exception("network error");
		JSONObject json = new JSONObject(result);
		if (!"000".equals(json.optString("respCode")))
			throw new Exception(json.optString("respDesc"));
		return json.getString("shortUrl");
	}
}
