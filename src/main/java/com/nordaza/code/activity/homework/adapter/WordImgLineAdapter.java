/*
 * Feeds a RecyclerView that interleaves two lists of question items, parent beans and son beans,
 * as alternating slots, with an optional title row at position 0. In normal mode, even slots bind
 * a parent bean aligned left and odd slots bind a son bean aligned right, and clicks on either
 * panel go through notifyAnswerClick to the AnswerListener. In word mode, getItemCount also
 * records answerPosition, the row that shows the right-answer panel; the rows before it and the
 * rows after it each replay the whole slot sequence, and no click listeners are attached. Binding
 * in word mode therefore depends on answerPosition from the latest getItemCount.
 */
package com.nordaza.code.activity.homework.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.code.activity.homework.HomeWorkActivity;
import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.model.homework.SmallQuestionType4;
import com.nordaza.code.net.ImageLoading;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.FileUtils;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class WordImgLineAdapter extends RecyclerView.Adapter<WordImgLineAdapter.WordViewHolder> {
	/**
	 * Filled by setData, which copies, or replaceData, which shares; an item's slot is twice its
	 * index, plus one for son items, so parent 2 is slot 4 and son 2 is slot 5.
	 */
	private List<SmallQuestionType4.ParentBean.ZBean> parentItems = new ArrayList<>();
	private List<SmallQuestionType4.SonBean.Bean> sonItems = new ArrayList<>();
	private AnswerListener listener = null;
	private HomeWorkActivity activity = null;
	/**
	 * Set as a side effect of getItemCount in word mode; it stays -1 otherwise.
	 */
	private int answerPosition = -1;
	private boolean isWordMode = false;
	private String headerText = "";
	private boolean hasHeader = false;
	private boolean visible = true;

	/**
	 * A non-empty title turns on the header row at position 0, whose text later goes through
	 * BaseActivity.formatText and Html.fromHtml.
	 */
	public WordImgLineAdapter(HomeWorkActivity activity, boolean multiColor, boolean wordMode, String title, AnswerListener listener) {
		this.activity = activity;
		this.isWordMode = wordMode;
		this.listener = listener;
		if(!CheckUtil.isEmpty(title)){
			headerText = title;
			hasHeader = true;
		}else{
			hasHeader = false;
		}
	}

	/**
	 * Copies non-empty arguments into the current lists, and a null or empty argument keeps what
	 * is there; nothing is sent to the RecyclerView, so the caller must notify it to refresh.
	 */
	public void setData(List<SmallQuestionType4.ParentBean.ZBean> parentItems, List<SmallQuestionType4.SonBean.Bean> sonItems) {
		if (!CheckUtil.isEmpty(parentItems)) {
			if (CheckUtil.isEmpty(this.parentItems)) {
				this.parentItems = new ArrayList<>();
			}
			this.parentItems.clear();
			this.parentItems.addAll(parentItems);
		}
		if (!CheckUtil.isEmpty(sonItems)) {
			if (CheckUtil.isEmpty(sonItems)) {
				this.sonItems = new ArrayList<>();
			}
			this.sonItems.clear();
			this.sonItems.addAll(sonItems);
		}
	}

	/**
	 * Keeps the caller's list objects instead of copying, so later changes to them show up on the
	 * next bind; null or empty arguments are ignored, and no notify is sent.
	 */
	public void replaceData(List<SmallQuestionType4.ParentBean.ZBean> parentItems, List<SmallQuestionType4.SonBean.Bean> sonItems) {
		if (!CheckUtil.isEmpty(parentItems)) {
			this.parentItems = parentItems;
		}
		if (!CheckUtil.isEmpty(sonItems)) {
			this.sonItems = sonItems;
		}
	}

	@Override
	public int getItemCount() {
		// Both lists must be non-empty, or the slot count stays 0. With 3 parents, 2 sons and a
		// header, the count is 3 x 2 + 1 = 7; word mode then sets answerPosition to 7 and returns
		// 14: the header, slots 0 to 5, the answer row, then slots 0 to 5 again. Without a header
		// it is 6, answerPosition is 6, and the total is 13.
		int size = 0;
		if (!CheckUtil.isEmpty(parentItems) && !CheckUtil.isEmpty(sonItems)) {
			// The longer list sets the slot count; slots past the end of the shorter list are
			// bound hidden.
			if (parentItems.size() > sonItems.size()) {
				size = parentItems.size() * 2;
			} else {
				size = sonItems.size() *2 ;
			}
			if (hasHeader) {
				size++;
			}
		}
		if (isWordMode) {
			answerPosition = size;
			if (hasHeader) {
				size = size * 2;
			} else {
				size = size * 2 + 1;
			}
		}
		return size;
	}

	public int getAnswerPosition() {
		return answerPosition;
	}

	/**
	 * The header row and, in word mode, the answer row are the special positions; the latter uses
	 * answerPosition from the latest getItemCount.
	 */
	public boolean isSpecialPosition(int pos) {
		if (hasHeader && pos == 0) {
			return true;
		}
		if (isWordMode && pos == answerPosition) {
			return true;
		}
		return false;
	}

	@Override
	public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(activity).inflate(R.layout.img_line_word_list_item_layout, parent, false);
		return new WordViewHolder(v);
	}

	@Override
	public void onBindViewHolder(WordViewHolder holder, int position) {
		// Reset first because holders are reused; only bindPosition turns the answer panel back
		// on.
		holder.rightAnswerLayout.setVisibility(View.GONE);
		if (hasHeader && position == 0) {
			holder.titleTv.setVisibility(View.VISIBLE);
			holder.wordLayout.setVisibility(View.GONE);
			holder.imgLayout.setVisibility(View.GONE);
			holder.titleTv.setText(Html.fromHtml(BaseActivity.formatText(headerText)));
		} else {
			holder.titleTv.setVisibility(View.GONE);
			if (isWordMode) {
				bindPosition(position, holder);
			} else {
				applyCorrectStroke(holder, position);
			}
		}
	}

	@Override
	public void onViewRecycled(WordViewHolder holder) {
		super.onViewRecycled(holder);
	}

	private void bindPosition(int position, WordViewHolder holder) {
		if (position == answerPosition) {
			holder.wordLayout.setVisibility(View.GONE);
			holder.imgLayout.setVisibility(View.GONE);
			holder.rightAnswerLayout.setVisibility(View.VISIBLE);
		} else {
			holder.rightAnswerLayout.setVisibility(View.GONE);
			// Rows before answerPosition map to left slots, shifted by one when a header takes row
			// 0; rows after it map to right slots counted from the row after the answer row, so
			// with answerPosition 7, row 8 is slot 0.
			if (position < answerPosition) {
				bindSlot(false, hasHeader ? position - 1 : position, holder);
			} else if (position > answerPosition) {
				bindSlot(true, position - answerPosition - 1, holder);
			}
		}
	}

	private int bindParentBean(int position, SmallQuestionType4.ParentBean.ZBean bean, WordViewHolder holder) {
		// Returns 1 when the bean is shown as text, 0 when it is shown as an image (a non-empty
		// src takes precedence over content), and -1 for an empty bean; bindSlot uses the result
		// to choose which panel gets a stroke.
		int answerFlag = 0;
		holder.wordLayout.setVisibility(View.GONE);
		holder.imgLayout.setVisibility(View.GONE);
		if (!CheckUtil.isEmpty(bean)) {
			if (!CheckUtil.isEmpty(bean.getSrc())) {
				holder.imgLayout.setVisibility(View.VISIBLE);
				loadImage(position, bean.getSrc(), holder);
				applyWrongStroke(bean.getIsSelect(),holder);
			} else {
				holder.wordLayout.setVisibility(View.VISIBLE);
				bindWordText(position, bean.getContent(), holder.dataIndex, holder);
				applyRightStroke(bean.getIsSelect(),holder);
				answerFlag = 1;
			}
		} else {
			answerFlag = -1;
		}
		return answerFlag;
	}

	private int bindSonBean(int position, SmallQuestionType4.SonBean.Bean bean, WordViewHolder holder) {
		int answerFlag = 0;
		holder.wordLayout.setVisibility(View.GONE);
		holder.imgLayout.setVisibility(View.GONE);
		if (!CheckUtil.isEmpty(bean)) {
			if (!CheckUtil.isEmpty(bean.getSrc())) {
				holder.imgLayout.setVisibility(View.VISIBLE);
				loadImage(position, bean.getSrc(), holder);
				applyWrongStroke(bean.getIsSelect(), holder);
			} else {
				holder.wordLayout.setVisibility(View.VISIBLE);
				bindWordText(position, bean.getContent(), holder.dataIndex, holder);
				applyRightStroke(bean.getIsSelect(),holder);
				answerFlag = 1;
			}
		} else {
			// Unlike bindParentBean, an empty son bean also yields 1, so bindSlot treats it like a
			// text item.
			answerFlag = 1;
		}
		return answerFlag;
	}

	private void bindSlot(boolean right, int position, WordViewHolder holder) {
		// Even slots read parentItems and odd slots read sonItems at index position / 2, so slot 5
		// reads son 2; a slot past the end of its list is hidden.
		int index = position / 2;
		holder.dataIndex = index;
		if (position % 2 == 0) { // 偶数
			if (!CheckUtil.isEmpty(parentItems) && index < parentItems.size()) {
				SmallQuestionType4.ParentBean.ZBean bean = parentItems.get(index);
				int answerFlag = bindParentBean(position, bean, holder);
				if (answerFlag == 1) {
					applyBackground(right, true, null, bean, holder);
				} else {
					applyBackground(right, false, null, bean, holder);
				}
			}else{
				holder.wordLayout.setVisibility(View.GONE);
				holder.imgLayout.setVisibility(View.GONE);
			}
		} else { // 奇数
			if (!CheckUtil.isEmpty(sonItems) && index < sonItems.size()) {
				SmallQuestionType4.SonBean.Bean bean = sonItems.get(index);
				int answerFlag = bindSonBean(position, bean, holder);
				if (answerFlag == 1) {
					applyBackground(right, true, bean, null, holder);
				} else {
					applyBackground(right, false, bean, null, holder);
				}
			}else{
				holder.wordLayout.setVisibility(View.GONE);
				holder.imgLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Every branch that sets a stroke uses colour 0, on the word panel when recordRight is true
	 * and on the image panel otherwise; because it runs after the bind helpers, it replaces any
	 * blue stroke they set for a selected item.
	 */
	private void applyBackground(boolean right, boolean recordRight, SmallQuestionType4.SonBean.Bean sonBean, SmallQuestionType4.ParentBean.ZBean parentBean, WordViewHolder holder) {
		if (right) {
			setStrokeBackground(recordRight,0,holder);
		} else {
			if (!CheckUtil.isEmpty(parentBean)) {
				setStrokeBackground(recordRight,0,holder);
			} else if (!CheckUtil.isEmpty(sonBean)) {
				setStrokeBackground(recordRight,0,holder);
			}
		}
	}

	public class WordInfo {
		public int index = -1;
		public String text = "";
	}

	private void loadImage(int position, String url, WordViewHolder holder) {
		// Decodes a local copy via getLocalBitmap when a file named after the URL exists at the
		// activity's local path; otherwise it downloads from the activity's base URL plus that
		// file name, passing 0, 0.
		if (!CheckUtil.isEmpty(url)) {
			String filename = BaseActivity.getFileName(url);
			activity.buildLocalPath(filename);
			if (FileUtils.checkFileLExists(activity.buildLocalPath(filename))) {
				Bitmap bitmap = activity.getLocalBitmap(filename);
				holder.imgView.setImageBitmap(bitmap);
			} else {
				ImageLoading.getInstance().downLoadImage(holder.imgView, activity.getBaseUrl() + filename, 0, 0);
			}
		}
	}

	private void bindWordText(int position, String text, int index, WordViewHolder holder) {
		// note,这里变量index代表第index问题
		holder.numberTv.setText((index + 1) + "");
		holder.wordTxt.setTag(position);
		if (CheckUtil.isEmpty(text)) {
			holder.wordTxt.setText("no msg");
		} else {
			holder.wordTxt.setText(BaseActivity.parseContent(text));
		}

	}
	/*
	* 设置边框背景
	* right    true(文字布局)        false(图片布局)
	* color  0 灰色   1 蓝色   2  绿色   3 红色
	* */
	private void setStrokeBackground(boolean right, int color, WordViewHolder holder) {
		// Colours outside 0 to 3 leave the background untouched.
		if (right) {
			if (color == 0) {
				holder.wordLayout.setBackgroundResource(R.drawable.img_line_stroke_gray);
			} else if (color == 1) {
				holder.wordLayout.setBackgroundResource(R.drawable.img_line_stroke_blue);
			} else if (color == 2) {
				holder.wordLayout.setBackgroundResource(R.drawable.img_line_stroke_green);
			} else if (color == 3) {
				holder.wordLayout.setBackgroundResource(R.drawable.img_line_stroke_red);
			}
		} else {
			if (color == 0) {
				holder.imgLayout.setBackgroundResource(R.drawable.img_line_stroke_gray);
			} else if (color == 1) {
				holder.imgLayout.setBackgroundResource(R.drawable.img_line_stroke_blue);
			} else if (color == 2) {
				holder.imgLayout.setBackgroundResource(R.drawable.img_line_stroke_green);
			} else if (color == 3) {
				holder.imgLayout.setBackgroundResource(R.drawable.img_line_stroke_red);
			}
		}

	}

	/**
	 * Binding for normal mode: holder.position keeps the raw adapter position that clicks report,
	 * while dataIndex comes from the position after removing the header row. With a header, row 4
	 * becomes 3, which gives dataIndex 1 on the odd side, so son 1 is aligned right.
	 */
	private void applyCorrectStroke(WordViewHolder holder, int position) {
			holder.rightAnswerLayout.setVisibility(View.GONE);
			holder.position = position;
			if (hasHeader) {
				position = position - 1;
			}
			holder.dataIndex = position / 2;

			if (position % 2 == 0) {// 偶数
				// isParentItem decides in notifyAnswerClick whether a click reports onItemSelected
				// or onItemDeselected.
				holder.isParentItem = true;
				holder.lineLayout.setGravity(Gravity.LEFT);
				if (!CheckUtil.isEmpty(parentItems) && holder.dataIndex < parentItems.size()) {
					final SmallQuestionType4.ParentBean.ZBean bean = parentItems.get(holder.dataIndex);
					bindParentBean(position, bean, holder);
				}else{
					holder.wordLayout.setVisibility(View.GONE);
					holder.imgLayout.setVisibility(View.GONE);
				}
			} else {// 奇数
				holder.isParentItem = false;
				holder.lineLayout.setGravity(Gravity.RIGHT);
				if (!CheckUtil.isEmpty(sonItems) && holder.dataIndex < sonItems.size()) {
					final SmallQuestionType4.SonBean.Bean bean = sonItems.get(holder.dataIndex);
					bindSonBean(position, bean, holder);
				}else{
					holder.wordLayout.setVisibility(View.GONE);
					holder.imgLayout.setVisibility(View.GONE);
				}
			}
	}

	/**
	 * isSelect states 1 and 3 give the blue word-panel stroke, and 0 and 2 give the gray one; any
	 * other value leaves the background as it was.
	 */
	private void applyRightStroke(int state,WordViewHolder holder){
		if (state == 1 || state == 3) {
			setStrokeBackground(true, 1, holder);
		} else if (state == 0 || state == 2) {
			setStrokeBackground(true, 0, holder);
		}
	}
	/**
	 * Same state mapping as applyRightStroke, applied to the image panel.
	 */
	private void applyWrongStroke(int state,WordViewHolder holder){
		if (state == 1 || state == 3) {
			setStrokeBackground(false, 1, holder);
		} else if (state == 0 || state == 2) {
			setStrokeBackground(false, 0, holder);
		}
	}

	public interface AnswerListener {
		void onItemSelected(int pos, int dataIndex);

		void onItemDeselected(int pos, int dataIndex);
	}

	/**
	 * Parent-side clicks call onItemSelected and son-side clicks call onItemDeselected, each with
	 * the raw adapter position and the data index; without a listener nothing happens.
	 */
	void notifyAnswerClick(boolean isParent, int position, int dataIndex) {
		if (!CheckUtil.isEmpty(listener)) {
			if (isParent) {
				listener.onItemSelected(position, dataIndex);
			} else {
				listener.onItemDeselected(position, dataIndex);
			}
		}
	}

	/**
	 * Inner non-static class, so its constructor can read the adapter's isWordMode.
	 */
	public class WordViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Only applyCorrectStroke sets position and isParentItem, so in word mode they keep their
		 * defaults.
		 */
		public int position = -1;
		public int dataIndex = -1;
		public boolean isParentItem = false;
		public boolean flag = false;
		public LinearLayout wordLayout = null;
		public TextView wordTxt = null;
		public TextView numberTv = null;
		public LinearLayout imgLayout = null;
		public ImageView imgView = null;
		public RelativeLayout parentLayout = null;
		public RelativeLayout lineLayout = null;
		public LinearLayout rightAnswerLayout = null;
		public TextView titleTv = null;

		public WordViewHolder(View itemView) {
			super(itemView);
			titleTv = (TextView) itemView.findViewById(R.id.img_line_title_tv);
			wordLayout = (LinearLayout) itemView.findViewById(R.id.img_line_word_list_item_word_layout);
			wordTxt = (TextView) itemView.findViewById(R.id.img_line_word_list_item_word_txt_tv);
			numberTv = (TextView) itemView.findViewById(R.id.img_line_word_list_item_number_tv);
			imgLayout = (LinearLayout) itemView.findViewById(R.id.img_line_word_list_item_img_layout);
			imgView = (ImageView) itemView.findViewById(R.id.img_line_word_list_item_img_iv);
			parentLayout = (RelativeLayout) itemView.findViewById(R.id.img_line_word_item_parent_layout);
			lineLayout = (RelativeLayout) itemView.findViewById(R.id.img_line_layout);
			rightAnswerLayout = (LinearLayout) itemView.findViewById(R.id.img_line_word_right_answer_layout);
			// Listeners are attached once per holder and only outside word mode; they read the
			// holder's fields at click time, so each rebind changes what a click reports.
			if (!isWordMode) {
				wordLayout.setOnClickListener(new WordClickListener(this, WordImgLineAdapter.this));
				imgLayout.setOnClickListener(new ImgClickListener(this, WordImgLineAdapter.this));
			}
		}
	}
}
