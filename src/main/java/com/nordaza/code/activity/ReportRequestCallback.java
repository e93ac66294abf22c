/*
 * Fills ReportActivity from the report-list reply. A 200 reply is parsed into
 * activity.selectedReport, which is kept even when invalid. If the report is empty, fails
 * CheckCode or has no data, the list is hidden and the empty view shown; otherwise showReports
 * draws the data. Every outcome ends the refresh animation through stopRefreshing, including a
 * non-200 status and an exception while parsing or drawing.
 */
package com.nordaza.code.activity;

import android.view.View;

import com.android.volley.ext.RequestInfo;
import com.nordaza.code.model.ReportList;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.ModelParser;

import org.apache.http.HttpStatus;

class ReportRequestCallback extends RequestInfo.NetRequestCallback {
	final ReportActivity activity;
	ReportRequestCallback(ReportActivity activity) {
		this.activity = activity;
	}
	@Override
	public void requestSuccess(Exception error, int statusCode, String response, boolean other) {
		try {
			if (statusCode == HttpStatus.SC_OK) {
				activity.selectedReport = ModelParser.parseModel(response, ReportList.class);
			
				if (CheckUtil.isEmpty(activity.selectedReport) || !activity.selectedReport.CheckCode() || CheckUtil.isEmpty(activity.selectedReport.data)) {
					activity.listView.setVisibility(View.GONE);
					activity.emptyLayout.setVisibility(View.VISIBLE);
				}
				else {
					activity.showReports(activity.selectedReport.data);
				}
				
				activity.stopRefreshing();
			}
			else {
				activity.stopRefreshing();
				activity.listView.setVisibility(View.GONE);
				activity.emptyLayout.setVisibility(View.VISIBLE);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			
			activity.listView.setVisibility(View.GONE);
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.stopRefreshing();
		}
	}
}
