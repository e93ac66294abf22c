// Stand-in for the app's HTTP API server: the calls of the textbook units (scores, listen counts) screens.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A child's sentence records, as the app's ServiceKTS reports them (uploadSentenceScore, a JSON
 * array "list" of {id, courseId, unitId, bookId, score, record, listen, createTime}): the totals
 * of each sentence replace what was there, stamped with syncTime (seconds). Other areas read
 * them through StudyEndpoints.of(store).records(userId).
 */
final class StudyEndpoints {
	private static final Map<Store, StudyEndpoints> INSTANCES = Collections.synchronizedMap(new WeakHashMap<Store, StudyEndpoints>());

	private final Store store;
	/** user id -> "courseId:id" -> record. */
	private final Map<String, Map<String, JsonObject>> records = new LinkedHashMap<String, Map<String, JsonObject>>();

	private StudyEndpoints(Endpoints endpoints) {
		this.store = endpoints.store;
	}

	static void register(Endpoints endpoints) {
		StudyEndpoints study = new StudyEndpoints(endpoints);
		INSTANCES.put(endpoints.store, study);
		endpoints.on("uploadSentenceScore", study::uploadSentenceScore);
	}

	static StudyEndpoints of(Store store) {
		return INSTANCES.get(store);
	}

	/** The user's records, oldest sentence first; copies. */
	List<JsonObject> records(String userId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		Map<String, JsonObject> mine = records.get(userId);
		if (mine != null) {
			for (JsonObject record : mine.values()) {
				list.add(record.deepCopy());
			}
		}
		return list;
	}

	private Reply uploadSentenceScore(Call call) throws Fail {
		Account account = store.user(call);
		JsonArray list;
		try {
			list = JsonParser.parseString(call.require("list")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Fail(Fail.MISSING_PARAM, "参数错误");
		}
		List<JsonObject> checked = new ArrayList<JsonObject>();
		for (JsonElement element : list) {
			checked.add(check(element));
		}
		Map<String, JsonObject> mine = records.get(account.id);
		if (mine == null) {
			mine = new LinkedHashMap<String, JsonObject>();
			records.put(account.id, mine);
		}
		long now = System.currentTimeMillis() / 1000;
		for (JsonObject record : checked) {
			record.addProperty("syncTime", now);
			mine.put(record.get("courseId").getAsInt() + ":" + record.get("id").getAsInt(), record);
		}
		JsonObject data = new JsonObject();
		data.addProperty("count", checked.size());
		return Reply.ok(data);
	}

	/**
	 * One reported record: whole numbers in range, of a unit the server has (a textbook unit or
	 * a picture book's).
	 */
	private JsonObject check(JsonElement element) throws Fail {
		try {
			JsonObject in = element.getAsJsonObject();
			JsonObject record = new JsonObject();
			String[] names = {"id", "courseId", "unitId", "bookId", "score", "record", "listen"};
			for (String name : names) {
				int value = in.get(name).getAsInt();
				if (value < 0 || (name.equals("score") && value > 100)) {
					throw new Fail(Fail.MISSING_PARAM, "参数错误");
				}
				record.addProperty(name, value);
			}
			record.addProperty("createTime", in.has("createTime") ? in.get("createTime").getAsLong() : 0L);
			String unitId = record.get("unitId").getAsString();
			if (Store.find(store.units, "id", unitId) == null && Store.find(store.readBooks, "unitId", unitId) == null) {
				throw new Fail(Fail.NOT_FOUND, "单元不存在");
			}
			return record;
		} catch (RuntimeException e) {
			throw new Fail(Fail.MISSING_PARAM, "参数错误");
		}
	}
}
