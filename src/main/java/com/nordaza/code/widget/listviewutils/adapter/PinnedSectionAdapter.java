/*
 * Serves SchoolNameEntity rows from one list and derives sections only from neighbouring sort
 * keys, so the list must already be sorted; a letter that comes back after another starts a second
 * section. The same key comparison drives both the header inside each row in getView and the
 * pinned states given to PinnedHeaderListView. Taps go through a PinnedSectionItemClickListener
 * per row back into selectSchool. Because it keeps the pinned header in step through onScroll, it
 * must be registered with setOnScrollListener as well as setAdapter.
 */
package com.nordaza.code.widget.listviewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaza.code.model.entity.SchoolNameEntity;
import com.nordaza.code.widget.listviewutils.PinnedHeaderListView;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Schools sorted by sort key, one row each; the first row of each letter carries that letter as
 * its section header, which PinnedHeaderListView pins while the section is at the top. A tap on a
 * row reports its school.
 */
public class PinnedSectionAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

	public interface ItemSelectListener {
		void onSchoolSelected(SchoolNameEntity school);
	}

	private final Context context;
	private final ItemSelectListener listener;
	/**
	 * Never null after construction, since setData swaps in an empty list for null.
	 */
	private List<SchoolNameEntity> schools = new ArrayList<SchoolNameEntity>();

	public PinnedSectionAdapter(List<SchoolNameEntity> schools, Context context, ItemSelectListener listener) {
		this.context = context;
		this.listener = listener;
		setData(schools);
	}

	public void setData(List<SchoolNameEntity> schools) {
		// Keeps the caller's list itself and does not call notifyDataSetChanged; the caller must
		// do that after changing the data of an attached adapter.
		this.schools = schools == null ? new ArrayList<SchoolNameEntity>() : schools;
	}

	@Override
	public int getCount() {
		return schools.size();
	}

	@Override
	public SchoolNameEntity getItem(int position) {
		return schools.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused, so both branches below set the header's visibility and a reused row
			// never keeps an earlier header.
			convertView = LayoutInflater.from(context).inflate(R.layout.pinned_section_item, parent, false);
		}
		SchoolNameEntity school = getItem(position);
		TextView header = (TextView) convertView.findViewById(R.id.pinned_section_header);
		if (isSectionStart(position)) {
			header.setText(school.getSortKey());
			header.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.GONE);
		}
		TextView name = (TextView) convertView.findViewById(R.id.pinned_section_name);
		name.setText(school.name);
		// A new listener on each bind, so a reused row reports the school it now shows.
		name.setOnClickListener(new PinnedSectionItemClickListener(this, school));
		return convertView;
	}

	void selectSchool(SchoolNameEntity school) {
		if (listener != null) {
			listener.onSchoolSelected(school);
		}
	}

	private boolean isSectionStart(int position) {
		// Example: keys A, A, B start sections at positions 0 and 2 only.
		return position == 0 || !sortKeyAt(position).equals(sortKeyAt(position - 1));
	}

	private String sortKeyAt(int position) {
		String key = schools.get(position).getSortKey();
		return key == null ? "" : key;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Out-of-range positions, including every position of an empty list, hide the header.
		if (position < 0 || position >= getCount()) {
			return PINNED_HEADER_GONE;
		}
		// Keys A, A, B: with position 1 at the top, position 2 starts a section, giving PUSHED_UP;
		// position 0 gives VISIBLE.
		if (position + 1 < getCount() && isSectionStart(position + 1)) {
			return PINNED_HEADER_PUSHED_UP;
		}
		return PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configurePinnedHeader(View header, int position) {
		// The pinned header only needs a pinned_section_header TextView; without one it is left as
		// it is.
		TextView text = (TextView) header.findViewById(R.id.pinned_section_header);
		if (text != null) {
			text.setText(sortKeyAt(position));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// firstVisibleItem counts list header views too, so it matches an adapter position only
		// when the list has none.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}
	}
}
