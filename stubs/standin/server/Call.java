// Stand-in for the app's HTTP API server: one incoming call, its parameters and body.
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Parameters come from the query string and from a form-encoded or multipart body; a body of any
 * other type (or a multipart file part) is kept as raw bytes.
 */
final class Call {
	final String name;
	final Map<String, String> params = new HashMap<String, String>();
	byte[] body = new byte[0];

	private Call(String name) {
		this.name = name;
	}

	static Call read(String name, HttpExchange exchange) throws IOException {
		Call call = new Call(name);
		call.parseForm(exchange.getRequestURI().getRawQuery());
		byte[] bytes = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type.toLowerCase();
		if (type.startsWith("application/x-www-form-urlencoded")) {
			call.parseForm(new String(bytes, StandardCharsets.UTF_8));
		} else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
			String boundary = exchange.getRequestHeaders().getFirst("Content-Type");
			boundary = boundary.substring(boundary.toLowerCase().indexOf("boundary=") + 9).replace("\"", "").trim();
			call.parseMultipart(bytes, boundary);
		} else {
			call.body = bytes;
		}
		return call;
	}

	/** For a call made without HTTP, e.g. by a test through StandInServer.call. */
	static Call of(String name, Map<String, String> params) {
		Call call = new Call(name);
		call.params.putAll(params);
		return call;
	}

	String param(String key) {
		String value = params.get(key);
		return value == null ? "" : value.trim();
	}

	String require(String key) throws Fail {
		String value = param(key);
		if (value.isEmpty()) {
			throw new Fail(Fail.MISSING_PARAM, "缺少参数 " + key);
		}
		return value;
	}

	int intParam(String key, int defaultValue) {
		try {
			return Integer.parseInt(param(key));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private void parseForm(String text) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(key), decode(value));
		}
	}

	/** Text parts become parameters; a part with a filename becomes the body. */
	private void parseMultipart(byte[] bytes, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(bytes, delimiter, 0);
		while (start >= 0) {
			int partStart = start + delimiter.length;
			if (partStart + 1 < bytes.length && bytes[partStart] == '-' && bytes[partStart + 1] == '-') {
				break;
			}
			partStart += 2;
			int next = indexOf(bytes, delimiter, partStart);
			if (next < 0) {
				break;
			}
			int headerEnd = indexOf(bytes, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
			if (headerEnd >= 0 && headerEnd < next) {
				String headers = new String(bytes, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
				int contentStart = headerEnd + 4;
				int contentEnd = Math.max(contentStart, next - 2);
				byte[] content = new byte[contentEnd - contentStart];
				System.arraycopy(bytes, contentStart, content, 0, content.length);
				String name = headerValue(headers, "name");
				if (headerValue(headers, "filename") != null) {
					body = content;
				} else if (name != null) {
					params.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static String headerValue(String headers, String key) {
		String marker = key + "=\"";
		int at = headers.indexOf(" " + marker);
		if (at < 0) {
			at = headers.indexOf(";" + marker);
		}
		if (at < 0) {
			return null;
		}
		int from = at + 1 + marker.length();
		int to = headers.indexOf('"', from);
		return to < 0 ? null : headers.substring(from, to);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return text;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
