/*
 * Replacement for the app's backend, for tests and the start command: the HTTP server. It runs on
 * the JDK's com.sun.net.httpserver on 127.0.0.1, serves /api/<path> (the app's setting hrm.server
 * is baseUrl()), WeChat's web API under /sns/ (the app's setting hrm.wx is root()), and files
 * (photos, the APK) under /files/. Tests start it in-process with Backend.start(0); the start
 * command runs main (port from args[0], default 8081).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds a Core.Req for each request from the query string and the body, which is read either as a
 * URL-encoded form or as multipart with file parts kept apart. It then checks the test switches
 * down and refused, and routes by path to files, to the WeChat handlers on userApi, or to the
 * Core.Api registered under the path segment after /api/ (trailing slashes removed). Routing holds
 * the Backend's lock, the same lock that reset and state() take, so only one request at a time
 * reads or replaces the State. A Core.Fail from a handler becomes a failure reply with its own
 * code and message, and any other exception becomes a generic FAIL. Replies go out as raw bytes,
 * as plain JSON text, or encoded by Core.wire; a file is served from uploads first, then as the
 * current version's APK, then as a generated one-colour PNG.
 */
public class Backend {
	private final HttpServer server;
	private State state;
	private final Map<String, Core.Api> apis = new HashMap<String, Core.Api>();
	final UserApi userApi;
	/**
	 * Set by tests: requests whose lower-case "path/type" (as "/api/interview/getinvitationlist") starts with
	 * down answer HTTP 500, as a failing server would; those that start with refused answer the code FAIL.
	 */
	public volatile String down, refused;

	private Backend(int port) throws IOException {
		state = State.load();
		userApi = new UserApi(this);
		apis.put("user", userApi);
		apis.put("message", new MessageApi(this));
		apis.put("version", new VersionApi(this));
		apis.put("position", new PositionApi(this));
		apis.put("company", new CompanyApi(this));
		apis.put("complaint", new ComplaintApi(this));
		apis.put("reward", new RewardApi(this));
		apis.put("interview", new InterviewApi(this));
		apis.put("resume", new ResumeApi(this));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** Starts a server on 127.0.0.1 (port 0 = a free port) with the seed state. */
	public static Backend start(int port) {
		try {
			return new Backend(port);
		} catch (IOException e) {
			throw new IllegalStateException("backend cannot listen on port " + port, e);
		}
	}

	/** "http://127.0.0.1:<port>/" */
	public String root() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** "http://127.0.0.1:<port>/api/": the value of the app's setting hrm.server. */
	public String baseUrl() {
		return root() + "api/";
	}

	/** Back to the seed state. */
	public synchronized void reset() {
		state = State.load();
		down = refused = null;
	}

	public synchronized State state() {
		return state;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws InterruptedException {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println(b.baseUrl());
		Thread.currentThread().join();
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		Core.Reply reply;
		try {
			Core.Req r = new Core.Req(ex.getRequestURI().getPath(), root());
			form(r, ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
				multipart(r, body, ct);
			} else {
				form(r, new String(body, StandardCharsets.UTF_8));
			}
			String op = (r.path + "/" + r.type()).toLowerCase(Locale.ROOT);
			if (down != null && op.startsWith(down)) {
				reply = Core.fail(Core.FAIL, "服务器错误");
				reply.status = 500;
			} else if (refused != null && op.startsWith(refused)) {
				reply = Core.fail(Core.FAIL, "拒绝");
			} else {
				synchronized (this) {
					reply = dispatch(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Core.fail(Core.FAIL, "服务器错误");
		}
		byte[] out;
		String type;
		if (reply.bytes != null) {
			out = reply.bytes;
			type = reply.contentType;
		} else if (reply.plain != null) {
			out = reply.plain.getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		} else {
			out = Core.wire(reply);
			type = "text/plain; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private Core.Reply dispatch(Core.Req r) {
		String path = r.path.toLowerCase(Locale.ROOT);
		try {
			if (path.startsWith("/files/")) {
				return file(r.path.substring("/files/".length()));
			}
			if (path.equals("/sns/oauth2/access_token")) {
				return userApi.wxAccessToken(r);
			}
			if (path.equals("/sns/userinfo")) {
				return userApi.wxUserInfo(r);
			}
			if (path.equals("/api/user/update")) {
				return userApi.update(r);
			}
			if (path.startsWith("/api/")) {
				Core.Api api = apis.get(path.substring(5).replaceAll("/+$", ""));
				if (api != null) {
					return api.handle(r);
				}
			}
			Core.Reply nf = Core.fail(Core.FAIL, "not found: " + r.path);
			nf.status = 404;
			return nf;
		} catch (Core.Fail f) {
			return Core.fail(f.code, f.getMessage());
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			b.write(buf, 0, n);
		}
		return b.toByteArray();
	}

	/** application/x-www-form-urlencoded, UTF-8. */
	private static void form(Core.Req r, String s) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			r.put(k, v);
		}
	}

	/** multipart/form-data: text fields into the parameters, file fields into the files. */
	private static void multipart(Core.Req r, byte[] body, String ct) {
		int bi = ct.toLowerCase(Locale.ROOT).indexOf("boundary=");
		if (bi < 0) {
			return;
		}
		String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the delimiter
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (name != null) {
				if (filename != null) {
					r.files.put(name.toLowerCase(Locale.ROOT), data);
					if (r.opt(name + "_filename") == null) {
						r.put(name + "_filename", filename);
					}
				} else {
					r.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
				continue;
			}
			for (String p : line.split(";")) {
				p = p.trim();
				if (p.toLowerCase(Locale.ROOT).startsWith(key + "=")) {
					return p.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---- files ----

	private Core.Reply file(String name) {
		Core.Reply r = new Core.Reply();
		byte[] uploaded = state.files.get(name);
		if (uploaded != null) {
			r.bytes = uploaded;
			r.contentType = name.endsWith(".png") ? "image/png" : "image/jpeg";
		} else if (state.version != null && name.equals(state.version.apkFile)) {
			r.bytes = apk(state.version.versionNumber);
			r.contentType = "application/vnd.android.package-archive";
		} else if (name.endsWith(".png")) {
			r.bytes = png(name.hashCode());
			r.contentType = "image/png";
		} else {
			r.bytes = new byte[0];
			r.contentType = "text/plain";
			r.status = 404;
		}
		return r;
	}

	/** A small zip standing for the APK of the newer version. */
	private static byte[] apk(String version) {
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			try (ZipOutputStream z = new ZipOutputStream(b)) {
				z.putNextEntry(new ZipEntry("version.txt"));
				z.write(("hrm " + version + "\n").getBytes(StandardCharsets.UTF_8));
				z.closeEntry();
			}
			return b.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A 48x48 PNG of one colour (picked from the seed), standing for a photo. */
	private static byte[] png(int seed) {
		int w = 48, h = 48;
		int rgb = 0x404040 | (seed & 0xBFBFBF);
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' }, 0, 8);
		byte[] ihdr = { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 };
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		int n = data.length;
		out.write(new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n }, 0, 4);
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(t, 0, 4);
		out.write(data, 0, n);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c }, 0, 4);
	}
}
