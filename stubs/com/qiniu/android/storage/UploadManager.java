// Stand-in for the Qiniu Android SDK's com.qiniu.android.storage.UploadManager: uploads go to the stand-in server.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.nordaza.code.debug.AppConfig;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * put() POSTs the file's bytes as the raw body to {serverUrl}upload?key=KEY&token=TOKEN on a
 * background thread; the handler hears the result on the main looper, with the reply's JSON body
 * on HTTP 200.
 */
public class UploadManager {

	/**
	 * The options argument is ignored here, unlike the Qiniu SDK, where UploadOptions carries
	 * extra parameters, a MIME type, a progress handler and a cancellation signal. The file also
	 * goes to the configured server as one raw POST rather than to Qiniu's upload hosts, so no
	 * progress is reported and an upload can't be cancelled.
	 */
	public void put(final File file, final String key, final String token, final UpCompletionHandler handler, Object options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResponseInfo info;
				JSONObject response = null;
				if (file == null || !file.isFile() || !file.canRead()) {
					info = new ResponseInfo(ResponseInfo.FILE_ERROR, "file not readable: " + file);
				} else {
					try {
						String body = post(file, key, token);
						info = new ResponseInfo(200, null);
						response = parse(body);
					} catch (HttpStatusException e) {
						info = new ResponseInfo(e.status, e.getMessage());
					} catch (IOException e) {
						info = new ResponseInfo(ResponseInfo.NETWORK_ERROR, e.toString());
					}
				}
				deliver(handler, key, info, response);
			}
		}, "qiniu-upload").start();
	}

	private static String post(File file, String key, String token) throws IOException {
		String url = AppConfig.getInstance().serverUrl + "upload?key=" + encode(key) + "&token=" + encode(token);
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setFixedLengthStreamingMode(file.length());
			OutputStream out = connection.getOutputStream();
			InputStream in = new FileInputStream(file);
			try {
				copy(in, out);
			} finally {
				in.close();
				out.close();
			}
			int status = connection.getResponseCode();
			if (status != 200) {
				throw new HttpStatusException(status, connection.getResponseMessage());
			}
			InputStream reply = connection.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				copy(reply, bytes);
				return bytes.toString("UTF-8");
			} finally {
				reply.close();
			}
		} finally {
			connection.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	private static String encode(String value) throws IOException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20");
	}

	// A 200 reply that is not a JSON object leaves the response null.
	private static JSONObject parse(String body) {
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			return null;
		}
	}

	private static void deliver(final UpCompletionHandler handler, final String key, final ResponseInfo info, final JSONObject response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handler.complete(key, info, response);
			}
		});
	}

	private static final class HttpStatusException extends IOException {
		final int status;

		HttpStatusException(int status, String message) {
			super(message);
			this.status = status;
		}
	}
}
