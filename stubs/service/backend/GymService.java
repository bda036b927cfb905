/*
 * Replacement for the app's backend, "service.php", which can't be had: a small working server on
 * the JDK's HTTP server. The app POSTs JSON whose "method" picks the action; every answer is
 * computed from the state kept in memory, loaded at start from seed.json beside this file.
 * Run alone: mvn -B -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=backend.GymService -Dexec.args=8080
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves the app's JSON backend from memory over the JDK HTTP server: the constructor loads seed
 * tables into string-valued rows and sets nextId above the largest id, or users' user_id, it sees,
 * and start binds to loopback. handle returns a stored JPEG for /images/<name>; otherwise it
 * passes the request body to answer under a lock on the instance, so no two calls run at once.
 * call requires a valid login_token for methods outside NO_TOKEN and user_type "1" for ADMIN_ONLY
 * ones, then dispatches on "method". Outcomes travel in "err-code" ("0" success, "700" expired
 * session), and any reply that is sent has HTTP status 200.
 */
public class GymService {

	/** A row of a table: the server's own field names, every value a string. */
	static class Row extends LinkedHashMap<String, String> {
		String s(String key) {
			String value = get(key);
			return value == null ? "" : value;
		}
	}

	static final String[] TABLES = { "users", "tokens", "body_groups", "library_exercises", "user_tags", "tag_exercises",
			"tag_sets", "admin_tags", "admin_tag_exercises", "admin_tag_sets", "results" };

	final Map<String, List<Row>> db = new HashMap<String, List<Row>>();
	final Map<String, byte[]> images = new HashMap<String, byte[]>();
	int nextId = 1;
	final SecureRandom random = new SecureRandom();

	public GymService(File seed) throws Exception {
		for (String table : TABLES) {
			db.put(table, new ArrayList<Row>());
		}
		JSONObject data = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
		for (Iterator<String> keys = data.keys(); keys.hasNext();) {
			String table = keys.next();
			JSONArray rows = data.getJSONArray(table);
			for (int i = 0; i < rows.length(); i++) {
				Row row = new Row();
				JSONObject object = rows.getJSONObject(i);
				for (Iterator<String> fields = object.keys(); fields.hasNext();) {
					String field = fields.next();
					row.put(field, object.getString(field));
				}
				if (row.containsKey("id") || row.containsKey("user_id") && table.equals("users")) {
					nextId = Math.max(nextId, Integer.parseInt(row.containsKey("id") ? row.s("id") : row.s("user_id")) + 1);
				}
				db.get(table).add(row);
			}
		}
	}

	/** Starts the server on 127.0.0.1 and the given port (0: a free one); returns the port. */
	public int start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public static void main(String[] args) throws Exception {
		int port = new GymService(new File("stubs/service/backend/seed.json")).start(Integer.parseInt(args[0]));
		System.out.println("service.php replacement on http://127.0.0.1:" + port + "/gym/service.php");
	}

