// Stand-in for the app's HTTP API server: the calls of the report and personal centre screens.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Name, phone and password changes, and the learning report. The report is computed from the
 * sentence records the server has received (StudyEndpoints: reported by the app's ServiceKTS, or
 * sent from the personal centre as an uploaded file, submitStudyRecord), with the teachers'
 * comments of teacher_comments.json ({unitId, courseName, teacherName, content}) on the units
 * studied, and from the homework the user handed in.
 */
final class ServiceEndpoints {
	static final int PHONE_CHANGED = 0;
	static final int SAME_PHONE = 10006;
	static final int WRONG_OLD_PHONE = 10005;

	private final Endpoints endpoints;
	private final Store store;
	private final JsonArray comments;

	private ServiceEndpoints(Endpoints endpoints) throws IOException {
		this.endpoints = endpoints;
		this.store = endpoints.store;
		comments = store.read("teacher_comments.json").getAsJsonArray();
	}

	static void register(Endpoints endpoints) {
		ServiceEndpoints service;
		try {
			service = new ServiceEndpoints(endpoints);
		} catch (IOException e) {
			throw new IllegalStateException("report seed data", e);
		}
		endpoints.on("updateNickname", service::updateNickname);
		endpoints.on("updateMobile", service::updateMobile);
		endpoints.on("updatePassword", service::updatePassword);
		endpoints.on("submitStudyRecord", service::submitStudyRecord);
		endpoints.on("getNewReportData", service::getNewReportData);
	}

	private Account self(Call call) throws Fail {
		Account account = store.user(call);
		if (!account.id.equals(call.param("userId"))) {
			throw new Fail(Fail.NOT_FOUND, "用户不存在");
		}
		return account;
	}

	// personal centre

	/** The child's real name: letters or Chinese characters. */
	private Reply updateNickname(Call call) throws Fail {
		Account account = self(call);
		String nickname = call.require("nickname");
		if (!nickname.matches("[A-Za-z\\u4E00-\\u9FA5]+")) {
			return Reply.fail(1006, "姓名只能是汉字或字母");
		}
		account.nickname = nickname;
		account.updated = Store.now();
		return Reply.ok();
	}

	/**
	 * This call answers 0 on success, as the app's UpdateMobileEntity reads it; 10005 when
	 * oldMobile is not the stored number, 10006 when the new number is the old one.
	 */
	private Reply updateMobile(Call call) throws Fail {
		Account account = self(call);
		String oldMobile = call.param("oldMobile");
		String newMobile = call.require("newMobile");
		if (!oldMobile.equals(account.mobile)) {
			return Reply.fail(WRONG_OLD_PHONE, "原手机号错误");
		}
		if (newMobile.equals(account.mobile)) {
			return Reply.fail(SAME_PHONE, "两次手机号不能相同");
		}
		if (!newMobile.matches("1\\d{10}")) {
			return Reply.fail(1006, "手机号不对");
		}
		Account other = store.findAccount(newMobile);
		if (other != null && other != account) {
			return Reply.fail(1001, "手机号已被使用");
		}
		account.mobile = newMobile;
		account.updated = Store.now();
		return Reply.fail(PHONE_CHANGED, "");
	}

	/** The old password must match; the new one is 6 to 18 characters without whitespace. */
	private Reply updatePassword(Call call) throws Fail {
		Account account = self(call);
		if (!account.pwd.equals(call.param("oldPwd"))) {
			return Reply.fail(1003, "原密码错误");
		}
		String newPwd = call.param("newPwd");
		if (!newPwd.matches("\\S{6,18}")) {
			return Reply.fail(1006, "密码为6-18位字符,不含空格");
		}
		account.pwd = newPwd;
		account.updated = Store.now();
		return Reply.ok();
	}

	// study records and the report

