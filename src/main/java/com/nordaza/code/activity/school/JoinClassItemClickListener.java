/*
 * Handles taps on JoinClassActivity's class list. Tapping the last row grows the list of class
 * names; tapping any other row makes it the selection and opens the confirm dialog.
 */
package com.nordaza.code.activity.school;

import android.view.View;
import android.widget.AdapterView;

class JoinClassItemClickListener implements AdapterView.OnItemClickListener {
		final JoinClassActivity activity;

		JoinClassItemClickListener(final JoinClassActivity parent) {
			super();
			this.activity = parent;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 点击最后一项“更多”时展开更多班级
			if (position == this.activity.classNames.size() - 1 && this.activity.classNames.size() <= 100) {
				this.activity.classNames.clear();

				// Rebuilds the names "1班" through "N班", where N is position+5 capped at 100, then
				// re-appends the trailing "more" row. Example: 10 classes plus "more" gives size
				// 11; tapping position 10 yields 1班 to 15班 plus "more".
				for(int index = 1; index <= position + 5 && index <= 100; ++index) {
					this.activity.classNames.add(index + "班");
				}

				this.activity.classNames.add("更多");
				this.activity.classAdapter.setData(this.activity.classNames);
				this.activity.classAdapter.notifyDataSetChanged();
			} else {
				// Any other row is stored as the selection on both the activity and the adapter
				// before the dialog opens. This includes the last row once the list holds more
				// than 100 entries.
				this.activity.selectedPosition = position;
				this.activity.classAdapter.setSelectedPosition(position);
				this.activity.classAdapter.notifyDataSetChanged();
				this.activity.showClassConfirmDialog();
			}

		}
	}
