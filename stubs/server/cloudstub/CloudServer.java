/*
 * Stand-in for the cloud server the app talks to (the real one can't be had here). It answers the
 * app's requests from its data file (cloud-data.txt beside it): logins, albums, photos, timeline,
 * version check, solid-colour PNG images (/pic/..., preview), the account page and the update
 * package. Start it alone from the repo root:
 *   java stubs/server/cloudstub/CloudServer.java [port] [dataFile]
 * (defaults 18731 and stubs/server/cloudstub/cloud-data.txt); tests call start(port, file) and stop().
 * Non-ASCII text is written as \\u escapes so the file compiles under any default encoding.
 */
package cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class CloudServer {
	static class Account { String mail, pwd, uid, space; }
	static class Album { String id, space, name; }
	static class Photo { String id, album, name, size, date; int rgb; }

	private static final String FAMILY = "\u5bb6\u5ead\u76f8\u518c"; // "family album"
	private static final List<String> DATA_PATHS = Arrays.asList("/fm/photolist", "/fm/category_fySpace_file",
			"/fm/family_pic", "/fm/timeline", "/fm/timeImage", "/fm/notTimeImage");

	// By id, in file order
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Album> albums = new LinkedHashMap<String, Album>();
	private final Map<String, Photo> photos = new LinkedHashMap<String, Photo>();
	private String exampleKey, exampleUid;
	private String[] version; // name, code, compatible code, notes
	// Tokens issued per user id; several may be valid at once.
	private final Map<String, Set<String>> tokens = new ConcurrentHashMap<String, Set<String>>();
	private HttpServer server;
	private ExecutorService pool;
	private int port;

	/** Reads the data file and serves on 127.0.0.1:port; returns at once. */
	public static CloudServer start(int port, Path dataFile) throws IOException {
		CloudServer s = new CloudServer();
		s.load(dataFile);
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.port = s.server.getAddress().getPort();
		s.server.createContext("/", s::handle);
		s.pool = Executors.newFixedThreadPool(4);
		s.server.setExecutor(s.pool);
		s.server.start();
		return s;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18731;
		start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/cloudstub/cloud-data.txt"));
		System.out.println("Cloud server stand-in on http://127.0.0.1:" + port + "/");
	}

	/** Lines "kind ; field ; ..." as described at the top of cloud-data.txt. */
	private void load(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\s*;\\s*");
			if (f[0].equals("account")) {
				Account a = new Account();
				a.mail = f[1]; a.pwd = f[2]; a.uid = f[3]; a.space = f[4];
				accounts.put(a.uid, a);
			} else if (f[0].equals("example")) {
				exampleKey = f[1]; exampleUid = f[2];
			} else if (f[0].equals("album")) {
				Album a = new Album();
				a.id = f[1]; a.space = f[2]; a.name = f[3];
				albums.put(a.id, a);
			} else if (f[0].equals("photo")) {
				Photo p = new Photo();
				p.id = f[1]; p.album = f[2]; p.name = f[3]; p.size = f[4];
				p.date = f[5].equals("-") ? "" : f[5];
				p.rgb = f.length > 6 ? Integer.parseInt(f[6], 16) : p.id.hashCode() & 0xFFFFFF;
				if (!albums.containsKey(p.album))
					throw new IOException("Photo " + p.id + " names an album not listed above it");
				photos.put(p.id, p);
			} else if (f[0].equals("version")) {
				version = new String[] { f[1], f[2], f[3], f.length > 4 ? f[4] : "" };
			} else {
				throw new IOException("Unknown line in " + file + ": " + line);
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			boolean post = ex.getRequestMethod().equals("POST");
			boolean tagged = "4".equals(ex.getRequestHeaders().getFirst("client_tag"));
			Map<String, String> form = parse(post ? new String(readAll(ex.getRequestBody()),
					StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery());
			if (post && path.equals("/account/exampleUser")) {
				Account a = exampleUid == null ? null : accounts.get(exampleUid);
				json(ex, tagged && a != null && exampleKey.equals(form.get("key")) ? signIn(a) : obj("code", "1"));
			} else if (post && path.equals("/account/login/")) {
				Account a = null;
				for (Account each : accounts.values())
					if (each.mail.equals(form.get("usr_name")))
						a = each;
				String pwd = unbase64(form.get("usr_pwd"));
				json(ex, tagged && a != null && a.pwd.equals(pwd) ? signIn(a) : obj("code", "1"));
			} else if (post && path.equals("/version/versionUpdateTV")) {
				json(ex, !tagged || version == null ? obj("code", "1") : obj("version_name", version[0],
						"version_code", version[1], "compatible_code", version[2], "content", version[3],
						"download_path", "http://127.0.0.1:" + port + "/download/Lorsania-" + version[0] + ".apk"));
			} else if (post && DATA_PATHS.contains(path)) {
				json(ex, data(path, form, tagged ? user(ex) : null));
			} else if (!post && path.equals("/fm/download/preview/")) {
				Account a = tagged ? user(ex) : null;
				String target = form.get("target");
				Photo p = target == null ? null : photos.get(unbase64(target.replace(' ', '+')));
				if (a == null)
					send(ex, 403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
				else if (p == null || !a.space.equals(albums.get(p.album).space))
					send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "image/png", png(p.rgb, 320, 240));
			} else if (!post && path.matches("/pic/(img|thumb)/[^/]+\\.png") && photos.containsKey(idOf(path))) {
				send(ex, 200, "image/png", png(photos.get(idOf(path)).rgb,
						path.startsWith("/pic/img/") ? 320 : 64, path.startsWith("/pic/img/") ? 240 : 48));
			} else if (!post && path.equals("/pic/TV/accountInfo.html") && accounts.containsKey(form.get("uId"))) {
				send(ex, 200, "text/html; charset=UTF-8", accountPage(accounts.get(form.get("uId"))));
			} else if (!post && version != null && path.equals("/download/Lorsania-" + version[0] + ".apk")) {
				send(ex, 200, "application/vnd.android.package-archive", apk());
			} else {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	/** The /fm/ data requests (DATA_PATHS). Refusals: code 2 (user), 3 (space or album). */
	private String data(String path, Map<String, String> form, Account user) {
		String key = path.startsWith("/fm/time") || path.equals("/fm/notTimeImage") ? "data" : "files";
		List<String> items = new ArrayList<String>();
		String space = form.get("space_id");
		if (user == null)
			return list("2", key, items);
		if (!user.space.equals(space))
			return list("3", key, items);
		if (path.equals("/fm/photolist")) {
			for (Album a : albums.values())
				if (a.space.equals(space))
					items.add(obj("f_pnames", "[" + FAMILY + "]", "space_id", a.space, "f_name", a.name,
							"f_id", a.id, "f_pid", a.space));
		} else if (path.equals("/fm/category_fySpace_file") || path.equals("/fm/family_pic")) {
			Album a = albums.get(form.get(path.equals("/fm/family_pic") ? "f_pid" : "f_id"));
			if (a == null || !a.space.equals(space))
				return list("3", key, items);
			Photo newest = null;
			for (Photo p : photos.values())
				if (p.album.equals(a.id)) {
					items.add(photoJson(p));
					// newest: the latest date taken, else the last one listed
					if (newest == null || (p.date.isEmpty() ? newest.date.isEmpty() : p.date.compareTo(newest.date) >= 0))
						newest = p;
				}
			if (path.equals("/fm/family_pic"))
				items = newest == null ? new ArrayList<String>() : Collections.singletonList(photoJson(newest));
		} else if (path.equals("/fm/timeline")) {
			// one group per month, newest first; photos with no date go to "nottime"
			TreeMap<String, Integer> months = new TreeMap<String, Integer>(Collections.reverseOrder());
			int undated = 0;
			for (Photo p : photosIn(space))
				if (p.date.isEmpty())
					undated++;
				else
					months.merge(p.date.substring(0, 7), 1, Integer::sum);
			for (Map.Entry<String, Integer> m : months.entrySet())
				items.add(obj("express", m.getKey(), "tag", m.getKey().substring(0, 4) + "\u5e74"
						+ m.getKey().substring(5, 7) + "\u6708", "counts", "" + m.getValue()));
			if (undated > 0)
				items.add(obj("express", "nottime", "tag", "\u672a\u77e5\u65f6\u95f4", "counts", "" + undated));
		} else if (path.equals("/fm/timeImage") || path.equals("/fm/notTimeImage")) {
			boolean undated = path.equals("/fm/notTimeImage");
			List<Photo> found = new ArrayList<Photo>();
			for (Photo p : photosIn(space))
				if (p.date.isEmpty() ? undated : !undated && p.date.substring(0, 7).equals(form.get("express")))
					found.add(p);
			found.sort((x, y) -> y.date.compareTo(x.date));
			for (Photo p : found)
				items.add(photoJson(p));
		}
		return list("0", key, items);
	}

	private String signIn(Account a) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.computeIfAbsent(a.uid, k -> ConcurrentHashMap.<String>newKeySet()).add(token);
		return obj("code", "0", "usr_id", a.uid, "usr_token", token, "home_id", a.space);
	}

	private Account user(HttpExchange ex) {
		String uid = ex.getRequestHeaders().getFirst("usr_id");
		Set<String> issued = uid == null ? null : tokens.get(uid);
		return issued != null && issued.contains("" + ex.getRequestHeaders().getFirst("usr_token")) ? accounts.get(uid) : null;
	}

	private List<Photo> photosIn(String space) {
		List<Photo> found = new ArrayList<Photo>();
		for (Photo p : photos.values())
			if (albums.get(p.album).space.equals(space))
				found.add(p);
		return found;
	}

	private String photoJson(Photo p) {
		Album a = albums.get(p.album);
		return obj("f_pnames", "[" + FAMILY + "," + a.name + "]", "space_id", a.space, "f_name", p.name,
				"f_id", p.id, "f_pid", a.id, "photo_datetime", p.date, "f_size", p.size,
				"thumbnailM_name", "thumb/" + p.id + ".png", "compressaddr", "img/" + p.id + ".png");
	}

	private static String idOf(String path) {
		return path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
	}

	/** The account page: e-mail, album count, photo count. */
	private byte[] accountPage(Account a) {
		int albumCount = 0;
		for (Album al : albums.values())
			if (al.space.equals(a.space))
				albumCount++;
		String mail = a.mail.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>\u8d26\u53f7\u4fe1\u606f</title></head>\n"
				+ "<body><h2>\u8d26\u53f7\u4fe1\u606f</h2>\n<p>\u8d26\u53f7\uff1a" + mail + "</p>\n<p>\u76f8\u518c\uff1a"
				+ albumCount + " \u4e2a</p>\n<p>\u7167\u7247\uff1a" + photosIn(a.space).size() + " \u5f20</p>\n</body></html>\n";
		return html.getBytes(StandardCharsets.UTF_8);
	}

	/** A solid-colour PNG. */
	private static byte[] png(int rgb, int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The update package: a zip holding version.txt, the same bytes for the same version. */
	private byte[] apk() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		ZipEntry entry = new ZipEntry("version.txt");
		entry.setTime(1262304000000L);
		zip.putNextEntry(entry);
		zip.write(("Lorsania " + version[0] + " (" + version[1] + ")\n" + version[3].replace("|", "\n") + "\n")
				.getBytes(StandardCharsets.UTF_8));
		zip.close();
		return out.toByteArray();
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/** Form or query fields, UTF-8. */
	private static Map<String, String> parse(String text) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		if (text != null && !text.isEmpty())
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return fields;
	}

	/** Base64 (line breaks allowed) to text; null when it is not Base64. */
	private static String unbase64(String text) {
		try {
			return text == null ? null : new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** JSON object of string fields, non-ASCII as \\u escapes: obj("code", "0", ...). */
	private static String obj(String... pairs) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < pairs.length; i += 2)
			b.append(i > 0 ? "," : "").append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		return b.append('}').toString();
	}

	private static String list(String code, String key, List<String> items) {
		return "{\"code\":" + quote(code) + "," + quote(key) + ":[" + String.join(",", items) + "]}";
	}

	private static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20 || c > 0x7e)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		return b.append('"').toString();
	}
}
