/*
 * Converts between a matching question's answer JSON and lists of key/value entries, and edits and
 * marks those lists. formatRightAnswer copies a parsed key, and initUserAnswer seeds a blank user
 * list with the same keys. The save and remove methods edit that list in place as lines are drawn
 * or removed, and formatUserAnswerToJson, isDo and isTrue or isTrueMoreSelect read it back.
 * Multi-son values go through split and join, which keep sons sorted so that string and set
 * comparison agree.
 */
package com.nordaza.code.model.homework;

import com.google.gson.Gson;
import com.nordaza.code.util.CheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The key (and a user's answer) of a matching small question, as {"answer":[{"key":"Z1",
 * "value":"B"}...]}: parent Z1 goes with son B. When a parent goes with several sons the value
 * lists them as "(A|C)", always in letter order, so equal answers are equal strings.
 */
public class SmallAnswerType4 implements Serializable {
	public List<UserAnswer> answer = new ArrayList<UserAnswer>();

	public static class UserAnswer implements Serializable {
		private String key = "";
		private String value = "";

		public UserAnswer() {
		}

		public String getKey() {
			// Null is returned as "", so find, isDo and the comparisons can call equals and
			// isEmpty without a null check.
			return key == null ? "" : key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value == null ? "" : value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/** Fresh copies of the question's parent items, so each view keeps its own marks. */
	public static List<SmallQuestionType4.ParentBean.ZBean> formatParentData(SmallQuestionType4 question) {
		List<SmallQuestionType4.ParentBean.ZBean> items = new ArrayList<SmallQuestionType4.ParentBean.ZBean>();
		if (!CheckUtil.isEmpty(question) && !CheckUtil.isEmpty(question.parent) && !CheckUtil.isEmpty(question.parent.z)) {
			for (SmallQuestionType4.ParentBean.ZBean bean : question.parent.z) {
				SmallQuestionType4.ParentBean.ZBean copy = new SmallQuestionType4.ParentBean.ZBean();
				// copyFrom takes only src and content, so each copy starts unmarked with no linked
				// son.
				copy.copyFrom(bean);
				items.add(copy);
			}
		}
		return items;
	}

	public static List<SmallQuestionType4.SonBean.Bean> formatSonData(SmallQuestionType4 question) {
		List<SmallQuestionType4.SonBean.Bean> items = new ArrayList<SmallQuestionType4.SonBean.Bean>();
		if (!CheckUtil.isEmpty(question) && !CheckUtil.isEmpty(question.son) && !CheckUtil.isEmpty(question.son.abc)) {
			for (SmallQuestionType4.SonBean.Bean bean : question.son.abc) {
				SmallQuestionType4.SonBean.Bean copy = new SmallQuestionType4.SonBean.Bean();
				copy.copyFrom(bean);
				items.add(copy);
			}
		}
		return items;
	}

	/** The entries of the answer, copied; an empty list for none. */
	public static List<UserAnswer> formatRightAnswer(SmallAnswerType4 data) {
		List<UserAnswer> answers = new ArrayList<UserAnswer>();
		if (!CheckUtil.isEmpty(data) && !CheckUtil.isEmpty(data.answer)) {
			for (UserAnswer entry : data.answer) {
				// Rebuilt through entry, so later edits to the returned list never change the
				// parsed key.
				answers.add(entry(entry.getKey(), entry.getValue()));
			}
		}
		return answers;
	}

	/** The keys of the right answer, each with no value yet. */
	public static List<UserAnswer> initUserAnswer(List<UserAnswer> rightAnswers) {
		List<UserAnswer> answers = new ArrayList<UserAnswer>();
		if (!CheckUtil.isEmpty(rightAnswers)) {
			for (UserAnswer right : rightAnswers) {
				// Same keys in the same order as the key, each with an empty value, so isDo gives
				// 0 until a line is drawn.
				answers.add(entry(right.getKey(), ""));
			}
		}
		return answers;
	}

	/** null when the text is not such JSON. */
	public static SmallAnswerType4 getGsonData(String json) {
		if (CheckUtil.isEmpty(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, SmallAnswerType4.class);
		} catch (Exception e) {
			return null;
		}
	}

	/** "Z1" gives 0; -1 for anything else. */
	public static int formatZ(String key) {
		if (CheckUtil.isEmpty(key) || key.length() < 2 || key.charAt(0) != 'Z') {
			return -1;
		}
		try {
			// "Z10" gives 9 and "Z0" gives -1; a non-numeric tail such as "Zx" is caught and also
			// gives -1.
			return Integer.parseInt(key.substring(1)) - 1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** "A" gives 0; -1 for anything else. */
	public static int formatABC(String value) {
		// Only a single capital letter passes, so a multi-son value such as "(A|C)" gives -1 and
		// must be split first.
		if (CheckUtil.isEmpty(value) || value.length() != 1 || value.charAt(0) < 'A' || value.charAt(0) > 'Z') {
			return -1;
		}
		return value.charAt(0) - 'A';
	}

	public static String formatKey(int index) {
		return "Z" + (index + 1);
	}

	public static String formatValue(int index) {
		return String.valueOf((char) ('A' + index));
	}

	/** Sets key's value (one son per parent); a key the list lacks is added. */
	public static List<UserAnswer> saveUserAnswer(String key, String value, List<UserAnswer> answers) {
		// A non-null list is edited and returned itself; for null a new list is made, so callers
		// must keep the returned reference.
		List<UserAnswer> list = answers == null ? new ArrayList<UserAnswer>() : answers;
		UserAnswer found = find(key, list);
		if (found == null) {
			list.add(entry(key, value));
		} else {
			found.setValue(value);
		}
		return list;
	}

	/**
	 * With more parents than sons each parent still takes one son. With more sons, the son is
	 * added to the sons the parent already has.
	 */
	public static List<UserAnswer> saveUserAnswerMoreSelect(boolean parentIsMany, String key, String value, List<UserAnswer> answers) {
		if (parentIsMany) {
			return saveUserAnswer(key, value, answers);
		}
		UserAnswer found = find(key, answers);
		// Example: stored "(A|C)" plus "B" becomes {A, B, C} and is saved as "(A|B|C)". Adding a
		// son that is already present changes nothing, because the set drops duplicates.
		TreeSet<String> values = split(found == null ? "" : found.getValue());
		values.add(value);
		return saveUserAnswer(key, join(values), answers);
	}

	public static List<UserAnswer> removeUserAnswerMoreSelect(boolean parentIsMany, String key, String value, List<UserAnswer> answers) {
		UserAnswer found = find(key, answers);
		if (found == null) {
			return answers;
		}
		TreeSet<String> values = split(found.getValue());
		values.remove(value);
		// With many parents the whole value is cleared, whichever son is named. Otherwise one son
		// goes: "(A|C)" minus "C" is saved as a bare "A", and removing the last son leaves "".
		found.setValue(parentIsMany ? "" : join(values));
		return answers;
	}

	/** The answer as JSON, or "" while no line is drawn. */
	public static String formatUserAnswerToJson(List<UserAnswer> answers) {
		if (isDo(answers) == 0) {
			return "";
		}
		SmallAnswerType4 data = new SmallAnswerType4();
		// The list itself is serialised, including entries that are still empty.
		data.answer = answers;
		return new Gson().toJson(data);
	}

	/** 1 once any parent has a son. */
	public static int isDo(List<UserAnswer> answers) {
		if (!CheckUtil.isEmpty(answers)) {
			for (UserAnswer entry : answers) {
				if (!CheckUtil.isEmpty(entry.getValue())) {
					return 1;
				}
			}
		}
		return 0;
	}

	/** "1" when every key of the right answer has the same value in the user's, else "0". */
	public static String isTrue(List<UserAnswer> user, List<UserAnswer> right) {
		if (CheckUtil.isEmpty(right)) {
			return "0";
		}
		for (UserAnswer entry : right) {
			UserAnswer mine = find(entry.getKey(), user);
			// Exact string match, so the order of sons matters here, and user keys absent from the
			// key are ignored. Example: key Z1=A, Z2=B against user Z1=A, Z2="" gives "0".
			if (mine == null || !mine.getValue().equals(entry.getValue())) {
				return "0";
			}
		}
		return "1";
	}

	/** As isTrue, comparing each key's sons as a set. */
	public static String isTrueMoreSelect(List<UserAnswer> user, List<UserAnswer> right) {
		if (CheckUtil.isEmpty(right)) {
			return "0";
		}
		for (UserAnswer entry : right) {
			UserAnswer mine = find(entry.getKey(), user);
			if (mine == null || !split(mine.getValue()).equals(split(entry.getValue()))) {
				return "0";
			}
		}
		return "1";
	}

	private static UserAnswer find(String key, List<UserAnswer> answers) {
		if (!CheckUtil.isEmpty(answers)) {
			for (UserAnswer entry : answers) {
				// The first entry with the key wins; a null key never matches and gives null.
				if (entry.getKey().equals(key)) {
					return entry;
				}
			}
		}
		return null;
	}

	private static UserAnswer entry(String key, String value) {
		UserAnswer answer = new UserAnswer();
		answer.setKey(key);
		answer.setValue(value);
		return answer;
	}

	/** "(C|A)" and "A|C" give {A, C}; "" gives {}. */
	private static TreeSet<String> split(String value) {
		TreeSet<String> values = new TreeSet<String>();
		// value must not be null; callers pass getValue() or "". The single empty part that ""
		// splits into is dropped by the check below.
		for (String part : value.replace("(", "").replace(")", "").split("\\|")) {
			if (!part.trim().isEmpty()) {
				values.add(part.trim());
			}
		}
		return values;
	}

	/** {A} gives "A", {A, C} gives "(A|C)". */
	private static String join(TreeSet<String> values) {
		if (values.size() <= 1) {
			return values.isEmpty() ? "" : values.first();
		}
		StringBuilder text = new StringBuilder("(");
		for (String value : values) {
			// A length above one means a value is already written after the "(", so the separator
			// goes only between values.
			if (text.length() > 1) {
				text.append('|');
			}
			text.append(value);
		}
		return text.append(')').toString();
	}
}
