/*
 * Row listener for ReportListAdapter bound to a ReportActivity; selecting or deleting a row at any
 * position runs an empty handler.
 */
package com.nordaza.code.activity;

import com.nordaza.code.activity.report.adapter.ReportListAdapter;

class ReportItemListener implements ReportListAdapter.ReportListener {

	final ReportActivity activity;

	ReportItemListener(ReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(int position) {
	}

	@Override
	public void onItemDeleted(int position) {
	}
}
