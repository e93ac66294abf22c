// Stand-in for the app's HTTP API server: builds the unit, picture-book and music zips from the data folder's content.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A unit's content (content/unit_UNIT.json) and a picture book's (content/read_BOOK.json) list
 * parts, each with sentences:
 * {"parts":[{"id":48601,"name":"Let's talk","color":"#9fd3ff",
 *            "sentences":[{"id":4860101,"text":"Hello!","ms":700}]}]}
 * Their zip holds, at its root, what the app's UnitXML and SentenceXML read:
 * map.xml (&lt;unit id&gt; with one &lt;part id name url mp3 cover&gt; per part), partN.xml
 * (&lt;sentences unitId courseId&gt; with &lt;sentence id text mp3 img_url&gt;), and the made-up
 * media: partN.wav, coverN.png, sID.wav and pID.png (one page per sentence).
 * A music package (music.json row {bookId, name, tracks:[{id,name,lyrics:[{text,ms}]}]}) holds
 * what the app's MusicUnitEntity.load reads: music.json ({name, data:[{id,name,mp3,lrc}]}) with
 * trackN.wav and trackN.lrc (one "[mm:ss.xx]text" line a lyric, each lasting its ms).
 * Each zip is built once per server run.
 */
final class ContentBuilder {
	private static final int PAGE_WIDTH = 120;
	private static final int PAGE_HEIGHT = 160;

	private final Store store;
	private final File zipDir;

	ContentBuilder(Store store, File zipDir) {
		this.store = store;
		this.zipDir = zipDir;
	}

	File unitContent(String unitId) {
		return new File(store.dataDir, "content/unit_" + unitId + ".json");
	}

	File readContent(String bookId) {
		return new File(store.dataDir, "content/read_" + bookId + ".json");
	}

	/** The unit's parts as UnitXML rows, for the unit list; empty without content. */
	JsonArray unitParts(String unitId) throws IOException {
		JsonArray rows = new JsonArray();
		File file = unitContent(unitId);
		if (!file.isFile()) {
			return rows;
		}
		JsonArray parts = parse(file).getAsJsonArray("parts");
		for (int i = 0; i < parts.size(); i++) {
			JsonObject part = parts.get(i).getAsJsonObject();
			JsonObject row = new JsonObject();
			row.addProperty("id", part.get("id").getAsInt());
			row.addProperty("unitId", parseInt(unitId));
			row.addProperty("name", Store.string(part, "name"));
			row.addProperty("url", "part" + (i + 1) + ".xml");
			row.addProperty("mp3", "part" + (i + 1) + ".wav");
			row.addProperty("cover", "cover" + (i + 1) + ".png");
			rows.add(row);
		}
		return rows;
	}

	/** kind is "unit" or "exercise"; both carry the unit's sentences. Null for an unknown unit. */
	File unitZip(String kind, String unitId) throws IOException {
		File source = unitContent(unitId);
		if (!source.isFile()) {
			return null;
		}
		File zip = new File(zipDir, kind + "/" + unitId + ".zip");
		if (!zip.isFile()) {
			writePartsZip(zip, unitId, parse(source));
		}
		return zip;
	}

	/** The folder the app unzips it to is named after the book's unitId, which map.xml carries. */
	File readZip(String bookId) throws IOException {
		File source = readContent(bookId);
		JsonObject book = Store.find(store.readBooks, "bookId", bookId);
		if (!source.isFile() || book == null) {
			return null;
		}
		File zip = new File(zipDir, "read/" + bookId + ".zip");
		if (!zip.isFile()) {
			writePartsZip(zip, Store.string(book, "unitId"), parse(source));
		}
		return zip;
	}

