// Stands in for the volley-ext fork (HTTP/DB): HTTP over HttpURLConnection on background threads, callbacks on the main looper.
package com.android.volley.ext.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each call returns at once; the callback then gets onStart, any onLoading, one of onResult /
 * onError (no reply, or a server error 5xx) / onErrorFaild (another status outside 2xx), and
 * onFinish, all posted to the main looper. Downloads run one at a time in a queue;
 * quitDownloadQueue stops the running download or upload and drops the waiting ones, each of
 * which then gets onCancelled alone.
 */
public class HttpTools {
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	private static final String UTF8 = "UTF-8";

	private final ExecutorService requestPool = Executors.newCachedThreadPool(daemon("http-request"));
	private final ExecutorService downloadQueue = queue();
	private final Set<Transfer> transfers = Collections.synchronizedSet(new HashSet<Transfer>());
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Nothing is needed from the context. */
	public HttpTools(Context context) {
	}

	public static void init(Context context) {
	}

	/** method 1 is POST (params form-encoded in the body); no other method is sent. */
	public void sendRequest(final int method, final RequestInfo info, final HttpCallback callback) {
		final String url = info.url;
		final Map<String, String> params = info.params;
		requestPool.execute(new Task(callback) {
			@Override
			void work() throws Exception {
				if (method != RequestInfo.POST) {
					throw new IllegalArgumentException("unsupported request method " + method);
				}
				byte[] body = encode(params).getBytes(UTF8);
				HttpURLConnection conn = open(url);
				try {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					try {
						out.write(body);
					} finally {
						out.close();
					}
					int status = conn.getResponseCode();
					if (status >= 500) {
						throw new IOException("HTTP " + status + " from " + url);
					}
					if (status / 100 != 2) {
						failed(new IOException("HTTP " + status + " from " + url));
						return;
					}
					succeeded(readBody(conn));
				} finally {
					conn.disconnect();
				}
			}
		});
	}

