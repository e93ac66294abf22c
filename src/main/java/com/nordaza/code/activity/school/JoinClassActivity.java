/*
 * Shows a grid of six grades and a list of classes, and sends the chosen pair to the server.
 * gradePosition and selectedPosition are shared with the listener classes, and -1 means nothing is
 * chosen. showClassConfirmDialog names the picked grade and class and hands the answer to
 * JoinClassDialogListener. joinClass sends the user id, the school id, the entry year and a
 * one-based class number to updateSchoolClass. Both adapters copy the lists they are given, so a
 * change to classNames shows only after setData.
 */
package com.nordaza.code.activity.school;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import com.nordaza.code.activity.school.adapter.JoinClassAdapter;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.net.NetLoading;
import com.nordaza.code.util.PreferencesUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.code.widget.DialogManager;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Picks the grade and the class in the school of extra "schoolid" ("noid" for one not listed):
 * classes "1班".."10班" and "更多", which adds five at a time up to 100. The choice is saved
 * with the entry year the grade means; the class is confirmed later with its password.
 * Returns 1102 with INTENT_RESULT_BACK true.
 */
public class JoinClassActivity extends BaseActivity {
	/**
	 * The index in this list is gradePosition, and entryYear counts back gradePosition + 1 years
	 * from the current year.
	 */
	static final List<String> GRADES = Arrays.asList("一年级", "二年级", "三年级", "四年级", "五年级", "六年级");

	List<String> classNames = new ArrayList<String>();
	JoinClassAdapter classAdapter = null;
	JoinClassAdapter gradeAdapter = null;
	/**
	 * Index of the chosen row in classNames, or -1 when none is chosen; joinClass sends it plus
	 * one as the class number.
	 */
	int selectedPosition = -1;
	/**
	 * Index into GRADES, or -1 until a grade is tapped; showClassConfirmDialog refuses to go on
	 * while it is negative.
	 */
	int gradePosition = -1;
	private String schoolId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.join_class_activity);
		schoolId = getIntent().getStringExtra("schoolid");
		GridView gradeView = (GridView) findViewById(R.id.join_class_grade_gv);
		gradeAdapter = new JoinClassAdapter(this, GRADES);
		gradeView.setAdapter(gradeAdapter);
		gradeView.setOnItemClickListener(new JoinClassGradeClickListener(this));
		ListView classView = (ListView) findViewById(R.id.join_class_listview);
		classAdapter = new JoinClassAdapter(this, classNames);
		classView.setAdapter(classAdapter);
		classView.setOnItemClickListener(new JoinClassItemClickListener(this));
		// This call must come after both adapters are assigned, because refreshClassList uses
		// classAdapter and gradeAdapter.
		refreshClassList();
	}

	@Override
	protected void initTitleBar() {
		setTitleText("选择班级");
		setLeftButtonListener(new JoinClassBackClickListener(this));
	}

	/** Back to the first ten classes with nothing selected. */
	final void refreshClassList() {
		classNames.clear();
		for (int index = 1; index <= 10; index++) {
			classNames.add(index + "班");
		}
		// The 更多 row comes last, so the list has 11 rows: positions 0 to 9 are classes 1 to 10.
		classNames.add("更多");
		// The adapter keeps its own copy, so setData must be called again after every change to
		// classNames.
		classAdapter.setData(classNames);
		classAdapter.notifyDataSetChanged();
		// Reapplies the grade mark so that the grade highlight survives a rebuilt class list.
		gradeAdapter.setSelectedPosition(gradePosition);
		gradeAdapter.notifyDataSetChanged();
	}

	final void showClassConfirmDialog() {
		// A class tapped before any grade is dropped: the toast asks for the grade, and the class
		// mark is cleared.
		if (gradePosition < 0) {
			ToastUtil.toast("请先选择年级");
			selectedPosition = -1;
			classAdapter.setSelectedPosition(-1);
			classAdapter.notifyDataSetChanged();
			return;
		}
		// The text joins both indices, so gradePosition 2 with selectedPosition 4 reads 三年级5班;
		// selectedPosition must be a valid row by now.
		DialogManager.getInstance().showDefaultDialog(this, "请确定\n您的班级是:", GRADES.get(gradePosition) + classNames.get(selectedPosition),
				null, "返回修改", "OK,提交", new JoinClassDialogListener(this));
	}

	/** The entry year of the grade picked; the school year starts in September. */
	final String entryYear() {
		Calendar now = Calendar.getInstance();
		// For gradePosition 0 (一年级), this first gives the current year minus 1.
		int year = now.get(Calendar.YEAR) - (gradePosition + 1);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 and the test holds from
		// September on. For 一年级 in October the entry year is the current year; in March it is the
		// previous year.
		if (now.get(Calendar.MONTH) + 1 > 8) {
			year++;
		}
		return String.valueOf(year);
	}

	final void joinClass() {
		// Offline, a hint is shown and nothing is sent.
		if (!isNetworkAvailable(this)) {
			DialogManager.getInstance().showNoContentHint(this, true, null, "", "没有网络哦,\n快把网络打开吧!", "知道了",
					new JoinClassNoopListener(this));
			return;
		}
		String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		// The class number is one-based: selectedPosition 0 (1班) is sent as "1".
		NetLoading.getInstance().updateSchoolClass(this, userId, schoolId, entryYear(), String.valueOf(selectedPosition + 1),
				new JoinClassSuccessCallback(this));
	}

	/** Stores the user's class state: 0 none, 1 school only, 2 in a class. */
	final void setClassState(int state) {
		String userId = PreferencesUtil.getPreferences("USER_ID_LOGIN", "");
		// The key includes the user id, so each account on the device keeps its own state.
		PreferencesUtil.putPreferences(userId + "is_join_class", state);
	}
}
