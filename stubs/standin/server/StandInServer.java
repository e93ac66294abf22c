// Stand-in for the app's HTTP API server (the real one can't be had): plain JDK HTTP on 127.0.0.1.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * {base}NAME answers the API call NAME (see Endpoints) with {"code":..,"msg":..,"data":..};
 * {base}file/PATH serves files (built zips, uploads, the data folder's files/); {base}upload takes
 * the Qiniu stand-in's uploads. State lives in memory, seeded from the data folder: the system
 * property "standin.data", else stubs/standin/data under the working directory. Calls are
 * handled one at a time.
 */
public final class StandInServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private final HttpServer http;
	private final ExecutorService executor;
	final Store store;
	final Endpoints endpoints;
	final FileService files;

	private StandInServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
		this.endpoints = new Endpoints(this);
		this.files = new FileService(this);
		this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "standin-server");
				thread.setDaemon(true);
				return thread;
			}
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
	}

	/** port 0 picks a free port. */
	public static StandInServer start(int port) throws IOException {
		File dataDir = new File(System.getProperty("standin.data", "stubs/standin/data")).getAbsoluteFile();
		if (!dataDir.isDirectory()) {
			throw new FileNotFoundException("stand-in data folder not found: " + dataDir + " (set -Dstandin.data)");
		}
		File workDir = Files.createTempDirectory("standin").toFile();
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		StandInServer server = new StandInServer(http, new Store(dataDir, workDir));
		http.start();
		return server;
	}

	/** "http://127.0.0.1:PORT/" */
	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
		deleteTree(store.workDir);
	}

	/**
	 * Answers the call NAME with these parameters as an HTTP call would, as JSON; lets a test
	 * act as another client (e.g. a teacher or the payment provider).
	 */
	public synchronized String call(String name, Map<String, String> params) throws IOException {
		return GSON.toJson(endpoints.dispatch(Call.of(name, params)));
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			path = path.startsWith("/") ? path.substring(1) : path;
			synchronized (this) {
				if (path.startsWith("file/")) {
					files.serve(exchange, path.substring("file/".length()));
				} else if (path.equals("upload")) {
					files.upload(exchange, Call.read(path, exchange));
				} else if (endpoints.has(path)) {
					sendJson(exchange, 200, endpoints.dispatch(Call.read(path, exchange)));
				} else {
					sendJson(exchange, 404, Reply.fail(404, "no such call: " + path));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(exchange, 500, Reply.fail(500, String.valueOf(e)));
		} finally {
			exchange.close();
		}
	}

	static void sendJson(HttpExchange exchange, int status, Object reply) throws IOException {
		send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}
}
