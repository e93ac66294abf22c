/*
 * Shows a matching question as a two-column RecyclerView, with left-hand parent items against
 * right-hand son items, under a draw view that paints lines between them. Construction loads the
 * items, the right answers and any saved user answer, marks each item right or wrong when a saved
 * answer exists, and then builds the adapter. Taps reach onItemClick and onItemSelected. These
 * change the isSelect, sonIndex and parentIndex fields on the shared item lists, add or remove
 * lines on the draw view, and write the answer back through saveAnswer. The line builders turn
 * item indices into adapter positions and pixel anchors, and the reset methods re-read line ends
 * that were off-screen. Which builder does work depends on readOnly, isMultiAnswer and
 * parentIsMany.
 */
package com.nordaza.code.activity.homework.widget.imgline;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.activity.homework.adapter.AnswerListener;
import com.nordaza.code.activity.homework.adapter.WordImgLineAdapter;
import com.nordaza.code.activity.homework.widget.HomeWorkQuestionLayout;
import com.nordaza.code.model.homework.LineEntity;
import com.nordaza.code.model.homework.SmallAnswerType4;
import com.nordaza.code.model.homework.SmallQuestionType4;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ToastUtil;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 连线题
 */
public class ImgLineWordView extends HomeWorkQuestionLayout {

	private RecyclerView recyclerView;

	/**
	 * Two spans wide. Its item count, first visible position and attached children are read to
	 * turn adapter positions into child views and pixel anchors.
	 */
	GridLayoutManager layoutManager;
	/**
	 * 适配器
	 */
	WordImgLineAdapter adapter = null;

	boolean parentSelected = false;
	boolean sonSelected = false;
	/**
	 * Endpoint pixels of the latest left and right taps. They are kept between calls to
	 * onItemClick so that the tap completing a pair can draw a line using both.
	 */
	private int parentX = 0;
	int parentY = 0;
	private int sonX = 0;
	int sonY = 0;
	ImgLineWordDrawView drawView;

	/**
	 * Shared item state. Each entry carries isSelect, isTrue and link indices, which marking,
	 * tapping and line building all read and write.
	 */
	List<SmallQuestionType4.ParentBean.ZBean> parentItems = new ArrayList<>();
	List<SmallQuestionType4.SonBean.Bean> sonItems = new ArrayList<>();

	/**
	 * Indices of the chosen parent and son items, with -1 for none. onItemClick reads them and
	 * resets both to -1 after making a link.
	 */
	int selectedParent = -1;
	int selectedSon = -1;
	/**
	 * Set from activity.isWorkDone() in initTestMode. True sends drawing to the result builders
	 * and false to the editable ones.
	 */
	private boolean readOnly = false;//是否是查看模式
	/**
	 * True only when a non-empty saved answer was loaded. Without it, buildLines and
	 * resetLinePositions return at once.
	 */
	private boolean hasUserAnswer=false;
	private List<SmallAnswerType4.UserAnswer> userAnswers = new ArrayList<>();//用户答案
	private List<SmallAnswerType4.UserAnswer> rightAnswers = new ArrayList<>();//正确
	private List<SmallAnswerType4.UserAnswer> savedAnswers = new ArrayList<>();//保存的用户答案
	/**
	 * Lines currently given to the draw view. Each builder clears it, the reset methods update it
	 * in place, and its first entry supplies the X used for off-screen anchors.
	 */
	private List<LineEntity> lines = new ArrayList<>();

	boolean needsInit = false;
	private boolean hasTitle = false;

	boolean isMultiAnswer=false;//两边数量不同(一个字母连多根线)
	private boolean parentIsMany=true;//左边(parent)数量多于右边

	private List<SmallAnswerType4.UserAnswer> userAnswerBuffer = new ArrayList<>();
	private List<SmallAnswerType4.UserAnswer> rightAnswerBuffer = new ArrayList<>();

	/**
	 * Item index and adapter position of the last parent and son passed to onItemSelected. They
	 * are kept across calls until a line is removed and clearSelection runs.
	 */
	private int parentSelection =-1;
	private int sonSelection =-1;
	private int parentLinePos=-1;
	private int sonLinePos=-1;
	/**
	 * Adapter positions recorded by onItemClick. They are stored on each drawn LineEntity so the
	 * line can be matched when it is removed.
	 */
	private int parentTouchPos=-1;
	private int sonTouchPos=-1;

	public ImgLineWordView(Context context) {
		super(context);
	}

	/**
	 * The indices are stored before initView because getData reads the question through
	 * activity.getSmallQuestion(questionIndex, subIndex). hasUserAnswer is set to false first so
	 * that only getData can turn it on.
	 */
	public ImgLineWordView(HomeWorkActivity activity, int questionIndex, int subIndex, AnswerListener listener) {
		super(activity);
		this.activity = activity;
		this.questionIndex = questionIndex;
		this.subIndex = subIndex;
		this.adapterListener = listener;
		this.needsInit = true;
		hasUserAnswer=false;
		initView();
	}

	@Override
	public void initView() {
		// Inflated without a parent and attached with addView at the end of this method.
		contentLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.img_line_word_layout, null);
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
		recyclerView = contentLayout.findViewById(R.id.img_line_word_recyclerview);
		layoutManager = new GridLayoutManager(activity, 2);
		layoutManager.setSpanSizeLookup(new SpanSizeLookup(this));
		recyclerView.setLayoutManager(layoutManager);

		drawView = contentLayout.findViewById(R.id.img_line_work_drawview);
		drawView.setEnabled(false);

		// getData must run before the adapter is built. It fills the item lists and sets
		// isMultiAnswer and readOnly, and the adapter constructor takes both.
		getData();

		setScrollListener();

