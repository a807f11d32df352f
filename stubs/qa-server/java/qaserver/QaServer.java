/*
 * Stand-in for the question server the app talks to, which can't be had here. It serves the small
 * question bank in qa-bank.json (beside it, under data/) over the same protocol: every call is a
 * GET whose query parameter api_params is the Base64 of a JSON object, and every body is the
 * Base64 of the JSON answer. Any API key is accepted. Listens on 127.0.0.1 only.
 */
package qaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QaServer {

	private static final String PREFIX = "/api/v1/";
	private static final Pattern TI = Pattern.compile("data/ti/(\\d+)/(summarize/|similar/)?");

	private final HttpServer mServer;
	private final JSONArray mBank;
	private final AtomicInteger mDevices = new AtomicInteger();

	private QaServer(HttpServer server, JSONArray bank) {
		mServer = server;
		mBank = bank;
	}

	/** Starts serving on 127.0.0.1 at port (0: any free port). */
	public static QaServer start(int port) throws IOException, JSONException {
		InputStream in = QaServer.class.getResourceAsStream("/qa-bank.json");
		JSONArray bank = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		final QaServer qa = new QaServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), bank);
		qa.mServer.createContext("/", exchange -> qa.handle(exchange));
		qa.mServer.start();
		return qa;
	}

	/** The address to give the app as qa.base.url. */
	public String baseUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + PREFIX;
	}

	public static void main(String[] args) throws Exception {
		QaServer qa = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("question server stand-in at " + qa.baseUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		JSONObject answer = null;
		try {
			String path = exchange.getRequestURI().getPath();
			int keyEnd = path.indexOf('/', PREFIX.length());
			if (path.startsWith(PREFIX) && keyEnd > 0) {
				answer = answer(path.substring(keyEnd + 1), params(exchange.getRequestURI().getRawQuery()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] body;
		int status = answer == null ? 404 : 200;
		try {
			body = Base64.getEncoder().encode((answer == null ? new JSONObject().put("error", "not found") : answer)
					.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The decoded api_params of a query, or an empty object. */
	private static JSONObject params(String rawQuery) throws JSONException {
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && "api_params".equals(pair.substring(0, eq))) {
					String encoded = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
					return new JSONObject(new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8));
				}
			}
		}
		return new JSONObject();
	}

	/** The answer to a call, or null for 404. */
	JSONObject answer(String route, JSONObject params) throws JSONException {
		if ("device/id/".equals(route)) {
			return new JSONObject().put("device", "device-" + mDevices.incrementAndGet());
		}
		if ("data/search/".equals(route)) {
			return search(params);
		}
		Matcher m = TI.matcher(route);
		if (!m.matches()) {
			return null;
		}
		JSONObject item = find(Integer.parseInt(m.group(1)));
		if (item == null) {
			return null;
		}
		if (m.group(2) == null) {
			return result(item);
		}
		if ("summarize/".equals(m.group(2))) {
			JSONObject summary = new JSONObject().put("title", item.getString("title")).put("content", item.getString("content"));
			if (item.has("wkt")) {
				summary.put("wkt", item.getJSONObject("wkt"));
			}
			return summary;
		}
		JSONArray similar = new JSONArray();
		int count = params.optInt("count", 3);
		for (int i = 0; i < mBank.length() && similar.length() < count; i++) {
			JSONObject other = mBank.getJSONObject(i);
			if (other != item && other.getString("subject").equals(item.getString("subject"))) {
				similar.put(new JSONObject().put("id", other.getInt("id"))
						.put("question", other.getString("question")).put("answer", other.getString("answer")));
			}
		}
		return new JSONObject().put("content", similar);
	}

	private JSONObject find(int id) throws JSONException {
		for (int i = 0; i < mBank.length(); i++) {
			if (mBank.getJSONObject(i).getInt("id") == id) {
				return mBank.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject result(JSONObject item) throws JSONException {
		return new JSONObject().put("ti_id", item.getInt("id")).put("question", item.getString("question"))
				.put("answer", item.getString("answer")).put("grade", item.getString("grade"))
				.put("subject", item.getString("subject"));
	}

	/**
	 * The bank's questions that share text with q, the most shared first, at most count of them,
	 * paged by per_page from page cur_page (0 first); null when none shares any.
	 */
	private JSONObject search(JSONObject params) throws JSONException {
		Set<String> wanted = grams(params.optString("q", ""));
		List<JSONObject> found = new ArrayList<JSONObject>();
		List<Integer> scores = new ArrayList<Integer>();
		for (int i = 0; i < mBank.length(); i++) {
			JSONObject item = mBank.getJSONObject(i);
			Set<String> shared = grams(item.getString("question"));
			shared.retainAll(wanted);
			if (shared.isEmpty()) {
				continue;
			}
			int at = 0;
			while (at < found.size() && scores.get(at) >= shared.size()) {
				at++;
			}
			found.add(at, item);
			scores.add(at, shared.size());
		}
		if (found.isEmpty()) {
			return null;
		}
		int count = Math.min(params.optInt("count", found.size()), found.size());
		int perPage = Math.max(1, params.optInt("per_page", 10));
		int first = params.optInt("cur_page", 0) * perPage;
		JSONArray results = new JSONArray();
		for (int i = first; i < count && i < first + perPage; i++) {
			results.put(result(found.get(i)));
		}
		return new JSONObject().put("count", count).put("cur_num", results.length())
				.put("has_next", first + perPage < count).put("results", results);
	}

	/** The pairs of neighbouring letters or digits in text (the letter itself when it is alone). */
	static Set<String> grams(String text) {
		StringBuilder kept = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isLetterOrDigit(c)) {
				kept.append(Character.toLowerCase(c));
			}
		}
		Set<String> grams = new HashSet<String>();
		if (kept.length() == 1) {
			grams.add(kept.toString());
		}
		for (int i = 0; i + 1 < kept.length(); i++) {
			grams.add(kept.substring(i, i + 2));
		}
		return grams;
	}
}
