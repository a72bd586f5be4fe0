/*
 * Replacement for the app's backend, for tests and the start command: the shared core. Form
 * parameters (read without regard to case), the wire format of JsonTransmitUtil.getResult1 (a JSON
 * string literal holding {code, message, content}), JSON building, and the base class of the
 * API classes (one class per path, one method per "type").
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Core {
	private Core() {
	}

	static final String OK = "10001";
	static final String FAIL = "10002";
	static final String TOKEN_OUT = "10030";
	static final String REPEAT_AWARD = "10060";
	static final String REPEAT_POSITION = "10066";
	static final String NO_RESUME = "10088";
	static final String REGISTER_LIMIT = "10015";

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** One request: its path, its parameters (keys in lower case) and its uploaded files. */
	static final class Req {
		final String path;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		final String root; // "http://127.0.0.1:<port>/"

		Req(String path, String root) {
			this.path = path;
			this.root = root;
		}

		void put(String name, String value) {
			params.put(name.toLowerCase(Locale.ROOT), value);
		}

		String type() {
			return str("type").toLowerCase(Locale.ROOT);
		}

		/** The first of the names that is present; "" when none is. */
		String str(String... names) {
			String v = opt(names);
			return v == null ? "" : v;
		}

		/** The first of the names that is present; null when none is. */
		String opt(String... names) {
			for (String n : names) {
				String v = params.get(n.toLowerCase(Locale.ROOT));
				if (v != null) {
					return v;
				}
			}
			return null;
		}

		int num(String name, int def) {
			try {
				return Integer.parseInt(str(name).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** A comma list of ids such as "12,15," or "12". */
		List<Integer> ids(String name) {
			List<Integer> out = new ArrayList<Integer>();
			for (String s : str(name).split(",")) {
				try {
					out.add(Integer.parseInt(s.trim()));
				} catch (NumberFormatException e) {
					// empty item after a trailing comma
				}
			}
			return out;
		}
	}

	/** The answer to a request. */
	static final class Reply {
		String code;
		String message;
		JsonElement content;
		/** Sent as it is (plain JSON, for getResult2 and the WeChat web API), when set. */
		String plain;
		byte[] bytes;
		String contentType;
		int status = 200;
	}

	/** Thrown by a handler to answer with a failure code. */
	static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	static Reply ok(Object content) {
		Reply r = new Reply();
		r.code = OK;
		r.message = "成功";
		r.content = json(content);
		return r;
	}

	static Reply fail(String code, String message) {
		Reply r = new Reply();
		r.code = code;
		r.message = message;
		r.content = new JsonPrimitive("");
		return r;
	}

	/** The JSON value of a Java value: JsonElement, String, Number, Boolean, List or Map. */
	static JsonElement json(Object v) {
		if (v == null) {
			return new JsonPrimitive("");
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof String) {
			return new JsonPrimitive((String) v);
		}
		if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		}
		if (v instanceof List) {
			JsonArray a = new JsonArray();
			for (Object o : (List<?>) v) {
				a.add(json(o));
			}
			return a;
		}
		return GSON.toJsonTree(v);
	}

	/** A JSON object from key/value pairs: o("a", 1, "b", "x"). A null value becomes "". */
	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	/** Items [from, from+size) of a list, for 0-based page indexes. */
	static <T> List<T> page(List<T> all, int index, int size) {
		if (size <= 0) {
			size = 10;
		}
		int from = Math.max(0, index) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	/**
	 * The body JsonTransmitUtil.getResult1 reads: a JSON string literal holding the Result JSON.
	 * getResult1 deletes every backslash, so no value may hold a backslash or a double quote;
	 * line breaks become spaces. Non-ASCII text goes as raw UTF-8.
	 */
	static byte[] wire(Reply r) {
		JsonObject res = new JsonObject();
		res.addProperty("code", r.code);
		res.addProperty("message", r.message == null ? "" : r.message);
		res.add("content", clean(r.content == null ? new JsonPrimitive("") : r.content));
		String inner = GSON.toJson(clean(res));
		return ("\"" + inner.replace("\"", "\\\"") + "\"").getBytes(StandardCharsets.UTF_8);
	}

	/** A plain JSON body (JsonTransmitUtil.getResult2). */
	static String plainResult(Reply r) {
		JsonObject res = new JsonObject();
		res.addProperty("code", r.code);
		res.addProperty("message", r.message == null ? "" : r.message);
		res.add("content", r.content == null ? new JsonPrimitive("") : r.content);
		return GSON.toJson(res);
	}

	private static JsonElement clean(JsonElement e) {
		if (e == null || e.isJsonNull()) {
			return new JsonPrimitive("");
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(clean(x));
			}
			return a;
		}
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				o.add(en.getKey(), clean(en.getValue()));
			}
			return o;
		}
		JsonPrimitive p = e.getAsJsonPrimitive();
		if (!p.isString()) {
			return p;
		}
		String s = p.getAsString().replace("\\", "/").replace('"', '\'').replace("\r\n", " ")
				.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
		StringBuilder b = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			b.append(c < 0x20 ? ' ' : c);
		}
		return new JsonPrimitive(b.toString());
	}

	static JsonElement nul() {
		return JsonNull.INSTANCE;
	}

	/** The base of the API classes: one method per "type" value, chosen in handle. */
	abstract static class Api {
		protected final Backend backend;

		Api(Backend backend) {
			this.backend = backend;
		}

		protected State st() {
			return backend.state();
		}

		abstract Reply handle(Req r);

		protected Reply unknown(Req r) {
			return fail(FAIL, "未知的操作类型: " + r.type());
		}

		/**
		 * The calling user from userid/userId/userID: fails with 10002 when there is none, and with
		 * 10030 when a token is sent that is not the user's current one.
		 */
		protected State.Account user(Req r) {
			State.Account a = st().account(r.num("userid", 0));
			if (a == null) {
				throw new Fail(FAIL, "用户不存在");
			}
			String token = r.opt("token");
			if (token != null && !token.equals(a.token)) {
				throw new Fail(TOKEN_OUT, "Token已超时");
			}
			return a;
		}

		/** The caller when one is named (userId above 0), else null (not logged in). */
		protected State.Account userOrNull(Req r) {
			if (r.num("userid", 0) <= 0) {
				return null;
			}
			return user(r);
		}

		/** The company of a company account (role 3). */
		protected State.Company companyOf(State.Account a) {
			State.Company c = st().company(a.companyId);
			if (c == null) {
				throw new Fail(FAIL, "不是企业用户");
			}
			return c;
		}
	}
}
