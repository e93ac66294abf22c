/*
 * Stores one small question as a database row and turns its JSON text columns into objects on
 * demand. Each parsed form is cached in a transient field. getQuestionJson, getChooseJson and
 * getAnserJson fill these caches eagerly, and the getters fill them lazily on first use while they
 * are still null. Every option lookup goes through chooseItems(), so any of them may trigger
 * parsing of choose. The static methods query the shared database of KutingshuoLibrary.
 */
package com.nordaza.code.model.homework;

import com.android.volley.db.annotation.Column;
import com.android.volley.db.annotation.Table;
import com.android.volley.db.sqlite.Selector;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordaza.code.base.KutingshuoLibrary;
import com.nordaza.code.net.Token;
import com.nordaza.code.util.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One small question of a homework, as the server sends it inside its big question's "info" and as
 * it is kept on the device with the student's answer. "question" is JSON: {"content":"I __ a
 * pupil."} for types 1, 2, 3, 5 and 6 ("__" marks a blank), SmallQuestionType4 for type 4.
 * "choose" lists the options of types 2 and 3: [{"lable":"A","str":"cat","src":"cat.png"}].
 * "answer" is the key: the option label, the blanks joined with ",," or, for type 4, the
 * SmallAnswerType4 JSON. istrue is the server's mark ("1" right) once the homework is submitted.
 */
@Table(name = "homework_small_question")
public class SmallQuestion implements Serializable {
	/**
	 * The key is not generated by the database, so rowKey has to be filled before the row is
	 * saved.
	 */
	@Column(name = "row_key", isId = true, autoGen = false)
	public String rowKey = "";
	@Column(name = "id")
	public String id = "";
	@Column(name = "workid")
	public String workid = "";
	@Column(name = "studentId")
	public String studentId = "";
	@Column(name = "bigId")
	public String bigId = "";
	@Column(name = "sort")
	public int sort = 0;
	@Column(name = "question")
	public String question = "";
	@Column(name = "choose")
	public String choose = "";
	@Column(name = "answer")
	public String answer = "";
	@Column(name = "useranswer")
	public String useranswer = "";
	@Column(name = "istrue")
	public String istrue = "";
	@Column(name = "isdo")
	public int isdo = 0;
	@Column(name = "isdemo")
	public int isdemo = 0;
	@Column(name = "isarrange")
	public int isarrange = 0;
	@Column(name = "image")
	public String image = "";
	@Column(name = "audio")
	public String audio = "";

	/** Numbering of the answer sheet and the report. */
	private transient int smallIndex = 0;
	private transient int parentPosition = 0;
	/**
	 * These caches are transient, so they stay out of Java serialisation and Gson output; after
	 * deserialisation they are null and are parsed again from the columns.
	 */
	private transient Type1256 type1256 = null;
	private transient SmallQuestionType4 type4 = null;
	private transient SmallAnswerType4 answerType4 = null;
	private transient List<ChooseItem> chooseItems = null;

	/** The text of a question of type 1, 2, 3, 5 or 6. */
	public static class Type1256 implements Serializable {
		private String content = "";

