/*
 * Builds the rows of a series screen as a RecyclerView list. Position 0 is a tip row only when the
 * tip text is non-empty, and every later position maps to one level by subtracting that offset.
 * Each level row owns a nested grid BookAdapter, created once per holder and refilled on each
 * bind. Taps in the grid and on the row's more button go back through LevelBookForwarder and
 * LevelMoreClickListener to the single LevelItemListener the screen passes in. setData only
 * replaces the list, so the caller must notify the adapter afterwards.
 */
package com.nordaza.code.activity.newread.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordaza.code.base.Library;
import com.nordaza.code.model.model.LevelReadBook;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.code.widget.XRecyclerView;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A series by level: the series' tip first (when it has one), then one row a level with its name,
 * description, a "more" button for all its books and a three-column grid of the first ones.
 */
public class LevelDetailAdapter extends RecyclerView.Adapter {
	public interface LevelItemListener {
		void openLevelBooks(int index);

		void onBookClicked(NewReadBook book);
	}

	private static final int TYPE_TIP = 0;
	private static final int TYPE_LEVEL = 1;

	private final Activity activity;
	private final String tip;
	/**
	 * Package-visible so the click helpers in this package can call it; they check it with
	 * CheckUtil.isEmpty first.
	 */
	final LevelItemListener listener;
	private final List<LevelReadBook> levels = new ArrayList<LevelReadBook>();

	public LevelDetailAdapter(Activity activity, String tip, LevelItemListener listener) {
		this.activity = activity;
		this.tip = tip;
		this.listener = listener;
	}

	/** Null or empty clears the levels; the caller notifies. */
	public void setData(List<LevelReadBook> list) {
		levels.clear();
		if (!CheckUtil.isEmpty(list)) {
			levels.addAll(list);
		}
	}

	/**
	 * Returns 0 or 1, the number of rows before the first level; the count and the
	 * position-to-level shift both use it.
	 */
	private int tipRows() {
		return CheckUtil.isEmpty(tip) ? 0 : 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position < tipRows() ? TYPE_TIP : TYPE_LEVEL;
	}

	@Override
	public int getItemCount() {
		return tipRows() + levels.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_TIP) {
			View view = LayoutInflater.from(activity).inflate(R.layout.new_read_level_detail_tip, parent, false);
			RelayoutViewTool.relayoutViewWithScale(view, Library.scale);
			return new TipViewHolder(view);
		}
		View view = LayoutInflater.from(activity).inflate(R.layout.new_read_level_detail_item, parent, false);
		RelayoutViewTool.relayoutViewWithScale(view, Library.scale);
		return new LevelViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof TipViewHolder) {
			((TipViewHolder) viewHolder).tipText.setText(tip);
			return;
		}
		LevelViewHolder holder = (LevelViewHolder) viewHolder;
		// Example: with a tip, position 3 is level 2. The index is kept on the holder so the more
		// button reports the level bound now, not the one the holder was created for.
		holder.index = position - tipRows();
		LevelReadBook level = levels.get(holder.index);
		holder.nameText.setText(level.getLevelName());
		// An empty level description falls back to a fixed default text.
		holder.describeText.setText(CheckUtil.isEmpty(level.getLevelDescribe()) ? "推荐一年级使用" : level.getLevelDescribe());
		// A recycled row swaps the books of its existing grid adapter instead of getting a new
		// adapter.
		holder.bookAdapter.setBooks(level.getList());
	}

	class TipViewHolder extends RecyclerView.ViewHolder {
		final TextView tipText;

		TipViewHolder(View view) {
			super(view);
			tipText = (TextView) view.findViewById(R.id.level_detail_tip_tv);
		}
	}

	public class LevelViewHolder extends RecyclerView.ViewHolder {
		/** The level's index in the data, -1 until bound. */
		public int index = -1;
		public TextView nameText;
		public TextView describeText;
		public BookAdapter bookAdapter;

		public LevelViewHolder(View view) {
			super(view);
			nameText = (TextView) view.findViewById(R.id.level_detail_item_name_tv);
			describeText = (TextView) view.findViewById(R.id.level_detail_item_describe_tv);
			view.findViewById(R.id.level_detail_item_more).setOnClickListener(new LevelMoreClickListener(this, LevelDetailAdapter.this));
			XRecyclerView bookList = (XRecyclerView) view.findViewById(R.id.level_detail_item_recyclerview);
			// Set up once per holder: three columns, and a BookAdapter whose taps go through
			// LevelBookForwarder.
			bookList.setLayoutManager(new GridLayoutManager(activity, 3));
			bookAdapter = new BookAdapter(activity, new LevelBookForwarder(LevelDetailAdapter.this));
			bookList.setAdapter(bookAdapter);
		}
	}
}
