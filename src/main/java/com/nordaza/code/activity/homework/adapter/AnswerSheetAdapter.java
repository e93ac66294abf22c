/*
 * Shows an answer sheet as a list of big questions, each row a title numbered in Roman numerals
 * over a grid of cells for its small questions. setQuestions copies the big questions and stamps
 * every small question with its parent row index and a running 1-based number across all rows.
 * Binding builds a fresh grid adapter per row, and each cell reads those stamped values: the
 * number as its label, and the parent index for the tap callback that SubItemClickListener passes
 * to the AnswerSheetClickListener given at construction. setQuestions does not notify the list, so
 * callers refresh it afterwards.
 */
package com.nordaza.code.activity.homework.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaza.code.activity.practice.gridview.PracticeReportGridview;
import com.nordaza.code.model.homework.BigQuestion;
import com.nordaza.code.model.homework.SmallQuestion;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.IntegertoRoman;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Receives the big-question row index and the cell's position inside that row's grid when a
	 * cell is tapped.
	 */
	public interface AnswerSheetClickListener {
		public void onSubItemClick(int parentPosition,int subPosition);
	}

	// 数据
	private List<BigQuestion> questions = new ArrayList<BigQuestion>();
	private Context context = null;
	
	// 监听
	AnswerSheetClickListener listener = null;
	/**
	 * Holds only the grid adapter made by the latest bind; every bind replaces it, so it does not
	 * belong to any particular row.
	 */
	private AnswerSheetSubAdapter subAdapter = null;
	private int selectedIndex = 0;

	public AnswerSheetAdapter(Context context, AnswerSheetClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * A null or empty argument leaves the previous questions in place. The stored list is a new
	 * list, but the BigQuestion and SmallQuestion objects in it are the caller's, so the numbering
	 * below writes into the caller's objects.
	 */
	public void setQuestions(List<BigQuestion> questions) {
		if (CheckUtil.isEmpty(this.questions)) {
			this.questions = new ArrayList<BigQuestion>();
		}

		if (!CheckUtil.isEmpty(questions)) {
			this.questions.clear();
			this.questions.addAll(questions);
			
			// 编号
			int smallIndex = 0;
			
			// Numbering runs across all rows: with rows of 3 and 2 small questions, the second
			// row's cells get smallIndex 4 and 5 and parentPosition 1. A row with no info is
			// skipped and adds nothing to the count.
			for (int i = 0; i < this.questions.size(); i++) {
				if(CheckUtil.isEmpty(this.questions.get(i).getInfo())){
					continue;
				}
				
				for (int j = 0; j < this.questions.get(i).getInfo().size(); j++) {
					this.questions.get(i).getInfo().get(j).setParentPosition(i);
					
					// 小题序号
					smallIndex++;
					this.questions.get(i).getInfo().get(j).setSmallIndex(smallIndex);
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder,
			int position) {
		bindHolder((AnswerSheetHolder) holder, position);
	}

	class AnswerSheetHolder extends RecyclerView.ViewHolder {
		// 标题
		private TextView directionView = null;
		// 小题
		private PracticeReportGridview gridView = null;

		public AnswerSheetHolder(View itemView) {
			super(itemView);
			directionView = (TextView) itemView.findViewById(R.id.answer_sheet_item_tv);
			gridView = (PracticeReportGridview) itemView.findViewById(R.id.answer_sheet_item_gridview);
		}
	}

	public AnswerSheetHolder createHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.homework_answer_sheet_recycleview_item, parent, false);
		return new AnswerSheetHolder(view);
	}

	/**
	 * For position 2 the title is the Roman numeral for 3 followed by the directions text; a row
	 * without directions hides its title instead.
	 */
	public void bindHolder(AnswerSheetHolder holder, final int position) {
		
		// 标题
		if(!CheckUtil.isEmpty(questions.get(position).getDirections())){
			// 罗马数字编号
			String directionText = IntegertoRoman.intToRoman(position + 1) + questions.get(position).getDirections();
			holder.directionView.setText(directionText);
			holder.directionView.setVisibility(View.VISIBLE);
		}else{
			holder.directionView.setVisibility(View.GONE);
		}
		
		// 小题
		if (!CheckUtil.isEmpty(questions.get(position).getInfo())) {
			// 创建子view
			subAdapter = new AnswerSheetSubAdapter(context);
			// Each row gets its own grid adapter holding a copy of that row's small-question list.
			subAdapter.setQuestions(questions.get(position).getInfo());
			holder.gridView.setAdapter(subAdapter);
			holder.gridView.setTag(position);
		} else {
			// A recycled row keeps no other question's cells.
			holder.gridView.setAdapter(null);
		}
	}

	@Override
	public int getItemCount() {
		return questions.size();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	/**
	 * Grid adapter for one row's small questions; the adapter field gives SubItemClickListener its
	 * path back to the outer adapter's listener.
	 */
	class AnswerSheetSubAdapter extends BaseAdapter{
		
		// 外部适配器
		final AnswerSheetAdapter adapter = AnswerSheetAdapter.this;
		private Context context = null;
		// 子数据
		List<SmallQuestion> questions = new ArrayList<SmallQuestion>();
		private LayoutInflater inflater = null;
		
		public AnswerSheetSubAdapter(Context context){
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * As in the outer adapter, a null or empty argument keeps the current list.
		 */
		public void setQuestions(List<SmallQuestion> smallQuestions){
			if(CheckUtil.isEmpty(questions)){
				questions = new ArrayList<SmallQuestion>();
			}
			
			if(!CheckUtil.isEmpty(smallQuestions)){
				questions.clear();
				questions.addAll(smallQuestions);
			}
		}

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new cell stores its SubItemHolder as the view tag; a reused cell reads it back instead
		 * of looking up the label again.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SubItemHolder holder = null;
			if(convertView == null){
				holder = new SubItemHolder();
				convertView = inflater.inflate(R.layout.answer_sheet_subitem_layout, null);
				holder.numberView = (TextView) convertView.findViewById(R.id.answer_sheet_subitem_tv);
				convertView.setTag(holder);
			}else{
				holder = (SubItemHolder) convertView.getTag();
			}
			// Set on every call, so a recycled cell reports the position it now shows.
			holder.numberView.setOnClickListener(new SubItemClickListener(AnswerSheetSubAdapter.this, position));
			
			// The label is the running number stamped by the outer setQuestions, not this grid's
			// position + 1.
			holder.numberView.setText(questions.get(position).getSmallIndex() + "");
			
			// Blue when the question has no stored answer or the user has answered; gray only when
			// an answer exists and the user answer is empty. For example, answer "b" with user
			// answer "" gives gray.
			if(CheckUtil.isEmpty(questions.get(position).getAnswer())){
				holder.numberView.setTextColor(context.getResources().getColor(R.color.music_playing_text_color));
				holder.numberView.setBackgroundResource(R.drawable.homework_answer_sheet_subitem_blue_shape);
			}else{
				if(!CheckUtil.isEmpty(questions.get(position).getUseranswer())){
					holder.numberView.setTextColor(context.getResources().getColor(R.color.music_playing_text_color));
					holder.numberView.setBackgroundResource(R.drawable.homework_answer_sheet_subitem_blue_shape);
				}else{
					holder.numberView.setTextColor(context.getResources().getColor(R.color.mid_font_color));
					holder.numberView.setBackgroundResource(R.drawable.homework_answer_sheet_subitem_gray_shape);
				}
			}
			return convertView;
		}
		
		/**
		 * Caches a cell's label view so getView can skip findViewById on reused cells.
		 */
		class SubItemHolder{
			public TextView numberView = null;
		}
		
	}
}