	/**
	 * Saves url to target (its folder is made). With resume and a partial file, only the rest is
	 * asked for. onResult gets target. A failed or cancelled download leaves no file behind unless
	 * resume was asked for.
	 */
	public void download(final String url, final String target, final boolean resume, final HttpCallback callback) {
		final Transfer transfer = new Transfer(callback) {
			@Override
			void work() throws Exception {
				File file = new File(target);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				long have = resume && file.isFile() ? file.length() : 0;
				HttpURLConnection conn = open(url);
				connection = conn;
				boolean ok = false;
				try {
					if (have > 0) {
						conn.setRequestProperty("Range", "bytes=" + have + "-");
					}
					int status = conn.getResponseCode();
					if (status / 100 != 2) {
						failed(new IOException("HTTP " + status + " from " + url));
						return;
					}
					boolean append = have > 0 && status == HttpURLConnection.HTTP_PARTIAL;
					long start = append ? have : 0;
					long length = conn.getContentLength();
					long count = length < 0 ? -1 : start + length;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buffer = new byte[8192];
						long current = start;
						int n;
						while ((n = in.read(buffer)) != -1) {
							if (isCancelled()) {
								return;
							}
							out.write(buffer, 0, n);
							current += n;
							progress(count, current);
						}
						if (count < 0) {
							progress(current, current);
						}
					} finally {
						out.close();
						in.close();
					}
					ok = true;
					succeeded(target);
				} finally {
					conn.disconnect();
					if (!ok && !resume) {
						file.delete();
					}
				}
			}
		};
		transfers.add(transfer);
		downloadQueue.execute(transfer);
	}

	/**
	 * POSTs params as multipart/form-data: a File value is sent as a file part named after its
	 * key, anything else as text; null values are left out. onLoading counts the body's bytes.
	 */
	public void upload(final String url, final Map<String, Object> params, final HttpCallback callback) {
		final Transfer transfer = new Transfer(callback) {
			@Override
			void work() throws Exception {
				String boundary = "----volley" + UUID.randomUUID().toString().replace("-", "");
				List<Object> parts = new ArrayList<Object>();
				long total = 0;
				if (params != null) {
					for (Map.Entry<String, Object> e : params.entrySet()) {
						Object v = e.getValue();
						if (v == null) {
							continue;
						}
						String name = e.getKey().replace("\"", "%22");
						StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
						if (v instanceof File) {
							File f = (File) v;
							head.append("Content-Disposition: form-data; name=\"").append(name)
									.append("\"; filename=\"").append(f.getName().replace("\"", "%22")).append("\"\r\n")
									.append("Content-Type: application/octet-stream\r\n\r\n");
							byte[] h = head.toString().getBytes(UTF8);
							parts.add(h);
							parts.add(f);
							parts.add("\r\n".getBytes(UTF8));
							total += h.length + f.length() + 2;
						} else {
							head.append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n")
									.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n")
									.append(String.valueOf(v)).append("\r\n");
							byte[] h = head.toString().getBytes(UTF8);
							parts.add(h);
							total += h.length;
						}
					}
				}
				byte[] tail = ("--" + boundary + "--\r\n").getBytes(UTF8);
				parts.add(tail);
				total += tail.length;

				HttpURLConnection conn = open(url);
				connection = conn;
				try {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					conn.setFixedLengthStreamingMode(total);
					OutputStream out = conn.getOutputStream();
					long current = 0;
					try {
						byte[] buffer = new byte[8192];
						for (Object part : parts) {
							if (isCancelled()) {
								return;
							}
							if (part instanceof byte[]) {
								out.write((byte[]) part);
								current += ((byte[]) part).length;
								progress(total, current);
								continue;
							}
							InputStream in = new FileInputStream((File) part);
							try {
								int n;
								while ((n = in.read(buffer)) != -1) {
									if (isCancelled()) {
										return;
									}
									out.write(buffer, 0, n);
									current += n;
									progress(total, current);
								}
							} finally {
								in.close();
							}
						}
					} finally {
						out.close();
					}
					int status = conn.getResponseCode();
					if (status / 100 != 2) {
						failed(new IOException("HTTP " + status + " from " + url));
						return;
					}
					succeeded(readBody(conn));
				} finally {
					conn.disconnect();
				}
			}
		};
		transfers.add(transfer);
		requestPool.execute(transfer);
	}

	/** Stops the running download or upload and drops the queued ones; HttpTools stays usable. */
	public void quitDownloadQueue() {
		List<Transfer> all;
		synchronized (transfers) {
			all = new ArrayList<Transfer>(transfers);
			transfers.clear();
		}
		// All are marked first, so a queued download can't start while the running one is being cut off.
		for (Transfer t : all) {
			t.cancel();
		}
		for (Transfer t : all) {
			t.disconnect();
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey() == null || e.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), UTF8)).append('=').append(URLEncoder.encode(e.getValue(), UTF8));
			}
		}
		return sb.toString();
	}

	private static String readBody(HttpURLConnection conn) throws IOException {
		String charset = UTF8;
		String type = conn.getContentType();
		if (type != null) {
			for (String part : type.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					charset = part.substring(8).replace("\"", "").trim();
				}
			}
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString(charset);
		} finally {
			in.close();
		}
	}

	/** One download at a time; the thread ends when the queue has been idle for a while. */
	private static ExecutorService queue() {
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), daemon("http-download"));
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}

	private static ThreadFactory daemon(final String name) {
		return new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			}
		};
	}

	/** One call: work() runs on a background thread and ends with succeeded or failed. */
	private abstract class Task implements Runnable {
		final HttpCallback callback;
		/** Set by the first terminal callback, so exactly one of result/error/cancel is delivered. */
		final AtomicBoolean ended = new AtomicBoolean(false);

		Task(HttpCallback callback) {
			this.callback = callback;
		}

		abstract void work() throws Exception;

		@Override
		public final void run() {
			if (ended.get()) {
				return;
			}
			post(new Runnable() {
				@Override
				public void run() {
					callback.onStart();
				}
			});
			try {
				work();
			} catch (final Exception e) {
				if (ended.compareAndSet(false, true)) {
					post(new Runnable() {
						@Override
						public void run() {
							callback.onError(e);
							callback.onFinish();
						}
					});
				}
			} finally {
				done();
			}
		}

		void done() {
		}

		final void succeeded(final String result) {
			if (ended.compareAndSet(false, true)) {
				post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(result);
						callback.onFinish();
					}
				});
			}
		}

		final void failed(final Exception e) {
			if (ended.compareAndSet(false, true)) {
				post(new Runnable() {
					@Override
					public void run() {
						callback.onErrorFaild(e);
						callback.onFinish();
					}
				});
			}
		}

		final void post(Runnable r) {
			mainHandler.post(r);
		}
	}

	/** A download or upload: reports progress and can be cancelled by quitDownloadQueue. */
	private abstract class Transfer extends Task {
		volatile HttpURLConnection connection;
		private volatile boolean cancelled = false;
		private long lastPercent = -1;
		private long lastPost = 0;

		Transfer(HttpCallback callback) {
			super(callback);
		}

		boolean isCancelled() {
			return ended.get();
		}

		void cancel() {
			if (ended.compareAndSet(false, true)) {
				cancelled = true;
				post(new Runnable() {
					@Override
					public void run() {
						callback.onCancelled();
					}
				});
			}
		}

		void disconnect() {
			HttpURLConnection conn = connection;
			if (conn != null && cancelled) {
				conn.disconnect();
			}
		}

		@Override
		void done() {
			transfers.remove(this);
		}

		/** Posts at most once per percent (or every 200 ms when the size is unknown), and always at the end. */
		final void progress(final long count, final long current) {
			if (count < 0) {
				return;
			}
			long percent = count == 0 ? 100 : current * 100 / count;
			long now = System.currentTimeMillis();
			if (percent == lastPercent && current != count && now - lastPost < 200) {
				return;
			}
			lastPercent = percent;
			lastPost = now;
			post(new Runnable() {
				@Override
				public void run() {
					if (!cancelled) {
						callback.onLoading(count, current);
					}
				}
			});
		}
	}
}