		public String getContent() {
			return content == null ? "" : content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	/** One option of a choice question. */
	public static class ChooseItem implements Serializable {
		public String lable = "";
		public String str = "";
		public String src = "";
	}

	public SmallQuestion() {
	}

	public boolean getChooseJson(String type, String typeContent) {
		// Reset to an empty list before parsing, so after malformed JSON the method returns false
		// yet the cache is non-null and chooseItems() does not retry. An empty choose gives an
		// empty list and true.
		chooseItems = new ArrayList<ChooseItem>();
		if (!CheckUtil.isEmpty(choose)) {
			try {
				List<ChooseItem> items = new Gson().fromJson(choose, new TypeToken<List<ChooseItem>>() {
				}.getType());
				if (items != null) {
					chooseItems.addAll(items);
				}
			} catch (Exception e) {
				return false;
			}
		}
		return true;
	}

	public boolean getQuestionJson(String type, String typeContent) {
		if ("4".equals(type)) {
			// For type 4, an empty or malformed question leaves type4 null and returns false.
			type4 = parse(question, SmallQuestionType4.class);
			return type4 != null;
		}
		type1256 = null;
		// Only text that looks like a JSON object is parsed. Plain text such as "I __ a pupil.",
		// or JSON that fails to parse, becomes the content itself, so this branch always returns
		// true with type1256 set.
		if (!CheckUtil.isEmpty(question) && question.trim().startsWith("{")) {
			type1256 = parse(question, Type1256.class);
		}
		if (type1256 == null) {
			type1256 = new Type1256();
			type1256.setContent(question);
		}
		return true;
	}

	public boolean getAnserJson(String type, String typeContent) {
		if ("4".equals(type)) {
			// Only type 4 has a structured key; other types keep answer as the raw string, and
			// true is returned even when the parse gave null.
			answerType4 = SmallAnswerType4.getGsonData(answer);
		}
		return true;
	}

	private static <T> T parse(String json, Class<T> type) {
		if (CheckUtil.isEmpty(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, type);
		} catch (Exception e) {
			return null;
		}
	}

	/** Never null: parsed from "question" on first use. */
	public Type1256 getSmallQuestionType1256() {
		if (type1256 == null) {
			// Called with an empty type, so it takes the non-type-4 branch and always leaves
			// type1256 set.
			getQuestionJson("", "");
		}
		return type1256;
	}

	public SmallQuestionType4 getSmallQuestionType4() {
		// A failed parse stays null, so a bad question is parsed again on every call and this
		// getter can return null.
		if (type4 == null) {
			type4 = parse(question, SmallQuestionType4.class);
		}
		return type4;
	}

	public SmallAnswerType4 getSmallAnswerType4() {
		// As above: null while answer is not valid JSON, with a fresh parse on each call.
		if (answerType4 == null) {
			answerType4 = SmallAnswerType4.getGsonData(answer);
		}
		return answerType4;
	}

	private List<ChooseItem> chooseItems() {
		if (chooseItems == null) {
			getChooseJson("", "");
		}
		return chooseItems;
	}

	public int getSmallQChooseNum() {
		return chooseItems().size();
	}

	private ChooseItem chooseItem(int index) {
		// An out-of-range index gives a fresh empty option, so the label, text and picture getters
		// return "" rather than throwing.
		return index >= 0 && index < chooseItems().size() ? chooseItems().get(index) : new ChooseItem();
	}

	public String getSmallQChooseLable(int index) {
		return chooseItem(index).lable;
	}

	public String getSmallQChooseStr(int index) {
		return chooseItem(index).str;
	}

	public String getSmallQChooseSrc(int index) {
		return chooseItem(index).src;
	}

	/** The option labelled userAnswer, -1 for none. */
	public int getChooseItemNum(String userAnswer) {
		return labelIndex(userAnswer);
	}

	public int getAnswerItemNum(String answer) {
		return labelIndex(answer);
	}

	private int labelIndex(String label) {
		if (!CheckUtil.isEmpty(label)) {
			for (int i = 0; i < chooseItems().size(); i++) {
				// Returns the first option whose label matches exactly, case included: with labels
				// A, B, C, "B" gives 1 and "b" gives -1.
				if (label.equals(chooseItems().get(i).lable)) {
					return i;
				}
			}
		}
		return -1;
	}

	/** Options with pictures are laid out as a grid of pictures. */
	public boolean getIsImgLayout() {
		// One option with a picture is enough to switch the whole question to the picture layout.
		for (ChooseItem item : chooseItems()) {
			if (!CheckUtil.isEmpty(item.src)) {
				return true;
			}
		}
		return false;
	}

	public boolean getIsChooseRight() {
		// Only the exact string "1" counts; an unmarked "" reads as wrong.
		return "1".equals(istrue);
	}

	public boolean getIsDemo() {
		return isdemo == 1;
	}

	public boolean getIsDo() {
		return isdo == 1;
	}

	public int getIsarrange() {
		return isarrange;
	}

	public void setIsdo(int isdo) {
		this.isdo = isdo;
	}

	public void setIstrue(String istrue) {
		this.istrue = istrue;
	}

	public String getAnswer() {
		return answer;
	}

	public String getUseranswer() {
		return useranswer;
	}

	public void setUseranswer(String useranswer) {
		this.useranswer = useranswer;
	}

	public String getImage() {
		return image;
	}

	public String getAudio() {
		return audio;
	}

	public String getQuestion() {
		return question;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setWorkid(String workid) {
		this.workid = workid;
	}

	public int getSmallIndex() {
		return smallIndex;
	}

	public void setSmallIndex(int smallIndex) {
		this.smallIndex = smallIndex;
	}

	public int getParentPosition() {
		return parentPosition;
	}

	public void setParentPosition(int parentPosition) {
		this.parentPosition = parentPosition;
	}

	/** How many of the logged-in student's stored small questions of the task are answered. */
	public static int getDoWorkNum(String taskid) {
		try {
			// Counts the task's rows for the user in Token that have isdo 1. Any database error is
			// printed and reported as 0, the same result as none done.
			return (int) KutingshuoLibrary.getInstance().db.count(Selector.from(SmallQuestion.class)
					.where("workid", "=", taskid).and("studentId", "=", Token.getInstance().getUserId()).and("isdo", "=", 1));
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	static List<SmallQuestion> findAll(String taskId, String studentId, String bigId) {
		try {
			// Returns the rows of one big question for one student in ascending sort order; an
			// exception gives an empty list.
			return KutingshuoLibrary.getInstance().db.findAll(Selector.from(SmallQuestion.class).where("workid", "=", taskId)
					.and("studentId", "=", studentId).and("bigId", "=", bigId).orderBy("sort"));
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<SmallQuestion>();
		}
	}
}