	File musicZip(String bookId) throws IOException {
		JsonObject row = Store.find(store.music, "bookId", bookId);
		if (row == null) {
			return null;
		}
		File zip = new File(zipDir, "music/" + bookId + ".zip");
		if (zip.isFile()) {
			return zip;
		}
		zip.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		boolean done = false;
		try {
			JsonArray list = new JsonArray();
			JsonArray tracks = row.getAsJsonArray("tracks");
			for (int i = 0; i < tracks.size(); i++) {
				JsonObject track = tracks.get(i).getAsJsonObject();
				String base = "track" + (i + 1);
				StringBuilder lrc = new StringBuilder();
				int at = 0;
				for (JsonElement element : track.getAsJsonArray("lyrics")) {
					JsonObject line = element.getAsJsonObject();
					lrc.append(String.format("[%02d:%02d.%02d]", at / 60000, at / 1000 % 60, at / 10 % 100))
							.append(Store.string(line, "text")).append('\n');
					at += line.get("ms").getAsInt();
				}
				put(out, base + ".wav", Media.wav(at, Store.string(track, "name")));
				put(out, base + ".lrc", lrc.toString().getBytes(StandardCharsets.UTF_8));
				JsonObject item = new JsonObject();
				item.addProperty("id", Store.string(track, "id"));
				item.addProperty("name", Store.string(track, "name"));
				item.addProperty("mp3", base + ".wav");
				item.addProperty("lrc", base + ".lrc");
				list.add(item);
			}
			JsonObject music = new JsonObject();
			music.addProperty("name", Store.string(row, "name"));
			music.add("data", list);
			put(out, "music.json", music.toString().getBytes(StandardCharsets.UTF_8));
			done = true;
		} finally {
			closeOrDrop(out, zip, done);
		}
		return zip;
	}

	private void writePartsZip(File zip, String unitId, JsonObject content) throws IOException {
		zip.getParentFile().mkdirs();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		boolean done = false;
		try {
			StringBuilder map = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<unit id=\"" + attr(unitId) + "\">\n");
			JsonArray parts = content.getAsJsonArray("parts");
			for (int i = 0; i < parts.size(); i++) {
				JsonObject part = parts.get(i).getAsJsonObject();
				String partId = Store.string(part, "id");
				String color = part.has("color") ? Store.string(part, "color") : partId;
				int n = i + 1;
				map.append("\t<part id=\"").append(attr(partId)).append("\" name=\"").append(attr(Store.string(part, "name")))
						.append("\" url=\"part").append(n).append(".xml\" mp3=\"part").append(n)
						.append(".wav\" cover=\"cover").append(n).append(".png\"/>\n");
				StringBuilder sentences = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<sentences unitId=\"" + attr(unitId)
						+ "\" courseId=\"" + attr(partId) + "\">\n");
				int total = 0;
				for (JsonElement element : part.getAsJsonArray("sentences")) {
					JsonObject sentence = element.getAsJsonObject();
					String id = Store.string(sentence, "id");
					String text = Store.string(sentence, "text");
					int ms = sentence.has("ms") ? sentence.get("ms").getAsInt() : 800;
					total += ms;
					sentences.append("\t<sentence id=\"").append(attr(id)).append("\" text=\"").append(attr(text))
							.append("\" mp3=\"s").append(attr(id)).append(".wav\" img_url=\"p").append(attr(id)).append(".png\"/>\n");
					put(out, "s" + id + ".wav", Media.wav(ms, text));
					put(out, "p" + id + ".png", Media.png(PAGE_WIDTH, PAGE_HEIGHT, color));
				}
				sentences.append("</sentences>\n");
				put(out, "part" + n + ".xml", sentences.toString().getBytes(StandardCharsets.UTF_8));
				put(out, "part" + n + ".wav", Media.wav(Math.max(total, 200), Store.string(part, "name")));
				put(out, "cover" + n + ".png", Media.png(PAGE_WIDTH, PAGE_HEIGHT, color));
			}
			map.append("</unit>\n");
			put(out, "map.xml", map.toString().getBytes(StandardCharsets.UTF_8));
			done = true;
		} finally {
			closeOrDrop(out, zip, done);
		}
	}

	/** A zip left half-written by a failure is deleted, so the next request builds it again. */
	private static void closeOrDrop(ZipOutputStream out, File zip, boolean done) throws IOException {
		out.close();
		if (!done) {
			zip.delete();
		}
	}

	private static void put(ZipOutputStream out, String name, byte[] bytes) throws IOException {
		out.putNextEntry(new ZipEntry(name));
		out.write(bytes);
		out.closeEntry();
	}

	private static JsonObject parse(File file) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	private static String attr(String text) {
		return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
