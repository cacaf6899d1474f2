/*
 * Answers each request in handle, which records the path and picks a reply by method and path:
 * POST goes to logIn or signUp, GET to profiles, deleted ids, notices or a file under the data
 * file's folder, and anything unmatched gets 404. profiles returns only approved members whose
 * updated_at string sorts after the update_at query value, and page cuts lists into pages of
 * PAGE_SIZE, counted from 1. handle and member share the server's lock, so a lookup through member
 * never runs during a reply.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the association's server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 that answers the app's calls (log in, sign up, profiles, deleted profiles, notices,
 * files) from a data file loaded at start. Members, deleted ids and notices live in {@link #data}
 * and change as the app or a test acts on them; files are served from the data file's folder.
 */
public class ProfileServer {

	static final int PAGE_SIZE = 3;
	static final String[] PROFILE_FIELDS = { "id", "name", "designation", "mobile_no1", "mobile_no2",
			"other_info", "home_district", "posting_district", "email", "date_of_birth", "medium_photo",
			"medium_icard", "updated_at" };

	/** members, delete_index, deleted_profile_ids and notices. */
	public final JSONObject data;
	/** Paths asked for, in order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	final File folder;
	final HttpServer http;

	/** Port 0 takes a free one. */
	public ProfileServer(File dataFile, int port) throws IOException, JSONException {
		folder = dataFile.getAbsoluteFile().getParentFile();
		data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", exchange -> handle(exchange));
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The form the app sends as update_at. */
	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	public synchronized JSONObject member(String field, Object value) throws JSONException {
		JSONArray members = data.getJSONArray("members");
		for (int i = 0; i < members.length(); i++) {
			if (String.valueOf(value).equals(members.getJSONObject(i).optString(field))) {
				return members.getJSONObject(i);
			}
		}
		return null;
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(path);
		try {
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			Object answer;
			if (exchange.getRequestMethod().equals("POST")) {
				JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				answer = path.equals("/api/v1/sign_in.json") ? logIn(body)
						: path.equals("/api/v1/sign_up.json") ? signUp(body.getJSONObject("user")) : null;
			} else if (path.equals("/api/v1/profiles.json")) {
				answer = profiles(query);
			} else if (path.equals("/api/v1/deleted_profiles.json")) {
				answer = new JSONObject().put("delete_index", data.getInt("delete_index"))
						.put("deleted_profile_ids", data.getJSONArray("deleted_profile_ids"));
			} else if (path.equals("/api/v1/notifications.json")) {
				answer = page(data.getJSONArray("notices"), query.get("page"), "notifications", "notification");
			} else if (path.startsWith("/api/v1/notifications/")) {
				answer = notice(path.substring(path.lastIndexOf('/') + 1).replace(".json", ""));
			} else {
				File file = new File(folder, path);
				answer = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			}
			if (answer == null) {
				send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException e) {
			send(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	JSONObject logIn(JSONObject body) throws JSONException {
		JSONObject member = member("mobile_no1", body.optString("mobile_no"));
		if (member == null || !member.optString("password").equals(body.optString("password"))) {
			return failure("Invalid mobile no or password.");
		}
		if (!member.optBoolean("approved")) {
			return failure("Your registration is waiting for the admin's approval.");
		}
		String token = UUID.randomUUID().toString();
		member.put("authentication_token", token);
		return new JSONObject().put("user", new JSONObject().put("id", member.get("id")).put("authentication_token", token));
	}

	JSONObject signUp(JSONObject user) throws JSONException {
		if (user.optString("name").isEmpty() || user.optString("mobile_no1").isEmpty() || user.optString("password").isEmpty()) {
			return failure("Name, mobile no and password must not be blank.");
		}
		if (member("mobile_no1", user.getString("mobile_no1")) != null) {
			return failure("This mobile no is already registered.");
		}
		JSONArray members = data.getJSONArray("members");
		long id = 0;
		for (int i = 0; i < members.length(); i++) {
			id = Math.max(id, members.getJSONObject(i).getLong("id"));
		}
		JSONObject member = new JSONObject(user.toString()).put("id", id + 1).put("approved", false)
				.put("updated_at", now()).put("medium_photo", "/uploads/photos/profile.png")
				.put("medium_icard", "/uploads/icards/profile.png");
		for (String field : PROFILE_FIELDS) {
			if (!member.has(field)) {
				member.put(field, "");
			}
		}
		members.put(member);
		return new JSONObject().put("success", true).put("message", "Thank you for registering. You can log in once the admin approves you.");
	}

	JSONObject profiles(Map<String, String> query) throws JSONException {
		JSONObject device = member("imei_code", query.get("imei_code"));
		if (device == null || !device.optBoolean("approved")) {
			return failure("Imei Code is not valid!");
		}
		String updateAt = query.containsKey("update_at") ? query.get("update_at") : "";
		JSONArray members = data.getJSONArray("members");
		JSONArray changed = new JSONArray();
		for (int i = 0; i < members.length(); i++) {
			JSONObject member = members.getJSONObject(i);
			if (member.optBoolean("approved") && member.getString("updated_at").compareTo(updateAt) > 0) {
				changed.put(new JSONObject(member, PROFILE_FIELDS));
			}
		}
		return page(changed, query.get("page"), "profiles", "profile").put("success", true)
				.put("number_of_notifications", data.getJSONArray("notices").length());
	}

	JSONObject page(JSONArray items, String page, String listName, String itemName) throws JSONException {
		int pages = Math.max(1, (items.length() + PAGE_SIZE - 1) / PAGE_SIZE);
		int first = (page == null ? 0 : Integer.parseInt(page) - 1) * PAGE_SIZE;
		JSONArray list = new JSONArray();
		for (int i = first; i < Math.min(first + PAGE_SIZE, items.length()); i++) {
			list.put(new JSONObject().put(itemName, items.get(i)));
		}
		return new JSONObject().put("number_of_pages", pages).put(listName, list);
	}

	JSONObject notice(String id) throws JSONException {
		JSONArray notices = data.getJSONArray("notices");
		for (int i = 0; i < notices.length(); i++) {
			if (notices.getJSONObject(i).optString("id").equals(id)) {
				return new JSONObject().put("notification", notices.getJSONObject(i));
			}
		}
		return null;
	}

	static JSONObject failure(String message) throws JSONException {
		return new JSONObject().put("success", false).put("message", message);
	}

	static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
