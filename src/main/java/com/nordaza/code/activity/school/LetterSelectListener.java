/*
 * Scrolls SchoolNameActivity's list to the first school whose sort key equals the letter picked on
 * the side bar. A null letter is ignored.
 */
package com.nordaza.code.activity.school;

import com.nordaza.code.widget.listviewutils.BladeView;

class LetterSelectListener implements BladeView.LetterChangeListener {
		final SchoolNameActivity activity;

		LetterSelectListener(SchoolNameActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onLetterSelected(String letter) {
			if (letter != null) {
				int position = 0;

				// Linear scan for the first exact sort-key match. Example: with keys A, A, C, C,
				// picking "C" stops at position 2; picking "B" runs to the end and falls back to
				// 0.
				while(position < this.activity.schoolList.size()) {
					if (this.activity.schoolList.get(position).getSortKey().compareTo(letter) == 0) {
						break;
					}

					++position;
				}

				// 没有该字母开头的学校时回到列表顶部
				if (position == this.activity.schoolList.size()) {
					position = 0;
				}

				this.activity.listView.setSelection(position);
			}
		}
	}
