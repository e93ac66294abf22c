// Stand-in for the app's HTTP API server: the calls of the school and class screens.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Areas (areas.json: {id, name, parentId, type 1 province / 2 city / 3 county}), schools
 * (schools.json: {id, name, pinyin, sortKey, areaId of a county}) and classes (classes.json:
 * {id, schoolId, year, classNo, name, pwd, closed "1" when the teacher closed it, teacher}).
 * Each user's area, school, entry year, class number and confirmed class are kept here;
 * studentMsg gives them in the shape getUserMsg answers with ("0" for none).
 */
final class SchoolEndpoints {
	static final int WRONG_CLASS_PASSWORD = 10002;

	private static final Map<Store, SchoolEndpoints> BY_STORE = Collections.synchronizedMap(new WeakHashMap<Store, SchoolEndpoints>());

	private final Store store;
	private final JsonArray areas;
	private final JsonArray schools;
	private final JsonArray classes;
	private final Map<String, Student> students = new HashMap<String, Student>();

	/** One user's school state; "0" is none. */
	static final class Student {
		String countyId = "0";
		String schoolId = "0";
		String schoolName = "0";
		String year = "0";
		String classNo = "0";
		String classId = "0";
	}

	private SchoolEndpoints(Endpoints endpoints) throws IOException {
		this.store = endpoints.store;
		areas = store.read("areas.json").getAsJsonArray();
		schools = store.read("schools.json").getAsJsonArray();
		classes = store.read("classes.json").getAsJsonArray();
	}

	static void register(Endpoints endpoints) {
		SchoolEndpoints school;
		try {
			school = new SchoolEndpoints(endpoints);
		} catch (IOException e) {
			throw new IllegalStateException("school seed data", e);
		}
		BY_STORE.put(endpoints.store, school);
		endpoints.on("getCityList", school::getCityList);
		endpoints.on("getSchoolName", school::getSchoolName);
		endpoints.on("updateProvinceCityCounty", school::updateProvinceCityCounty);
		endpoints.on("updateSchoolClass", school::updateSchoolClass);
		endpoints.on("joinClass", school::joinClass);
	}

	/**
	 * The user's school and class as getUserMsg's data holds them: schoolId, schoolName, year,
	 * classNo, classId, classinfo {name, year} of the confirmed class, and third_bind.
	 */
	static JsonObject studentMsg(Store store, Account account) {
		SchoolEndpoints school = BY_STORE.get(store);
		Student student = school == null ? new Student() : school.student(account);
		JsonObject data = new JsonObject();
		data.addProperty("schoolId", student.schoolId);
		data.addProperty("schoolName", student.schoolName);
		data.addProperty("year", student.year);
		data.addProperty("classNo", student.classNo);
		data.addProperty("classId", student.classId);
		JsonObject classinfo = new JsonObject();
		JsonObject row = school == null ? null : Store.find(school.classes, "id", student.classId);
		classinfo.addProperty("name", Store.string(row, "name"));
		classinfo.addProperty("year", Store.string(row, "year"));
		data.add("classinfo", classinfo);
		data.add("third_bind", new JsonArray());
		return data;
	}

	private Student student(Account account) {
		Student student = students.get(account.id);
		if (student == null) {
			student = new Student();
			students.put(account.id, student);
		}
		return student;
	}

	/** The logged-in user, who must be the one the call names in userId. */
	private Account self(Call call) throws Fail {
		Account account = store.user(call);
		if (!account.id.equals(call.param("userId"))) {
			throw new Fail(Fail.NOT_FOUND, "用户不存在");
		}
		return account;
	}

	/** parentId "0" (or none): the provinces; else the cities or counties of that area. */
	private Reply getCityList(Call call) throws Fail {
		store.user(call);
		String parentId = call.param("parentId").isEmpty() ? "0" : call.param("parentId");
		if (!parentId.equals("0") && Store.find(areas, "id", parentId) == null) {
			throw new Fail(Fail.NOT_FOUND, "地区不存在");
		}
		JsonArray list = new JsonArray();
		for (JsonElement element : areas) {
			JsonObject area = element.getAsJsonObject();
			if (Store.string(area, "parentId").equals(parentId)) {
				JsonObject row = new JsonObject();
				row.addProperty("id", Store.string(area, "id"));
				row.addProperty("name", Store.string(area, "name"));
				row.addProperty("type", Store.string(area, "type"));
				list.add(row);
			}
		}
		return Reply.ok(list);
	}

