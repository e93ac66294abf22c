// Stand-in for the app's HTTP API server: the calls of the homework screens.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Homework tasks come from homework.json: a task goes to the students of its classes (the class
 * a student joined, as SchoolEndpoints keeps it) or to those whose homework textbook is its book.
 * A submission is marked against the task's key and kept per user; the marks and the correct rate
 * come back with the list and the questions from then on. Joining a class is SchoolEndpoints'
 * joinClass.
 */
final class HomeworkEndpoints {
	static final int ALREADY_SUBMITTED = 10005;

	private final Endpoints endpoints;
	private final Store store;
	private final JsonArray tasks;
	/** user id -> task id -> what the user submitted. */
	private final Map<String, Map<String, Submission>> submissions = new HashMap<String, Map<String, Submission>>();

	/** The answers of one submitted task, marked: small question id -> answer and mark. */
	static final class Submission {
		final Map<String, String> answers = new HashMap<String, String>();
		final Map<String, String> marks = new HashMap<String, String>();
		int correct = 0;
	}

	private HomeworkEndpoints(Endpoints endpoints) throws IOException {
		this.endpoints = endpoints;
		this.store = endpoints.store;
		this.tasks = store.read("homework.json").getAsJsonObject().getAsJsonArray("tasks");
	}

	static void register(Endpoints endpoints) {
		HomeworkEndpoints homework;
		try {
			homework = new HomeworkEndpoints(endpoints);
		} catch (IOException e) {
			throw new IllegalStateException("homework seed data", e);
		}
		endpoints.on("getNewHomeWorkList", homework::getNewHomeWorkList);
		endpoints.on("getHomeWorkQuestionList", homework::getHomeWorkQuestionList);
		endpoints.on("putHomeWorkQuestionList", homework::putHomeWorkQuestionList);
	}

	/** The class the user joined, "0" for none. */
	private String classOf(Account account) {
		return Store.string(SchoolEndpoints.studentMsg(store, account), "classId");
	}

	private boolean visible(JsonObject task, Account account) {
		String classId = classOf(account);
		if (task.has("classIds") && !classId.equals("0")) {
			for (JsonElement id : task.getAsJsonArray("classIds")) {
				if (id.getAsString().equals(classId)) {
					return true;
				}
			}
		}
		return !account.homeworkBookId.isEmpty() && account.homeworkBookId.equals(Store.string(task, "bookId"));
	}

	private JsonObject task(Account account, String taskId) throws Fail {
		JsonObject task = Store.find(tasks, "taskid", taskId);
		if (task == null || !visible(task, account)) {
			throw new Fail(Fail.NOT_FOUND, "作业不存在");
		}
		return task;
	}

	private Submission submission(Account account, String taskId) {
		Map<String, Submission> mine = submissions.get(account.id);
		return mine == null ? null : mine.get(taskId);
	}

