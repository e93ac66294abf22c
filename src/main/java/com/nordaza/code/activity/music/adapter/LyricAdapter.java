/*
 * Backs the lyric ListView with its own copy of the lines and one highlighted index; each row is
 * coloured by comparing its position with that index.
 */
package com.nordaza.code.activity.music.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nordaza.code.model.musicentity.LyricSentence;
import com.nordaza.ktslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The lyric lines of the playing unit; the line being sung (selectedIndex, -1 for none) is
 * highlighted.
 */
public class LyricAdapter extends BaseAdapter {

	private Context context = null;
	private List<LyricSentence> lyricList = new ArrayList<LyricSentence>();
	private int selectedIndex = -1;

	public LyricAdapter(Context context) {
		this.context = context;
	}

	public void setLyricList(List<LyricSentence> list) {
		// Copies the entries, so later changes to the caller's list do not show, and null clears.
		// The highlight is reset because an old index may not fit the new lines.
		lyricList.clear();
		if (list != null) {
			lyricList.addAll(list);
		}
		selectedIndex = -1;
	}

	public void setSelectedIndex(int index) {
		// No range check: an index outside the list, such as -1, highlights nothing, and the
		// caller redraws with notifyDataSetChanged.
		selectedIndex = index;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public int getCount() {
		return lyricList.size();
	}

	@Override
	public LyricSentence getItem(int position) {
		return lyricList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.music_lyric_item, null);
		}
		TextView lyricText = (TextView) convertView.findViewById(R.id.music_lyric_tv);
		lyricText.setText(lyricList.get(position).getContent());
		// Colour is set on every bind, not only on inflate, because recycled rows would otherwise
		// keep another row's highlight.
		lyricText.setTextColor(context.getResources().getColor(position == selectedIndex ? R.color.music_lyric_selected : R.color.music_lyric_text));
		return convertView;
	}
}