	/**
	 * The schools of the area areaId, grouped under their initial letter (data.A..Z); type is the
	 * area's level less one (0 province, 1 city, 2 county).
	 */
	private Reply getSchoolName(Call call) throws Fail {
		store.user(call);
		String areaId = call.require("areaId");
		JsonObject area = Store.find(areas, "id", areaId);
		if (area == null || !String.valueOf(call.intParam("type", -1) + 1).equals(Store.string(area, "type"))) {
			throw new Fail(Fail.NOT_FOUND, "地区不存在");
		}
		JsonObject letters = new JsonObject();
		for (JsonElement element : schools) {
			JsonObject school = element.getAsJsonObject();
			if (!within(Store.string(school, "areaId"), areaId)) {
				continue;
			}
			String letter = Store.string(school, "sortKey");
			if (!letters.has(letter)) {
				letters.add(letter, new JsonArray());
			}
			JsonObject row = new JsonObject();
			row.addProperty("id", Store.string(school, "id"));
			row.addProperty("name", Store.string(school, "name"));
			row.addProperty("pinyin", Store.string(school, "pinyin"));
			row.addProperty("sortKey", letter);
			letters.getAsJsonArray(letter).add(row);
		}
		return Reply.ok(letters);
	}

	/** Whether area areaId is ancestorId or lies inside it. */
	private boolean within(String areaId, String ancestorId) {
		for (String id = areaId; !id.isEmpty() && !id.equals("0"); id = Store.string(Store.find(areas, "id", id), "parentId")) {
			if (id.equals(ancestorId)) {
				return true;
			}
		}
		return false;
	}

	/** The user's province, city and county, each lying in the one before it; the county is kept. */
	private Reply updateProvinceCityCounty(Call call) throws Fail {
		Account account = self(call);
		String province = call.require("province");
		String city = call.require("city");
		String county = call.require("county");
		if (!isArea(province, "1", "0") || !isArea(city, "2", province) || !isArea(county, "3", city)) {
			throw new Fail(Fail.NOT_FOUND, "地区不存在");
		}
		Student student = student(account);
		student.countyId = county;
		return Reply.ok();
	}

	private boolean isArea(String id, String type, String parentId) {
		JsonObject area = Store.find(areas, "id", id);
		return area != null && Store.string(area, "type").equals(type) && Store.string(area, "parentId").equals(parentId);
	}

	/**
	 * The user's school ("noid": one not listed), entry year and class number. The class stays
	 * unconfirmed (classId "0") until its password is given to joinClass.
	 */
	private Reply updateSchoolClass(Call call) throws Fail {
		Account account = self(call);
		String schoolId = call.require("schoolId");
		String year = call.require("year");
		int classNo = call.intParam("classNo", 0);
		Student student = student(account);
		String schoolName;
		if (schoolId.equals("noid")) {
			schoolName = "其它";
			schoolId = "0";
		} else {
			JsonObject school = Store.find(schools, "id", schoolId);
			if (school == null || (!student.countyId.equals("0") && !within(Store.string(school, "areaId"), student.countyId))) {
				throw new Fail(Fail.NOT_FOUND, "学校不存在");
			}
			schoolName = Store.string(school, "name");
		}
		if (!year.matches("(19|20)\\d\\d") || classNo < 1 || classNo > 100) {
			throw new Fail(Fail.MISSING_PARAM, "年级或班级不对");
		}
		student.schoolId = schoolId;
		student.schoolName = schoolName;
		student.year = year;
		student.classNo = String.valueOf(classNo);
		student.classId = "0";
		return Reply.ok(studentMsg(store, account));
	}

	/**
	 * Joins the class whose password classPwd is: 10002 when no class has it; a class the teacher
	 * closed answers code 1 with no data (the app's Student model tells it from a join by the
	 * missing data).
	 */
	private Reply joinClass(Call call) throws Fail {
		Account account = self(call);
		JsonObject row = Store.find(classes, "pwd", call.require("classPwd"));
		if (row == null) {
			return Reply.fail(WRONG_CLASS_PASSWORD, "班级密码错误");
		}
		if ("1".equals(Store.string(row, "closed"))) {
			return Reply.fail(Reply.OK, "此班级被老师禁止加入哦");
		}
		JsonObject school = Store.find(schools, "id", Store.string(row, "schoolId"));
		Student student = student(account);
		student.schoolId = Store.string(school, "id");
		student.schoolName = Store.string(school, "name");
		student.countyId = Store.string(school, "areaId");
		student.year = Store.string(row, "year");
		student.classNo = Store.string(row, "classNo");
		student.classId = Store.string(row, "id");
		JsonObject data = new JsonObject();
		data.addProperty("classId", student.classId);
		data.addProperty("className", Store.string(row, "name"));
		data.addProperty("schoolName", student.schoolName);
		data.addProperty("teacher", Store.string(row, "teacher"));
		return Reply.ok(data);
	}
}
