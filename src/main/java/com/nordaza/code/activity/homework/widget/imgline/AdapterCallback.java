/*
 * Turns taps into pick states stored on each item (0 free, 1 picked, 2 linked, 3 linked and picked
 * again) and into the view's selected indices and flags. Each tap runs pick, which moves the item
 * to its next state and returns the index now picked on its side. Then tap hands that state to
 * ImgLineWordView and redraws the row.
 */
package com.nordaza.code.activity.homework.widget.imgline;

import com.nordaza.code.activity.homework.adapter.WordImgLineAdapter;
import com.nordaza.code.model.homework.SmallQuestionType4;

/**
 * Taps on the items of a matching question (parents report as selected, sons as deselected).
 * A tap on a free item picks it (1), and a picked parent and son are then linked (2). A tap on a
 * linked item picks it again (3): a linked parent and son both picked again are unlinked, and in
 * a question with more items on one side a picked-again item takes another partner. A second tap
 * on a picked item drops the pick.
 */
class AdapterCallback implements WordImgLineAdapter.AnswerListener {
	final ImgLineWordView view;

	AdapterCallback(ImgLineWordView view) {
		this.view = view;
	}

	@Override
	public void onItemSelected(int pos, int dataIndex) {
		// Out-of-range indices are ignored before any state changes.
		if (dataIndex < 0 || dataIndex >= view.parentItems.size()) {
			return;
		}
		view.selectedParent = pick(view.parentItems.get(dataIndex), true, dataIndex);
		view.parentSelected = view.selectedParent >= 0;
		tap(pos, dataIndex, true, view.parentItems.get(dataIndex));
	}

	@Override
	public void onItemDeselected(int pos, int dataIndex) {
		if (dataIndex < 0 || dataIndex >= view.sonItems.size()) {
			return;
		}
		view.selectedSon = pick(view.sonItems.get(dataIndex), false, dataIndex);
		view.sonSelected = view.selectedSon >= 0;
		tap(pos, dataIndex, false, view.sonItems.get(dataIndex));
	}

	/** The item's new pick state; returns the index picked on its side, -1 when none is. */
	private int pick(SmallQuestionType4.Item item, boolean isParent, int dataIndex) {
		int state = item.getIsSelect();
		if (state == 1) {
			item.setIsSelect(0);
			return -1;
		}
		if (state == 3) {
			item.setIsSelect(2);
			return -1;
		}
		view.resetSelectStates(isParent);
		// A free item (0) becomes 1 and a linked one (2) becomes 3, after the side's other picks
		// are reset.
		item.setIsSelect(state == 2 ? 3 : 1);
		return dataIndex;
	}

	private void tap(int pos, int dataIndex, boolean isParent, SmallQuestionType4.Item item) {
		if (item.getIsSelect() == 3) {
			view.onItemSelected(pos, dataIndex, isParent);
			// When the view has put the item back to 0, no pick remains on either side.
			if (item.getIsSelect() == 0) {
				view.selectedParent = -1;
				view.selectedSon = -1;
			}
		}
		// Only the picked states 1 and 3 reach onItemClick.
		if (item.getIsSelect() != 0 && item.getIsSelect() != 2) {
			view.onItemClick(pos, isParent);
		}
		view.refreshAdapter(pos);
	}
}