	/**
	 * fileKey names an upload ("record/USERID_....json") holding {"courses":[NewCourseModel
	 * rows]}; the user's rows are recorded as uploadSentenceScore records them.
	 */
	private Reply submitStudyRecord(Call call) throws Fail, IOException {
		Account account = store.user(call);
		String key = call.require("fileKey");
		File file = new File(new File(store.workDir, "upload"), key);
		if (!key.startsWith("record/" + account.id + "_") || key.contains("..") || !file.isFile()) {
			throw new Fail(Fail.NOT_FOUND, "没有找到学习记录");
		}
		JsonArray list = new JsonArray();
		try {
			JsonObject upload = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
			for (JsonElement element : upload.has("courses") ? upload.getAsJsonArray("courses") : new JsonArray()) {
				JsonObject row = element.getAsJsonObject();
				if (account.id.equals(Store.string(row, "studentId"))) {
					list.add(row);
				}
			}
		} catch (JsonParseException | IllegalStateException e) {
			throw new Fail(Fail.MISSING_PARAM, "学习记录格式不对");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", call.param("token"));
		params.put("list", list.toString());
		return endpoints.dispatch(Call.of("uploadSentenceScore", params));
	}

	/**
	 * data: one group per type ({type, list}) with a report per unit ("1") or picture book ("3")
	 * the user has records of, and per homework task handed in ("2"); a unit's or book's rows are
	 * its parts in order, with the listen and record counts summed and the score averaged over
	 * the recorded sentences.
	 */
	private Reply getNewReportData(Call call) throws Fail, IOException {
		Account account = store.user(call);
		StudyEndpoints study = StudyEndpoints.of(store);
		List<JsonObject> rows = study == null ? new ArrayList<JsonObject>() : study.records(account.id);
		JsonArray units = new JsonArray();
		for (JsonElement element : store.units) {
			JsonObject unit = element.getAsJsonObject();
			String unitId = Store.string(unit, "id");
			JsonObject report = partsReport(rows, "unitId", unitId, endpoints.server.files.content.unitParts(unitId), "courseList");
			if (report != null) {
				report.addProperty("type", "1");
				report.addProperty("name", Store.string(unit, "name"));
				report.add("comment", comments(unit));
				units.add(report);
			}
		}
		JsonArray books = new JsonArray();
		for (JsonElement element : store.readBooks) {
			JsonObject book = element.getAsJsonObject();
			String bookId = Store.string(book, "bookId");
			File content = endpoints.server.files.content.readContent(bookId);
			JsonArray parts = content.isFile() ? JsonParser.parseString(new String(Files.readAllBytes(content.toPath()), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("parts") : new JsonArray();
			JsonObject report = partsReport(rows, "bookId", bookId, parts, "readlist");
			if (report != null) {
				report.addProperty("type", "3");
				report.addProperty("name", Store.string(book, "name"));
				books.add(report);
			}
		}
		JsonArray groups = new JsonArray();
		addGroup(groups, "1", units);
		addGroup(groups, "2", homework(call));
		addGroup(groups, "3", books);
		return Reply.ok(groups);
	}

	/**
	 * A report per homework task the user has handed in, read from the homework list the user gets
	 * (getNewHomeWorkList: tasks by month, has_done, small_count, teacher, updated, correct %).
	 */
	private JsonArray homework(Call call) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", call.param("token"));
		Reply reply = endpoints.dispatch(Call.of("getNewHomeWorkList", params));
		JsonArray reports = new JsonArray();
		if (reply.code != Reply.OK || !(reply.data instanceof JsonArray)) {
			return reports;
		}
		for (JsonElement month : (JsonArray) reply.data) {
			for (JsonElement element : month.getAsJsonObject().getAsJsonArray("list")) {
				JsonObject task = element.getAsJsonObject();
				if (!"1".equals(Store.string(task, "has_done"))) {
					continue;
				}
				String date = Store.string(task, "updated").replaceAll("[^0-9]", "");
				date = date.length() >= 8 ? date.substring(0, 8) : "";
				JsonObject line = new JsonObject();
				line.addProperty("count_small", Store.string(task, "small_count"));
				line.addProperty("taskTeacher", Store.string(task, "teacher"));
				line.addProperty("date", date);
				line.addProperty("correct", Store.string(task, "correct"));
				JsonArray lines = new JsonArray();
				lines.add(line);
				JsonObject report = new JsonObject();
				report.addProperty("type", "2");
				report.addProperty("name", Store.string(task, "name"));
				report.addProperty("date", date);
				report.add("homewordlist", lines);
				reports.add(report);
			}
		}
		return reports;
	}

	/** A report of the records whose field equals id, one row per part; null without records. */
	private static JsonObject partsReport(List<JsonObject> rows, String field, String id, JsonArray parts, String listName) {
		JsonArray list = new JsonArray();
		long latest = 0;
		for (int i = 0; i < parts.size(); i++) {
			JsonObject part = parts.get(i).getAsJsonObject();
			String partId = Store.string(part, "id");
			long listen = 0;
			long record = 0;
			long scoreSum = 0;
			long scored = 0;
			boolean any = false;
			for (JsonObject row : rows) {
				if (!Store.string(row, field).equals(id) || !Store.string(row, "courseId").equals(partId)) {
					continue;
				}
				any = true;
				latest = Math.max(latest, value(row, "syncTime"));
				listen += value(row, "listen");
				record += value(row, "record");
				if (value(row, "record") > 0) {
					scoreSum += value(row, "score");
					scored++;
				}
			}
			if (!any) {
				continue;
			}
			JsonObject line = new JsonObject();
			line.addProperty("coursename", Store.string(part, "name"));
			line.addProperty("name", Store.string(part, "name"));
			line.addProperty("coursepage", String.valueOf(i + 1));
			line.addProperty("listen", String.valueOf(listen));
			line.addProperty("record", String.valueOf(record));
			line.addProperty("score", String.valueOf(scored == 0 ? 0 : Math.round((double) scoreSum / scored)));
			list.add(line);
		}
		if (list.size() == 0) {
			return null;
		}
		JsonObject report = new JsonObject();
		report.addProperty("syncTime", String.valueOf(latest));
		report.addProperty("date", new SimpleDateFormat("yyyyMMdd").format(new Date(latest * 1000)));
		report.add(listName, list);
		return report;
	}

	private static long value(JsonObject row, String field) {
		try {
			return row.has(field) ? row.get(field).getAsLong() : 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private JsonArray comments(JsonObject unit) {
		JsonArray list = new JsonArray();
		for (JsonElement element : comments) {
			JsonObject comment = element.getAsJsonObject();
			if (Store.string(comment, "unitId").equals(Store.string(unit, "id"))) {
				JsonObject row = new JsonObject();
				row.addProperty("unitName", Store.string(unit, "name"));
				row.addProperty("courseName", Store.string(comment, "courseName"));
				row.addProperty("teacherName", Store.string(comment, "teacherName"));
				row.addProperty("content", Store.string(comment, "content"));
				list.add(row);
			}
		}
		return list;
	}

	private static void addGroup(JsonArray groups, String type, JsonArray reports) {
		if (reports.size() > 0) {
			JsonObject group = new JsonObject();
			group.addProperty("type", type);
			group.add("list", reports);
			groups.add(group);
		}
	}
}