		// A non-empty title sets hasTitle, which shifts every item by one adapter position: parent
		// i sits at 2i+1 and son j at 2j+2, instead of 2i and 2j+1.
		String title = activity.getBigQuestion(questionIndex).getText();
		title = decorateUnanswered(title);
		if (!CheckUtil.isEmpty(title)) {
			hasTitle = true;
		} else {
			hasTitle = false;
		}
		adapter = new WordImgLineAdapter(activity, isMultiAnswer,readOnly,title, new AdapterCallback(this));
		// If either list is empty, no adapter is attached, so the layout manager has no children
		// for the anchor lookups to find.
		if (!CheckUtil.isEmpty(parentItems) && !CheckUtil.isEmpty(sonItems)) {
			adapter.setData(parentItems, sonItems);
			recyclerView.setAdapter(adapter);
		}
		addView(contentLayout);
	}

	/**
	 * 数据处理
	 */
	private void getData() {
		// Both lists are formatted first, because initSelectMode compares their sizes and the
		// marking methods index into them.
		parentItems = SmallAnswerType4.formatParentData(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType4());
		sonItems = SmallAnswerType4.formatSonData(activity.getSmallQuestion(questionIndex, subIndex).getSmallQuestionType4());

		rightAnswers.addAll(SmallAnswerType4.formatRightAnswer(activity.getSmallQuestion(questionIndex, subIndex).getSmallAnswerType4()));
		// userAnswers is built from the right answers, which gives loadUserAnswer the keys it
		// matches saved values against.
		userAnswers.addAll(SmallAnswerType4.initUserAnswer(rightAnswers));
		initSelectMode();
		/**
		 * 本地有保存用户答案
		 */
		if(!CheckUtil.isEmpty(activity.getSmallQuestion(questionIndex, subIndex).getUseranswer())){
			// The stored JSON is parsed and run through the same formatter as the right answers,
			// so keys from both compare directly.
			savedAnswers= SmallAnswerType4.formatRightAnswer(SmallAnswerType4.getGsonData(activity.getSmallQuestion(questionIndex, subIndex).getUseranswer()));
			hasUserAnswer=loadUserAnswer();
		}
		//标记用户答案的对错
		applyUserAnswer();
		// readOnly is settled here, before initView hands it to the adapter.
		initTestMode();
	}

	/**
	 * Equal sizes, or an empty side, leave isMultiAnswer false and parentIsMany at its default.
	 * Example: 5 parents and 3 sons give isMultiAnswer true and parentIsMany true, so a son keeps
	 * a list of parents while each parent keeps one sonIndex.
	 */
	private void initSelectMode() {
		/**
		 * 判断两边数量是否不同，以及确定多在哪一边
		 */
		if (!CheckUtil.isEmpty(parentItems) && !CheckUtil.isEmpty(sonItems) && parentItems.size() != sonItems.size()) {
			isMultiAnswer=true;
			if (parentItems.size() > sonItems.size()) {
				parentIsMany=true;
			} else {
				parentIsMany=false;
			}
		}
	}

	//用保存的用户答案更新当前用户答案
	private boolean loadUserAnswer() {
		// Each saved entry overwrites the value of every user answer with the same key, and saved
		// keys with no match are ignored. The result is true whenever savedAnswers is non-empty,
		// even if no key matched.
		boolean hasUserAnswer=false;
		if(!CheckUtil.isEmpty(savedAnswers)){
			for (int i = 0; i < savedAnswers.size(); i++) {
				for (int j = 0; j < userAnswers.size(); j++) {
					if(savedAnswers.get(i).getKey().compareTo(userAnswers.get(j).getKey())==0){
						userAnswers.get(j).setValue(savedAnswers.get(i).getValue());
					}
				}
			}
			hasUserAnswer=true;
		}
		return hasUserAnswer;
	}

	//标记用户答案的对错
	private void applyUserAnswer() {
		// The parent-many and one-to-one cases both mark per key, because each parent then has one
		// son. Only the son-many case needs values split into single links.
		if(hasUserAnswer){
			if (isMultiAnswer) {
				if(parentIsMany){
					applySingleRightAnswers();
				}else{
					applyMultiRightAnswers();
				}
			} else {
				applySingleRightAnswers();
			}
		}
	}

	/**
	 * For each right answer, this finds user answers with the same key and a non-empty value. It
	 * turns the key into a parent index and the value into a son index, then marks both sides
	 * right when the values are equal and wrong otherwise. An empty user value means the parent
	 * was never linked, so that parent stays unmarked.
	 */
	private void applySingleRightAnswers() {
		if (!CheckUtil.isEmpty(rightAnswers) && !CheckUtil.isEmpty(userAnswers)) {
			for (int i = 0; i < rightAnswers.size(); i++) {
				String rightKey = rightAnswers.get(i).getKey();
				String rightValue = rightAnswers.get(i).getValue();
				for (int j = 0; j < userAnswers.size(); j++) {
					String userKey = userAnswers.get(j).getKey();
					String userValue = userAnswers.get(j).getValue();
					if (rightKey.compareTo(userKey) == 0 && userValue.compareTo("") != 0) {
						int z_position = SmallAnswerType4.formatZ(userKey);
						int abc_position = SmallAnswerType4.formatABC(userValue);
						//正确
						if (rightValue.compareTo(userValue) == 0) {
							markAnswer(true, z_position, abc_position);
						} else {
							markAnswer(false, z_position, abc_position);
						}
					}
				}
			}
		}
	}

	/**
	 * Both branches set isSelect to 2 and record the link; they differ only in isTrue, 1 or 0. An
	 * index outside its list skips that side. In multi mode a son appends the parent to its list,
	 * because several parents may point to it.
	 */
	private void markAnswer(boolean isTrue, int z_position, int abc_position) {
		if(isTrue){
			if (z_position>=0&&z_position<parentItems.size()) {
				parentItems.get(z_position).setIsTrue(1);
				parentItems.get(z_position).setIsSelect(2);
				parentItems.get(z_position).setSonIndex(abc_position);
			}
			if(abc_position>=0&&abc_position<sonItems.size()){
				sonItems.get(abc_position).setIsTrue(1);
				sonItems.get(abc_position).setIsSelect(2);
				if(isMultiAnswer){
					sonItems.get(abc_position).getParentsIndexList().add(z_position);
				}else{
					sonItems.get(abc_position).setParentIndex(z_position);
				}
			}
		}else{
			if (z_position>=0&&z_position<parentItems.size()) {
				parentItems.get(z_position).setIsTrue(0);
				parentItems.get(z_position).setIsSelect(2);
				parentItems.get(z_position).setSonIndex(abc_position);
			}
			if(abc_position>=0&&abc_position<sonItems.size()){
				sonItems.get(abc_position).setIsTrue(0);
				sonItems.get(abc_position).setIsSelect(2);
				if(isMultiAnswer){
					sonItems.get(abc_position).getParentsIndexList().add(z_position);
				}else{
					sonItems.get(abc_position).setParentIndex(z_position);
				}
			}
		}
	}

	/**
	 * Both answer lists are split into one entry per linked son. For each right entry, the first
	 * user entry with the same non-empty value is taken and the break ends the search. Matching
	 * keys mark the pair right and differing keys mark it wrong. Example: right k1→v against user
	 * k2→v shares v but not the key, so son v and parent k2 get isTrue 0. User entries whose value
	 * no right entry has are never marked.
	 */
	private void applyMultiRightAnswers() {
		List<SmallAnswerType4.UserAnswer> splitRightAnswers = new ArrayList<>();
		List<SmallAnswerType4.UserAnswer> splitUserAnswers = new ArrayList<>();
		splitRightAnswers.addAll(splitAnswers(rightAnswers));
		splitUserAnswers.addAll(splitAnswers(userAnswers));
		if (!CheckUtil.isEmpty(splitRightAnswers) && !CheckUtil.isEmpty(splitUserAnswers)) {
			for (int i = 0; i < splitRightAnswers.size(); i++) {
				String rightKey = splitRightAnswers.get(i).getKey();
				String rightValue = splitRightAnswers.get(i).getValue();
				for (int j = 0; j < splitUserAnswers.size(); j++) {
					String userKey = splitUserAnswers.get(j).getKey();
					String userValue = splitUserAnswers.get(j).getValue();
					if (!CheckUtil.isEmpty(rightKey) && !CheckUtil.isEmpty(userKey) && !CheckUtil.isEmpty(rightValue) && !CheckUtil.isEmpty(userValue) && rightValue.compareTo(userValue) == 0) {
						int abc_index= SmallAnswerType4.formatABC(userValue);
						int z_index= SmallAnswerType4.formatZ(userKey);
						if(userKey.compareTo(rightKey)==0){
							//abc添加正确
							if(abc_index>=0&&abc_index<sonItems.size()){
								sonItems.get(abc_index).setIsTrue(1);
								sonItems.get(abc_index).setIsSelect(2);
								sonItems.get(abc_index).setParentIndex(z_index);
							}
							//z
							if(z_index>=0&&z_index<parentItems.size()){
								parentItems.get(z_index).setIsTrue(1);
								parentItems.get(z_index).setIsSelect(2);
								parentItems.get(z_index).getSonsIndexList().add(abc_index);
							}
						}else{
							//abc添加错误
							if(abc_index>=0&&abc_index<sonItems.size()){
								sonItems.get(abc_index).setIsTrue(0);
								sonItems.get(abc_index).setIsSelect(2);
								sonItems.get(abc_index).setParentIndex(z_index);
							}
							//z
							if(z_index>=0&&z_index<parentItems.size()){
								parentItems.get(z_index).setIsTrue(0);
								parentItems.get(z_index).setIsSelect(2);
								parentItems.get(z_index).getSonsIndexList().add(abc_index);
							}
						}
						break;
					}
				}
			}
		}
	}

	//多答案拆分
	private List<SmallAnswerType4.UserAnswer> splitAnswers(List<SmallAnswerType4.UserAnswer> answers) {
		List<SmallAnswerType4.UserAnswer> SplitAnswers = new ArrayList<>();
		for (int i = 0; i < answers.size(); i++) {
			String key = answers.get(i).getKey();
			String value = answers.get(i).getValue();
			value = value.replaceAll("\\(", "");
			value = value.replaceAll("\\)", "");
			if (value.indexOf("|") >= 0) {
				String[] split = value.split("\\|");
				for (int j = 0; j < split.length; j++) {
					SmallAnswerType4.UserAnswer answer = new SmallAnswerType4.UserAnswer();
					answer.setKey(key);
					answer.setValue(split[j]);
					SplitAnswers.add(answer);
				}
			} else {
				SmallAnswerType4.UserAnswer answer = new SmallAnswerType4.UserAnswer();
				answer.setKey(key);
				answer.setValue(value);
				SplitAnswers.add(answer);
			}
		}
		return SplitAnswers;
	}

	/**
	 * Completed work is shown read-only; otherwise the lines stay editable.
	 */
	private void initTestMode() {
		if(activity.isWorkDone()){
			readOnly = true;
		}else {
			readOnly = false;
		}
	}

	/**
	 * 画选择类型线
	 */
	final void buildLines() {
		// Editable lines are drawn only for a saved answer outside read-only mode; in read-only
		// mode buildResultLines draws instead.
		if(!hasUserAnswer||readOnly){
			return;
		}
		lines.clear();
		if (!CheckUtil.isEmpty(parentItems) && !CheckUtil.isEmpty(sonItems)) {
			// In the son-many case each son holds one parentIndex, so lines are built per son;
			// every other case builds per parent from sonIndex.
			if (isMultiAnswer) {
				if(parentIsMany){
					buildSingleLines();
				}else{
					for (int i = 0; i < sonItems.size(); i++) {
						if (sonItems.get(i).getParentIndex() >= 0) {
							LineEntity line;
							if (hasTitle) {
								// Example with a title: son 2 linked to parent 1 gives
								// createLine(3, 6).
								line = createLine(sonItems.get(i).getParentIndex() * 2 + 1, i * 2 + 2);
							} else {
								line = createLine(sonItems.get(i).getParentIndex() * 2, i * 2 + 1);
							}
							if (!CheckUtil.isEmpty(line))
								lines.add(line);
						}
					}
				}
			} else {
				buildSingleLines();
			}
		}
		// The rebuilt list is handed to the draw view as a whole.
		drawView.setPainXYList(lines);
	}

	/**
	 * A negative sonIndex means the parent has no link. Without a title, parent 0 linked to son 1
	 * becomes createLine(0, 3).
	 */
	private void buildSingleLines() {
		for (int i = 0; i < parentItems.size(); i++) {
			if (parentItems.get(i).getSonIndex() >= 0) {
				LineEntity line;
				if (hasTitle) {
					line = createLine(i * 2 + 1, parentItems.get(i).getSonIndex() * 2 + 2);
				} else {
					line = createLine(i * 2, parentItems.get(i).getSonIndex() * 2 + 1);
				}
				if (!CheckUtil.isEmpty(line))
					lines.add(line);
			}
		}
	}

	/**
	 * 重置线位置
	 */
	final void resetLinePositions() {
		// Only lines with isResetXY 0, 1 or 2 change. A line at -1 had both ends on-screen when
		// built and keeps its coordinates.
		if (CheckUtil.isEmpty(lines) || !hasUserAnswer||readOnly) {
			return;
		}
		for (int i = 0; i < lines.size(); i++) {
			LineEntity line = lines.get(i);
			if (lines.get(i).getIsResetXY() == 0) {//左边没找到
				// State 0 means only the parent end was off-screen. The anchor's state is copied,
				// so once the parent is visible it becomes -1 and the line is no longer re-read.
				LineEntity parentAnchor = createParentAnchor(line.getParentPosition());
				line.setLeftY(parentAnchor.getLeftY());
				line.setIsResetXY(parentAnchor.getIsResetXY());
				lines.set(i, line);
			} else if (lines.get(i).getIsResetXY() == 1) {
				LineEntity sonAnchor = createSonAnchor(line.getSonPosition());
				line.setRightY(sonAnchor.getRightY());
				line.setIsResetXY(sonAnchor.getIsResetXY());
				lines.set(i, line);
			} else if (lines.get(i).getIsResetXY() == 2) {
				LineEntity sonAnchor = createSonAnchor(line.getSonPosition());
				LineEntity parentAnchor = createParentAnchor(line.getParentPosition());
				line.setRightY(sonAnchor.getRightY());
				line.setLeftY(parentAnchor.getLeftY());
				if (sonAnchor.getIsResetXY() == 1 && parentAnchor.getIsResetXY() == 0) {
					line.setIsResetXY(2);
				} else {
					line.setIsResetXY(parentAnchor.getIsResetXY() == 0 ? 0 : 1);
				}
				lines.set(i, line);
			}
		}
		drawView.refreshLines(lines);
	}

	/**
	 * parent和son的line是屏幕上第几个holder bean的item
	 */
	private LineEntity createLine(int parentPosition, int sonPosition) {
		// Positions are adapter positions. The anchor states combine like this: parent off-screen
		// (0) with son off-screen (1) gives 2, only the parent gives 0, only the son gives 1, and
		// neither leaves -1. If either anchor is null because a position is outside the item
		// count, the LineEntity comes back with none of these fields set.
		int isResetXY = -1;
		LineEntity line = new LineEntity();
		LineEntity parentIndex = createParentAnchor(parentPosition);
		LineEntity sonIndex = createSonAnchor(sonPosition);
		if (!CheckUtil.isEmpty(parentIndex) && !CheckUtil.isEmpty(sonIndex)) {
			line.setLeftX(parentIndex.getLeftX());
			line.setLeftY(parentIndex.getLeftY());
			line.setRightY(sonIndex.getRightY());
			line.setRightX(sonIndex.getRightX());
			line.setParentPosition(parentPosition);
			line.setSonPosition(sonPosition);
			//初始化标记状态
			if (parentIndex.getIsResetXY() == 0 && sonIndex.getIsResetXY() == 1) {
				isResetXY = 2;
			} else if (parentIndex.getIsResetXY() == 0) {
				isResetXY = 0;
			} else if (sonIndex.getIsResetXY() == 1) {
				isResetXY = 1;
			}
			line.setIsResetXY(isResetXY);
		}
		return line;
	}

	/**
	 * 画答案类型线
	 */
	final void buildResultLines() {
		// Result lines are only for read-only mode. The parent-many and one-to-one cases draw per
		// parent, and the son-many case draws per son.
		if(!readOnly){
			return;
		}
		lines.clear();
		if (isMultiAnswer) {
			if(!readOnly){
				return;
			}
			lines.clear();
			if (parentIsMany) {
				buildResultLinesSingle();
			} else {
				buildResultLinesMulti();
			}
		} else {
			if(!readOnly){
				return;
			}
			buildResultLinesSingle();
		}
	}

	/**
	 * 多答案类型线
	 */
	private void buildResultLinesMulti() {
		// The first pass draws the user's links from each son's parentIndex, red for isTrue 0 and
		// green otherwise. Sons never marked, with isTrue below 0, are skipped.
		for (int i = 0; i < sonItems.size(); i++) {
			SmallQuestionType4.SonBean.Bean item = sonItems.get(i);
			if (item.getParentIndex() >= 0 && item.getIsTrue() >= 0) {
				int lineColor = -1;
				if (item.getIsTrue() == 0) {
					lineColor = getLineColor(2);
				} else {
					lineColor = getLineColor(1);
				}
				LineEntity line;
				if (hasTitle) {
					line = createLine(item.getParentIndex() * 2 + 1, i * 2 + 2);
				} else {
					line = createLine(item.getParentIndex() * 2, i * 2 + 1);
				}
				line.setLineColor(lineColor);
				if (!CheckUtil.isEmpty(line))
					lines.add(line);
			}
		}
		// The second pass draws every right link in green from the split right answers. It uses
		// positions shifted by adapter.getAnswerPosition() instead of the hasTitle offsets.
		if (!CheckUtil.isEmpty(adapter)) {
			int colorRight = activity.getResources().getColor(R.color.green);
			List<SmallAnswerType4.UserAnswer> splitRightAnswers = new ArrayList<>();
			List<SmallAnswerType4.UserAnswer> splitUserAnswers = new ArrayList<>();
			splitRightAnswers.addAll(splitAnswers(rightAnswers));
			splitUserAnswers.addAll(splitAnswers(userAnswers));
			for (int i = 0; i < splitRightAnswers.size(); i++) {
				int z_index = SmallAnswerType4.formatZ(splitRightAnswers.get(i).getKey());
				int abc_index = SmallAnswerType4.formatABC(splitRightAnswers.get(i).getValue());
				if (z_index >= 0 && abc_index >= 0 && z_index < parentItems.size() && abc_index < sonItems.size()) {
					// Example: with answer position p, right parent index 1 and son index 2 give
					// createLine(p + 3, p + 6).
					LineEntity lineEntity = createLine(z_index * 2 + adapter.getAnswerPosition() + 1, abc_index * 2 + adapter.getAnswerPosition() + 2);
					if (!CheckUtil.isEmpty(lineEntity)) {
						lineEntity.setLineColor(colorRight);
						lines.add(lineEntity);
					}
				}
			}
		}
		drawView.setPainXYList(lines);
	}

	/**
	 * 按parent画答案类型线
	 */
	private void buildResultLinesSingle() {
		// User links come from each parent's sonIndex and are colored by isTrue; then each unsplit
		// right answer is drawn in green over them.
		for (int i = 0; i < parentItems.size(); i++) {
			SmallQuestionType4.ParentBean.ZBean item = parentItems.get(i);
			if (item.getSonIndex() >= 0 && item.getIsTrue() >= 0) {
				int lineColor = -1;
				if (item.getIsTrue() == 0) {
					lineColor = getLineColor(2);
				} else {
					lineColor = getLineColor(1);
				}
				LineEntity line;
				if (hasTitle) {
					line = createLine(i * 2 + 1, parentItems.get(i).getSonIndex() * 2 + 2);
				} else {
					line = createLine(i * 2, parentItems.get(i).getSonIndex() * 2 + 1);
				}
				line.setLineColor(lineColor);
				if (!CheckUtil.isEmpty(line))
					lines.add(line);
			}
		}
		if (!CheckUtil.isEmpty(adapter)) {
			int colorRight = activity.getResources().getColor(R.color.green);
			for (int i = 0; i < rightAnswers.size(); i++) {
				int z_index = SmallAnswerType4.formatZ(rightAnswers.get(i).getKey());
				int abc_index = SmallAnswerType4.formatABC(rightAnswers.get(i).getValue());
				if (z_index >= 0 && abc_index >= 0 && z_index < parentItems.size() && abc_index < sonItems.size()) {
					LineEntity lineEntity = createLine(z_index * 2 + adapter.getAnswerPosition() + 1, abc_index * 2 + adapter.getAnswerPosition() + 2);
					if (!CheckUtil.isEmpty(lineEntity)) {
						lineEntity.setLineColor(colorRight);
						lines.add(lineEntity);
					}
				}
			}
		}
		drawView.setPainXYList(lines);
	}

	/**
	 * 重置答案线位置
	 */
	final void resetResultLinePositions() {
		// Applies the same re-anchoring rules as resetLinePositions but is gated on readOnly
		// alone. Each line's color is left untouched, so result lines keep their red or green.
		if (CheckUtil.isEmpty(lines)||!readOnly) {
			return;
		}
		for (int i = 0; i < lines.size(); i++) {
			LineEntity line = lines.get(i);
			if (lines.get(i).getIsResetXY() == 0) {//左边没找到
				LineEntity parentAnchor = createParentAnchor(line.getParentPosition());
				line.setLeftY(parentAnchor.getLeftY());
				line.setIsResetXY(parentAnchor.getIsResetXY());
				lines.set(i, line);
			} else if (lines.get(i).getIsResetXY() == 1) {
				LineEntity sonAnchor = createSonAnchor(line.getSonPosition());
				line.setRightY(sonAnchor.getRightY());
				line.setIsResetXY(sonAnchor.getIsResetXY());
				lines.set(i, line);
			} else if (lines.get(i).getIsResetXY() == 2) {
				LineEntity sonAnchor = createSonAnchor(line.getSonPosition());
				LineEntity parentAnchor = createParentAnchor(line.getParentPosition());
				line.setRightY(sonAnchor.getRightY());
				line.setLeftY(parentAnchor.getLeftY());
				if (sonAnchor.getIsResetXY() == 1 && parentAnchor.getIsResetXY() == 0) {
					line.setIsResetXY(2);
				} else {
					line.setIsResetXY(parentAnchor.getIsResetXY() == 0 ? 0 : 1);
				}
				lines.set(i, line);
			}
		}
		drawView.refreshLines(lines);
	}

	/***
	 * 获取线的颜色
	 * @param lineType 0:画线，1-正确，2-错误
	 */
	private int getLineColor(int lineType) {
		if (lineType == 0) {
			return activity.getResources().getColor(R.color.light_blue);
		} else if (lineType == 1) {
			return activity.getResources().getColor(R.color.green);
		} else if (lineType == 2) {
			return activity.getResources().getColor(R.color.score_very_red);
		} else {
			// Any other type falls back to the drawing color used for type 0.
			return activity.getResources().getColor(R.color.light_blue);
		}
	}

	/**
	 * 刷新适配器
	 */
	final void refreshAdapter(int adapterPosition) {
		// Pushes both item lists, with their updated isSelect and link fields, into the adapter
		// and rebinds every cell.
		if (CheckUtil.isEmpty(adapter)) {
			return;
		}
		adapter.replaceData(parentItems, sonItems);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 两端都为选中状态(isSelect==3)且互相对应时，移除该连线
	 */
	void onItemSelected(int position, int dataIndex, boolean isParent) {
		// position is the adapter position kept to identify the drawn line to remove. dataIndex is
		// the item index checked against parentItems or sonItems.
		if(isParent){
			// The chosen side's index and position replace any earlier ones, while the other
			// side's values stay until clearSelection. So two calls, one per side, complete a
			// pair.
			parentSelection =dataIndex;
			parentLinePos=position;
		}else {
			this.sonSelection =dataIndex;
			sonLinePos=position;
		}
		if (parentSelection >=0 && sonSelection >=0 && !CheckUtil.isEmpty(parentItems) && parentSelection < parentItems.size()
				&& !CheckUtil.isEmpty(sonItems) && sonSelection < sonItems.size()) {
			// In multi mode, the pair counts as linked when the side with a single link index
			// points at the other. Example with parentIsMany: parent 4 with sonIndex 1 and son 1
			// selected gives isRight true.
			if(isMultiAnswer){
				if(parentItems.get(parentSelection).getIsSelect()==3&&sonItems.get(sonSelection).getIsSelect()==3){
					boolean isRight;
					if(parentIsMany){
						isRight=parentItems.get(parentSelection).getSonIndex()==sonSelection;
					}else{
						isRight=sonItems.get(sonSelection).getParentIndex()==parentSelection;
					}
					if(isRight){//移除箭头与划线
						LineEntity lineEntity = new LineEntity();
						lineEntity.setParentPosition(parentLinePos);
						lineEntity.setSonPosition(sonLinePos);
						drawView.removeLine(lineEntity);
						if(parentIsMany){
							// The many-side item is unlinked outright. The shared item drops the
							// first matching index from its list and stays linked (2) while others
							// remain; otherwise it goes back to 0.
							parentItems.get(parentSelection).setIsSelect(0);
							//abc的arraylist内部去掉对应的z
							if(!CheckUtil.isEmpty(sonItems.get(sonSelection).getParentsIndexList())){
								for (int i = 0; i < sonItems.get(sonSelection).getParentsIndexList().size(); i++) {
									if(sonItems.get(sonSelection).getParentsIndexList().get(i)==parentSelection){
										sonItems.get(sonSelection).getParentsIndexList().remove(i);
										break;
									}
								}
							}
							if(!CheckUtil.isEmpty(sonItems.get(sonSelection).getParentsIndexList())){
								sonItems.get(sonSelection).setIsSelect(2);
							}else {
								sonItems.get(sonSelection).setIsSelect(0);
							}
						}else{
							sonItems.get(sonSelection).setIsSelect(0);
							//z的arraylist内部去掉对应的ABC
							if(!CheckUtil.isEmpty(parentItems.get(parentSelection).getSonsIndexList())){
								for (int i = 0; i < parentItems.get(parentSelection).getSonsIndexList().size(); i++) {
									if(parentItems.get(parentSelection).getSonsIndexList().get(i)==sonSelection){
										parentItems.get(parentSelection).getSonsIndexList().remove(i);
										break;
									}
								}
							}
							if(!CheckUtil.isEmpty(parentItems.get(parentSelection).getSonsIndexList())){
								parentItems.get(parentSelection).setIsSelect(2);
							}else {
								parentItems.get(parentSelection).setIsSelect(0);
							}
						}
						//更新答案集合
						userAnswers = SmallAnswerType4.removeUserAnswerMoreSelect(parentIsMany, SmallAnswerType4.formatKey(parentSelection), SmallAnswerType4.formatValue(sonSelection), userAnswers);
						// The removal is saved at once, and both selections are cleared so the
						// next pair starts fresh.
						saveAnswer();
						clearSelection(true,true);
					}
				}
			}else{
				//单选：两端都为3且互相对应
				if(parentItems.get(parentSelection).getIsSelect()==3&&sonItems.get(sonSelection).getIsSelect()==3
						&& parentItems.get(parentSelection).getSonIndex()==sonSelection
						&& sonItems.get(sonSelection).getParentIndex()==parentSelection){
					// In single mode, this removes the drawn line, resets both link indices to -1
					// and stores an empty value for the parent's key. applySingleRightAnswers
					// skips that empty value.
					LineEntity lineEntity = new LineEntity();
					lineEntity.setParentPosition(parentLinePos);
					lineEntity.setSonPosition(sonLinePos);
					drawView.removeLine(lineEntity);
					parentItems.get(parentSelection).setIsSelect(0);
					sonItems.get(sonSelection).setIsSelect(0);
					parentItems.get(parentSelection).setSonIndex(-1);
					sonItems.get(sonSelection).setParentIndex(-1);
					//更新答案集合
					userAnswers=SmallAnswerType4.saveUserAnswer(SmallAnswerType4.formatKey(parentSelection),"",userAnswers);
					saveAnswer();
					clearSelection(true,true);
				}
			}
		}
	}

	/**
	 * Each flag clears one side's index and position to -1.
	 */
	private void clearSelection(boolean isParenClear,boolean isSonClear) {
		if(isParenClear){
			parentSelection =-1;
			parentLinePos=-1;
		}
		if(isSonClear){
			sonSelection =-1;
			sonLinePos=-1;
		}
	}

	/**
	 * 两个item之间的连线
	 */
	private LineEntity createLineBetween(int upIndex, int downIndex) {
		// Returns null only when a position is at or past the item count. An end whose child view
		// is missing keeps coordinate 0. The son shift here applies only when downIndex is above
		// the first visible position.
		LineEntity lineEntity = null;
		int count = layoutManager.getItemCount();
		if (upIndex >= count || downIndex >= count) {
			return lineEntity;
		}
		int firstPosition = layoutManager.findFirstVisibleItemPosition();
		if (firstPosition > 0) {
			upIndex = upIndex - firstPosition;
		}
		int startX = 0;
		int startY = 0;
		//获得RecyclerView中View的父View
		View parent = layoutManager.getChildAt(upIndex);
		if (!CheckUtil.isEmpty(parent)) {
			//从父View中获取要操作的View
			View holderLayout = parent.findViewById(R.id.img_line_layout);
			View cellLayout = parent.findViewById(R.id.img_line_word_item_parent_layout);
			//获取宽高
			int cellWidth = cellLayout.getWidth();
			int cellHeight = cellLayout.getHeight();
			//获取view距离父view上边和左边的距离
			int holderTop = holderLayout.getTop();
			int holderLeft = holderLayout.getLeft();
			int cellTop = cellLayout.getTop();
			int cellLeft = cellLayout.getLeft();
			// The start sits 6 px right of the parent cell at its vertical middle, and the end
			// sits 6 px left of the son cell.
			startX = holderLeft + cellLeft + cellWidth + 6;
			startY = holderTop + cellTop + cellHeight / 2;
		}

		int endX = 0;
		int endY = 0;
		//获得RecyclerView中View的父View
		if (firstPosition < downIndex) {
			downIndex = downIndex - firstPosition;
		}
		View downParent = layoutManager.getChildAt(downIndex);
		if (!CheckUtil.isEmpty(downParent)) {
			//从父View中获取要操作的View
			View holderLayout = downParent.findViewById(R.id.img_line_layout);
			View cellLayout = downParent.findViewById(R.id.img_line_word_item_parent_layout);
			//获取宽高
			int cellWidth = cellLayout.getWidth();
			int cellHeight = cellLayout.getHeight();
			//获取view距离父view上边和左边的距离
			int holderTop = holderLayout.getTop();
			int holderLeft = holderLayout.getLeft();
			int cellTop = cellLayout.getTop();
			int cellLeft = cellLayout.getLeft();
			endX = holderLeft + cellLeft - 6;
			endY = holderTop + cellTop + cellHeight / 2;
		}
		lineEntity = new LineEntity(startX, startY, endX, endY, getLineColor(0));
		return lineEntity;
	}

	/**
	 * 画线生成父Item点（画线开始）描点
	 */
	private LineEntity createParentAnchor(int upIndex) {
		LineEntity lineEntity = null;
		// A negative position, or one not below getItemCount(), yields null instead of an anchor.
		if (upIndex >= layoutManager.getItemCount() || upIndex < 0) {
			return lineEntity;
		}
		//RecyclerView中Item从position开始
		int firstPosition = layoutManager.findFirstVisibleItemPosition();
		// Every position is shifted by the first visible one; one above it gives a negative index,
		// for which getChildAt() finds no view.
		if (firstPosition > 0) {
			// Example: position 7 with first visible position 4 gives child index 3.
			upIndex = upIndex - firstPosition;
		}
		int startX = 0;
		int startY = 0;
		View holderLayout;
		View cellLayout;
		//获得RecyclerView中View的父View
		View parent = layoutManager.getChildAt(upIndex);
		if (!CheckUtil.isEmpty(parent)) {
			//从父View中获取要操作的View
			holderLayout = parent.findViewById(R.id.img_line_layout);
			cellLayout = parent.findViewById(R.id.img_line_word_item_parent_layout);
			//获取宽高
			int cellWidth = cellLayout.getWidth();
			int cellHeight = cellLayout.getHeight();
			//获取view距离父view上边和左边的距离
			int holderTop = holderLayout.getTop();
			int holderLeft = holderLayout.getLeft();
			int cellTop = cellLayout.getTop();
			int cellLeft = cellLayout.getLeft();
			// On-screen, the anchor is the cell's right edge plus 6 at its vertical center, with
			// state -1. Example: holder left 10, cell left 4 and width 100 give X 120; holder top
			// 200, cell top 8 and height 60 give Y 238.
			startX = holderLeft + cellLeft + cellWidth + 6;
			startY = holderTop + cellTop + cellHeight / 2;
			lineEntity = new LineEntity(startX, startY, 0, 0, getLineColor(0));
			lineEntity.setIsResetXY(-1);
		} else {
			//item不在屏幕上时，以屏幕高度作为端点的Y
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			// X is taken from the first stored line, 2 px right of its start. Failing that, it
			// comes from the right edge plus 2 of the child at index 1 with a title, or index 0
			// without.
			if (!CheckUtil.isEmpty(lines)) {
				startX = lines.get(0).getLeftX() + 2;
			} else {
				if (hasTitle) {//包含题目
					parent = layoutManager.getChildAt(1);
				} else {
					parent = layoutManager.getChildAt(0);
				}
				if (!CheckUtil.isEmpty(parent)) {
					//从父View中获取要操作的View
					holderLayout = parent.findViewById(R.id.img_line_layout);
					cellLayout = parent.findViewById(R.id.img_line_word_item_parent_layout);
					//获取宽高
					int cellWidth = cellLayout.getWidth();
					//获取view距离父view上边和左边的距离
					int holderLeft = holderLayout.getLeft();
					int cellLeft = cellLayout.getLeft();
					startX = holderLeft + cellLeft + cellWidth + 2;
				}
			}
			// The display height is used as Y, and state 0 marks the parent end for re-reading by
			// the reset methods.
			int height = wm.getDefaultDisplay().getHeight();
			lineEntity = new LineEntity(startX, height, 0, 0, getLineColor(0));
			lineEntity.setIsResetXY(0);
		}
		return lineEntity;
	}

	/**
	 * 画线生成子Item点（画线结束）描点
	 */
	private LineEntity createSonAnchor(int downIndex) {
		// Mirrors createParentAnchor for the right end and returns null for a position outside the
		// item count. On-screen it uses the cell's left edge minus 6 with state -1. Off-screen it
		// takes X from the first line's right end minus 4, or from child 2 with a title and child
		// 1 without, then uses the display height and state 1.
		LineEntity lineEntity = null;
		if (downIndex >= layoutManager.getItemCount() || downIndex < 0) {
			return lineEntity;
		}
		//RecyclerView中Item从position开始
		int firstPosition = layoutManager.findFirstVisibleItemPosition();
		if (firstPosition > 0) {
			downIndex = downIndex - firstPosition;
		}
		int endX = 0;
		int endY = 0;
		//获得RecyclerView中View的父View
		View holderLayout;
		View cellLayout;
		View parent = layoutManager.getChildAt(downIndex);
		if (!CheckUtil.isEmpty(parent)) {
			//从父View中获取要操作的View
			holderLayout = parent.findViewById(R.id.img_line_layout);
			cellLayout = parent.findViewById(R.id.img_line_word_item_parent_layout);
			//获取宽高
			int cellHeight = cellLayout.getHeight();
			//获取view距离父view上边和左边的距离
			int holderTop = holderLayout.getTop();
			int holderLeft = holderLayout.getLeft();
			int cellTop = cellLayout.getTop();
			int cellLeft = cellLayout.getLeft();
			endX = holderLeft + cellLeft - 6;
			endY = holderTop + cellTop + cellHeight / 2;
			lineEntity = new LineEntity(0, 0, endX, endY, getLineColor(0));
			lineEntity.setIsResetXY(-1);
		} else {
			//item不在屏幕上时，以屏幕高度作为端点的Y
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			if (!CheckUtil.isEmpty(lines)) {
				endX = lines.get(0).getRightX() - 4;
			} else {
				if (hasTitle) {//包含题目
					parent = layoutManager.getChildAt(2);
				} else {
					parent = layoutManager.getChildAt(1);
				}
				if (!CheckUtil.isEmpty(parent)) {
					//从父View中获取要操作的View
					holderLayout = parent.findViewById(R.id.img_line_layout);
					cellLayout = parent.findViewById(R.id.img_line_word_item_parent_layout);
					//获取view距离父view左边的距离
					int holderLeft = holderLayout.getLeft();
					int cellLeft = cellLayout.getLeft();
					endX = holderLeft + cellLeft - 4;
				}
			}
			int height = wm.getDefaultDisplay().getHeight();
			lineEntity = new LineEntity(0, 0, endX, height, getLineColor(0));
			lineEntity.setIsResetXY(1);
		}
		return lineEntity;
	}

	/**
	 * RecyclerView的滑动监听
	 */
	private void setScrollListener() {
		// ScrollListener receives this view. setOnScrollListener replaces any listener set
		// earlier.
		recyclerView.setOnScrollListener(new ScrollListener(this));
	}

	//true：左边Z，false:右边ABC
	void resetSelectStates(boolean isParent) {
		// Items already linked (2) are left alone. State 3 drops back to 2, and every other state,
		// including 1, clears to 0. true selects the parent side and false the son side.
		if (isParent) {
			for (int i = 0; i < parentItems.size(); i++) {
				parentItems.get(i).getIsSelect();
				if (parentItems.get(i).getIsSelect() != 2) {//箭头更新
					if (parentItems.get(i).getIsSelect() == 3) {
						parentItems.get(i).setIsSelect(2);
					} else {
						parentItems.get(i).setIsSelect(0);
					}
				}
			}
		} else {
			for (int i = 0; i < sonItems.size(); i++) {
				if (sonItems.get(i).getIsSelect() != 2) {//箭头更新
					if (sonItems.get(i).getIsSelect() == 3) {
						sonItems.get(i).setIsSelect(2);
					} else {
						sonItems.get(i).setIsSelect(0);
					}
				}
			}
		}
	}

	/**
	 * Item点击（画线开始）
	 */
	void onItemClick(int index, boolean isParent) {
		// The unshifted index is kept as the adapter position stored on any new line.
		int position = index;
		//RecyclerView中Item从position开始
		int firstPosition = layoutManager.findFirstVisibleItemPosition();
		// As in the anchor helpers, this shift applies whenever the first visible position is
		// positive, whatever the index.
		if (firstPosition > 0) {
			index = index - firstPosition;
		}
		//获得RecyclerView中View的父View
		View parent = layoutManager.getChildAt(index);
		//从父View中获取要操作的View
		if (!CheckUtil.isEmpty(parent)) {
			View holderLayout = parent.findViewById(R.id.img_line_layout);
			View cellLayout = parent.findViewById(R.id.img_line_word_item_parent_layout);
			//获取宽高
			int cellWidth = cellLayout.getWidth();
			int cellHeight = cellLayout.getHeight();
			//获取view距离父view上边和左边的距离
			int holderTop = holderLayout.getTop();
			int holderLeft = holderLayout.getLeft();
			int cellTop = cellLayout.getTop();
			int cellLeft = cellLayout.getLeft();
			// The coordinates follow the anchor helpers: 6 px right of a parent cell or 6 px left
			// of a son cell, both at mid-height.
			if (isParent) {//左边的parent
				parentX = holderLeft + cellLeft + cellWidth + 6;
				parentY = holderTop + cellTop + cellHeight / 2;
				parentTouchPos = position;
			} else {//右边的子item
				sonX = holderLeft + cellLeft - 6;
				sonY = holderTop + cellTop + cellHeight / 2;
				sonTouchPos = position;
			}
			// A new line is drawn only when both chosen items are in state 1. The line keeps the
			// tap positions, which onItemSelected later matches to remove it.
			if (!CheckUtil.isEmpty(parentItems) && selectedParent < parentItems.size() && !CheckUtil.isEmpty(sonItems) && selectedParent >= 0 && selectedSon >= 0 && selectedSon < sonItems.size()) {
				if (parentItems.get(selectedParent).getIsSelect() == 1 && sonItems.get(selectedSon).getIsSelect() == 1) {
					//实例化LineEntity，并画一条线
					LineEntity lineEntity = new LineEntity(parentX, parentY, sonX, sonY, getLineColor(0));
					lineEntity.setParentPosition(parentTouchPos);
					lineEntity.setSonPosition(sonTouchPos);
					drawView.setPaintLineList(lineEntity);
					//重置selected箭头状态
					parentItems.get(selectedParent).setIsSelect(2);
					String up = SmallAnswerType4.formatKey(selectedParent);
					sonItems.get(selectedSon).setIsSelect(2);
					String down = SmallAnswerType4.formatValue(selectedSon);
					// Multi mode records the link on both sides, the many side through its single
					// index and the shared side in its list, and saves through the multi-select
					// helper.
					if (isMultiAnswer) {//多对单
						if (parentIsMany) {//parent是多:实现parent上记录son的位置(画箭头用)
							parentItems.get(selectedParent).setSonIndex(selectedSon);
							sonItems.get(selectedSon).getParentsIndexList().add(selectedParent);
						} else {//son是多:实现son上记录parent的位置(画箭头用)
							parentItems.get(selectedParent).getSonsIndexList().add(selectedSon);
							sonItems.get(selectedSon).setParentIndex(selectedParent);
						}
						userAnswers = SmallAnswerType4.saveUserAnswerMoreSelect(parentIsMany, up, down, userAnswers);
					} else {//单对单
						parentItems.get(selectedParent).setSonIndex(selectedSon);
						sonItems.get(selectedSon).setParentIndex(selectedParent);
						userAnswers = SmallAnswerType4.saveUserAnswer(up, down, userAnswers);
					}
					// After saving, the selections, flags and tap positions all reset, so a later
					// tap starts a new pair.
					saveAnswer();
					selectedParent = -1;
					selectedSon = -1;
					parentSelected = false;
					sonSelected = false;
					parentTouchPos = -1;
					sonTouchPos = -1;
				}
			}
			//多对单：一端已连过线(isSelect==3)时，再连一条线
			if(isMultiAnswer&&selectedParent >= 0 && selectedSon >= 0 && !CheckUtil.isEmpty(parentItems) && selectedParent < parentItems.size() && !CheckUtil.isEmpty(sonItems) && selectedSon < sonItems.size()){
				// Multi mode also links when the many side is in state 1 and the shared side is
				// already in 3. Because a link in the first block resets selectedParent and
				// selectedSon to -1, this block cannot link again on the same call.
				boolean canUpdate=false;
				if(parentIsMany){
					if(parentItems.get(selectedParent).getIsSelect()==1&&sonItems.get(selectedSon).getIsSelect()==3){
						canUpdate=true;
					}
				}else{
					if(parentItems.get(selectedParent).getIsSelect()==3&&sonItems.get(selectedSon).getIsSelect()==1){
						canUpdate=true;
					}
				}
				if(canUpdate){
					LineEntity lineEntity = new LineEntity(parentX, parentY, sonX, sonY, getLineColor(0));
					lineEntity.setParentPosition(parentTouchPos);
					lineEntity.setSonPosition(sonTouchPos);
					drawView.setPaintLineList(lineEntity);
					//重置selected箭头状态
					parentItems.get(selectedParent).setIsSelect(2);
					String up = SmallAnswerType4.formatKey(selectedParent);
					sonItems.get(selectedSon).setIsSelect(2);
					String down = SmallAnswerType4.formatValue(selectedSon);
					if (parentIsMany) {//parent是多:实现parent上记录son的位置(画箭头用)
						parentItems.get(selectedParent).setSonIndex(selectedSon);
						sonItems.get(selectedSon).getParentsIndexList().add(selectedParent);
					} else {//son是多:实现son上记录parent的位置(画箭头用)
						parentItems.get(selectedParent).getSonsIndexList().add(selectedSon);
						sonItems.get(selectedSon).setParentIndex(selectedParent);
					}
					selectedParent = -1;
					selectedSon = -1;
					parentSelected = false;
					sonSelected = false;
					parentTouchPos = -1;
					sonTouchPos = -1;
					userAnswers = SmallAnswerType4.saveUserAnswerMoreSelect(parentIsMany, up, down, userAnswers);
					saveAnswer();
				}
			}
		}
	}

	private void saveAnswer() {
		// Every link and unlink calls this, so the question model follows each change. It writes
		// the JSON of userAnswers, the done flag derived from it, and the correctness string from
		// the multi-select or single comparison against rightAnswers.
		String userJsonStr = SmallAnswerType4.formatUserAnswerToJson(userAnswers);
		activity.getSmallQuestion(questionIndex, subIndex).setUseranswer(userJsonStr);
		activity.getSmallQuestion(questionIndex, subIndex).setIsdo(SmallAnswerType4.isDo(userAnswers));
		if(isMultiAnswer){
			String is_true=SmallAnswerType4.isTrueMoreSelect(userAnswers, rightAnswers);
			activity.getSmallQuestion(questionIndex, subIndex).setIstrue(is_true);
		}else{
			activity.getSmallQuestion(questionIndex, subIndex).setIstrue(SmallAnswerType4.isTrue(userAnswers, rightAnswers));
		}
	}

	@Override
	public void onPlayStateChanged(int playState) {

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void refreshView() {

	}

	private int measureWidth(int defaultWidth, int widthMeasureSpec) {
		// AT_MOST and EXACTLY both give the spec size; only UNSPECIFIED keeps defaultWidth.
		int result = defaultWidth;
		int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
		if (specMode == View.MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == View.MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	/**
	 * Determines the height of this view
	 *
	 * @param heightMeasureSpec A measureSpec packed into an int
	 * @return The height of the view, honoring constraints from measureSpec
	 */
	private int measureHeight(int defaultHeight, int heightMeasureSpec) {
		// Follows the same rule as measureWidth: only UNSPECIFIED keeps defaultHeight.
		int result = defaultHeight;
		int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int specSize = View.MeasureSpec.getSize(heightMeasureSpec);
		if (specMode == View.MeasureSpec.AT_MOST) {
			result = specSize;
		} else if (specMode == View.MeasureSpec.EXACTLY) {
			result = specSize;
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A toast is shown before and after the superclass draws.
		ToastUtil.toast("ondraw+++");
		super.onDraw(canvas);
		ToastUtil.toast("ondraw---");
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
}