	void handle(HttpExchange exchange) {
		try {
			byte[] answer;
			String type = "application/json; charset=utf-8";
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/images/") && images.containsKey(path.substring(8))) {
				answer = images.get(path.substring(8));
				type = "image/jpeg";
			} else {
				InputStream in = exchange.getRequestBody();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				in.transferTo(body);
				String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
				JSONObject reply;
				synchronized (this) {
					reply = answer(body.toString(StandardCharsets.UTF_8.name()), host);
				}
				answer = reply.toString().getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	public JSONObject answer(String body, String host) {
		try {
			JSONObject request = new JSONObject(body);
			return call(request.optString("method"), request, host);
		} catch (Exception e) {
			return err("1", "Bad request: " + e.getMessage());
		}
	}

	// ---- helpers

	static JSONObject err(String code, String message) {
		try {
			return new JSONObject().put("err-code", code).put("message", message);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject ok(String message) {
		return err("0", message);
	}

	/** A request field as its canonical string; a missing key is "". */
	static String in(JSONObject request, String key) {
		Object value = request.opt(key);
		if (value == null || value == JSONObject.NULL) {
			return "";
		}
		if (value instanceof Number && ((Number) value).doubleValue() == ((Number) value).longValue()) {
			return String.valueOf(((Number) value).longValue());
		}
		return value.toString().trim();
	}

	static boolean isInt(String value) {
		return value.matches("-?\\d+");
	}

	List<Row> table(String name) {
		return db.get(name);
	}

	Row find(String table, String field, String value) {
		for (Row row : table(table)) {
			if (row.s(field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	List<Row> all(String table, String field, String value) {
		List<Row> rows = new ArrayList<Row>();
		for (Row row : table(table)) {
			if (row.s(field).equals(value)) {
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<Row>() {
			@Override
			public int compare(Row a, Row b) {
				return Integer.compare(position(a), position(b));
			}
		});
		return rows;
	}

	static int position(Row row) {
		return isInt(row.s("position")) ? Integer.parseInt(row.s("position")) : 0;
	}

	Row insert(String table, Object... fields) {
		Row row = new Row();
		row.put("id", String.valueOf(nextId++));
		for (int i = 0; i < fields.length; i += 2) {
			row.put((String) fields[i], String.valueOf(fields[i + 1]));
		}
		table(table).add(row);
		return row;
	}

	Row user(JSONObject request) {
		Row token = find("tokens", "token", in(request, "login_token"));
		return token == null ? null : find("users", "user_id", token.s("user_id"));
	}

	String issueToken(Row user) {
		byte[] bytes = new byte[24];
		random.nextBytes(bytes);
		String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
		Row row = insert("tokens", "token", token, "user_id", user.s("user_id"));
		return row.s("token");
	}

	static JSONObject json(Row row, String... keys) throws Exception {
		JSONObject object = new JSONObject();
		for (String key : keys) {
			object.put(key, row.s(key));
		}
		return object;
	}

	static JSONObject profile(Row user) throws Exception {
		return json(user, "user_id", "username", "name", "gender", "city", "contact", "email", "dob", "profile_pic", "units",
				"user_type");
	}

	static JSONObject libex(Row ex) throws Exception {
		JSONObject object = new JSONObject().put("ID", ex.s("id")).put("Name", ex.s("name")).put("BodyGroup", ex.s("body_group"))
				.put("ExerciseType", ex.s("exercise_type")).put("BreakType", ex.s("break_type")).put("LoadName", ex.s("load_name"))
				.put("LoadIncrement", ex.s("load_increment")).put("BreakDuration", ex.s("break_duration"));
		return ex.s("user_id").isEmpty() ? object : object.put("user_id", ex.s("user_id"));
	}

	JSONArray sets(String table, String field, String exerciseId) throws Exception {
		JSONArray sets = new JSONArray();
		for (Row set : all(table, field, exerciseId)) {
			sets.put(json(set, "id", "set_rep", "set_value"));
		}
		return sets;
	}

	JSONArray tagExercises(String tagId) throws Exception {
		JSONArray list = new JSONArray();
		for (Row ex : all("tag_exercises", "tag_id", tagId)) {
			list.put(json(ex, "id", "exercise_name", "exercise_type", "load_increment", "break_duration", "load_name", "body_group",
					"custom").put("sets", sets("tag_sets", "tag_exercise_id", ex.s("id"))));
		}
		return list;
	}

	JSONArray adminTagExercises(String tagId) throws Exception {
		JSONArray list = new JSONArray();
		for (Row ex : all("admin_tag_exercises", "admin_tag_id", tagId)) {
			list.put(json(ex, "id", "exercise_name", "exercise_type", "load_increment", "break_duration", "load_name", "body_group")
					.put("sets", sets("admin_tag_sets", "admin_tag_exercise_id", ex.s("id"))));
		}
		return list;
	}

	/** The default exercises, and the user's custom ones when a user is given. */
	JSONArray library(Row user) throws Exception {
		JSONArray list = new JSONArray();
		for (Row ex : table("library_exercises")) {
			if (ex.s("user_id").isEmpty() || user != null && ex.s("user_id").equals(user.s("user_id"))) {
				list.put(libex(ex));
			}
		}
		return list;
	}

	JSONArray groups() throws Exception {
		JSONArray list = new JSONArray();
		for (Row group : table("body_groups")) {
			list.put(new JSONObject().put("ID", group.s("id")).put("Name", group.s("name")));
		}
		return list;
	}

	/** The user's tag with this id, or null. */
	Row ownTag(Row user, String tagId) {
		Row tag = find("user_tags", "id", tagId);
		return tag != null && tag.s("user_id").equals(user.s("user_id")) ? tag : null;
	}

	/** The tag exercise with this id when it is in one of the user's tags, or null. */
	Row ownExercise(Row user, String exerciseId) {
		Row ex = find("tag_exercises", "id", exerciseId);
		return ex != null && ownTag(user, ex.s("tag_id")) != null ? ex : null;
	}

	void activate(Row user, Row tag) {
		for (Row other : all("user_tags", "user_id", user.s("user_id"))) {
			other.put("status", "0");
		}
		tag.put("status", "1");
	}

	/** Deletes the rows of a table whose field holds one of the values; returns their ids. */
	List<String> delete(String table, String field, List<String> values) {
		List<String> ids = new ArrayList<String>();
		for (Iterator<Row> it = table(table).iterator(); it.hasNext();) {
			Row row = it.next();
			if (values.contains(row.s(field))) {
				ids.add(row.s("id"));
				it.remove();
			}
		}
		return ids;
	}

	static List<String> list(String value) {
		List<String> values = new ArrayList<String>();
		values.add(value);
		return values;
	}

	/** Appends the sets [{set_rep,set_value}...] to an exercise; false when a value is not an integer. */
	boolean addSets(String table, String field, String exerciseId, JSONArray sets, List<String> ids) throws Exception {
		int position = all(table, field, exerciseId).size();
		for (int i = 0; i < sets.length(); i++) {
			JSONObject set = sets.getJSONObject(i);
			if (!isInt(in(set, "set_rep")) || !isInt(in(set, "set_value"))) {
				return false;
			}
			ids.add(insert(table, field, exerciseId, "position", position++, "set_rep", in(set, "set_rep"), "set_value",
					in(set, "set_value")).s("id"));
		}
		return true;
	}

	/** edit_set and edit_admin_set: the sets become exactly "old" (updated) followed by "total_set". */
	JSONObject replaceSets(JSONObject request, String table, String field, String exerciseId) throws Exception {
		JSONArray old = request.optJSONArray("old") == null ? new JSONArray() : request.getJSONArray("old");
		JSONArray added = request.optJSONArray("total_set") == null ? new JSONArray() : request.getJSONArray("total_set");
		if (old.length() + added.length() == 0) {
			return err("1", "No sets given.");
		}
		List<String> ids = new ArrayList<String>();
		List<Row> kept = new ArrayList<Row>();
		for (int i = 0; i < old.length(); i++) {
			JSONObject set = old.getJSONObject(i);
			Row row = find(table, "id", in(set, "set_id"));
			if (row == null || !row.s(field).equals(exerciseId) || !isInt(in(set, "set_rep")) || !isInt(in(set, "set_value"))) {
				return err("1", "Unknown set.");
			}
			kept.add(row);
		}
		for (int i = 0; i < added.length(); i++) {
			if (!isInt(in(added.getJSONObject(i), "set_rep")) || !isInt(in(added.getJSONObject(i), "set_value"))) {
				return err("1", "Sets must be whole numbers.");
			}
		}
		for (Iterator<Row> it = table(table).iterator(); it.hasNext();) {
			Row row = it.next();
			if (row.s(field).equals(exerciseId) && !kept.contains(row)) {
				it.remove();
			}
		}
		for (int i = 0; i < kept.size(); i++) {
			Row row = kept.get(i);
			row.put("position", String.valueOf(i));
			row.put("set_rep", in(old.getJSONObject(i), "set_rep"));
			row.put("set_value", in(old.getJSONObject(i), "set_value"));
			ids.add(row.s("id"));
		}
		addSets(table, field, exerciseId, added, ids);
		return ok("Sets saved.").put("sets", new JSONArray(ids));
	}

	/** custom_exercise, edit_custom_exercise, super_exercise, edit_super_exercise: checks and stores. */
	JSONObject saveLibrary(JSONObject request, Row ex, String owner) throws Exception {
		String name = in(request, "exercise_name");
		String type = in(request, "exercise_type").equals("2") ? "2" : "1";
		String loadName = in(request, "load_name");
		if (name.isEmpty()) {
			return err("1", "Please enter the exercise name.");
		}
		if (!isInt(in(request, "load_increment")) || !isInt(in(request, "break_duration"))) {
			return err("1", "Load increment and break must be whole numbers.");
		}
		for (Row other : table("library_exercises")) {
			if (other != ex && other.s("user_id").equals(owner) && other.s("name").equalsIgnoreCase(name)) {
				return err("1", "An exercise with this name already exists.");
			}
		}
		if (ex == null) {
			ex = insert("library_exercises", "user_id", owner, "break_type", "1");
		}
		ex.put("name", name);
		ex.put("body_group", in(request, "body_group"));
		ex.put("exercise_type", type);
		ex.put("load_name", loadName.isEmpty() ? (type.equals("1") ? "kg" : "Min") : loadName.equalsIgnoreCase("pound") ? "kg" : loadName);
		ex.put("load_increment", in(request, "load_increment"));
		ex.put("break_duration", in(request, "break_duration"));
		return null;
	}

	static final String[] ADMIN_ONLY = { "default_exer", "super_exercise", "edit_super_exercise", "delete_super_exercise",
			"add_admin_exercise", "delete_admin_exercise", "edit_admin_set", "delete_admin_set", "all_users", "delete_admin_tags" };
	static final String[] NO_TOKEN = { "user_register", "user_login", "forgot_password", "register_facebook", "admin_tags",
			"add_admin_tags", "edit_admin_tags" };

	JSONObject call(String method, JSONObject request, String host) throws Exception {
		Row user = null;
		if (!java.util.Arrays.asList(NO_TOKEN).contains(method)) {
			user = user(request);
			if (user == null || java.util.Arrays.asList(ADMIN_ONLY).contains(method) && !user.s("user_type").equals("1")) {
				return err("700", "Your session has expired. Please sign in again.");
			}
		}
		switch (method) {
		// ---- accounts
		case "user_register": {
			String username = in(request, "username"), email = in(request, "email");
			if (username.isEmpty()) {
				return err("1", "Please enter a user name.");
			}
			for (Row other : table("users")) {
				if (other.s("username").equals(username) || !email.isEmpty() && other.s("email").equalsIgnoreCase(email)) {
					return err("1", "This user name or email is already registered.");
				}
			}
			Row created = new Row();
			created.put("user_id", String.valueOf(nextId++));
			for (String key : new String[] { "username", "password", "name", "gender", "city", "contact", "email", "dob", "profile_pic" }) {
				created.put(key, in(request, key));
			}
			created.put("units", in(request, "units").isEmpty() ? "metric" : in(request, "units"));
			created.put("user_type", "2");
			created.put("workouts", "0");
			table("users").add(created);
			return ok("You are registered successfully.").put("login_token", issueToken(created)).put("profile", profile(created));
		}
		case "user_login": {
			Row found = find("users", "username", in(request, "username"));
			if (found == null || found.s("password").isEmpty() || !found.s("password").equals(in(request, "password"))) {
				return err("1", "Invalid username or password.");
			}
			return new JSONObject().put("err-code", "0").put("message", profile(found)).put("login_token", issueToken(found))
					.put("user_type", found.s("user_type"));
		}
		case "forgot_password": {
			for (Row found : table("users")) {
				if (!in(request, "email").isEmpty() && found.s("email").equalsIgnoreCase(in(request, "email"))) {
					return ok("Password instructions have been sent to your email.");
				}
			}
			return err("1", "No account with this email");
		}
		case "register_facebook": {
			String username = in(request, "username");
			if (username.isEmpty()) {
				return err("1", "No email was given.");
			}
			Row found = find("users", "username", username);
			for (Row other : table("users")) {
				if (found == null && other.s("email").equalsIgnoreCase(username)) {
					found = other;
				}
			}
			if (found == null) {
				return ok("Please choose your units.").put("data", "1");
			}
			return new JSONObject().put("err-code", "0").put("data", issueToken(found)).put("message", profile(found))
					.put("user_type", found.s("user_type"));
		}
		case "change_password":
			if (!user.s("password").equals(in(request, "old_password")) || user.s("password").isEmpty()) {
				return err("1", "Old password is incorrect");
			}
			if (in(request, "password").isEmpty()) {
				return err("1", "Please enter the new password.");
			}
			user.put("password", in(request, "password"));
			return ok("Your password has been changed.");
		case "all_data": {
			SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			SimpleDateFormat shown = new SimpleDateFormat("MMM dd yyyy", Locale.US);
			List<Row> results = new ArrayList<Row>();
			for (Row result : table("results")) {
				if (result.s("user_id").equals(user.s("user_id"))) {
					results.add(result);
				}
			}
			Collections.sort(results, new Comparator<Row>() {
				@Override
				public int compare(Row a, Row b) {
					int byDate = a.s("matchdate").compareTo(b.s("matchdate"));
					return byDate != 0 ? byDate : Integer.compare(Integer.parseInt(a.s("id")), Integer.parseInt(b.s("id")));
				}
			});
			JSONArray actual = new JSONArray();
			for (Row result : results) {
				actual.put(json(result, "user_id", "set_id", "set_rep", "set_value", "exercise_id", "set_target", "duration").put(
						"matchdate", shown.format(stored.parse(result.s("matchdate")))));
			}
			JSONArray tags = new JSONArray(), userData = new JSONArray();
			for (Row tag : table("user_tags")) {
				if (tag.s("user_id").equals(user.s("user_id"))) {
					tags.put(json(tag, "id", "tag_name", "status"));
					userData.put(new JSONObject().put("tag", json(tag, "id", "tag_name", "status")).put("excercise", tagExercises(tag.s("id"))));
				}
			}
			JSONObject message = new JSONObject().put("group", groups()).put("exercise", library(user)).put("tags", tags)
					.put("user_data", userData);
			return new JSONObject().put("err-code", "0").put("actualData", actual)
					.put("workouts", new JSONObject().put("workouts", user.s("workouts").isEmpty() ? "0" : user.s("workouts")))
					.put("message", message);
		}
		case "all_exercise":
			return new JSONObject().put("err-code", "0").put("message", library(user.s("user_type").equals("1") ? null : user));

		// ---- user tags
		case "add_tag": {
			String name = in(request, "tag");
			if (name.replace("#", "").trim().isEmpty()) {
				return err("1", "Please enter the tag name.");
			}
			for (Row other : all("user_tags", "user_id", user.s("user_id"))) {
				if (other.s("tag_name").equalsIgnoreCase(name)) {
					return err("100", "This tag already exists.");
				}
			}
			Row tag = insert("user_tags", "user_id", user.s("user_id"), "tag_name", name);
			activate(user, tag);
			return ok(tag.s("id"));
		}
		case "edit_tag": {
			Row tag = ownTag(user, in(request, "tag_id"));
			if (tag == null) {
				return err("1", "Tag not found.");
			}
			for (Row other : all("user_tags", "user_id", user.s("user_id"))) {
				if (other != tag && other.s("tag_name").equalsIgnoreCase(in(request, "tag"))) {
					return err("100", "This tag already exists.");
				}
			}
			tag.put("tag_name", in(request, "tag"));
			return ok("Tag renamed.");
		}
		case "save_tag": {
			Row tag = ownTag(user, in(request, "tag_id"));
			if (tag == null) {
				return err("1", "Tag not found.");
			}
			activate(user, tag);
			return ok("Tag is active.");
		}
		case "delete_tag": {
			if (ownTag(user, in(request, "tag_id")) == null) {
				return err("1", "Tag not found.");
			}
			delete("tag_sets", "tag_exercise_id", delete("tag_exercises", "tag_id", delete("user_tags", "id", list(in(request, "tag_id")))));
			return ok("Tag deleted.");
		}

		// ---- exercises in a user tag, custom exercises
		case "add_exercise": {
			Row tag = ownTag(user, in(request, "tag_id"));
			JSONArray sets = request.optJSONArray("total_set");
			if (tag == null) {
				return err("1", "Tag not found.");
			}
			if (sets == null || sets.length() == 0) {
				return err("1", "Please add a set.");
			}
			if (!isInt(in(request, "load_increment")) || !isInt(in(request, "break_duration"))) {
				return err("1", "Load increment and break must be whole numbers.");
			}
			Row ex = insert("tag_exercises", "tag_id", tag.s("id"), "position", all("tag_exercises", "tag_id", tag.s("id")).size(),
					"exercise_name", in(request, "exercise_name"), "load_name", in(request, "load_name"), "load_increment",
					in(request, "load_increment"), "exercise_type", in(request, "exercise_type"), "break_duration",
					in(request, "break_duration"), "body_group", in(request, "body_group"), "custom",
					in(request, "custom").equals("1") ? "1" : "0", "library_exercise_id", in(request, "exercise_id"));
			if (!addSets("tag_sets", "tag_exercise_id", ex.s("id"), sets, new ArrayList<String>())) {
				delete("tag_sets", "tag_exercise_id", delete("tag_exercises", "id", list(ex.s("id"))));
				return err("1", "Sets must be whole numbers.");
			}
			return ok("Exercise added.").put("data", tagExercises(tag.s("id")));
		}
		case "delete_exercise":
			if (ownExercise(user, in(request, "exercise_id")) == null) {
				return err("1", "Exercise not found.");
			}
			delete("tag_sets", "tag_exercise_id", delete("tag_exercises", "id", list(in(request, "exercise_id"))));
			return ok("Exercise deleted.");
		case "edit_order": {
			JSONArray order = request.optJSONArray("exercise");
			if (order == null || order.length() == 0) {
				return err("1", "No exercises given.");
			}
			List<Row> listed = new ArrayList<Row>();
			for (int i = 0; i < order.length(); i++) {
				Row ex = ownExercise(user, order.getString(i));
				if (ex == null || !ex.s("tag_id").equals(listed.isEmpty() ? ex.s("tag_id") : listed.get(0).s("tag_id"))) {
					return err("1", "Exercise not found.");
				}
				listed.add(ex);
			}
			int position = 0;
			for (Row ex : listed) {
				ex.put("position", String.valueOf(position++));
			}
			for (Row ex : all("tag_exercises", "tag_id", listed.get(0).s("tag_id"))) {
				if (!listed.contains(ex)) {
					ex.put("position", String.valueOf(position++));
				}
			}
			return ok("Order saved.");
		}
		case "edit_set":
			if (ownExercise(user, in(request, "exercise_id")) == null) {
				return err("1", "Exercise not found.");
			}
			return replaceSets(request, "tag_sets", "tag_exercise_id", in(request, "exercise_id"));
		case "delete_set": {
			Row set = find("tag_sets", "id", in(request, "set_id"));
			if (set == null || ownExercise(user, set.s("tag_exercise_id")) == null) {
				return err("1", "Set not found.");
			}
			table("tag_sets").remove(set);
			return ok("Set deleted.");
		}
		case "custom_exercise": {
			JSONObject error = saveLibrary(request, null, user.s("user_id"));
			if (error != null) {
				return error;
			}
			List<Row> library = table("library_exercises");
			return ok("Exercise saved.").put("data", libex(library.get(library.size() - 1)));
		}
		case "edit_custom_exercise": {
			Row ex = null;
			for (Row row : table("library_exercises")) {
				if (row.s("user_id").equals(user.s("user_id")) && row.s("name").equals(in(request, "old_name"))) {
					ex = row;
				}
			}
			if (ex == null) {
				return err("1", "Exercise not found.");
			}
			JSONObject error = saveLibrary(request, ex, user.s("user_id"));
			if (error != null) {
				return error;
			}
			for (Row tag : all("user_tags", "user_id", user.s("user_id"))) {
				for (Row placed : all("tag_exercises", "tag_id", tag.s("id"))) {
					if (placed.s("exercise_name").equals(in(request, "old_name"))) {
						placed.put("exercise_name", ex.s("name"));
					}
				}
			}
			return ok("Exercise saved.").put("data", libex(ex));
		}

		// ---- paid tags, the user side
		case "admin_paid_tag": {
			JSONArray list = new JSONArray();
			for (int i = table("admin_tags").size() - 1; i >= 0; i--) {
				Row tag = table("admin_tags").get(i);
				if (tag.s("tag_type").equals("1")) {
					JSONArray names = new JSONArray();
					for (Row ex : all("admin_tag_exercises", "admin_tag_id", tag.s("id"))) {
						names.put(ex.s("exercise_name"));
					}
					list.put(new JSONObject().put("tag", json(tag, "id", "tag_name", "tag_description", "tag_image", "price",
							"create_by", "tag_url", "inapp_id")).put("exercise", names));
				}
			}
			return new JSONObject().put("err-code", "0").put("message", list);
		}
		case "get_admin_tag": {
			Row source = find("admin_tags", "id", in(request, "tag_id"));
			if (source == null) {
				return err("1", "Workout not found.");
			}
			Row tag = insert("user_tags", "user_id", user.s("user_id"), "tag_name", source.s("tag_name"));
			activate(user, tag);
			JSONArray exercises = new JSONArray();
			for (Row from : all("admin_tag_exercises", "admin_tag_id", source.s("id"))) {
				Row ex = insert("tag_exercises", "tag_id", tag.s("id"), "position", from.s("position"), "exercise_name",
						from.s("exercise_name"), "load_name", from.s("load_name"), "load_increment", from.s("load_increment"),
						"exercise_type", from.s("exercise_type"), "break_duration", from.s("break_duration"), "body_group",
						from.s("body_group"), "custom", "0", "library_exercise_id", from.s("library_exercise_id"));
				JSONArray sets = new JSONArray();
				for (Row fromSet : all("admin_tag_sets", "admin_tag_exercise_id", from.s("id"))) {
					Row set = insert("tag_sets", "tag_exercise_id", ex.s("id"), "position", fromSet.s("position"), "set_rep",
							fromSet.s("set_rep"), "set_value", fromSet.s("set_value"));
					sets.put(json(set, "id", "set_rep", "set_value").put("exercise_id", ex.s("id")));
				}
				exercises.put(new JSONObject().put("exercise", json(ex, "id", "exercise_name", "load_name", "load_increment",
						"exercise_type", "break_duration", "body_group")).put("set", sets));
			}
			return new JSONObject().put("err-code", "0").put("message",
					new JSONObject().put("tag", json(tag, "id", "tag_name")).put("exercise", exercises));
		}

		// ---- admin: default exercise library
		case "default_exer":
			return new JSONObject().put("err-code", "0").put("message", library(null)).put("bodygroup", groups());
		case "super_exercise": {
			JSONObject error = saveLibrary(request, null, "");
			if (error != null) {
				return error;
			}
			List<Row> library = table("library_exercises");
			return ok("Exercise saved.").put("exercise_id", library.get(library.size() - 1).s("id"));
		}
		case "edit_super_exercise": {
			Row ex = find("library_exercises", "id", in(request, "exercise_id"));
			if (ex == null || !ex.s("user_id").isEmpty()) {
				return err("1", "Exercise not found.");
			}
			JSONObject error = saveLibrary(request, ex, "");
			return error != null ? error : ok("Exercise saved.");
		}
		case "delete_super_exercise": {
			Row ex = find("library_exercises", "id", in(request, "exercise_id"));
			if (ex == null || !ex.s("user_id").isEmpty()) {
				return err("1", "Exercise not found.");
			}
			table("library_exercises").remove(ex);
			return ok("Exercise deleted.");
		}

		// ---- admin: admin tags
		case "admin_tags": {
			JSONArray list = new JSONArray();
			for (int i = table("admin_tags").size() - 1; i >= 0; i--) {
				Row tag = table("admin_tags").get(i);
				list.put(new JSONObject().put("tag", json(tag, "id", "tag_name", "tag_type", "tag_description", "tag_image", "price",
						"create_by", "tag_url", "inapp_id")).put("excercise", adminTagExercises(tag.s("id"))));
			}
			return new JSONObject().put("err-code", "0").put("message", list);
		}
		case "add_admin_tags": {
			String name = in(request, "tag_name");
			String type = in(request, "tag_type").equals("1") ? "1" : "0";
			if (name.isEmpty()) {
				return err("1", "Please enter the tag name.");
			}
			if (find("admin_tags", "tag_name", name) != null) {
				return err("100", "This tag already exists.");
			}
			if (type.equals("1") && in(request, "inapp_id").isEmpty()) {
				return err("1", "A paid workout needs its product id.");
			}
			Row tag = insert("admin_tags", "tag_name", name, "tag_type", type);
			for (String key : new String[] { "tag_description", "create_by", "tag_url", "inapp_id", "price" }) {
				tag.put(key, in(request, key));
			}
			tag.put("tag_image", "");
			if (!in(request, "tag_image").isEmpty()) {
				images.put(tag.s("id") + ".jpg", Base64.getMimeDecoder().decode(in(request, "tag_image")));
				tag.put("tag_image", host + "/images/" + tag.s("id") + ".jpg");
			}
			return ok(tag.s("id"));
		}
		case "edit_admin_tags": {
			Row tag = find("admin_tags", "id", in(request, "tag_id"));
			Row same = find("admin_tags", "tag_name", in(request, "tag_name"));
			if (tag == null || in(request, "tag_name").isEmpty()) {
				return err("1", "Tag not found.");
			}
			if (same != null && same != tag) {
				return err("100", "This tag already exists.");
			}
			tag.put("tag_name", in(request, "tag_name"));
			return ok("Tag renamed.");
		}
		case "delete_admin_tags":
			if (find("admin_tags", "id", in(request, "tag_id")) == null) {
				return err("1", "Tag not found.");
			}
			delete("admin_tag_sets", "admin_tag_exercise_id",
					delete("admin_tag_exercises", "admin_tag_id", delete("admin_tags", "id", list(in(request, "tag_id")))));
			return ok("Tag deleted.");
		case "add_admin_exercise": {
			Row tag = find("admin_tags", "id", in(request, "tag_id"));
			JSONArray sets = request.optJSONArray("total_set");
			if (tag == null || sets == null || sets.length() == 0) {
				return err("1", tag == null ? "Tag not found." : "Please add a set.");
			}
			if (!isInt(in(request, "load_increment")) || !isInt(in(request, "break_duration"))) {
				return err("1", "Load increment and break must be whole numbers.");
			}
			Row ex = insert("admin_tag_exercises", "admin_tag_id", tag.s("id"), "position",
					all("admin_tag_exercises", "admin_tag_id", tag.s("id")).size(), "exercise_name", in(request, "exercise_name"),
					"exercise_type", in(request, "exercise_type"), "load_increment", in(request, "load_increment"),
					"break_duration", in(request, "break_duration"), "load_name", in(request, "load_name"), "body_group",
					in(request, "body_group"), "library_exercise_id", in(request, "exercise_id"));
			if (!addSets("admin_tag_sets", "admin_tag_exercise_id", ex.s("id"), sets, new ArrayList<String>())) {
				delete("admin_tag_sets", "admin_tag_exercise_id", delete("admin_tag_exercises", "id", list(ex.s("id"))));
				return err("1", "Sets must be whole numbers.");
			}
			return ok("Exercise added.").put("data", adminTagExercises(tag.s("id")));
		}
		case "delete_admin_exercise":
			if (find("admin_tag_exercises", "id", in(request, "exercise_id")) == null) {
				return err("1", "Exercise not found.");
			}
			delete("admin_tag_sets", "admin_tag_exercise_id", delete("admin_tag_exercises", "id", list(in(request, "exercise_id"))));
			return ok("Exercise deleted.");
		case "edit_admin_set":
			if (find("admin_tag_exercises", "id", in(request, "exercise_id")) == null) {
				return err("1", "Exercise not found.");
			}
			return replaceSets(request, "admin_tag_sets", "admin_tag_exercise_id", in(request, "exercise_id"));
		case "delete_admin_set":
			if (delete("admin_tag_sets", "id", list(in(request, "set_id"))).isEmpty()) {
				return err("1", "Set not found.");
			}
			return ok("Set deleted.");
		case "all_users": {
			JSONArray list = new JSONArray();
			for (Row found : table("users")) {
				if (found.s("user_type").equals("2")) {
					list.put(json(found, "username", "name", "email", "gender", "units", "profile_pic").put("id", found.s("user_id")));
				}
			}
			return new JSONObject().put("err-code", "0").put("message", list);
		}
		default:
			return err("1", "Unknown method: " + method);
		}
	}
}
