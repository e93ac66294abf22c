// Stand-in for the app's HTTP API server: the file host ({base}file/PATH) and the Qiniu upload endpoint.
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * file/PATH looks, in order, at: uploads (by their key); the zips "zip/unit/UNIT.zip",
 * "zip/exercise/UNIT.zip", "zip/read/BOOK.zip" and "zip/music/APP_BOOK.zip", built from the
 * content on first request; the data folder's files/PATH; and for a missing "img/NAME.png" a
 * small generated picture (covers and photos the seed names).
 */
final class FileService {
	private final StandInServer server;
	private final File uploadDir;
	final ContentBuilder content;

	FileService(StandInServer server) {
		this.server = server;
		this.uploadDir = new File(server.store.workDir, "upload");
		this.content = new ContentBuilder(server.store, new File(server.store.workDir, "zips"));
	}

	boolean hasUnitContent(String unitId) {
		return content.unitContent(unitId).isFile();
	}

	boolean hasReadContent(String bookId) {
		return content.readContent(bookId).isFile();
	}

	void serve(HttpExchange exchange, String path) throws IOException {
		if (path.isEmpty() || path.contains("..") || path.contains("\\")) {
			StandInServer.sendJson(exchange, 404, Reply.fail(404, "no such file"));
			return;
		}
		File file = find(path);
		if (file != null) {
			StandInServer.send(exchange, 200, type(path), Files.readAllBytes(file.toPath()));
		} else if (path.startsWith("img/") && path.endsWith(".png")) {
			StandInServer.send(exchange, 200, "image/png", Media.png(120, 160, path));
		} else {
			StandInServer.sendJson(exchange, 404, Reply.fail(404, "no such file"));
		}
	}

	private File find(String path) throws IOException {
		File uploaded = new File(uploadDir, path);
		if (uploaded.isFile()) {
			return uploaded;
		}
		String[] parts = path.split("/");
		if (parts.length == 3 && parts[0].equals("zip") && parts[2].endsWith(".zip")) {
			String id = parts[2].substring(0, parts[2].length() - ".zip".length());
			if (parts[1].equals("unit") || parts[1].equals("exercise")) {
				return content.unitZip(parts[1], id);
			} else if (parts[1].equals("read")) {
				return content.readZip(id);
			} else if (parts[1].equals("music") && id.lastIndexOf('_') > 0) {
				return content.musicZip(id.substring(id.lastIndexOf('_') + 1));
			}
		}
		File stored = new File(new File(server.store.dataDir, "files"), path);
		return stored.isFile() ? stored : null;
	}

	/**
	 * upload?key=KEY&token=TOKEN with the file as the raw body (or a multipart file part). The
	 * token must come from getUploadToken and, when it was asked for one file name, match KEY.
	 */
	void upload(HttpExchange exchange, Call call) throws IOException {
		String key = call.param("key");
		String scope = server.store.uploadTokens.get(call.param("token"));
		if (scope == null || (!scope.isEmpty() && !scope.equals(key))) {
			sendQiniu(exchange, 401, "bad token", key, null);
			return;
		}
		if (key.isEmpty() || key.contains("..") || key.contains("\\") || key.startsWith("/")) {
			sendQiniu(exchange, 400, "bad key", key, null);
			return;
		}
		File file = new File(uploadDir, key);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), call.body);
		sendQiniu(exchange, 200, "", key, sha1(call.body));
	}

	/** Qiniu's reply ({key, hash} or {error}) inside the usual envelope. */
	private static void sendQiniu(HttpExchange exchange, int status, String error, String key, String hash) throws IOException {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", status == 200 ? Reply.OK : status);
		reply.addProperty("msg", error);
		if (hash != null) {
			JsonObject data = new JsonObject();
			data.addProperty("key", key);
			data.addProperty("hash", hash);
			reply.add("data", data);
			reply.addProperty("key", key);
			reply.addProperty("hash", hash);
		} else {
			reply.addProperty("error", error);
		}
		StandInServer.sendJson(exchange, status, reply);
	}

	/**
	 * The hash here is the lowercase hex SHA-1 of the whole body. Qiniu's own upload reply gives
	 * its etag instead: the URL-safe Base64 of a prefix byte followed by a SHA-1, taken over the
	 * data for a small file and over the SHA-1s of its blocks for a large one.
	 */
	private static String sha1(byte[] bytes) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	private static String type(String path) {
		String name = path.toLowerCase();
		if (name.endsWith(".zip")) {
			return "application/zip";
		} else if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (name.endsWith(".wav")) {
			return "audio/wav";
		} else if (name.endsWith(".mp3")) {
			return "audio/mpeg";
		} else if (name.endsWith(".xml")) {
			return "text/xml; charset=utf-8";
		} else if (name.endsWith(".json")) {
			return "application/json; charset=utf-8";
		} else if (name.endsWith(".html") || name.endsWith(".htm")) {
			return "text/html; charset=utf-8";
		}
		return "application/octet-stream";
	}
}