	/**
	 * The user's tasks, newest first, grouped by month: data [{month, list:[{taskid, name,
	 * has_done, small_count, member_id, teacher, updated, month, correct}]}].
	 */
	private Reply getNewHomeWorkList(Call call) throws Fail {
		Account account = store.user(call);
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonElement element : tasks) {
			if (visible(element.getAsJsonObject(), account)) {
				mine.add(element.getAsJsonObject());
			}
		}
		mine.sort((a, b) -> Store.string(b, "updated").compareTo(Store.string(a, "updated")));
		Map<String, JsonArray> months = new LinkedHashMap<String, JsonArray>();
		for (JsonObject task : mine) {
			String month = String.valueOf(Integer.parseInt(Store.string(task, "updated").substring(5, 7)));
			if (!months.containsKey(month)) {
				months.put(month, new JsonArray());
			}
			months.get(month).add(row(account, task, month));
		}
		JsonArray data = new JsonArray();
		for (Map.Entry<String, JsonArray> month : months.entrySet()) {
			JsonObject group = new JsonObject();
			group.addProperty("month", month.getKey());
			group.add("list", month.getValue());
			data.add(group);
		}
		return Reply.ok(data);
	}

	private JsonObject row(Account account, JsonObject task, String month) {
		Submission done = submission(account, Store.string(task, "taskid"));
		int count = 0;
		for (JsonElement question : task.getAsJsonArray("questions")) {
			count += question.getAsJsonObject().getAsJsonArray("info").size();
		}
		JsonObject row = new JsonObject();
		for (String field : new String[] {"taskid", "name", "member_id", "teacher", "updated"}) {
			row.addProperty(field, Store.string(task, field));
		}
		row.addProperty("month", month);
		row.addProperty("small_count", String.valueOf(count));
		row.addProperty("has_done", done == null ? "0" : "1");
		row.addProperty("correct", done == null ? "" : String.valueOf(done.correct));
		return row;
	}

	/**
	 * data {base_url, list}: the task's big questions with their small questions, each with its
	 * key; once submitted, with the user's answer (useranswer) and its mark (istrue "1"/"0", ""
	 * for one not marked). studentId must be the caller.
	 */
	private Reply getHomeWorkQuestionList(Call call) throws Fail {
		Account account = store.user(call);
		if (!account.id.equals(call.require("studentId"))) {
			throw new Fail(Fail.NOT_FOUND, "学生不存在");
		}
		String taskId = call.require("taskId");
		JsonObject task = task(account, taskId);
		Submission done = submission(account, taskId);
		JsonArray list = new JsonArray();
		int sort = 0;
		for (JsonElement element : task.getAsJsonArray("questions")) {
			JsonObject seed = element.getAsJsonObject();
			JsonObject big = new JsonObject();
			for (String field : new String[] {"id", "type", "type_content", "directions", "text", "shared_info", "image", "audio"}) {
				big.addProperty(field, Store.string(seed, field));
			}
			big.addProperty("taskid", taskId);
			big.addProperty("sort", sort++);
			JsonArray info = new JsonArray();
			int index = 0;
			for (JsonElement smallElement : seed.getAsJsonArray("info")) {
				JsonObject small = smallElement.getAsJsonObject();
				JsonObject out = new JsonObject();
				out.addProperty("id", Store.string(small, "id"));
				out.addProperty("sort", index++);
				out.addProperty("question", text(small.get("question")));
				out.addProperty("choose", text(small.get("choose")));
				out.addProperty("answer", text(small.get("answer")));
				out.addProperty("image", Store.string(small, "image"));
				out.addProperty("audio", Store.string(small, "audio"));
				String id = Store.string(small, "id");
				out.addProperty("useranswer", done == null || !done.answers.containsKey(id) ? "" : done.answers.get(id));
				out.addProperty("istrue", done == null || !done.marks.containsKey(id) ? "" : done.marks.get(id));
				info.add(out);
			}
			big.add("info", info);
			list.add(big);
		}
		JsonObject data = new JsonObject();
		data.addProperty("base_url", endpoints.server.baseUrl() + "file/homework");
		data.add("list", list);
		return Reply.ok(data);
	}

	/** A JSON value as the app's models hold it: text as it is, anything else as compact JSON. */
	private static String text(JsonElement value) {
		if (value == null || value.isJsonNull()) {
			return "";
		}
		return value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}

	/**
	 * list: the app's big questions (JSON) with the user's answers in info[].useranswer. Each small
	 * question of the task is marked against the key; a task is submitted once. data [{taskid,
	 * has_done "1", correct}], correct being the percentage of the marked questions answered right.
	 */
	private Reply putHomeWorkQuestionList(Call call) throws Fail {
		Account account = store.user(call);
		JsonArray sent;
		try {
			sent = JsonParser.parseString(call.require("list")).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new Fail(Fail.MISSING_PARAM, "作业数据不对");
		}
		if (sent.size() == 0) {
			throw new Fail(Fail.MISSING_PARAM, "作业数据不对");
		}
		String taskId = Store.string(sent.get(0).getAsJsonObject(), "taskid");
		JsonObject task = task(account, taskId);
		if (submission(account, taskId) != null) {
			throw new Fail(ALREADY_SUBMITTED, "作业已经提交过了");
		}
		Map<String, String> answers = new HashMap<String, String>();
		for (JsonElement big : sent) {
			JsonElement info = big.getAsJsonObject().get("info");
			if (info != null && info.isJsonArray()) {
				for (JsonElement small : info.getAsJsonArray()) {
					answers.put(Store.string(small.getAsJsonObject(), "id"), Store.string(small.getAsJsonObject(), "useranswer"));
				}
			}
		}
		Submission done = new Submission();
		int marked = 0;
		int right = 0;
		for (JsonElement element : task.getAsJsonArray("questions")) {
			JsonObject big = element.getAsJsonObject();
			String type = Store.string(big, "type");
			for (JsonElement smallElement : big.getAsJsonArray("info")) {
				JsonObject small = smallElement.getAsJsonObject();
				String id = Store.string(small, "id");
				String answer = answers.containsKey(id) ? answers.get(id) : "";
				String key = text(small.get("answer"));
				done.answers.put(id, answer);
				if (type.equals("6") || key.isEmpty()) {
					done.marks.put(id, "");
					continue;
				}
				boolean isRight = isRight(type, key, answer);
				done.marks.put(id, isRight ? "1" : "0");
				marked++;
				right += isRight ? 1 : 0;
			}
		}
		done.correct = marked == 0 ? 0 : right * 100 / marked;
		if (!submissions.containsKey(account.id)) {
			submissions.put(account.id, new HashMap<String, Submission>());
		}
		submissions.get(account.id).put(taskId, done);
		JsonObject row = new JsonObject();
		row.addProperty("taskid", taskId);
		row.addProperty("has_done", "1");
		row.addProperty("correct", String.valueOf(done.correct));
		JsonArray data = new JsonArray();
		data.add(row);
		return Reply.ok(data);
	}

	/**
	 * Choices: the option label; fill-in and translation: every blank (",,"-separated) as the key
	 * has it, spaces around it aside; matching: each parent with the same sons.
	 */
	static boolean isRight(String type, String key, String answer) {
		if (answer.trim().isEmpty()) {
			return false;
		}
		if (type.equals("4")) {
			Map<String, TreeSet<String>> keyLines = lines(key);
			return keyLines != null && keyLines.equals(lines(answer));
		}
		String[] keyBlanks = key.split(",,", -1);
		String[] blanks = answer.split(",,", -1);
		if (keyBlanks.length != blanks.length) {
			return false;
		}
		for (int i = 0; i < blanks.length; i++) {
			if (!keyBlanks[i].trim().equals(blanks[i].trim())) {
				return false;
			}
		}
		return true;
	}

	/** {"answer":[{"key":"Z1","value":"(A|C)"}]} as Z1 -> {A, C}, leaving out parents with none; null when not such JSON. */
	private static Map<String, TreeSet<String>> lines(String json) {
		try {
			Map<String, TreeSet<String>> lines = new HashMap<String, TreeSet<String>>();
			for (JsonElement element : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("answer")) {
				TreeSet<String> sons = new TreeSet<String>();
				for (String son : Store.string(element.getAsJsonObject(), "value").replaceAll("[()]", "").split("\\|")) {
					if (!son.trim().isEmpty()) {
						sons.add(son.trim());
					}
				}
				if (!sons.isEmpty()) {
					lines.put(Store.string(element.getAsJsonObject(), "key"), sons);
				}
			}
			return lines;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
